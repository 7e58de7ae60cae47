// Plain stand-in for the JPush push service SDK (a host service, not rebuilt): only the members
// this app calls. No push service is reached; the alias is kept here and the answer is success.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;
    private static Context context;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Keeps the alias and answers the callback with code 0 (success) on the main thread. */
    public static void setAlias(Context ctx, final String newAlias, final TagAliasCallback callback) {
        alias = newAlias;
        if (debugMode) {
            Log.d("JPushInterface", "alias set: " + alias);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, newAlias, null);
            }
        });
    }
}
