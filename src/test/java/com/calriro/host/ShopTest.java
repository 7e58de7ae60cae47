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
import com.calriro.utils.Utils;
import com.calriro.utils.UtilsUserInfoRemove;
import com.shgapp.android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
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
    public void startServer() throws Exception {
        server = ShopServer.start(port);
        new UtilsUserInfoRemove(MainApplication.mContext).removeData();
        // Each test starts as a new process would: Utils' activity stack, progress dialog and
        // pending actions are left over from the previous test's screens otherwise.
        for (Field field : Utils.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !field.getName().equals("onKeyListener")) {
                field.setAccessible(true);
                field.set(null, field.getType() == int.class ? (Object) 0 : null);
            }
        }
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

    /** Waits until every request sent with post() has its reply: Utils drops its progress dialog then. */
    public static void settle() {
        waitFor(() -> {
            try {
                Field dialog = Utils.class.getDeclaredField("progressDialog");
                dialog.setAccessible(true);
                return dialog.get(null) == null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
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
        // The login screen has started MainActivity; tests look at what their own screens start.
        shadowOf(login).getNextStartedActivity();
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
