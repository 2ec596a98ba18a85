package com.norlarex.diancaibao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
