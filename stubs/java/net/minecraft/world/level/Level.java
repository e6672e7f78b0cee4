// Stand-in for Minecraft's Level: tallies the chunks loaded, the drops and the block entities changed.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike Minecraft's Level, this one is its own WorldGenLevel.
 */
public class Level implements WorldGenLevel {

    public final Set<List<Integer>> loadedChunks = new HashSet<>();
    public int drops;
    public int changedBlockEntities;

    public Level getLevel() {
        return this;
    }

    public BlockState getBlockState(BlockPos pos) {
        loadChunkAt(pos);
        return new BlockState();
    }

    public void loadChunkAt(BlockPos pos) {
        loadedChunks.add(List.of(pos.x() >> 4, pos.z() >> 4));
    }
}
