package com.google.android.talk.overlay;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
