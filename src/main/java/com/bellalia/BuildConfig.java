package com.bellalia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
