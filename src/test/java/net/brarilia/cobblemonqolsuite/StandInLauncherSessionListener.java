/*
 * Swaps the thread context class loader for the whole JUnit launcher session.
 * launcherSessionOpened saves the current loader and installs StandInLauncher.classLoader(), and
 * launcherSessionClosed puts the saved loader back. Both calls therefore need to arrive in that
 * order on the same thread.
 */
package net.brarilia.cobblemonqolsuite;

import net.fabricmc.loader.impl.launch.StandInLauncher;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/**
 * Runs the tests inside the stand-in Fabric Loader's class loader, as the game runs the mod: JUnit loads the
 * test classes, and through them the mod and the host, with the mod's mixins applied.
 */
public final class StandInLauncherSessionListener implements LauncherSessionListener {
    /**
     * The loader that was current before the session opened. It stays null until
     * launcherSessionOpened runs.
     */
    private ClassLoader previous;

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(StandInLauncher.classLoader());
    }

    @Override
    public void launcherSessionClosed(LauncherSession session) {
        Thread.currentThread().setContextClassLoader(previous);
    }
}
