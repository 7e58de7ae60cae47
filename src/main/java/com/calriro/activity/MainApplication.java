/*
 * Sets up process-wide services when the app starts: push messaging, a crash handler, the shared
 * image loader, the server base address and the bundled city database. onCreate runs these steps
 * in a fixed order and keeps the application context and image loader in static fields, which are
 * null until onCreate has run.
 */
package com.calriro.activity;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.calriro.db.CityDataHelper;
import com.calriro.utils.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shgapp.android.R;

import java.io.InputStream;

public class MainApplication extends Application {
    public static Context mContext = null;
    public static String URL_ADDRESS = "";
    public static String URL_ICON_ADDRESS = "";
    public static String URL_ABOUT = "";
    public static ImageLoader imageLoader = null;
    private CityDataHelper dataHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        mContext = getApplicationContext();

        CrashHandler.getInstance().init(getApplicationContext());

        // The loader is initialised here, before any screen of the app is created, with the
        // library's default configuration.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        setHttpAddress();
        copyDatabaseFile();
    }

    private void copyDatabaseFile() {
        dataHelper = CityDataHelper.getInstance(this);
        // Streams the raw province resource through CityDataHelper.copyFile into DATABASE_NAME
        // under DATABASES_DIR.
        InputStream in = getResources().openRawResource(R.raw.province);
        dataHelper.copyFile(in, CityDataHelper.DATABASE_NAME, CityDataHelper.DATABASES_DIR);
    }

    private void setHttpAddress() {
        // Uses the JVM system property "shop.url" if it is set, otherwise the built-in default
        // address.
        URL_ADDRESS = System.getProperty("shop.url", "https://www.foodshop.example/");
    }
}
