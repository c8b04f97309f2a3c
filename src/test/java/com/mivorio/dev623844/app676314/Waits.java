/*
 * Polls the condition every 10 ms, draining the main looper between checks, for at most 500 tries,
 * and returns quietly on timeout, so callers must assert afterwards.
 */
package com.mivorio.dev623844.app676314;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Lets background work finish and runs what it posted to the main thread.
 */
final class Waits {
    interface Condition {
        boolean holds();
    }

    static void until(Condition condition) throws InterruptedException {
        for (int tries = 0; tries < 500 && !condition.holds(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Waits() {
    }
}
