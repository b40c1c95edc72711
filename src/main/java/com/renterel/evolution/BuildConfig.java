package com.renterel.evolution;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
