package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

/** Stand-in for Minecraft's ServerChunkCache: chunks -2..1 on x and z are loaded, no other ever is. */
public class ServerChunkCache {
    private final LevelChunk[][] chunks = new LevelChunk[4][4];

    public ServerChunkCache(ServerLevel level) {
        for (int x = 0; x < 4; x++) {
            for (int z = 0; z < 4; z++) {
                chunks[x][z] = new LevelChunk(level, x - 2, z - 2);
            }
        }
    }

    /** Null for a chunk that is not loaded. */
    public LevelChunk getChunkNow(int x, int z) {
        return x < -2 || x > 1 || z < -2 || z > 1 ? null : chunks[x + 2][z + 2];
    }
}
