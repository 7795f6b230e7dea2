/*
 * Gives each Robolectric test its own PublishServer, started with port 0, and points the app at it
 * through the dalvolix.base_url system property. Before each test it clears the static app, RxBus
 * and click-throttle state so nothing carries over from an earlier test. Helpers start activities,
 * read their started intents and toasts, log the seeded user in, read the server's tables and pump
 * the main looper until a condition holds.
 */
package com.dalvolix.dalvolix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dalvolix.dalvolix.bean.UserInfoBean;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.utils.Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import butterknife.internal.DebouncingOnClickListener;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.PublishServer;

/**
 * Runs each test against a fresh server replacement and a logged-out app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected PublishServer server;

    @Before
    public void startServer() throws Exception {
        server = new PublishServer(0);
        server.start();
        // Set before any screen starts, so every request in the test goes to this server.
        System.setProperty("dalvolix.base_url", server.baseUrl());
        Constant.userInfoBean = null;
        Constant.getSystemConfigBean = null;
        Constant.lat = null;
        Constant.lng = null;
        // Drops the old bus and its subscribers, so events from an earlier test reach neither the
        // app nor events.
        ReflectionHelpers.setStaticField(RxBus.class, "defaultInstance", null);
        // Puts the last click 10 s in the negative, so no earlier click time carries into this
        // test.
        ReflectionHelpers.setStaticField(Util.class, "lastClickTime", -10_000L);
        // ButterKnife turns this off after each click until a posted task turns it back on; a test
        // ending in between would otherwise lose its next first click.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            // Idling runs what background work has posted to the main thread, such as response
            // callbacks, before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The 20 ms pause lets background threads progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The server replacement's rows of one table, as it holds them. */
    protected JsonArray table(String name) {
        // Reads the server's private db field; the array returned is the server's own, so edits to
        // it change what the server answers.
        return ((JsonObject) ReflectionHelpers.getField(server, "db")).getAsJsonArray(name);
    }

    /** Logs the seeded user in as LoginActivity and MineFragment would. */
    protected static void logIn() {
        // SKID "1" is the seeded user's id for order requests.
        Constant.SKID = "1";
        MyApplication.isLogin = true;
        // Gson parses the unquoted JSON leniently into the bean the app reads for the logged-in
        // user.
        Constant.userInfoBean = new Gson().fromJson(
                "{code:success,data:{USERNAME:'13800138000',NAME:'小明',PASSWORD:'1'}}", UserInfoBean.class);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String toast() {
        // Null when no toast was shown, which is why callers compare with the expected text first.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue, so calling it twice returns
        // different intents; it is null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }
}
