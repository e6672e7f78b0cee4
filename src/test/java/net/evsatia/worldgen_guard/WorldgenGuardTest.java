/*
 * Runs the mod against the stub game classes: each test sets the three config switches, decorates
 * a chunk of a stub Level with given features, then compares the Level's tallies, the guard
 * counters and text captured from standard error. Config values and counters are static and shared
 * across tests, so counters are read before acting and checked as deltas.
 */
package net.evsatia.worldgen_guard;

import static net.evsatia.worldgen_guard.config.ModConfigs.*;
import static net.evsatia.worldgen_guard.util.WorldgenGuardStats.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

import com.example.leakymod.LeakyFeature;

import net.evsatia.worldgen_guard.util.WorldgenContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.*;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.*;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.*;

// In order: the mod loads once, and the first cancellations and notice come once per JVM.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WorldgenGuardTest {

    /**
     * Relative to the working directory, where the stub ModLoadingContext looks for
     * config/<modid>-common.toml.
     */
    static final Path CONFIG = Path.of("config/worldgen_guard-common.toml");
    final ByteArrayOutputStream log = new ByteArrayOutputStream();
    final Level level = new Level();
    final ChunkAccess chunk = new ChunkAccess(0, 0);

    @BeforeAll
    static void loadMod() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "[debug]\ndebugLogging = true\n");
        // The stub context builds the config file name from this id, so it must be set before the
        // mod is constructed.
        ModLoadingContext.get().modId = WorldgenGuard.MODID;
        new WorldgenGuard();
    }

    @BeforeEach
    void captureLog() {
        System.setErr(new PrintStream(log, true));
    }

    void configure(boolean drop, boolean setChanged, boolean debug) {
        CANCEL_DROP_RESOURCES.set(drop);
        CANCEL_BLOCK_ENTITY_SET_CHANGED.set(setChanged);
        DEBUG_LOGGING.set(debug);
    }

    void decorate(BiConsumer<WorldGenLevel, ChunkAccess> feature) {
        ChunkGenerator generator = new ChunkGenerator();
        generator.features.add(feature);
        generator.applyBiomeDecoration(level, chunk, new StructureManager());
    }

    int logged(String regex) {
        // A limit of -1 keeps trailing empty pieces, so pieces minus one is the match count:
        // "aXbX" split on X gives 3 pieces, 2 matches.
        return log.toString().split(regex, -1).length - 1;
    }

    @Test @Order(1)
    void loadRegistersTheConfig() {
        assertTrue(DEBUG_LOGGING.get());
    }

    @Test @Order(2)
    void configFile() throws IOException {
        Files.writeString(CONFIG, "[guards]\ncancelDropResourcesDuringWorldgen = false\ncancelBlockEntitySetChangedDuringWorldgen = false\n[debug]\ndebugLogging = false\n");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
        assertFalse(CANCEL_DROP_RESOURCES.get() || CANCEL_BLOCK_ENTITY_SET_CHANGED.get() || DEBUG_LOGGING.get());
    }

    @Test @Order(3)
    void contextOnlyOnTheDecoratingThread() {
        configure(true, true, true);
        List<Boolean> active = new ArrayList<>();
        decorate((region, chunk) -> {
            // The nested decoration enters and exits first, leaving depth 1, so the outer thread
            // still reads active; the async supplier runs on a pool thread with its own depth of
            // 0.
            decorate((nested, nestedChunk) -> {});
            active.add(WorldgenContext.isActive());
            active.add(CompletableFuture.supplyAsync(WorldgenContext::isActive).join());
        });
        active.add(WorldgenContext.isActive());
        assertEquals(List.of(true, false, false), active);
        assertEquals(1, logged("applyBiomeDecoration intercepted"));
    }

    @Test @Order(4)
    void dropResourcesGuardAndFirstCaller() {
        configure(true, true, false);
        long cancelled = getDropResourcesCancelled();
        decorate(LeakyFeature::place);
        LeakyFeature.place(level, chunk);
        CANCEL_DROP_RESOURCES.set(false);
        decorate(LeakyFeature::place);
        // Only the decorated call with the drop guard on is cancelled: the direct call and the
        // guard-off decoration both reach the stub, giving 2 drops and a counter up by 1.
        assertEquals(List.of(2, cancelled + 1), List.of(level.drops, getDropResourcesCancelled()));
        // Both guards are on and place trips both, so one first-caller line per guard.
        assertEquals(2, logged("First .* cancelled during worldgen. Caller: com.example.leakymod.LeakyFeature.place"));
    }

    @Test @Order(5)
    void setChangedGuard() {
        configure(true, true, false);
        long cancelled = getSetChangedCancelled();
        BlockEntity blockEntity = new BlockEntity(level, new BlockPos(0, 64, 0));
        decorate((region, chunk) -> {
            blockEntity.setChanged();
            new BlockEntity(null, null).setChanged();
        });
        blockEntity.setChanged();
        CANCEL_BLOCK_ENTITY_SET_CHANGED.set(false);
        decorate((region, chunk) -> blockEntity.setChanged());
        // Two setChanged calls run inside guarded decoration yet the counter should rise by only
        // 1, so the level-less block entity is not counted.
        assertEquals(List.of(2, cancelled + 1), List.of(level.changedBlockEntities, getSetChangedCancelled()));
    }

    @Test @Order(6)
    void levelReadsLoggedUnderDebug() {
        configure(true, true, true);
        long reads = getCrossChunkReadsLogged();
        decorate(LeakyFeature::place);
        LeakyFeature.place(level, chunk);
        DEBUG_LOGGING.set(false);
        decorate(LeakyFeature::place);
        // The direct call is outside worldgen and the third runs with debug off, so only the first
        // read is logged; x = 0 * 16 + 16 gives the BlockPos in the regex.
        assertEquals(reads + 1, getCrossChunkReadsLogged());
        assertEquals(1, logged("WARN .*\\(BlockPos\\[x=16, y=64, z=0]\\).*\\s+java.lang.Throwable"));
    }

    @Test @Order(7)
    void serverLinesUnderDebugFromTheModOnTheBus() throws Exception {
        for (boolean debug : new boolean[] {true, false}) {
            configure(true, false, debug);
            MinecraftForge.EVENT_BUS.post(new ServerStartedEvent());
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent());
        }
        // Two start/stop rounds run, debug on then off: the settings line and summary should each
        // appear once, from the debug-on round.
        assertEquals(1, logged("dropResources=true, setChanged=false, debugLogging=true."));
        assertEquals(1, logged("Session summary: " + getDropResourcesCancelled() + " dropResources cancelled, " + getSetChangedCancelled()));
    }
}
