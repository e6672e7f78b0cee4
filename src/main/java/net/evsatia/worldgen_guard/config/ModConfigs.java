/*
 * Builds the Forge config spec once in a static initializer. Two boolean switches under the
 * "guards" section enable cancelling Block.dropResources and BlockEntity.setChanged during
 * worldgen, and one under "debug" enables verbose logging. The static fields are handles that
 * callers query with get(). SPEC has to be built after every define call, because the builder
 * collects values in the order they are defined.
 */
package net.evsatia.worldgen_guard.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfigs {

    /**
     * Passed to registerConfig in WorldgenGuard; the value handles below are tied to this spec.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING;
    public static final ForgeConfigSpec.BooleanValue CANCEL_DROP_RESOURCES;
    public static final ForgeConfigSpec.BooleanValue CANCEL_BLOCK_ENTITY_SET_CHANGED;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        builder.comment(
                "Worldgen Guard Configuration",
                "Defensive mixins that prevent worldgen deadlocks caused by buggy mods",
                "that force-load adjacent chunks during chunk generation."
        );

        // push and pop nest the keys, so the first value lands at
        // guards.cancelDropResourcesDuringWorldgen; without the pop at the end of this section,
        // the debug section would end up inside guards.
        builder.push("guards");

        CANCEL_DROP_RESOURCES = builder
                .comment(
                        "Cancel Block.dropResources() calls when invoked from a WorldGenRegion context.",
                        "These calls are bugs in the calling mod (drops should not happen during worldgen)",
                        "and they force-load neighbor chunks, causing deadlocks.",
                        "Default: true (recommended)."
                )
                .define("cancelDropResourcesDuringWorldgen", true);

        CANCEL_BLOCK_ENTITY_SET_CHANGED = builder
                .comment(
                        "Cancel BlockEntity.setChanged() calls when invoked during worldgen.",
                        "BlockEntity data is persisted at chunk save anyway, so the setChanged()",
                        "neighbor-update side effect during worldgen is unnecessary and harmful.",
                        "NOTE: this also drops setChanged() on BEs in already-loaded neighbor",
                        "chunks touched by buggy worldgen — which is exactly the deadlock",
                        "scenario this prevents. Side effect: a BE in a neighbor chunk modified",
                        "by a buggy feature won't be re-marked dirty until something else",
                        "touches it.",
                        "Default: true (recommended)."
                )
                .define("cancelBlockEntitySetChangedDuringWorldgen", true);

        builder.pop();

        builder.push("debug");

        // Read by both mixins, WorldgenGuardStats and the server event handlers; it gates the
        // periodic summary lines but not the first-cancellation messages, which are logged
        // regardless.
        DEBUG_LOGGING = builder
                .comment(
                        "Log a stacktrace when a cross-chunk Level.getBlockState() is detected during worldgen.",
                        "Use this to identify mods that may still be causing deadlocks despite the guards above.",
                        "These logs are noisy; only enable when investigating freezes.",
                        "Default: false."
                )
                .define("debugLogging", false);

        builder.pop();

        // Must come last, since a value defined after build would not belong to the spec.
        SPEC = builder.build();
    }
}
