// Stand-in for Forge's server: loads the mod named on the command line, generates, plays once, stops.
package standin;

import com.example.leakymod.LeakyFeature;

import net.minecraft.world.level.*;
import net.minecraft.world.level.chunk.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.*;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

public final class StandInServer {

    public static void main(String[] args) throws Exception {
        MixinHost.boot();
        // Loads only the mod class named in args[0]; Forge finds mods by scanning for @Mod.
        Class<?> modClass = Class.forName(args[0]);
        ModLoadingContext.get().modId = modClass.getAnnotation(Mod.class).value();
        modClass.getConstructor().newInstance();
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());

        Level world = new Level();
        ChunkGenerator generator = new ChunkGenerator();
        generator.features.add(LeakyFeature::place);
        for (int x = 0; x < 3; x++) {
            generator.applyBiomeDecoration(world, new ChunkAccess(x, 0), new StructureManager());
        }
        tally("generation", world);
        Level played = new Level();
        LeakyFeature.place(played, new ChunkAccess(0, 0));
        tally("play", played);
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
    }

    static void tally(String phase, Level level) {
        System.out.printf("[%s] %d drops, %d block entities marked changed, %d chunks loaded%n",
                phase, level.drops, level.changedBlockEntities, level.loadedChunks.size());
    }
}
