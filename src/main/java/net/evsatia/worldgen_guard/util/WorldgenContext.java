package net.evsatia.worldgen_guard.util;

public final class WorldgenContext {

    // A depth per thread: other threads are never affected, and nested decoration may return.
    private static final ThreadLocal<int[]> depth = ThreadLocal.withInitial(() -> new int[1]);

    private WorldgenContext() {}

    public static void enter() {
        // The int[] is changed in place, so no boxing or set() happens per call.
        depth.get()[0]++;
    }

    public static void exit() {
        depth.get()[0]--;
    }

    public static boolean isActive() {
        return depth.get()[0] > 0;
    }
}
