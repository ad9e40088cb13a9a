package com.solnotro.qmcg;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
