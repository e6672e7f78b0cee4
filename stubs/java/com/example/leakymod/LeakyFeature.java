// Stand-in for another mod's worldgen feature: it reaches into the next chunk, as the guarded mods do.
package com.example.leakymod;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.ChunkAccess;

public class LeakyFeature {

    public static void place(WorldGenLevel region, ChunkAccess chunk) {
        Level level = region.getLevel();
        BlockPos neighbour = new BlockPos(chunk.x() * 16 + 16, 64, chunk.z() * 16);
        Block.dropResources(level.getBlockState(neighbour), level, neighbour);
        new BlockEntity(level, neighbour).setChanged();
    }
}
