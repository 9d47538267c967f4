package net.minecraft.server.permissions;

/** Stand-in for Minecraft's PermissionLevel: 0 ALL to 4 OWNERS. */
public enum PermissionLevel {
    ALL, MODERATORS, GAMEMASTERS, ADMINS, OWNERS;

    public int id() {
        return ordinal();
    }

    public static PermissionLevel byId(int id) {
        return values()[id];
    }
}
