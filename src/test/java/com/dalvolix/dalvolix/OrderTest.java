/*
 * Drives the buying, paying, order list, order detail, refund, evaluation and after-sale screens
 * against the server replacement, checking what the screens show and what the server's orders
 * table holds afterwards. Screens are started one at a time with start. The intent each screen
 * fires is taken with next and fed to the following screen, and results return through back, so a
 * flow such as goods detail, buy, pay is chained by hand. tap, texts and row drive and read views,
 * while waitFor pumps the main looper until asynchronous loads land. events collects the strings
 * posted on RxBus so tests can check for "FreshOrder".
 */
package com.dalvolix.dalvolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;


import com.dalvolix.dalvolix.ui.activity.*;
import com.dalvolix.dalvolix.utils.Constant;
import com.dalvolix.dalvolix.utils.RxBus;
import com.dalvolix.dalvolix.wxapi.WXPayEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import io.rong.imkit.RongIM;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/** Buying, paying, orders and after-sale. */
public class OrderTest extends ServerTest {

    /**
     * Filled by recordEvents; JUnit builds a new test instance per test, so it starts empty each
     * time.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by ordersTab; the order rows start their screens from this activity, so next(main) reads
     * those intents.
     */
    private MainActivity main;

    @Before
    public void recordEvents() {
        RxBus.getDefault().toObservable(String.class).subscribe(events::add);
    }

    /** Clicks, then idles so that ButterKnife takes the next click. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // One idle round: the condition is checked only after idling, so an always-true condition
        // still runs the tasks the click posted.
        waitFor(() -> true);
    }

    /** The texts of the views in an Activity or View, joined by spaces. */
    private static String texts(Object in, int... ids) {
        // An Activity is searched through its decor view so any id in the window is found; any
        // other argument must be a View or the cast throws.
        View v = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        List<String> l = new ArrayList<>();
        for (int id : ids) {
            // Each id must name a TextView; an id missing from the view gives a
            // NullPointerException here.
            l.add(((TextView) v.findViewById(id)).getText().toString());
        }
        return String.join(" ", l);
    }

    /** The laid-out row at adapter position pos. */
    private static View row(RecyclerView rv, int pos) {
        // Scrolls again on every round until the holder at pos is laid out; a pos past the
        // adapter's count never gets one, so waitFor fails after 10 s.
        waitFor(() -> {
            rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps id, picks row pos in the list it opens for a result, hands the result back. */
    private static void pick(Activity from, int id, Class<? extends Activity> cls, int pos) {
        tap(from, id);
        // The intent the tap started becomes the launch intent of cls, so the picked list sees the
        // same extras and request as in the app.
        Intent req = next(from);
        Activity to = start(cls, req);
        row(to.findViewById(R.id.XRecyclerView), pos).performClick();
        // Delivers the picked screen's result to from as the answer to req.
        back(from, req, to);
    }

    private static void back(Activity from, Intent req, Activity to) {
        // Passes through whatever result code and intent the finished screen set.
        shadowOf(from).receiveResult(req, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Whether the server's order (by id or number) holds these fields. */
    private boolean order(String id, String fields) {
        // The first row whose id or no matches decides; no match gives false, and a row lacking id
        // or no throws.
        for (JsonElement e : table("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(o.get("id").getAsString()) || id.equals(o.get("no").getAsString())) {
                // Fields are parsed leniently, so names and plain values may go unquoted; values
                // compare as JSON elements, so '302' quoted matches only a string 302, not a
                // number.
                return o.entrySet().containsAll(JsonParser.parseString(fields).getAsJsonObject().entrySet());
            }
        }
        return false;
    }

    /** Applies for after-sale on the order with the reason 其他. */
    private static SqshActivity afterSale(String id) {
        // The extra key is spelled orderNumeber, as the screen reads it.
        SqshActivity s = start(SqshActivity.class, new Intent().putExtra("orderNumeber", id));
        tap(s, R.id.tv_select_cause);
        // Answers the reason screen's request with RESULT_OK and name 其他 without ever starting
        // that screen.
        shadowOf(s).receiveResult(next(s), Activity.RESULT_OK, new Intent().putExtra("name", "其他"));
        tap(s, R.id.tv_instruction);
        // Returned so callers can check that a refused application keeps the screen open.
        return s;
    }

    /** Picks the first specification, count 2, in the buy dialog; the intent it starts. */
    private static Intent buy(GoodsDetailActivity goods) {
        // Waits until the goods screen has set its ktvSelectDialog field before tapping buy.
        waitFor(() -> ReflectionHelpers.getField(goods, "ktvSelectDialog") != null);
        tap(goods, R.id.tv_buy);
        Dialog pick = ShadowDialog.getLatestDialog();
        RadioGroup specs = pick.findViewById(R.id.rg_guige);
        // Checks the first radio child, whatever its id is.
        specs.check(specs.getChildAt(0).getId());
        // One plus tap gives the count 2 that later shows as x2.
        pick.findViewById(R.id.tv_plus).performClick();
        pick.findViewById(R.id.tv_ok).performClick();
        // The intent OK started; callers either start BuyGoodsActivity with it or read its extras.
        return next(goods);
    }

    /** The orders tab's list, first page loaded. */
    private RecyclerView ordersTab(int rows) {
        main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.rg_main)).check(R.id.rb_order);
        // the third of MainActivity's fragments: AllOredrFragment
        RecyclerView rv = main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.XRecyclerView);
        // rows counts adapter items, which end in a footer row: 1 is the footer alone, 11 is ten
        // orders plus the footer.
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        return rv;
    }

    private static void loadMore(RecyclerView rv) {
        // Scrolls to the last item, idles so layout happens, then reports an idle scroll so the
        // list's load-more check runs.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        waitFor(() -> true);
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // 15 is fourteen orders plus the footer, which row 14 shows as 没有更多了.
        waitFor(() -> rv.getAdapter().getItemCount() == 15);
    }

    private static Intent pay() {
        // goodsmoney 320 reappears as ¥320 on the result screen in
        // wechatPaySignsRequestAndSuccessOpensResult.
        return new Intent().putExtra("payid", "20240301093000101").putExtra("goodsmoney", "320");
    }

    /** The pay response as the WeChat app sends it to WXPayEntryActivity. */
    private static Intent fromWx(int errCode) {
        // Only errCode is set; toBundle writes the response fields into the extras the entry
        // activity reads.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        // The checksum extra is computed from the same content, SDK version and package as the
        // other extras, so those values must change together.
        return new Intent().putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void buyGoodsSubmitsOrderWithChosenAddressAndRedPacket() {
        // Logged in before the first screen starts, so every screen in the chain sees the seeded
        // user.
        logIn();
        BuyGoodsActivity buy = start(BuyGoodsActivity.class, buy(start(GoodsDetailActivity.class, new Intent().putExtra("PKID", "1015"))));
        // Waits for the default address to load before reading totals.
        waitFor(() -> texts(buy, R.id.tv_address).equals("上海市浦东新区张杨路600弄3号1201室"));
        // ¥640.00 is the count 2 from buy times the unit price of ¥320.
        assertEquals("润力全合成机油 4L 规格：5W-30 x2 ¥640.00", texts(buy, R.id.tv_goods_name, R.id.tv_guige, R.id.tv_count, R.id.tv_amount));

        // Row 1 of the address list, the second address, replaces the default.
        pick(buy, R.id.tv_address, AddressListActivity.class, 1);
        assertTrue(texts(buy, R.id.tv_address).endsWith("世纪大道100号环球金融中心20楼"));

        pick(buy, R.id.tv_red, RedActivity.class, 1);
        // The red packet at row 1 takes 10 off: 640 − 10 = 630, matching red '10' and paid '630'
        // on the server.
        assertEquals("¥630.00", texts(buy, R.id.tv_amount));

        tap(buy, R.id.tv_ok);
        // Submitting closes the buy screen before the pay intent is read.
        waitFor(buy::isFinishing);
        Intent pay = next(buy);
        assertEquals(PayActivity.class.getName() + " 润力全合成机油 4L 630.00", pay.getComponent().getClassName() + " "
                + pay.getStringExtra("goodsname") + " " + pay.getStringExtra("goodsmoney"));
        // The server's order, found by the payid handed to PayActivity, records the picked address
        // and red packet with status 待付款.
        assertTrue(order(pay.getStringExtra("payid"), "{status:待付款,address:'302',red:'10',paid:'630',product:'1015'}"));
    }

    @Test
    public void alipayAnswersUnpaidAndRowsMoveTheMark() {
        PayActivity pay = start(PayActivity.class, pay());
        ImageView zfb = pay.findViewById(R.id.iv_zfb), wx = pay.findViewById(R.id.iv_wx);
        tap(pay, R.id.ll_wx);
        // Tapping a row marks its own icon yes and the other one no.
        assertEquals(R.mipmap.pay_select_yes, shadowOf(wx.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.pay_select_no, shadowOf(zfb.getDrawable()).getCreatedFromResId());
        tap(pay, R.id.ll_zfb);
        assertEquals(R.mipmap.pay_select_yes, shadowOf(zfb.getDrawable()).getCreatedFromResId());
        tap(pay, R.id.tv_ok);
        // Paying with 支付宝 ends in the 支付失败 toast, and the pay screen stays open.
        waitFor(() -> "支付失败".equals(toast()));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPaySignsRequestAndSuccessOpensResult() throws Exception {
        PayActivity pay = start(PayActivity.class, pay());
        Thread.sleep(200);
        tap(pay, R.id.ll_wx);
        tap(pay, R.id.tv_ok);
        waitFor(() -> !ShadowLog.getLogsForTag("---").isEmpty());
        // The pay request logs one message under tag "---", which must be 32 uppercase hex
        // characters.
        assertTrue(ShadowLog.getLogsForTag("---").get(0).msg.matches("[0-9A-F]{32}"));

        // A cancelled response, errCode −2, finishes the entry screen at once and toasts 支付失败.
        assertTrue(start(WXPayEntryActivity.class, fromWx(-2)).isFinishing());
        assertEquals("支付失败", toast());
        // errCode 0 finishes the entry screen, and the pay screen then finishes and starts
        // BuyResultActivity with payid, amount and 微信.
        assertTrue(start(WXPayEntryActivity.class, fromWx(0)).isFinishing());
        waitFor(pay::isFinishing);
        BuyResultActivity result = start(BuyResultActivity.class, next(pay));
        assertEquals("订单号：20240301093000101 支付金额：¥320 支付结果：支付成功 支付方式：微信",
                texts(result, R.id.tv_payid, R.id.tv_money, R.id.tv_result, R.id.tv_paytype));
    }

    @Test
    public void ordersTabButtonsByStatusPagesAndEventsRefresh() throws Exception {
        // Logged out, the list holds only the footer and the no-data view is shown.
        RecyclerView rv = ordersTab(1);
        View noData = ((View) rv.getParent()).findViewById(R.id.ll_no_data);
        Thread.sleep(200);
        logIn();
        // Only SKID and isLogin stay set; the reload to 11 items is driven by the LoginSuccess
        // event.
        Constant.userInfoBean = null;
        RxBus.getDefault().post("LoginSuccess");
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals(View.GONE, noData.getVisibility());
        // The expected button text per row, by order status; an empty string stands where the
        // button is hidden.
        String[] buttons = {"去付款", "去评价", "", "", "", "", "", "", "去评价", "确认收货"};
        for (int i = 0; i < 10; i++) {
            View r = row(rv, i);
            assertEquals(buttons[i], r.findViewById(R.id.tv_btn).isShown() ? texts(r, R.id.tv_btn) : "");
            // Only rows 3 and 5 offer the separate after-sale button.
            assertEquals(i == 3 || i == 5, r.findViewById(R.id.tv_btn_sptk).isShown());
        }
        loadMore(rv);
        assertEquals("待接单 查看商家", texts(row(rv, 12), R.id.tv_order_status, R.id.tv_btn));
        assertEquals("没有更多了", ((TextView) row(rv, 14)).getText().toString());

        // 5009 is the order at row 5, one of the rows with the after-sale button.
        afterSale("5009");
        // The row turns 退款中 without a manual reload once the application is submitted.
        waitFor(() -> texts(row(rv, 5), R.id.tv_order_status).equals("退款中"));
        // User 9 has no orders on the server, so the FreshOrder reload empties the list and shows
        // the no-data view.
        Constant.SKID = "9";
        RxBus.getDefault().post("FreshOrder");
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void orderRowButtonsOpenTheirScreens() {
        logIn();
        // order 5006, a 桌游 (type 100000) booking, still in progress
        table("orders").get(5).getAsJsonObject().addProperty("status", "进行中");
        RecyclerView rv = ordersTab(11);
        // The forced 进行中 status on that booking shows as 确认完成 at row 8.
        assertEquals("进行中 确认完成", texts(row(rv, 8), R.id.tv_order_status, R.id.tv_btn));
        loadMore(rv);
        int[] rows = {0, 1, 5, 6, 7, 12};
        // A 0 entry means the whole row is clicked rather than one of its buttons.
        int[] views = {R.id.tv_btn, R.id.tv_btn, R.id.tv_btn_sptk, 0, 0, R.id.tv_btn};
        // Each entry is the started class's simple name followed by the key=value extras it must
        // carry.
        String[] opened = {"PayActivity payid=20240314110000114 goodsmoney=99",
                "ToPingjiaActivity SSTOREID=108 SCONFIGURATIONID=1019 ORDERNUMBER=20240313160000113",
                "SqshActivity orderNumeber=5009", "OrderDetailTKActivity orderId=5008", "OrderDetailActivity orderId=5007 SSTOREID=110",
                "ConfBusinessActivity ORDERNUMEBER=20240302200000102"};
        for (int i = 0; i < 6; i++) {
            View r = row(rv, rows[i]);
            (views[i] == 0 ? r : r.findViewById(views[i])).performClick();
            // The rows start screens from MainActivity, so its next intent is read.
            Intent in = next(main);
            String[] want = opened[i].split(" ");
            // The leading dot keeps a class whose name merely ends in the same text from matching.
            assertTrue(in.getComponent().getClassName().endsWith("." + want[0]));
            for (int k = 1; k < want.length; k++) {
                String key = want[k].split("=")[0];
                // A missing extra reads as key=null and fails the comparison.
                assertEquals(want[k], key + "=" + in.getStringExtra(key));
            }
        }

        for (int i : new int[] {8, 9}) {
            row(rv, i).findViewById(R.id.tv_btn).performClick();
            // tv_right is the confirm button of the dialog the row's button opened.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
            waitFor(() -> "确认收货成功".equals(toast()));
            // Both confirmed rows, 确认完成 at 8 and 确认收货 at 9, end up 未评价 with 去评价.
            waitFor(() -> texts(row(rv, i), R.id.tv_order_status, R.id.tv_btn).equals("未评价 去评价"));
        }
    }

    @Test
    public void orderDetailShowsOrderAndContactsSeller() {
        OrderDetailActivity d = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "5003").putExtra("SSTOREID", "107"));
        waitFor(() -> !texts(d, R.id.sh_name).isEmpty());
        assertEquals("收货人：小明 13800138000 收货地址：上海市浦东新区张杨路600弄3号1201室 安途汽配 润力半合成机油 4L ￥198 X2 ￥396 ￥5 ￥391 "
                        + "订单编号：20240303101500103 创建时间：2024-03-03 10:15:00 成交时间：2024-03-03 11:00:00 进行中",
                texts(d, R.id.tv_shr, R.id.tv_phone, R.id.tv_shdz, R.id.sh_name, R.id.sp_title, R.id.tv_sp_dj, R.id.tv_sp_sl,
                        R.id.tv_spzj, R.id.tv_mjhb, R.id.tv_sfk, R.id.tv_ddbh, R.id.tv_cjsj, R.id.tv_chjsj, R.id.tv_order_status));
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_address).getVisibility());
        tap(d, R.id.tv_lxmj);
        // Contacting the seller opens a chat whose target is s plus the store id, titled with the
        // store name.
        assertEquals("s107 安途汽配", RongIM.getInstance().getTargetId() + " " + RongIM.getInstance().getTitle());

        OrderDetailActivity none = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "5002"));
        waitFor(() -> !texts(none, R.id.sh_name).isEmpty());
        // Order 5002 has no delivery address, so the address block is hidden.
        assertEquals(View.GONE, none.findViewById(R.id.ll_address).getVisibility());

        OrderDetailActivity gone = start(OrderDetailActivity.class, new Intent().putExtra("orderId", "0").putExtra("SSTOREID", "108"));
        waitFor(() -> "订单不存在".equals(toast()));
        tap(gone, R.id.tv_lxmj);
        // The target stays s107 from the first screen rather than s108, so no chat opens for a
        // missing order.
        assertEquals("s107", RongIM.getInstance().getTargetId());
    }

    @Test
    public void refundDetailShowsRefundAndWhereMoneyGoes() {
        OrderDetailTKActivity d = start(OrderDetailTKActivity.class, new Intent().putExtra("orderId", "5008"));
        waitFor(() -> !texts(d, R.id.sp_title).isEmpty());
        assertEquals("驰远全季轮胎 205/55R16 规格：单条 ¥399 X1 退回支付宝 退款原因：商品与描述不符 申请件数：1 申请时间：2024-03-09 09:20:00 "
                        + "退款编号：20240308100000108", texts(d, R.id.sp_title, R.id.sp_guige, R.id.tv_sp_dj, R.id.tv_sp_sl,
                R.id.tv_pay_name, R.id.tv_ddbh, R.id.tv_chjsj, R.id.tv_4, R.id.tv_5));
        OrderDetailTKActivity wx = start(OrderDetailTKActivity.class, new Intent().putExtra("orderId", "5012"));
        // 5012 was paid by 微信, so its refund shows 退回微信 where 5008 shows 退回支付宝.
        waitFor(() -> texts(wx, R.id.tv_pay_name).equals("退回微信"));
        tap(wx, R.id.tv_lxmj);
        String chat = RongIM.getInstance().getTargetId();

        OrderDetailTKActivity gone = start(OrderDetailTKActivity.class, new Intent().putExtra("orderId", "0"));
        waitFor(() -> "订单不存在".equals(toast()));
        tap(gone, R.id.tv_lxmj);
        // As with order details, a missing refund opens no chat, so the target is unchanged.
        assertEquals(chat, RongIM.getInstance().getTargetId());
    }

    @Test
    public void evaluationLabelsStarsSubmitsAndShowsInStoreList() {
        ToPingjiaActivity p = start(ToPingjiaActivity.class, new Intent().putExtra("SSTOREID", "108")
                .putExtra("SCONFIGURATIONID", "1019").putExtra("ORDERNUMBER", "20240313160000113"));
        tap(p, R.id.tv_ok);
        // Submitting with no star chosen is refused with a toast.
        assertEquals("请点击星星评分", toast());
        ViewGroup stars = p.findViewById(R.id.rtb_star);
        String labels = "";
        for (int i = 0; i < 5; i++) {
            stars.getChildAt(i).performClick();
            // Clicking star i sets the label for an i + 1 star rating; the five labels run from
            // 非常差 to 非常好.
            labels += texts(p, R.id.tv_miaoshu);
        }
        assertEquals("非常差差一般好非常好", labels);
        // Index 3 leaves a four-star rating, labelled 好.
        stars.getChildAt(3).performClick();
        ((TextView) p.findViewById(R.id.et_content)).setText("轮胎很静");
        tap(p, R.id.tv_ok);
        waitFor(p::isFinishing);
        assertEquals("评价成功", toast());
        assertTrue(events.contains("FreshOrder"));
        // ORDERNUMBER belongs to order 5013, which the evaluation marks 已完成.
        assertTrue(order("5013", "{status:已完成}"));

        PingjiaActivity list = start(PingjiaActivity.class, new Intent().putExtra("SSTOREID", "108"));
        RecyclerView rv = list.findViewById(R.id.XRecyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() > 1);
        // The new evaluation appears first in the store's list with the reviewer's name and text.
        assertEquals("小明 轮胎很静", texts(row(rv, 0), R.id.tv_name, R.id.tv_content));
    }

    @Test
    public void afterSaleSendsReasonTypeAndPictures() throws Exception {
        SqshActivity s = start(SqshActivity.class, new Intent().putExtra("orderNumeber", "5009"));
        waitFor(() -> texts(s, R.id.tv_goods_name, R.id.tv_goods_guige).equals("锐拍LED补光灯 规格：单灯"));
        tap(s, R.id.tv_instruction);
        // Submitting with no reason is refused with a toast.
        assertEquals("请选择退款原因", toast());

        tap(s, R.id.tv_select_cause);
        Intent req = next(s);
        FenLeiYuanyinActivity reasons = start(FenLeiYuanyinActivity.class, req);
        ((ListView) reasons.findViewById(R.id.lv_list)).performItemClick(null, 2, 2);
        back(s, req, reasons);
        assertEquals("质量问题", texts(s, R.id.tv_select_cause));
        ((RadioGroup) s.findViewById(R.id.rg_type)).check(R.id.rb_2);

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Two small files in the public Pictures folder give the picker's grid something to show;
        // their bytes are just their names.
        dir.mkdirs();
        for (String f : new String[]{"a.jpg", "b.png"}) {
            Files.write(new File(dir, f).toPath(), f.getBytes());
        }
        // two pictures, then one more in a second session: all three are sent
        int shown = 0;
        for (int n : new int[]{2, 1}) {
            // Position shown is the add cell, which sits after the pictures already picked: 0 in
            // the first session, 2 in the second.
            row(s.findViewById(R.id.recyclerView), shown).performClick();
            req = next(s);
            ImageGridActivity grid = start(ImageGridActivity.class, req);
            // The picker's layout is reached by child index: child 1 is the grid, and child 0 is
            // clicked once the picks are made.
            ViewGroup root = (ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
            GridView g = (GridView) root.getChildAt(1);
            for (int k = 0; k < n; k++) {
                g.performItemClick(null, k, k);
            }
            root.getChildAt(0).performClick();
            back(s, req, grid);
            shown += n;
        }

        tap(s, R.id.tv_instruction);
        waitFor(s::isFinishing);
        assertEquals("提交成功", toast());
        assertTrue(events.contains("FreshOrder"));
        // The three pictures are stored under the order's number with suffixes 1 to 3, in the
        // order they were picked.
        assertTrue(order("5009", "{status:退款中,reason:质量问题,refundType:'11',refundPictures:"
                + "['/upload/refund/20240309121000109_1.jpg','/upload/refund/20240309121000109_2.jpg',"
                + "'/upload/refund/20240309121000109_3.jpg']}"));
    }

    @Test
    public void refusalsToastAndKeepTheScreen() {
        // 5001 may not be applied for, so the submit is refused.
        SqshActivity s = afterSale("5001");
        waitFor(() -> "该订单不能申请售后".equals(toast()));

        ToPingjiaActivity p = start(ToPingjiaActivity.class, new Intent().putExtra("ORDERNUMBER", "20240307140000107"));
        ((ViewGroup) p.findViewById(R.id.rtb_star)).getChildAt(4).performClick();
        tap(p, R.id.tv_ok);
        waitFor(() -> "该订单不能评价".equals(toast()));
        // Neither refusal closes its screen or posts FreshOrder.
        assertFalse(s.isFinishing() || p.isFinishing() || events.contains("FreshOrder"));
    }

    @Test
    public void matchingMerchantsCarryOrderNumberToBuying() {
        logIn();
        // The order number extra is spelled ORDERNUMEBER, as the screen reads it.
        ConfBusinessActivity c = start(ConfBusinessActivity.class, new Intent().putExtra("ORDERNUMEBER", "20240302200000102"));
        RecyclerView rv = c.findViewById(R.id.XRecyclerView);
        assertEquals("K歌之王KTV(张杨路店)", texts(row(rv, 0), R.id.tv_name));
        row(rv, 0).performClick();
        ShopNewActivity shop = start(ShopNewActivity.class, next(c));
        StickyListHeadersListView lv = shop.findViewById(R.id.product_list_ptrListView);
        // Waits until the product list has an adapter and at least one item.
        waitFor(() -> lv.getAdapter() != null && lv.getCount() > 0);
        lv.getWrappedList().performItemClick(null, 0, 0);
        // The order number from the merchants screen travels through shop and goods to the buy
        // intent.
        assertEquals("20240302200000102", buy(start(GoodsDetailActivity.class, next(shop))).getStringExtra("ORDERNUMEBER"));
    }
}
