// Stand-in for Minecraft's dedicated server: three flat levels, one seeded random, commands, ticks and saving.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class MinecraftServer {
    private final Path worldPath;
    private final RandomSource random;
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(Path worldPath, long seed) {
        this.worldPath = worldPath;
        this.random = RandomSource.create(seed);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, -64, 319));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, 0, 255));
        levels.put(Level.END, new ServerLevel(this, Level.END, 0, 255));
    }

    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.id()).normalize(); }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public ServerLevel overworld() { return getLevel(Level.OVERWORLD); }

    public void registerCommands() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, registryAccess, Commands.CommandSelection.DEDICATED);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    public void runCommand(ServerPlayer player, String line) {
        try {
            dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, player.createCommandSourceStack());
        } catch (CommandSyntaxException e) { player.sendSystemMessage(Component.literal(e.getMessage())); }
    }

    /**
     * Only fires each level's end-of-tick events; unlike Minecraft, no entities, blocks or time
     * advance here.
     */
    public void tickServer() { levels.values().forEach(ServerLevel::tick); }
    public void saveAll() { levels.values().forEach(level -> level.getDataStorage().saveAndJoin()); }
}
