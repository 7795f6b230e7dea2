/*
 * Robolectric tests of the address book, the publish form hosted by VestFragment, publishing each
 * demand type, and the demand lists, run against the ServerTest server. Screens are chained by
 * hand: a helper takes the intent an activity or the host started, starts that screen, acts on it,
 * and feeds its result code and intent back to the opener with receiveResult. RecyclerView rows
 * are reached by forcing a measure and layout. text joins several fields so one assert can cover
 * them.
 */
package com.dalvolix.dalvolix;

import static android.app.Activity.RESULT_OK;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static java.util.Calendar.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.location.*;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.JsonArray;
import com.dalvolix.dalvolix.bean.AddressListBean;
import com.dalvolix.dalvolix.ui.activity.*;
import com.dalvolix.dalvolix.ui.fragment.VestFragment;
import com.dalvolix.dalvolix.utils.Constant;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Addresses, the 发布 form, publishing and the demand lists. */
public class AddressTest extends ServerTest {

    /**
     * A bare activity that holds the form fragment, with vest as the fragment's root view. Both
     * are replaced on each vest() call.
     */
    private FragmentActivity host;
    private View vest;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            // Joined with no separator, so the name 小明 and the phone 13800138000 read as
            // 小明13800138000.
            s += ((TextView) v.findViewById(id)).getText();
        }
        return s;
    }

    private static void set(View v, int id, String s) {
        ((TextView) v.findViewById(id)).setText(s);
    }

    private static void tap(View v, int id) {
        v.findViewById(id).performClick();
        idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Row i of the list, laid out. */
    private static View row(RecyclerView rv, int i) {
        // An exact 4000-pixel measure and layout make the list bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static RecyclerView list(Activity a, int rows) {
        RecyclerView rv = a.findViewById(R.id.XRecyclerView);
        // Counts adapter items rather than child views, so rows need not be laid out yet.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent i) throws Exception {
        // Loads the target activity class by the name in the intent's component.
        return start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
    }

    private static void back(Activity from, Intent in, Activity a) {
        // Delivers a's result code and intent to from's onActivityResult for request in, as
        // finishing a would.
        shadowOf(from).receiveResult(in, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
    }

    /** The screen started and the given extras. */
    private static String to(Intent i, String... keys) {
        // Drops everything up to the last dot, then appends each extra. For example,
        // GoodsListSelectActivity with bigtype "200000" becomes GoodsListSelectActivity200000
        // followed by the next extra.
        String s = i.getComponent().getClassName().replaceAll(".*\\.", "");
        for (String k : keys) {
            s += i.getStringExtra(k);
        }
        return s;
    }

    private Intent started() {
        // Publishing answers asynchronously, so the test polls for the started screen instead of
        // reading it at once.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return next(host);
    }

    /** Hosts the 发布 tab as MainActivity does. */
    private void vest() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VestFragment f = new VestFragment();
        // commitNow attaches the fragment synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        vest = f.getView();
    }

    /** Taps row i of the category list the form opened. */
    private void pick(int i) throws Exception {
        // The category screen is started from the host's pending intent, and the row tapped on it
        // is returned as a result.
        Intent in = next(host);
        Activity a = open(in);
        ListView lv = a.findViewById(R.id.lv_list);
        waitFor(() -> lv.getCount() > i);
        lv.performItemClick(null, i, 0);
        back(host, in, a);
    }

    /** Picks c in the time row's date and time dialogs; returns c as the form shows it. */
    private String time(int id, Calendar c) {
        tap(vest, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(YEAR), c.get(MONTH), c.get(DAY_OF_MONTH));
        // Confirming the date dialog is what opens the time dialog fetched next.
        d.getButton(BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
        t.updateTime(c.get(HOUR_OF_DAY), c.get(MINUTE));
        t.getButton(BUTTON_POSITIVE).performClick();
        idle();
        // Formats c as yyyy-MM-dd HH:mm, the pattern the form displays.
        return String.format("%tF %<tR", c);
    }

    /** Fills the form once the default address shows. */
    private void form(String title, int type) {
        // Waits until the address field shows the loaded default address, which starts with 上海.
        waitFor(() -> text(vest, R.id.tv_address).startsWith("上海"));
        set(vest, R.id.et_title, title);
        set(vest, R.id.et_input, "备注");
        // Type 0 leaves the type radio unchecked, for the missing-type checks.
        if (type != 0) {
            ((RadioGroup) vest.findViewById(R.id.rg_1)).check(type);
        }
    }

    /** Picks 2 pictures, then 1 more; the form shows all 3. */
    private void pictures() throws Exception {
        RecyclerView pics = vest.findViewById(R.id.recyclerView);
        ImageItem item = new ImageItem();
        item.path = File.createTempFile("pic", ".jpg").getPath();
        Files.write(Paths.get(item.path), new byte[] {1, 2, 3});
        for (int n = 2; n > 0; n--) {
            // The last row is the add tile, and tapping it opens the picker.
            row(pics, pics.getAdapter().getItemCount() - 1).performClick();
            Intent in = next(host);
            // The picker limit falls from 3 to 1 once two pictures are held, so three is the
            // form's cap.
            assertEquals(n == 2 ? 3 : 1, ImagePicker.getInstance().getSelectLimit());
            ArrayList<ImageItem> items = new ArrayList<>(Collections.nCopies(n, item));
            // The form takes result code 1004, with the items under extra_result_items, as a
            // picker result.
            shadowOf(host).receiveResult(in, 1004, new Intent().putExtra("extra_result_items", items));
        }
        // Three pictures and three rows, so no add tile remains at the cap.
        assertEquals(3, pics.getAdapter().getItemCount());
    }

    /** How many pictures the server holds for its newest demand. */
    private int newestPictures() {
        JsonArray demands = table("demands");
        // The newest demand is the last element of the server's demands table.
        return demands.get(demands.size() - 1).getAsJsonObject().getAsJsonArray("images").size();
    }

    private static boolean first(RecyclerView rv, String name) {
        // True when two addresses remain and row 0 has the given name and the default badge.
        return rv.getAdapter().getItemCount() == 2 && text(row(rv, 0), R.id.tv_name).equals(name) && shown(row(rv, 0), R.id.tv_default);
    }

    @Test
    public void addressList() throws Exception {
        logIn();
        // Rows here carry edit, delete and set-default actions, and tapping a row returns its
        // address.
        AddressListActivity a = start(AddressListActivity.class, new Intent().putExtra("from", "VestFragment"));
        RecyclerView rv = list(a, 2);
        assertEquals("小明13800138000上海市浦东新区张杨路600弄3号1201室", text(row(rv, 0), R.id.tv_name, R.id.tv_phone, R.id.tv_address));
        assertTrue(shown(row(rv, 0), R.id.tv_default) && !shown(row(rv, 1), R.id.tv_default));
        // Setting row 1 as the default moves it to the top, and first() waits for that.
        tap(row(rv, 1), R.id.tv_set_default);
        waitFor(() -> first(rv, "王小明"));
        tap(row(rv, 0), R.id.tv_edit);
        Intent edit = next(a);
        AddAddressActivity add = start(AddAddressActivity.class, edit);
        assertEquals("王小明100号环球金融中心20楼", text(root(add), R.id.et_name, R.id.et_addressdetail));
        set(root(add), R.id.et_name, "老王");
        tap(root(add), R.id.tv_ok);
        waitFor(add::isFinishing);
        assertEquals("修改地址成功", toast());
        // Handing back the edit result makes the list reload, so the new name shows at row 0.
        back(a, edit, add);
        waitFor(() -> first(rv, "老王"));
        tap(row(rv, 1), R.id.tv_delete);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("删除成功", toast());
        // A row tap returns the chosen address as a Serializable extra with RESULT_OK.
        row(rv, 0).performClick();
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("302", ((AddressListBean.DataBean) shadowOf(a).getResultIntent().getSerializableExtra("addressBean")).getPKID());
    }

    @Test
    public void addAddress() throws Exception {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // A last-known GPS fix and a geocoder answer of 上海市东方路 let the map screen resolve an
        // address without a real location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", new Location("gps"));
        Address ad = new Address(Locale.CHINA);
        ad.setLocality("上海市");
        ad.setThoroughfare("东方路");
        shadowOf(AMapLocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(ad));
        AddAddressActivity add = start(AddAddressActivity.class, null);
        View v = root(add);
        // Validation order: empty fields first, then a missing map address once the text fields
        // are filled.
        tap(v, R.id.tv_ok);
        assertEquals("请完善输入信息", toast());
        set(v, R.id.et_name, "小李");
        set(v, R.id.et_phone, "13600136000");
        set(v, R.id.et_addressdetail, "8号");
        tap(v, R.id.tv_ok);
        assertEquals("请先选择地址", toast());
        tap(v, R.id.tv_select_address);
        Intent in = next(add);
        Activity map = open(in);
        idle();
        tap(root(map), R.id.tv_ok);
        back(add, in, map);
        assertEquals("上海市东方路", text(v, R.id.tv_select_address));
        ((Switch) v.findViewById(R.id.sc_ismr)).setChecked(true);
        tap(v, R.id.tv_ok);
        waitFor(add::isFinishing);
        assertEquals("添加地址成功", toast());
        assertEquals(RESULT_OK, shadowOf(add).getResultCode());
        RecyclerView rv = list(start(AddressListActivity.class, null), 3);
        assertEquals("小李上海市东方路8号", text(row(rv, 0), R.id.tv_name, R.id.tv_address));
    }

    @Test
    public void publishForm() throws Exception {
        logIn();
        vest();
        waitFor(() -> text(vest, R.id.tv_address).equals("上海市浦东新区张杨路600弄3号1201室"));
        tap(vest, R.id.tv_address);
        Intent in = next(host);
        AddressListActivity a = start(AddressListActivity.class, in);
        // Choosing row 1 returns the second address, which replaces the form's default.
        row(list(a, 2), 1).performClick();
        back(host, in, a);
        assertEquals("上海市浦东新区世纪大道100号环球金融中心20楼", text(vest, R.id.tv_address));
        RadioGroup rg = vest.findViewById(R.id.rg_1);
        // The type radio switches field groups: rbt_xuni shows the commission row and hides the
        // times, while rbt_xiyl shows the start and end times.
        rg.check(R.id.rbt_xuni);
        assertTrue(shown(vest, R.id.ll_yongjin) && !shown(vest, R.id.ll_starttime));
        rg.check(R.id.rbt_xiyl);
        assertTrue(!shown(vest, R.id.ll_yongjin) && shown(vest, R.id.ll_starttime) && shown(vest, R.id.ll_endtime));
        tap(vest, R.id.ll_fenlei);
        // Row 2 of the categories, 汽车配件, swaps the time rows for the brand, part and model chain.
        pick(2);
        assertEquals("汽车配件", text(vest, R.id.tv_fenlei));
        assertTrue(!shown(vest, R.id.ll_starttime) && shown(vest, R.id.ll_pinpai));
        // The chain must be filled in order: a part needs a brand first, and a model needs a part.
        tap(vest, R.id.ll_peijian);
        assertEquals("请先选择品牌", toast());
        tap(vest, R.id.ll_pinpai);
        pick(0);
        tap(vest, R.id.ll_xinghao);
        assertEquals("请先选择配件", toast());
        tap(vest, R.id.ll_peijian);
        pick(0);
        tap(vest, R.id.ll_xinghao);
        pick(1);
        assertEquals("驰远轮胎215/60R17", text(vest, R.id.tv_pinpai, R.id.tv_peijian, R.id.tv_xinghao));
        // The phone dialog writes its confirmed number straight into the form.
        tap(vest, R.id.tv_bgsjh);
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_phone)).setText("13700137000");
        d.findViewById(R.id.tv_ok).performClick();
        assertEquals("13700137000", text(vest, R.id.tv_phone));
        pictures();
        set(vest, R.id.et_input, "备注");
        tap(vest, R.id.tv_cancle);
        // Cancel resets the form: the category label goes back to 分类 and the note is emptied, so
        // the joined text is just 分类.
        assertEquals("分类", text(vest, R.id.tv_fenlei, R.id.et_input));
    }

    @Test
    public void publishChecksAndTimes() throws Exception {
        logIn();
        // Under SKID "3" the address field and the toast are checked as one joined string.
        Constant.SKID = "3";
        vest();
        tap(vest, R.id.ll_fenlei);
        pick(0);
        set(vest, R.id.et_title, "t");
        set(vest, R.id.et_input, "n");
        tap(vest, R.id.tv_ok);
        assertEquals("请选择收货地址请输入发布信息", text(vest, R.id.tv_address) + toast());
        Constant.SKID = "1";
        vest();
        // Each pass fills one more field: i = 0 leaves the title blank, 1 sets no type, 2 picks
        // rbt_xuni without a commission, 3 picks rbt_xiyl without times. Each toast is the first
        // check the form fails.
        String[] toasts = {"请输入发布信息", "请选择类型", "请输入佣金", "请选择时间"};
        int[] types = {0, 0, R.id.rbt_xuni, R.id.rbt_xiyl};
        for (int i = 0; i < 4; i++) {
            form(i == 0 ? "" : "t", types[i]);
            tap(vest, R.id.tv_ok);
            assertEquals(toasts[i], toast());
        }
        // An end time cannot be picked before a start time.
        tap(vest, R.id.ll_endtime);
        assertEquals("请先选择开始时间", toast());
        Calendar c = getInstance();
        // One minute in the past is refused as a start, and a day later is accepted.
        c.add(MINUTE, -1);
        time(R.id.ll_starttime, c);
        assertEquals("请选择正确的开始时间", toast());
        c.add(DAY_OF_MONTH, 1);
        assertEquals(time(R.id.ll_starttime, c), text(vest, R.id.tv_starttime));
        // One minute before the start is refused as an end. Adding two minutes puts it one minute
        // after the start, and that is accepted.
        c.add(MINUTE, -1);
        time(R.id.ll_endtime, c);
        assertEquals("结束时间不能小于开始时间", toast());
        c.add(MINUTE, 2);
        assertEquals(time(R.id.ll_endtime, c), text(vest, R.id.tv_endtime));
        // Moving the start an hour later puts it past the end. The joined string then shows the
        // picked end time gone and publishing refused.
        c.add(HOUR_OF_DAY, 1);
        time(R.id.ll_starttime, c);
        tap(vest, R.id.tv_ok);
        assertEquals("请选择时间", text(vest, R.id.tv_endtime) + toast());
    }

    @Test
    public void publishOpensNextScreenByType() throws Exception {
        logIn();
        vest();
        form("驰远轮胎", R.id.rbt_qcpj);
        pictures();
        tap(vest, R.id.tv_ok);
        Intent in = started();
        assertEquals("发布成功", toast());
        // The server stored all three pictures for this demand.
        assertEquals(3, newestPictures());
        RecyclerView pics = vest.findViewById(R.id.recyclerView);
        row(pics, 0).performClick();
        // Code 1005 with an empty extra_image_items list comes back from the screen that tapping
        // picture 0 opens. The next demand is then stored with no pictures.
        shadowOf(host).receiveResult(next(host), 1005, new Intent().putExtra("extra_image_items", new ArrayList<ImageItem>()));
        // bigtype 200000, the title as goodsname, and an order number starting with D are carried
        // to the goods list.
        assertTrue(to(in, "bigtype", "goodsname", "ORDERNUMEBER").startsWith("GoodsListSelectActivity200000驰远轮胎D"));
        // The goods list shows four rows, the first a 驰远 item.
        assertTrue(text(row(list(open(in), 4), 0), R.id.tv_goods_name).startsWith("驰远"));
        form("KTV", R.id.rbt_xiyl);
        Calendar c = getInstance();
        c.add(DAY_OF_MONTH, 1);
        time(R.id.ll_starttime, c);
        c.add(HOUR_OF_DAY, 2);
        time(R.id.ll_endtime, c);
        tap(vest, R.id.tv_ok);
        in = started();
        // The rbt_xiyl type leads to ConfBusinessActivity instead, also with a D order number.
        assertTrue(to(in, "ORDERNUMEBER").startsWith("ConfBusinessActivityD"));
        assertEquals(0, newestPictures());
        list(open(in), 6);
    }

    @Test
    public void virtualDemandPays() throws Exception {
        logIn();
        vest();
        form("代买咖啡", R.id.rbt_xuni);
        set(vest, R.id.et_input_money, "20");
        tap(vest, R.id.tv_ok);
        // The rbt_xuni type opens the virtual-buy screen with the title and the commission.
        BuyXuNiActivity buy = open(started());
        assertEquals("代买咖啡佣金：¥20", text(root(buy), R.id.tv_name, R.id.tv_money));
        String no = buy.getIntent().getStringExtra("ORDERNUMEBER");
        assertTrue(no.startsWith("D"));
        tap(root(buy), R.id.tv_ok);
        // Paying passes the same order number as payid and the commission as goodsmoney.
        assertEquals("PayActivity" + no + "20", to(next(buy), "payid", "goodsmoney"));
    }

    @Test
    public void demandLists() throws Exception {
        logIn();
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.tv_xqdt).performClick();
        XQManagerActivity xq = start(XQManagerActivity.class, next(main));
        RecyclerView rv = list(xq, 2);
        // Row 0 of my demands has a ConfBusiness button and row 1 a goods-list one, each carrying
        // its own order number.
        assertEquals("两杯拿铁送到公司查看商家", text(row(rv, 0), R.id.sp_title, R.id.tv_btn));
        tap(row(rv, 0), R.id.tv_btn);
        assertEquals("ConfBusinessActivityD20240309080000104", to(next(xq), "ORDERNUMEBER"));
        tap(row(rv, 1), R.id.tv_btn);
        assertEquals("GoodsListSelectActivity200000求购驰远轮胎D20240306090000101",
                to(next(xq), "bigtype", "goodsname", "ORDERNUMEBER"));
        // The hall tab swaps the list to three other demands.
        tap(root(xq), R.id.tv_hall);
        list(xq, 3);
        assertEquals("八人生日聚会我要接单", text(row(rv, 0), R.id.sp_title, R.id.tv_btn));
        tap(row(rv, 0), R.id.tv_btn);
        // The hall row's button answers with a toast pointing to a separate app.
        assertEquals("快去'我的'界面下载‘众杰互助商户版’去接单吧", toast());
    }
}
