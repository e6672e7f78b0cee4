// Stand-in for Minecraft's ChunkGenerator: decoration runs the features placed in it.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;

public class ChunkGenerator {

    public final List<BiConsumer<WorldGenLevel, ChunkAccess>> features = new ArrayList<>();

    /**
     * Runs only the listed features; Minecraft's also places structures.
     */
    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
        for (BiConsumer<WorldGenLevel, ChunkAccess> feature : features) {
            feature.accept(level, chunk);
        }
    }
}
