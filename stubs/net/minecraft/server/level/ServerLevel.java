// Stand-in for Minecraft's ServerLevel: a flat world (bedrock, stone to 60, dirt 61-63, grass at 64), changed blocks in a map, entities in a list.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.SavedDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerLevel");

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int maxY;
    private final SavedDataStorage dataStorage;
    private final Map<BlockPos, BlockState> changed = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int maxY) {
        this.server = server;
        this.dimension = dimension;
        this.minY = minY;
        this.maxY = maxY;
        this.dataStorage = new SavedDataStorage(DimensionType.getStorageFolder(dimension, server.getWorldPath(LevelResource.ROOT)).resolve("data"));
    }

    private static BlockState terrain(String id) { return BuiltInRegistries.BLOCK.getValue(Identifier.withDefaultNamespace(id)).defaultBlockState(); }

    public BlockState getBlockState(BlockPos pos) {
        BlockState state = changed.get(pos);
        if (state != null) return state;
        int y = pos.getY();
        // Unchanged positions give flat terrain in this stub rather than generated chunks. In the
        // overworld, for example, y -64 is bedrock, -63 to 60 stone, 61 to 63 dirt, 64 grass, and
        // anything else air.
        return terrain(y < minY || y > 64 ? "air" : y == minY ? "bedrock" : y <= 60 ? "stone" : y < 64 ? "dirt" : "grass_block");
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and true is returned even when nothing changes, unlike Minecraft,
        // which returns false then.
        changed.put(pos.immutable(), state);
        if (state.getBlock().toString().matches(".*(chest|barrel|shulker_box)}")) {
            blockEntities.put(pos.immutable(), new BlockEntity());
        } else {
            blockEntities.remove(pos);
        }
        return true;
    }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public int getMinY() { return minY; }
    public int getMaxY() { return maxY; }
    /**
     * Shares the server's single random, where a Minecraft level has its own.
     */
    public RandomSource getRandom() { return server.getRandom(); }

    @Override
    public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return server; }
    public SavedDataStorage getDataStorage() { return dataStorage; }
    public RegistryAccess registryAccess() { return server.registryAccess(); }
    public boolean hasChunk(int x, int z) { return chunks.containsKey(new ChunkPos(x, z)); }

    public LevelChunk getChunk(int x, int z) {
        ChunkPos pos = new ChunkPos(x, z);
        LevelChunk chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new LevelChunk(pos);
            chunks.put(pos, chunk);
            ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk, true);
            MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ChunkEvent.Load(chunk, this));
            NeoForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
        }
        return chunk;
    }

    public void tick() {
        ServerTickEvents.END_LEVEL_TICK.invoker().onEndTick(this);
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Tests only the entity's position point against the box, not its bounding box as
            // Minecraft does.
            if (type.isInstance(entity) && entity.isAlive() && box.contains(entity.position())) { found.add(type.cast(entity)); }
        }
        return found;
    }

    public Player getPlayerByUUID(UUID uuid) {
        for (Entity entity : entities) {
            if (entity instanceof Player player && player.getUUID().equals(uuid)) { return player; }
        }
        return null;
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        LOGGER.debug("particles {} x{} at {} {} {}", particle, count, x, y, z);
        // Only logs, and returns count rather than the number of players reached.
        return count;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { LOGGER.debug("sound {} at {}", sound.location(), pos); }
    /**
     * Fixed difficulty 1 for every position.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) { return new DifficultyInstance(1F); }

    public int getHeight(Heightmap.Types type, int x, int z) {
        for (int y = maxY; y >= minY; y--) {
            BlockState state = getBlockState(new BlockPos(x, y, z));
            if (!state.isAir() && (type != Heightmap.Types.OCEAN_FLOOR || state.getFluidState().isEmpty())) { return y + 1; }
        }
        return minY;
    }

    /**
     * Always null here; Minecraft searches for the structure.
     */
    public BlockPos findNearestMapStructure(TagKey<Structure> structure, BlockPos pos, int radius, boolean skipKnown) { return null; }

    public void explode(Entity source, double x, double y, double z, float power, Level.ExplosionInteraction interaction) {
        int r = (int) Math.ceil(power);
        BlockPos center = BlockPos.containing(x, y, z);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    BlockState state = getBlockState(pos);
                    // Clears every breakable block inside a sphere of radius power. There are no
                    // drops, no entity damage and no blast resistance, unlike Minecraft.
                    if (dx * dx + dy * dy + dz * dz <= power * power && !state.isAir() && state.getDestroySpeed(this, pos) >= 0) { setBlock(pos, terrain("air"), 3); }
                }
        LOGGER.debug("explosion of power {} at {} {} {}", power, x, y, z);
    }
}
