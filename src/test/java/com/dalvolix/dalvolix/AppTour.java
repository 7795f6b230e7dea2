/*
 * Runs a guided walk through the app under Robolectric with native graphics: the start screen, the
 * four guide pages, MainActivity, a password login from the mine tab, and then each bottom tab.
 * Each screen goes through show, which idles the main looper, prints the visible non-empty texts
 * that collect gathers and saves a PNG of the decor view. After the start screen, each activity is
 * built from the intent its predecessor started, as returned by the inherited next helper, so the
 * steps only work in this order.
 */
package com.dalvolix.dalvolix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.ui.activity.GuideActivity;
import com.dalvolix.dalvolix.ui.activity.LoginActivity;
import com.dalvolix.dalvolix.ui.activity.MainActivity;
import com.dalvolix.dalvolix.ui.activity.StartActivity;
import com.dalvolix.dalvolix.utils.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app from StartActivity against the server replacement, follows the
 * guide to MainActivity and prints and saves each screen (target/screens/*.png).
 * Run: mvn -B test -Dtest=AppTour
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends ServerTest {

    @Test
    public void tour() throws Exception {
        // Granted before the first activity is built, so every screen created later in this
        // application already holds coarse location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        StartActivity start = start(StartActivity.class, null);
        show("start", start);
        // Built from the intent StartActivity started rather than a fresh one, so any extras it
        // passed reach the guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next(start)).setup().get();
        ViewPager pager = guide.findViewById(R.id.viewpager_launcher);
        // Page indices 0 to 3 are saved as guide1 to guide4. Passing false to setCurrentItem skips
        // the scroll animation, so the page is in place before show idles the looper.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            show("guide" + (i + 1), guide);
        }
        // findViewById returns the first view with the id wherever it sits in the tree. shown
        // returns the first copy that is actually on screen, in case more than one guide page
        // holds a view with this id.
        shown(guide.getWindow().getDecorView(), R.id.btn_guide).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(guide)).setup().get();
        RecyclerView homeList = main.findViewById(R.id.XRecyclerView);
        // The adapter count includes the list wrapper's own rows, so a count above two means home
        // data has arrived.
        waitFor(() -> homeList.getAdapter().getItemCount() > 2);
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        // The mine tab must be active before its name view is tapped; that tap is expected to
        // start the LoginActivity built next.
        tabs.check(R.id.rb_mine);
        main.findViewById(R.id.tv_name).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
        ((RadioGroup) login.findViewById(R.id.rg_login)).check(R.id.rbt_password_login);
        ((EditText) login.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        show("login", login);
        login.findViewById(R.id.tv_login).performClick();
        // Waits for the login screen to close itself, and then for the user info to be stored in
        // Constant, before the tabs are visited as a logged-in user.
        waitFor(login::isFinishing);
        waitFor(() -> Constant.userInfoBean != null);
        String[] names = {"home", "publish", "orders", "mine"};
        for (int i = 0; i < 4; i++) {
            // Tabs are visited in child order, which must match the order of names, so child 0 is
            // saved as home and child 3 as mine.
            tabs.check(tabs.getChildAt(i).getId());
            show(names[i], main);
        }
    }

    /**
     * Searches depth-first and returns the first view with the id for which isShown holds; isShown
     * also requires every ancestor to be visible. Returns null when there is no such view.
     */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void show(String name, Activity activity) throws Exception {
        // Lets posted work and animations run for half a second of looper time, so the capture
        // shows the settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")" + texts);
        // The decor view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The mkdirs result is ignored, so an existing directory is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is hidden, or that has no visible area on screen, is skipped together with
        // its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Each non-empty text goes on its own indented line in depth-first order. Output for a
        // screen with two labels is "== login (LoginActivity)" followed by two lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
