/*
 * Holds process-wide counters for the guards in atomics, so injections running on several
 * generation threads can update them without locks. Each cancellation hook increments its counter
 * and logs: the first cancellation always, naming the caller found by scanning the stack, and
 * every 500th only with debug logging on. Getters feed the shutdown summary, and nothing here
 * resets the counts.
 */
package net.evsatia.worldgen_guard.util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.evsatia.worldgen_guard.WorldgenGuard;
import net.evsatia.worldgen_guard.config.ModConfigs;

public final class WorldgenGuardStats {

    /**
     * With 500, counts 500, 1000 and 1500 each produce a summary line; count 1 goes to the
     * first-call branch instead.
     */
    private static final long SUMMARY_EVERY = 500;

    /**
     * compareAndSet on this flag allows at most one decoration message per process, even when
     * several threads arrive together.
     */
    private static final AtomicBoolean firstDecorationLogged = new AtomicBoolean(false);
    private static final AtomicLong dropResourcesCancelled = new AtomicLong();
    private static final AtomicLong setChangedCancelled = new AtomicLong();
    private static final AtomicLong crossChunkReadsLogged = new AtomicLong();

    private WorldgenGuardStats() {}

    public static void onFirstDecoration() {
        if (firstDecorationLogged.compareAndSet(false, true)) {
            // The flag is set even when debug logging is off, so enabling logging later never
            // produces this message.
            if (ModConfigs.DEBUG_LOGGING.get()) {
                WorldgenGuard.LOGGER.info(
                        "[Worldgen Guard] ChunkGenerator.applyBiomeDecoration intercepted on thread '{}'. WorldgenContext is now active during chunk decoration.",
                        Thread.currentThread().getName()
                );
            }
        }
    }

    public static void onDropResourcesCancelled() {
        // incrementAndGet hands each caller a distinct count, so exactly one thread sees 1 and
        // does the stack scan.
        long count = dropResourcesCancelled.incrementAndGet();
        if (count == 1) {
            WorldgenGuard.LOGGER.info(
                    "[Worldgen Guard] First Block.dropResources cancelled during worldgen. Caller: {}",
                    findCallerMod()
            );
        } else if (count % SUMMARY_EVERY == 0 && ModConfigs.DEBUG_LOGGING.get()) {
            WorldgenGuard.LOGGER.info(
                    "[Worldgen Guard] Block.dropResources cancellations during worldgen: {} so far.",
                    count
            );
        }
    }

    public static void onSetChangedCancelled() {
        // Same scheme as dropResources but with its own counter, so each first-call message
        // appears independently.
        long count = setChangedCancelled.incrementAndGet();
        if (count == 1) {
            WorldgenGuard.LOGGER.info(
                    "[Worldgen Guard] First BlockEntity.setChanged cancelled during worldgen. Caller: {}",
                    findCallerMod()
            );
        } else if (count % SUMMARY_EVERY == 0 && ModConfigs.DEBUG_LOGGING.get()) {
            WorldgenGuard.LOGGER.info(
                    "[Worldgen Guard] BlockEntity.setChanged cancellations during worldgen: {} so far.",
                    count
            );
        }
    }

    public static void onCrossChunkReadLogged() {
        // Only counts; the warning itself comes from WorldgenLoggerMixin.
        crossChunkReadsLogged.incrementAndGet();
    }

    public static long getDropResourcesCancelled() {
        return dropResourcesCancelled.get();
    }

    public static long getSetChangedCancelled() {
        return setChangedCancelled.get();
    }

    public static long getCrossChunkReadsLogged() {
        return crossChunkReadsLogged.get();
    }

    /**
     * Best-effort attribution of which mod called the captured method.
     * Walks the current stack trace and returns the first non-vanilla,
     * non-Forge, non-MixinExtras frame we find.
     */
    private static String findCallerMod() {
        // The array begins with Thread.getStackTrace and this method, which the java. and
        // worldgen_guard prefixes skip.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement frame : trace) {
            String cls = frame.getClassName();
            if (cls.startsWith("java.") || cls.startsWith("jdk.") || cls.startsWith("sun.")) continue;
            if (cls.startsWith("net.evsatia.worldgen_guard.")) continue;
            if (cls.startsWith("net.minecraft.")) continue;
            if (cls.startsWith("net.minecraftforge.")) continue;
            if (cls.startsWith("org.spongepowered.")) continue;
            if (cls.startsWith("cpw.mods.")) continue;
            if (cls.startsWith("com.llamalad7.mixinextras.")) continue;
            if (cls.startsWith("it.unimi.dsi.fastutil.")) continue;
            if (cls.startsWith("com.google.")) continue;
            if (cls.startsWith("com.mojang.")) continue;
            if (cls.startsWith("org.apache.")) continue;
            if (cls.startsWith("io.netty.")) continue;
            // The first frame matching no skipped prefix wins, formatted like
            // com.example.Feature.place (Feature.java:42); the line number is negative when debug
            // info is absent.
            return cls + "." + frame.getMethodName() + " (" + frame.getFileName() + ":" + frame.getLineNumber() + ")";
        }
        // Reached when every frame matched a skipped prefix.
        return "<vanilla or unknown>";
    }
}
