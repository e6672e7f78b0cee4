// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {

    // Spawning the drops loads the chunk they fall in.
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        level.loadChunkAt(pos);
        level.drops++;
    }
}
