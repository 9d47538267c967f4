package io.github.elralix.livingreefs;

import net.fabricmc.fabric.api.gamerule.v1.GameRuleBuilder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleCategory;

/** Game rules that switch Living Reefs' coral growth and bleaching on or off. */
public final class ReefGameRules {
    /**
     * Both rules default to true. They register in this static initializer, so they exist once the
     * class is first touched.
     */
    public static final GameRule<Boolean> CORAL_GROWTH =
            GameRuleBuilder.forBoolean(true).category(GameRuleCategory.UPDATES).buildAndRegister(
                    Identifier.fromNamespaceAndPath(LivingReefs.MOD_ID, "coral_growth"));

    public static final GameRule<Boolean> CORAL_BLEACHING =
            GameRuleBuilder.forBoolean(true).category(GameRuleCategory.UPDATES).buildAndRegister(
                    Identifier.fromNamespaceAndPath(LivingReefs.MOD_ID, "coral_bleaching"));

    private ReefGameRules() {}

    /** Touches the class so the fields above register before a world loads. */
    static void register() {}
}
