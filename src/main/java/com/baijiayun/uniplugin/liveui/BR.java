/*
 * Gives each bindable property name a fixed int id, from 0 for _all to 10 for viewmodel.
 * DataBinderMapperImpl in this package turns these same ids back into their names.
 */
package com.baijiayun.uniplugin.liveui;

/**
 * 这是一个保存资源id能基础类。
 */
public class BR {
  public static final int _all = 0;

  public static final int adapter = 1;

  public static final int checkUnique = 2;

  public static final int errorFragment = 3;

  public static final int errorModel = 4;

  public static final int handsupViewModel = 5;

  public static final int loadingFragment = 6;

  public static final int message = 7;

  public static final int pptviewmodel = 8;

  public static final int user = 9;

  public static final int viewmodel = 10;
}
