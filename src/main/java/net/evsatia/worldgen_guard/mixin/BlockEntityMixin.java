/*
 * Injects at the start of BlockEntity.setChanged and cancels the call when three things hold: the
 * config switch is on, WorldgenContext reports active, and the shadowed Level is non-null. Each
 * cancellation is counted in WorldgenGuardStats. require = 0 lets loading continue if the target
 * method is not found.
 */
package net.evsatia.worldgen_guard.mixin;

import net.evsatia.worldgen_guard.config.ModConfigs;
import net.evsatia.worldgen_guard.util.WorldgenContext;
import net.evsatia.worldgen_guard.util.WorldgenGuardStats;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlockEntity.class, priority = 800)
public abstract class BlockEntityMixin {

    @Shadow protected Level f_58857_;

    @Inject(method = "setChanged()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void worldgen_guard$skipSetChangedDuringWorldgen(CallbackInfo ci) {
        // The cheap config check runs first, so with the guard off the context is never queried.
        if (!ModConfigs.CANCEL_BLOCK_ENTITY_SET_CHANGED.get()) return;
        if (!WorldgenContext.isActive()) return;
        // A block entity with no Level falls through to the original method.
        if (this.f_58857_ == null) return;
        WorldgenGuardStats.onSetChangedCancelled();
        ci.cancel();
    }
}
