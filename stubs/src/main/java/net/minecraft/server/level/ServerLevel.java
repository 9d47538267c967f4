package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

/**
 * Stand-in for Minecraft's ServerLevel: the flat ocean of ServerChunkCache, biomes by x, light,
 * entities that stay put, and random ticks. No block updates, scheduled ticks or weather.
 */
public class ServerLevel {
    private static final Holder<Biome> FROZEN_OCEAN = new Holder<>(Identifier.withDefaultNamespace("frozen_ocean"));
    private static final Holder<Biome> OCEAN = new Holder<>(Identifier.withDefaultNamespace("ocean"));
    private static final Holder<Biome> WARM_OCEAN = new Holder<>(Identifier.withDefaultNamespace("warm_ocean"));

    private final MinecraftServer server;
    private final GameRules gameRules = new GameRules();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = new RandomSource();
    private final ServerChunkCache chunkSource;
    private long gameTime;

    public ServerLevel(MinecraftServer server) {
        this.server = server;
        this.chunkSource = new ServerChunkCache(this);
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public long getGameTime() {
        return gameTime;
    }

    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < -64 || pos.getY() > 319;
    }

    /**
     * Gives plain air for an unloaded chunk or outside the build height, where Minecraft loads the
     * chunk, and gives void air outside the height.
     */
    public BlockState getBlockState(BlockPos pos) {
        LevelChunk chunk = chunkAt(pos);
        return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        LevelChunk chunk = chunkAt(pos);
        if (chunk == null) {
            return false;
        }
        chunk.setBlockState(pos, state);
        return true;
    }

    private LevelChunk chunkAt(BlockPos pos) {
        return isOutsideBuildHeight(pos) ? null : chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return pos.getX() < -16 ? FROZEN_OCEAN : pos.getX() < 0 ? OCEAN : WARM_OCEAN;
    }

    /**
     * Sky: 15, less one for each water cell from the top down to this one, and 0 under a full
     * cube. Block: the brightest emitter less its Manhattan distance.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Sky light counts only the cells straight above, and block light passes through every
        // block, where Minecraft's light spreads around blocks and is stopped by them.
        if (layer == LightLayer.SKY) {
            int light = 15;
            for (int y = 319; y >= pos.getY(); y--) {
                BlockState state = getBlockState(new BlockPos(pos.getX(), y, pos.getZ()));
                if (state.isCollisionShapeFullBlock(this, pos)) {
                    return 0;
                }
                if (state.getFluidState().is(FluidTags.WATER)) {
                    light--;
                }
            }
            return Math.max(0, light);
        }
        int light = 0;
        for (int dx = -14; dx <= 14; dx++) {
            for (int dy = Math.abs(dx) - 14; dy <= 14 - Math.abs(dx); dy++) {
                int reach = 14 - Math.abs(dx) - Math.abs(dy);
                for (int dz = -reach; dz <= reach; dz++) {
                    int distance = Math.abs(dx) + Math.abs(dy) + Math.abs(dz);
                    light = Math.max(light, getBlockState(pos.offset(dx, dy, dz)).getLightEmission() - distance);
                }
            }
        }
        return light;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return entities.stream().filter(type::isInstance).filter(e -> e.getBoundingBox().intersects(box)).map(type::cast).toList();
    }

    /**
     * Ignores the context and tests only a full cube against entities, where Minecraft tests any
     * collision shape that is not empty.
     */
    public boolean isUnobstructed(BlockState state, BlockPos pos, CollisionContext context) {
        return !state.isCollisionShapeFullBlock(this, pos) || getEntitiesOfClass(Entity.class, new AABB(pos)).isEmpty();
    }

    public int sendParticles(SimpleParticleType type, double x, double y, double z, int count,
            double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (player.position().closerThan(new Vec3(x, y, z), 32)) {
                String particle = type.id() + " x" + count + " at " + x + " " + y + " " + z;
                player.particles.add(particle);
                player.show("particles " + particle);
                sent++;
            }
        }
        return sent;
    }

    public void tick() {
        gameTime++;
        int speed = gameRules.get(GameRules.RANDOM_TICK_SPEED);
        // All sixteen chunks get random ticks whether or not a player is near, unlike Minecraft,
        // which ticks only chunks near players.
        for (int x = -2; x <= 1; x++) {
            for (int z = -2; z <= 1; z++) {
                chunkSource.getChunkNow(x, z).tickRandomly(speed, random);
            }
        }
    }
}
