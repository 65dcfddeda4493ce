package com.syroren.hairzapp;

/** What Gradle would generate: the build type the code reads. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.syroren.hairzapp";
}
