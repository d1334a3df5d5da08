package com.yy.dwyxt.gp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
