/*
 * Holds app-wide mutable statics: screen width, height and density stay zero until code assigns
 * them. SDCARD_PATH is built once at class load from the external storage root, ending in a slash.
 */
package com.calriro.utils;

import android.os.Environment;

/**
 * 常量类
 */
public class ConstValue {

    /**
     * @ screen width    int
     */
    public static int SCREEN_WIDTH = 0;
    /**
     * @ screen height   int
     */
    public static int SCREEN_HEIGHT = 0;
    /**
     * @ screen density float
     */
    public static float SCREEN_DENSITY = 0f;

    public final static String KEY = "0";

    /**
     * @用于全局跳转界面的key
     */
    public static final String KEY_GOTO_PAGE = "key_goto_page";


    /**
     * @ 修改首页底部数量
     */
    public static String CHANGE_HOME_PAGE_RECEIVIR = "activity.receivir.change_home_num";

    /**
     * @ SD卡存储目录
     */
    public static String SDCARD_PATH =
            Environment.getExternalStorageDirectory().getPath() + "/shihuigou/";

    /**
     * @ 用户账号
     */
    public static String ACCOUNT = "";
}
