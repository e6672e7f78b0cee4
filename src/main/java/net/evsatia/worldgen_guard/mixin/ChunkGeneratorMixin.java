/*
 * Marks the calling thread as decorating for the span of each applyBiomeDecoration call. It raises
 * the WorldgenContext depth at the head, lowers it at the return, and tells WorldgenGuardStats
 * that decoration has begun.
 */
package net.evsatia.worldgen_guard.mixin;

import net.evsatia.worldgen_guard.util.WorldgenContext;
import net.evsatia.worldgen_guard.util.WorldgenGuardStats;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// The time a thread spends decorating a chunk is the worldgen context the guards act in.
@Mixin(value = ChunkGenerator.class, priority = 800)
public abstract class ChunkGeneratorMixin {

    private static final String APPLY_BIOME_DECORATION =
            "applyBiomeDecoration(Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/world/level/chunk/ChunkAccess;Lnet/minecraft/world/level/StructureManager;)V";

    @Inject(method = APPLY_BIOME_DECORATION, at = @At("HEAD"), require = 0)
    private void worldgen_guard$enterWorldgen(CallbackInfo ci) {
        WorldgenContext.enter();
        WorldgenGuardStats.onFirstDecoration();
    }

    /**
     * Pairs with the head injection: a nested call takes the depth 1→2→1, so the outer decoration
     * stays active until its own return brings it to 0.
     */
    @Inject(method = APPLY_BIOME_DECORATION, at = @At("RETURN"), require = 0)
    private void worldgen_guard$exitWorldgen(CallbackInfo ci) {
        WorldgenContext.exit();
    }
}
