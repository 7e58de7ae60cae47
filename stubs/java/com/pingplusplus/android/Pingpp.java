// Plain stand-in for the Ping++ payment SDK (a billing service, not rebuilt): only the members
// this app calls. It answers unpaid: every payment fails.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 241;

    /**
     * Answers the charge on the main thread through the activity's onActivityResult with
     * REQUEST_CODE_PAYMENT, RESULT_OK and pay_result "fail".
     */
    public static void createPayment(final Activity activity, String chargeJson) {
        final Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        data.putExtra("error_msg", "支付服务不可用");
        data.putExtra("extra_msg", "本版本未接入支付服务");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    private static void deliver(Activity activity, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
