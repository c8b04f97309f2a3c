/*
 * Stores itself in a static field in onCreate, so DeviceCheck and WallpaperSupport can reach a
 * context without one being passed in.
 */
package com.mivorio.dev623844.app676314;

import android.app.Application;

/**
 * The application object; it keeps itself reachable for code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        // Null until onCreate has run in this process.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
