package com.cybebex.check;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
