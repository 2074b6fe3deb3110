package com.welvozo.xiyi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
