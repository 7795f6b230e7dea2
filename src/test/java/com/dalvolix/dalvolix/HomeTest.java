/*
 * Robolectric tests for MainActivity's home fragment. They cover locating through a shadowed last
 * known location and geocoder or a saved address, paging and refreshing the nearby list, banner
 * dots and links, menu entries, address change through LocationActivity, forced and optional
 * update dialogs with their download, and cleanup on destroy. The helpers here differ from
 * GoodsTest: rows subtracts a head view and a footer, and row binds a fresh view holder at
 * position i + 1 directly through the adapter instead of scrolling. saveAddress writes the address
 * keys to shared preferences that located depends on before it starts MainActivity.
 */
package com.dalvolix.dalvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.dalvolix.dalvolix.bean.HomeDataBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.*;
import com.dalvolix.dalvolix.ui.fragment.HomeFragment;
import com.dalvolix.dalvolix.utils.AbSharedUtil;
import com.dalvolix.dalvolix.versionUpdate.DownLoadService;
import com.dalvolix.dalvolix.widget.UpdateDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.RollPagerView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeLocatesAndLoadsNearbyStores() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before the activity starts, so its first location lookup finds this point and
        // street.
        locateIn("东长安街", 39.9087, 116.3975);
        View home = home(start(MainActivity.class, null));
        waitFor(() -> rows(list(home)) > 0);
        assertEquals("东长安街", text(home, R.id.tv_adstreet));
        assertEquals("北京欢唱KTV", text(row(list(home), 0), R.id.tv_name));
    }

    @Test
    public void homeLocationRefusedOrMissing() {
        MainActivity m = start(MainActivity.class, null);
        // Answers the permission request MainActivity made at start with a denial.
        answer(m, PackageManager.PERMISSION_DENIED);
        assertEquals("主人，我被禁止啦，去设置权限设置那把我打开哟", toast());

        // locateIn is not called here, so the street and distance differ from the located case.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        View home = home(start(MainActivity.class, null));
        waitFor(() -> rows(list(home)) > 0);
        assertEquals("世纪大道", text(home, R.id.tv_adstreet));
        assertEquals("0.32km", text(row(list(home), 0), R.id.tv_juli));
    }

    @Test
    public void homeListPagesRefreshesFadesTitleAndOpensStores() {
        MainActivity m = located();
        View home = home(m);
        RecyclerView rv = list(home);
        assertEquals(10, rows(rv));
        // The title background is fully transparent at the top, and scrolling 300 pixels makes it
        // partly opaque.
        assertEquals(0, home.findViewById(R.id.alpha_title).getBackground().getAlpha());
        rv.scrollBy(0, 300);
        assertTrue(home.findViewById(R.id.alpha_title).getBackground().getAlpha() > 0);

        // Paging to 16 rows adds 6 to the first 10. Distances must not decrease across the page
        // boundary, e.g. row 9 to row 10.
        loadMore(rv, 16);
        for (int i = 1; i < 16; i++) {
            assertTrue(km(row(rv, i - 1)) <= km(row(rv, i)));
        }
        // Position 17 is the footer: the head view takes 0, and the 16 rows take 1 to 16.
        rv.scrollToPosition(17);
        waitFor(() -> true);
        assertEquals("没有更多了", ((TextView) rv.getLayoutManager().findViewByPosition(17)).getText());
        ((XRecyclerView) rv).refresh();
        // A refresh starts again from the first page of 10.
        waitFor(() -> rows(rv) == 10);

        // Row 0 opens a product while row 2 opens a shop, so different rows lead to different
        // screens.
        row(rv, 0).performClick();
        Intent i = next(m);
        assertEquals(GoodsDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("101", i.getStringExtra("PKID"));
        row(rv, 2).performClick();
        i = next(m);
        assertEquals(ShopNewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("106", i.getStringExtra("PKID"));
    }

    @Test
    public void bannerShowsDotsAndOpensItsUrl() {
        MainActivity m = located();
        RollPagerView banner = home(m).findViewById(R.id.pv_homepage);
        ViewPager pager = banner.getViewPager();
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // Child 1 of the RollPagerView holds one dot per page. Pages are set from 2 down to 0, so
        // every check follows a change of the focused dot.
        ViewGroup dots = (ViewGroup) banner.getChildAt(1);
        for (int page = 2; page >= 0; page--) {
            pager.setCurrentItem(page, false);
            for (int d = 0; d < 3; d++) {
                int res = shadowOf(((ImageView) dots.getChildAt(d)).getDrawable()).getCreatedFromResId();
                assertEquals(d == page ? R.drawable.dotfocus : R.drawable.dotnamal, res);
            }
        }
        waitFor(() -> true);
        // Page 1 starts nothing, while page 0 opens its link in WebViewDataActivity.
        page(pager, 1).performClick();
        assertNull(next(m));
        page(pager, 0).performClick();
        WebViewDataActivity web = start(WebViewDataActivity.class, next(m));
        assertEquals("http://www.example.com/promo", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void homeMenuOpensItsScreens() {
        MainActivity m = located();
        // These arrays are parallel: entry k of ids opens screens[k] with bigtypes[k], where null
        // means no bigtype extra.
        int[] ids = {R.id.tv_xiuxyl, R.id.tv_qicpj, R.id.tv_yingsqc, R.id.tv_xqdt, R.id.iv_search};
        Class<?>[] screens = {MallActivity.class, GoodsListSelectActivity.class, GoodsListSelectActivity.class,
                XQManagerActivity.class, SearchActivity.class};
        String[] bigtypes = {null, "200000", "300000", null, null};
        for (int k = 0; k < ids.length; k++) {
            home(m).findViewById(ids[k]).performClick();
            waitFor(() -> true);
            Intent i = next(m);
            assertEquals(screens[k].getName(), i.getComponent().getClassName());
            assertEquals(bigtypes[k], i.getStringExtra("bigtype"));
        }
    }

    @Test
    public void changedAddressReloadsFromFirstPageAndIsKept() {
        MainActivity m = located();
        View home = home(m);
        RecyclerView rv = list(home);
        // Paging first means the reload after the address change must return to 10 rows, not stay
        // at 16.
        loadMore(rv, 16);
        home.findViewById(R.id.tv_adstreet).performClick();
        locateIn("东长安街", 39.9087, 116.3975);
        LocationActivity loc = start(LocationActivity.class, next(m));
        waitFor(() -> "东长安街".equals(text(loc.getWindow().getDecorView(), R.id.tv_current)));
        loc.findViewById(R.id.tv_current).performClick();
        assertTrue(loc.isFinishing());
        waitFor(() -> "北京欢唱KTV".equals(text(row(rv, 0), R.id.tv_name)));
        assertEquals("东长安街", text(home, R.id.tv_adstreet));
        assertEquals(10, rows(rv));
        loadMore(rv, 16);

        // A fresh MainActivity shows the chosen street again, so the change was saved.
        View again = home(start(MainActivity.class, null));
        waitFor(() -> rows(list(again)) > 0);
        assertEquals("东长安街", text(again, R.id.tv_adstreet));
        assertEquals("北京欢唱KTV", text(row(list(again), 0), R.id.tv_name));
    }

    @Test
    public void forcedUpdateDownloadsWhileShowingProgress() {
        // Mode 2 makes the update forced: there is no close button, and a back press leaves the
        // dialog showing.
        server.setUpdateMode("2");
        // The download URL points at a file on the same test server by replacing the service path.
        String url = server.baseUrl().replace("PublishService.asmx", "files/update.apk");
        Intent intent = new Intent(app, DownLoadService.class).putExtra("url", url);
        DownLoadService service = Robolectric.buildService(DownLoadService.class, intent).create().get();
        // Binding to DownLoadService from the app now returns this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, DownLoadService.class), service.onBind(intent));
        MainActivity m = located();
        waitFor(() -> updateDialog() != null);
        UpdateDialog d = updateDialog();
        View dv = d.getWindow().getDecorView();
        assertEquals("发现新版本", text(dv, R.id.tv_update_title));
        assertEquals("修复已知问题，优化下单体验", text(dv, R.id.tv_update_message));
        assertEquals("版本：2.0.0", text(dv, R.id.tv_update_version));
        assertEquals(View.GONE, dv.findViewById(R.id.dialog_btn_close).getVisibility());
        d.onBackPressed();
        assertTrue(d.isShowing());

        TextView update = d.findViewById(R.id.dialog_btn_update);
        update.performClick();
        // The update tap first asks for storage permission, and the download starts only after the
        // grant is answered.
        waitFor(() -> shadowOf(m).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(m).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(m, PackageManager.PERMISSION_GRANTED);
        assertEquals("后台下载中", toast());
        assertEquals(url, shadowOf(app).getNextStartedService().getStringExtra("url"));
        waitFor(() -> "下载完成".equals(update.getText().toString()));
        // the progress polling ends with the download
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(HomeFragment.class.getName() + "$"))));
        // The test server serves a 4096-byte file, which must arrive complete.
        assertEquals(4096, new File(app.getFilesDir(), "update.apk").length());
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // Started activities without data are drained until the install intent, the one with
            // data, turns up.
            while ((started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getData() == null) { }
            return started[0] != null;
        });
        Intent install = started[0];
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive content://com.dalvolix.dalvolix.fileprovider/update/update.apk",
                install.getAction() + " " + install.getType() + " " + install.getData());
        // A second tap while the service is active only shows a toast.
        update.performClick();
        assertEquals("正在后台下载等稍后", toast());
    }

    @Test
    public void destroyedHomeDropsItsReceiverAndLateReplies() {
        saveAddress();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> rows(list(home(c.get()))) > 0);
        Fragment f = c.get().getSupportFragmentManager().getFragments().get(0);
        // One changeAddress receiver is registered while the home screen lives, and none remain
        // after destroy.
        assertEquals(1, changeAddressReceivers());
        c.destroy();
        assertEquals(0, changeAddressReceivers());
        Handler h = ReflectionHelpers.getField(f, "handler");
        // A late reply with what 1 and no data is sent to the fragment's handler after destroy.
        // The test waits until that message has been handled.
        new MyCallBack(1, app, new HomeDataBean(), h).onReply(null);
        waitFor(() -> !h.hasMessages(1));
    }

    @Test
    public void optionalUpdateClosesAndNoneShowsNothing() throws Exception {
        server.setUpdateMode("1");
        located();
        waitFor(() -> updateDialog() != null);
        UpdateDialog d = updateDialog();
        d.findViewById(R.id.dialog_btn_close).performClick();
        assertFalse(d.isShowing());

        server.setUpdateMode("0");
        // reset clears the list of shown dialogs, so the dialog from mode 1 is not found again.
        ShadowDialog.reset();
        located();
        // Gives the update check time to reply before asserting that no dialog appeared.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(updateDialog());
    }

    private void locateIn(String street, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Both the platform LocationManager and the geocoder used by AMapLocationClient are
        // stubbed; the street is taken from the Address thoroughfare.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        Address a = new Address(Locale.CHINA);
        a.setThoroughfare(street);
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(a));
    }

    private void saveAddress() {
        // The address and its coordinates are stored as strings under these keys.
        AbSharedUtil.putString(app, "LocationAdds", "世纪大道");
        AbSharedUtil.putString(app, "LocationLat", "31.22667305");
        AbSharedUtil.putString(app, "LocationLng", "121.53946296");
    }

    /** MainActivity with a saved address, once its home list has loaded. */
    private MainActivity located() {
        saveAddress();
        MainActivity m = start(MainActivity.class, null);
        waitFor(() -> rows(list(home(m))) > 0);
        return m;
    }

    private static View home(MainActivity m) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private static RecyclerView list(View home) {
        return home.findViewById(R.id.XRecyclerView);
    }

    /** The app's rows: the wrapper adds the head view and the footer. */
    private static int rows(RecyclerView rv) {
        // Example: 12 items minus the head view and footer gives 10 rows.
        return rv.getAdapter().getItemCount() - 2;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int i) {
        RecyclerView.Adapter a = rv.getAdapter();
        // Position i + 1 skips the head view. The holder is created and bound without layout, so
        // rows off screen can be read.
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i + 1));
        a.bindViewHolder(h, i + 1);
        return h.itemView;
    }

    private static double km(View row) {
        // A distance text such as "0.32km" becomes 0.32.
        return Double.parseDouble(text(row, R.id.tv_juli).replace("km", ""));
    }

    private static void loadMore(RecyclerView rv, int rows) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> true);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Waits until the total row count reaches the given number, not just until one more page
        // arrives.
        waitFor(() -> rows(rv) == rows);
    }

    /** The banner page laid out at position i. */
    private static View page(ViewPager pager, int i) {
        for (int k = 0; k < pager.getChildCount(); k++) {
            // Children are matched by their left offset, because a ViewPager's child order does
            // not follow page position.
            if (pager.getChildAt(k).getLeft() == i * pager.getWidth()) {
                return pager.getChildAt(k);
            }
        }
        return null;
    }

    private static void answer(Activity a, int result) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        // A single result is passed, so only the first permission of the last request is answered.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{result});
        waitFor(() -> true);
    }

    private static UpdateDialog updateDialog() {
        UpdateDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The last UpdateDialog among the shown dialogs wins; the method returns null if none
            // is shown.
            found = d instanceof UpdateDialog ? (UpdateDialog) d : found;
        }
        return found;
    }

    private long changeAddressReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream().filter(w -> w.intentFilter.hasAction("changeAddress")).count();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
