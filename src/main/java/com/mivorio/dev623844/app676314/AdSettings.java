/*
 * Holds the Placement values that AdLoader.load takes; CONTENT is the only one.
 */
package com.mivorio.dev623844.app676314;

/**
 * Where on a screen an ad goes.
 */
public final class AdSettings {
    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
