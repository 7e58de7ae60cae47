package com.calriro.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.ActivityLogin;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.UtilsUserInfoRemove;
import com.shgapp.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host part of every test: a fresh shop server replacement for each test, at the address the app's
 * "shop.url" setting names, and a logged-out user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    private static int port;
    protected ShopServer server;

    /** Runs before the application is created, so MainApplication reads this setting. */
    @BeforeClass
    public static void pointAppAtServer() throws IOException {
        if (port == 0) {
            ShopServer probe = ShopServer.start(0);
            port = Integer.parseInt(probe.baseUrl().replaceAll(".*:(\\d+)/$", "$1"));
            probe.stop();
        }
        System.setProperty("shop.url", "http://127.0.0.1:" + port + "/");
    }

    @Before
    public void startServer() throws IOException {
        server = ShopServer.start(port);
        new UtilsUserInfoRemove(MainApplication.mContext).removeData();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, waiting for replies for up to 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Logs in through the login screen as the app does. */
    public void login(String mobile, String password) {
        ActivityLogin login = start(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.id_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.id_password)).setText(password);
        login.findViewById(R.id.id_butLogin).performClick();
        waitFor(() -> !UserInfoTools.getUserId().equals(""));
    }

    public void login() {
        login("13800138000", "123456");
    }

    /** The texts of the shown TextViews under a view, one line each. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
