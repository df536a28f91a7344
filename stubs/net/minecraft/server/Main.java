// Stand-in for Minecraft's dedicated server start: loads the mod as the named loader would, then runs standard input as the player's commands.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

public class Main {
    private static final List<String> STAND_IN = List.of("net.minecraft.", "net.minecraftforge.", "net.neoforged.", "net.fabricmc.", "com.mojang.");

    public static void main(String[] args) throws Exception {
        ServerPlayer player = start(args.length > 0 ? args[0] : "fabric", Path.of("world"));
        MinecraftServer server = player.level().getServer();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each line runs as the one player and is followed by twenty ticks; Minecraft's console
        // runs commands as the server itself.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                server.runCommand(player, line.trim());
                for (int i = 0; i < 20; i++) { server.tickServer(); }
            }
        }
        server.saveAll();
    }

    public static ServerPlayer start(String loader, Path world) throws Exception {
        MinecraftServer server = new MinecraftServer(world, 0L);
        loadMod(loader);
        server.registerCommands();
        ServerLevel overworld = server.overworld();
        ServerPlayer player = new ServerPlayer(overworld, new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8)), "Player"), 2);
        player.snapTo(0.5, 65, 0.5, 0F, 90F);
        overworld.addFreshEntity(player);
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) { overworld.getChunk(x, z); }
        }
        for (int i = 0; i < 20; i++) { server.tickServer(); }
        return player;
    }

    private static void loadMod(String loader) throws Exception {
        switch (loader) {
            case "fabric" -> {
                String json = new String(Main.class.getResourceAsStream("/fabric.mod.json").readAllBytes(), StandardCharsets.UTF_8);
                // Only the first main entrypoint runs, while Fabric runs each one listed.
                String entrypoint = JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
                ((ModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitialize();
            }
            case "forge" -> {
                for (Class<?> type : modClasses("META-INF/mods.toml")) {
                    if (type.isAnnotationPresent(net.minecraftforge.fml.common.Mod.class)) { type.getDeclaredConstructor().newInstance(); }
                }
            }
            case "neoforge" -> {
                IEventBus modBus = BusBuilder.builder().build();
                for (Class<?> type : modClasses("META-INF/neoforge.mods.toml")) {
                    // Only a constructor taking the bus alone is tried; NeoForge also accepts the
                    // mod container or dist.
                    if (type.isAnnotationPresent(net.neoforged.fml.common.Mod.class)) { type.getDeclaredConstructor(IEventBus.class).newInstance(modBus); }
                    // Every subscriber goes to the game bus, while NeoForge picks each listener's
                    // bus by its event.
                    if (type.isAnnotationPresent(net.neoforged.fml.common.EventBusSubscriber.class)) { NeoForge.EVENT_BUS.register(type); }
                }
            }
            default -> throw new IllegalArgumentException("Unknown loader: " + loader + " (fabric, forge or neoforge)");
        }
    }

    /** The mod's classes: those beside its loader's descriptor, outside the stand-in's packages. */
    private static List<Class<?>> modClasses(String descriptor) throws Exception {
        Path root = Path.of(Main.class.getClassLoader().getResource(descriptor).toURI()).getParent();
        if (descriptor.contains("/")) { root = root.getParent(); }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                if (name.endsWith(".class") && STAND_IN.stream().noneMatch(name::startsWith)) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, Main.class.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
