/*
 * Robolectric tests of the launch flow, built on ServerTest's start, next and waitFor. On a first
 * run, the start screen opens the four-page guide. The guide's dots follow the current page, and
 * the button on its last page opens MainActivity. With the isinstall preference set, the start
 * screen opens MainActivity once it has finished on its own. Each of the four main tabs shows only
 * its own fragment.
 */
package com.dalvolix.dalvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dalvolix.dalvolix.ui.activity.GuideActivity;
import com.dalvolix.dalvolix.ui.activity.MainActivity;
import com.dalvolix.dalvolix.ui.activity.StartActivity;
import com.dalvolix.dalvolix.ui.activity.adapter.BaseFragmentAdapter;
import com.dalvolix.dalvolix.ui.fragment.GuideFragment;
import com.dalvolix.dalvolix.ui.fragment.AllOredrFragment;
import com.dalvolix.dalvolix.ui.fragment.HomeFragment;
import com.dalvolix.dalvolix.ui.fragment.MineFragment;
import com.dalvolix.dalvolix.ui.fragment.VestFragment;
import com.dalvolix.dalvolix.utils.AbSharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ServerTest {

    @Test
    public void firstStartShowsGuideWhoseLastPageOpensMain() {
        StartActivity startActivity = start(StartActivity.class, null);
        Intent guideIntent = next(startActivity);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The start screen finishes itself when it hands off to the guide.
        assertTrue(startActivity.isFinishing());

        GuideActivity guide = start(GuideActivity.class, guideIntent);
        ViewPager pager = guide.findViewById(R.id.viewpager_launcher);
        LinearLayout dots = guide.findViewById(R.id.viewGroup);
        // The page changes without animation, then all four dots are checked against it.
        for (int page = 0; page < 4; page++) {
            pager.setCurrentItem(page, false);
            for (int i = 0; i < 4; i++) {
                // Robolectric's shadow gives the resource the dot background was loaded from; for
                // page 2, dot 2 must be dotfocus and dots 0, 1 and 3 dotnamal.
                int dot = shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId();
                assertEquals(i == page ? R.drawable.dotfocus : R.drawable.dotnamal, dot);
            }
        }
        // Item 3 is the last of the four guide pages, and its button must be visible there before
        // it is clicked.
        GuideFragment last = (GuideFragment) ((BaseFragmentAdapter) pager.getAdapter()).getItem(3);
        View button = last.getView().findViewById(R.id.btn_guide);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterStartOpensMainAfterDelay() {
        AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "isinstall", true);
        StartActivity startActivity = start(StartActivity.class, null);
        // MainActivity opens only after the start screen's delay, so the test waits until that
        // screen is finishing before it reads the next activity.
        waitFor(startActivity::isFinishing);
        assertEquals(MainActivity.class.getName(), next(startActivity).getComponent().getClassName());
    }

    @Test
    public void mainTabsShowTheirFragments() {
        MainActivity main = start(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        // The order matches the RadioGroup's children, index for index.
        Class<?>[] expected = {HomeFragment.class, VestFragment.class, AllOredrFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.check(tabs.getChildAt(i).getId());
            waitFor(() -> true);
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Each fragment the manager holds must be visible exactly when its class belongs
                // to the checked tab; for tab 1, only VestFragment is visible.
                assertEquals(f.getClass() == expected[i], f.isVisible());
            }
        }
    }
}
