/*
 * Two head injections into block-state methods connect coral to the random tick system.
 * isRandomlyTicking answers true early for any block that LivingCoral.is accepts, so the game
 * schedules random ticks for coral. randomTick then passes the state, level, position and random
 * source of such a block to ReefTicker.onRandomTick. Blocks that LivingCoral.is rejects pass
 * through both methods unchanged.
 */
package io.github.elralix.livingreefs.mixin;

import io.github.elralix.livingreefs.LivingCoral;
import io.github.elralix.livingreefs.ReefTicker;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Makes living coral tick randomly, and hands each of its random ticks to ReefTicker. */
@Mixin(BlockBehaviour.BlockStateBase.class)
abstract class BlockStateBaseMixin {
    @Inject(method = "isRandomlyTicking", at = @At("HEAD"), cancellable = true)
    private void livingreefs$tickCoral(CallbackInfoReturnable<Boolean> cir) {
        if (LivingCoral.is(((BlockState) (Object) this).getBlock())) {
            // Setting a value on the cancellable callback returns it at once, so the block's own
            // answer is never consulted for coral.
            cir.setReturnValue(true);
        }
    }

    /**
     * This injection is not cancellable, so the block's own randomTick still runs after ReefTicker
     * has handled the tick.
     */
    @Inject(method = "randomTick", at = @At("HEAD"))
    private void livingreefs$onRandomTick(ServerLevel level, BlockPos pos, RandomSource random, CallbackInfo ci) {
        BlockState state = (BlockState) (Object) this;
        if (LivingCoral.is(state.getBlock())) {
            ReefTicker.onRandomTick(state, level, pos, random);
        }
    }
}
