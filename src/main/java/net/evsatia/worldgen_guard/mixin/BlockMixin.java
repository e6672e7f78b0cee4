/*
 * Cancels Block.dropResources at its start while the drop guard is on and the current thread is
 * inside chunk decoration per WorldgenContext, and reports each cancel to WorldgenGuardStats.
 * Outside decoration, or with the guard off, drops run as usual.
 */
package net.evsatia.worldgen_guard.mixin;

import net.evsatia.worldgen_guard.config.ModConfigs;
import net.evsatia.worldgen_guard.util.WorldgenContext;
import net.evsatia.worldgen_guard.util.WorldgenGuardStats;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Block.class, priority = 800)
public abstract class BlockMixin {

    /**
     * require = 0 skips a missing target instead of failing startup.
     */
    @Inject(method = "dropResources(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void worldgen_guard$skipDropResourcesDuringWorldgen(CallbackInfo ci) {
        if (!ModConfigs.CANCEL_DROP_RESOURCES.get()) return;
        if (!WorldgenContext.isActive()) return;
        WorldgenGuardStats.onDropResourcesCancelled();
        ci.cancel();
    }
}
