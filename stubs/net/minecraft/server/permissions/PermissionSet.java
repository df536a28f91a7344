// Stand-in for Minecraft's permission set of a command source: an op level.
package net.minecraft.server.permissions;

public record PermissionSet(int level) {
    public boolean hasPermission(Permission permission) { return permission instanceof Permission.HasCommandLevel needed && level >= needed.level().ordinal(); }
}
