package com.kakao.i.connect;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.kakao.i.connect";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 21021713;
  public static final String VERSION_NAME = "2.17.9";
  public static final String CUSTOMER_CENTER_URL = "https://cs.example/inquiry/faq?service=7";
  public static final Long MEDIA_CACHE_MAX_SIZE = 536870912L;
  public static final String CS_SERVER_HOST = "https://cs.example";
  public static final String KAKAO_I_PHASE = "internal";
  public static final String QUICK_BUTTON_SETTING_SCHEME = "kakaoplus://plusfriend/talk/bot/@\ud5e4\uc774\uce74\uce74\uc624/\ubbf8\ub2c8\ud5e5\uc0ac \ud035\ubc84\ud2bc \uc124\uc815";
  public static final String BUILD_INFO = "branch: dev,\ncommit: 61db37c4b,\nbuiltAt: 202603241318,\nbuildType: release";
  public static final String GIT_LATEST_HASH = "61db37c4b";
  public static final String GIT_BRANCH_OR_TAG = "dev";
  public static final boolean IS_CANARY = false;
  public static final String BUILD_DATE = "202603241318";
}
