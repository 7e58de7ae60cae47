package com.calriro.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.calriro.activity.MainApplication;
import com.calriro.activity.entry.ActivityLogin;
import com.calriro.activity.entry.MainActivity;
import com.calriro.net.OkHttpUtils;
import com.calriro.utils.UserInfoTools;
import com.calriro.utils.Utils;
import com.calriro.utils.UtilsUserInfoRemove;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jauker.widget.BadgeView;
import com.shgapp.android.R;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import shopserver.Store;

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
        // A reply still on its way would reach the next test's server and screens otherwise.
        settle();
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

    /**
     * Waits until every request the app has sent has its reply and that reply has been handled,
     * including the requests that the handling sends in turn.
     */
    public static void settle() {
        Dispatcher calls = appClient().getDispatcher();
        do {
            waitFor(() -> calls.getRunningCallCount() + calls.getQueuedCallCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        } while (calls.getRunningCallCount() + calls.getQueuedCallCount() > 0);
    }

    private static OkHttpClient appClient() {
        try {
            Field client = OkHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            return (OkHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the screen as the app does and waits until what it asked the server for is in. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Logs in through the login screen as the app does. */
    public void login(String mobile, String password) {
        ActivityLogin login = start(ActivityLogin.class);
        type(login, R.id.id_username, mobile);
        type(login, R.id.id_password, password);
        login.findViewById(R.id.id_butLogin).performClick();
        waitFor(() -> !UserInfoTools.getUserId().equals(""));
        settle();
        // The login screen has started MainActivity; tests look at what their own screens start.
        shadowOf(login).getNextStartedActivity();
    }

    public void login() {
        login("13800138000", "123456");
    }

    /** Waits until a screen of this type is started from this one, passing over others. */
    public static Intent started(Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Checks that the dialog on top asks this and confirms it. */
    public static Dialog confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(question, dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(question));
        dialog.findViewById(R.id.dialog_update_confirm).performClick();
        return dialog;
    }

    /**
     * Scrolls the content of the pull view to the end that a finger drag down (dy > 0, reload) or
     * up (dy < 0, next page) pulls at, and drags.
     */
    public static void pull(PullToRefreshBase<?> view, int dy) {
        View content = view.getRefreshableView();
        if (content instanceof ListView) {
            while (((ListView) content).canScrollList(dy > 0 ? -1 : 1)) {
                ((ListView) content).scrollListBy(dy > 0 ? -200 : 200);
            }
        } else {
            content.scrollTo(0, dy > 0 ? 0 : ((ViewGroup) content).getChildAt(0).getHeight());
        }
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
        assertTrue(view.isRefreshing());
    }

    /** The count of the BadgeView over this view; 0 when it is hidden or there is none. */
    public static int badge(View target) {
        View badge = ((ViewGroup) target.getParent()).getChildAt(1);
        return badge instanceof BadgeView && badge.isShown() ? ((BadgeView) badge).getBadgeCount() : 0;
    }

    public static int cartBadge(MainActivity main) {
        TabHost tabs = main.findViewById(R.id.fragmentTabHosts);
        return badge(tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.iconImage));
    }

    /** A second address of the test user, not the default: 李四 in 广东省东莞市, id 9. */
    public void addSecondAddress() {
        Store.Address a = new Store.Address();
        a.id = "9";
        a.uid = "1";
        a.truename = "李四";
        a.mobile = "13900139000";
        a.province = "广东省";
        a.city = "东莞市";
        a.address = "东城路2号";
        server.store().addresses.add(a);
    }

    /** Sends one action to the server with the logged-in user's key and these fields; it must succeed. */
    public void post(String path, String... fields) {
        FormEncodingBuilder form = new FormEncodingBuilder().add("key", UserInfoTools.getJpushalias());
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try {
            String reply = new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path)
                    .post(form.build()).build()).execute().body().string();
            assertTrue(reply, reply.contains("\"status\":\"1\""));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order of the logged-in user, quantity × goods to the first address, taken to status 0..3. */
    public Store.Order order(String goodsid, int quantity, int status) {
        Store store = server.store();
        post("cart/Add", "goodsid", goodsid, "quantity", "" + quantity);
        Store.CartLine line = store.carts.get(store.carts.size() - 1);
        post("Order/Create", "addressid", store.addressesOf(line.uid).get(0).id, "cartid_list", line.cartid,
                "goodsid_list", goodsid, "num_list", "" + quantity);
        Store.Order order = store.orders.get(store.orders.size() - 1);
        if (status >= 1) {
            post("Pay/PayOrder", "channel", "account", "ordertype", "0", "orderNo", order.orderno, "money", "0",
                    "account", order.totalprice, "paypass", "123456");
        }
        if (status >= 2) {
            post("Admin/Ship", "orderno", order.orderno);
        }
        if (status >= 3) {
            post("Order/ModifyStatus", "orderid", order.id, "status", "3");
        }
        return order;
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
