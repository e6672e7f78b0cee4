package net.evsatia.worldgen_guard;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

// Boots the mixin host before any test class, and so any game class, is loaded.
public class MixinSession implements LauncherSessionListener {

    public void launcherSessionOpened(LauncherSession session) {
        try {
            standin.MixinHost.boot();
        } catch (Exception e) {
            // A failed boot stops the run. Otherwise tests would run against unpatched game
            // classes.
            throw new IllegalStateException(e);
        }
    }
}
