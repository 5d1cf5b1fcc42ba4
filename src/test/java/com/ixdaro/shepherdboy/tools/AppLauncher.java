package com.ixdaro.shepherdboy.tools;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start command: runs {@link LaunchApp} through JUnit with Robolectric, outside surefire. */
public final class AppLauncher {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.method(LaunchApp.class, "launch"));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.wasSuccessful() ? "LAUNCH OK" : "LAUNCH FAILED");
        // Robolectric leaves non-daemon threads behind: without exit the JVM never ends
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
