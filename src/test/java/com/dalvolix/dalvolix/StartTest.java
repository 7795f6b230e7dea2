package com.dalvolix.dalvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import com.dalvolix.dalvolix.ui.activity.GuideActivity;
import com.dalvolix.dalvolix.ui.activity.MainActivity;
import com.dalvolix.dalvolix.ui.activity.StartActivity;
import com.dalvolix.dalvolix.ui.fragment.AllOredrFragment;
import com.dalvolix.dalvolix.ui.fragment.HomeFragment;
import com.dalvolix.dalvolix.ui.fragment.MineFragment;
import com.dalvolix.dalvolix.ui.fragment.VestFragment;
import com.dalvolix.dalvolix.utils.AbSharedUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends ServerTest {

    @Test
    public void firstStartShowsGuideThenMain() {
        StartActivity startActivity = start(StartActivity.class, null);
        Intent guide = next(startActivity);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(startActivity.isFinishing());
    }

    @Test
    public void laterStartOpensMainAfterDelay() {
        AbSharedUtil.putBoolean(RuntimeEnvironment.getApplication(), "isinstall", true);
        StartActivity startActivity = start(StartActivity.class, null);
        waitFor(startActivity::isFinishing);
        assertEquals(MainActivity.class.getName(), next(startActivity).getComponent().getClassName());
    }

    @Test
    public void mainTabsShowTheirFragments() {
        MainActivity main = start(MainActivity.class, null);
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        Class<?>[] expected = {HomeFragment.class, VestFragment.class, AllOredrFragment.class, MineFragment.class};
        for (int i = 0; i < 4; i++) {
            tabs.check(tabs.getChildAt(i).getId());
            waitFor(() -> true);
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass() == expected[i], f.isVisible());
            }
        }
    }
}
