/*
 * Logs every Level.getBlockState call made while WorldgenContext is active and debug logging is
 * on, without changing the call or its result. Each logged read increments the cross-chunk counter
 * and attaches a fresh Throwable, so the warning carries the caller's stack trace.
 */
package net.evsatia.worldgen_guard.mixin;

import net.evsatia.worldgen_guard.WorldgenGuard;
import net.evsatia.worldgen_guard.config.ModConfigs;
import net.evsatia.worldgen_guard.util.WorldgenContext;
import net.evsatia.worldgen_guard.util.WorldgenGuardStats;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Level.class, priority = 800)
public abstract class WorldgenLoggerMixin {

    @Inject(
            method = "getBlockState(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/state/BlockState;",
            at = @At("HEAD"),
            require = 0
    )
    private void worldgen_guard$logCrossChunkRead(BlockPos pos, CallbackInfoReturnable<BlockState> cir) {
        // Checking the context first means that outside worldgen the config value is never read.
        if (!WorldgenContext.isActive()) return;
        if (!ModConfigs.DEBUG_LOGGING.get()) return;
        WorldgenGuardStats.onCrossChunkReadLogged();
        // The injection is not cancellable, so it only observes; the Throwable is never thrown,
        // only passed as the final logger argument, which SLF4J prints as a stack trace.
        WorldgenGuard.LOGGER.warn(
                "[Worldgen Guard] Suspect Level.getBlockState({}) during worldgen — may force-load a chunk.",
                pos,
                new Throwable("worldgen-guard cross-chunk read trace")
        );
    }
}
