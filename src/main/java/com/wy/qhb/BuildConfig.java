package com.wy.qhb;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
