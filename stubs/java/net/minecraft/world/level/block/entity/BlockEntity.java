// Stand-in for Minecraft's BlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class BlockEntity {

    protected Level f_58857_;
    private final BlockPos pos;

    public BlockEntity(Level level, BlockPos pos) {
        this.f_58857_ = level;
        this.pos = pos;
    }

    // Marking it changed updates its neighbours, which loads its chunk.
    public void setChanged() {
        if (f_58857_ != null) {
            f_58857_.loadChunkAt(pos);
            f_58857_.changedBlockEntities++;
        }
    }
}
