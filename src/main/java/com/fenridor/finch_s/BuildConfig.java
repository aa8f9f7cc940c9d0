package com.fenridor.finch_s;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
