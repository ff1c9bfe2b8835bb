package com.kakao.i;

public final class BuildConfig {
    public static final String BUILD_DATE = "202603241318";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String GIT_BRANCH_OR_TAG = "dev";
    public static final String GIT_LATEST_HASH = "540586025";
    public static final String LIBRARY_PACKAGE_NAME = "com.kakao.i";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.6.2";
}
