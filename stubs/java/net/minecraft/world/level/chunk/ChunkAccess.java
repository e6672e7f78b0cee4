// Stand-in for Minecraft's ChunkAccess: a chunk by its coordinates.
package net.minecraft.world.level.chunk;

public record ChunkAccess(int x, int z) {}
