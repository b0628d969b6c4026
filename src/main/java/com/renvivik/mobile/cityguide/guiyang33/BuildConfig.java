package com.renvivik.mobile.cityguide.guiyang33;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
