package me.lucko.fabric.api.permissions.v0;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.permissions.PermissionLevel;

/**
 * Stand-in for fabric-permissions-api: no permissions provider is installed, so a check falls
 * back to the source's permission level.
 */
public final class Permissions {
    private Permissions() {}

    public static boolean check(CommandSourceStack source, String permission, PermissionLevel defaultRequiredLevel) {
        return source.hasPermission(defaultRequiredLevel.id());
    }
}
