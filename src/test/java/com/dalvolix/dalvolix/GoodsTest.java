/*
 * Robolectric tests, built on ServerTest, that cover product browsing: the mall list and goods
 * list filters and paging, search with its remembered history, and the goods detail screen when
 * logged out, loaded, failed and without a promotion. The shop page with its category list and the
 * evaluation list are tested as well. Shared helpers count XRecyclerView rows, bind a row by
 * scrolling and idling, join several TextViews with '|', count lit rating stars, run load-more
 * until the end footer, and pick entries from filter popups. Navigation is checked through opened,
 * which takes the intent the activity last started and asserts its target class.
 */
package com.dalvolix.dalvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.action.InternetAction;
import com.dalvolix.dalvolix.bean.BaseBean;
import com.dalvolix.dalvolix.myRequestCallBack.MyCallBack;
import com.dalvolix.dalvolix.ui.activity.BuyGoodsActivity;
import com.dalvolix.dalvolix.ui.activity.GoodsDetailActivity;
import com.dalvolix.dalvolix.ui.activity.GoodsListSelectActivity;
import com.dalvolix.dalvolix.ui.activity.LoginActivity;
import com.dalvolix.dalvolix.ui.activity.MallActivity;
import com.dalvolix.dalvolix.ui.activity.PingjiaActivity;
import com.dalvolix.dalvolix.ui.activity.SearchActivity;
import com.dalvolix.dalvolix.ui.activity.ShopNewActivity;
import com.dalvolix.dalvolix.ui.activity.ShowImageActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import io.rong.imkit.RongIM;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class GoodsTest extends ServerTest {

    /** App rows of an XRecyclerView: its wrapper adds a footer, and a refresh row (type -1) while refreshing. */
    private static int rows(RecyclerView rv) {
        RecyclerView.Adapter<?> w = rv.getAdapter();
        // Worked example: during a refresh with 10 app rows the adapter holds 12 items with type
        // -1 at position 0, so 12 - 2 = 10. Otherwise it holds 11 items, and 11 - 1 = 10.
        return w.getItemCount() - (w.getItemViewType(0) == -1 ? 2 : 1);
    }

    /** Logs in and opens the detail of a product once its specifications have arrived. */
    private static GoodsDetailActivity detail(String id) {
        logIn();
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("PKID", id));
        // The field is polled by reflection until it is non-null, which is what marks the
        // specification data as loaded.
        waitFor(() -> ReflectionHelpers.getField(a, "ktvSelectDialog") != null);
        return a;
    }

    private static XRecyclerView list(Activity a) {
        return a.findViewById(R.id.XRecyclerView);
    }

    private static View row(RecyclerView rv, int i) {
        // Scrolling and then idling lets the layout create a holder for position i. Without that,
        // findViewHolderForAdapterPosition returns null and itemView throws.
        rv.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Every id's text is followed by '|', so two ids give "a|b|". That is why every
            // expected string ends in '|'.
            s.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return s.toString();
    }

    /** The lit stars of the row's bar, once all five are seen to fit in it. */
    private static int stars(View row) {
        ViewGroup bar = row.findViewById(R.id.rtb_star);
        // Child 4 is the fifth star. It must have a width, and its right edge must lie inside the
        // bar, before the stars' colours are trusted; measuring the star text needs native
        // graphics.
        View last = bar.getChildAt(4);
        assertTrue(last.getWidth() > 0 && last.getRight() <= bar.getWidth());
        int n = 0;
        for (int i = 0; i < 5; i++) {
            // A star counts as lit whenever its colour differs from 0xFFCCCCCC, so a four-star
            // review shows four stars in another colour and one in that grey.
            n += ((TextView) bar.getChildAt(i)).getCurrentTextColor() != 0xFFCCCCCC ? 1 : 0;
        }
        return n;
    }

    private static void loadMore(RecyclerView rv) {
        // Jumps to the last adapter item and then reports the idle scroll state directly, since no
        // real scroll gesture happens in the test.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Keeps binding the last item until it is a TextView with the end-of-list text. Each
        // further page that arrives moves that last position, and the loop ends only when paging
        // is exhausted.
        waitFor(() -> {
            View footer = row(rv, rv.getAdapter().getItemCount() - 1);
            return footer instanceof TextView && ((TextView) footer).getText().toString().equals("没有更多了");
        });
    }

    /** Opens the filter's popup, checks row i's label, taps it and waits for the popup to close. */
    private static void pick(Activity a, int filter, int i, String label) {
        a.findViewById(filter).performClick();
        // The popup is taken as the latest one the application shadow knows about, so the filter
        // click must open it synchronously.
        PopupWindow w = shadowOf(a.getApplication()).getLatestPopupWindow();
        ListView lv = (ListView) w.getContentView();
        // Row i is built straight from the adapter with no convert view, so its label can be
        // checked without layout. performClick on this detached view reaches only listeners set on
        // the row view itself, not the ListView's item click.
        TextView r = (TextView) lv.getAdapter().getView(i, null, lv);
        assertEquals(label, r.getText().toString());
        r.performClick();
        // The pick is complete only once the popup has closed, so the next filter or assertion
        // sees the new selection.
        waitFor(() -> !w.isShowing());
    }

    private static void click(View v) {
        v.performClick();
        // Idling after the tap runs anything the click handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent opened(Activity a, Class<?> cls) {
        Intent i = next(a);
        // next returning null would throw here, so opened is only used where a start is expected.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the stars' text
    public void mallFiltersSearchesPagesAndOpensDetail() {
        MallActivity a = start(MallActivity.class, null);
        RecyclerView rv = list(a);
        // The first page holds 10 rows; after load-more there are 13, so the last page added 3.
        waitFor(() -> rows(rv) == 10);
        View r = row(rv, 0);
        // The row's fields are read in order: name, price, sold count, distance, activity.
        assertEquals("K歌之王KTV(张杨路店)|¥88/人|已售  320|0.32km|欢唱3小时59元|",
                text(r, R.id.tv_name, R.id.tv_money, R.id.tv_yishou, R.id.tv_juli, R.id.tv_activity));
        assertEquals(5, stars(r));
        loadMore(rv);
        assertEquals(13, rows(rv));
        // Filters stack: the category at row 1 leaves 6 rows, and the price range at row 2 then
        // leaves 1.
        pick(a, R.id.ll_all, 1, "KTV");
        waitFor(() -> rows(rv) == 6);
        pick(a, R.id.ll_gg, 2, "100-200");
        waitFor(() -> rows(rv) == 1);
        // This remaining row's activity label is hidden with INVISIBLE, so it keeps its space
        // rather than collapsing.
        assertEquals(View.INVISIBLE, row(rv, 0).findViewById(R.id.tv_activity).getVisibility());
        // Searching with an empty input only shows a toast.
        click(a.findViewById(R.id.tv_sousuo));
        assertEquals("请输入搜索内容", toast());
        ((TextView) a.findViewById(R.id.et_input)).setText("密室");
        click(a.findViewById(R.id.tv_sousuo));
        waitFor(() -> a.findViewById(R.id.ll_no_data).isShown());
        // Both filters are reset to their first row while the search term is kept, which gives 2
        // rows and hides the empty view again.
        pick(a, R.id.ll_all, 0, "全部");
        pick(a, R.id.ll_gg, 0, "全部");
        waitFor(() -> rows(rv) == 2 && !a.findViewById(R.id.ll_no_data).isShown());
        click(row(rv, 0));
        // The first row opens the detail screen with PKID 1006.
        assertEquals("1006", opened(a, GoodsDetailActivity.class).getStringExtra("PKID"));
    }

    @Test
    public void goodsListFiltersSearchesAndOpensDetail() {
        // Extra keys, including the ORDERNUMEBER spelling, are used as they stand; the detail
        // intent is expected to carry bigtype and the order number forward.
        Intent in = new Intent().putExtra("bigtype", "200000").putExtra("ORDERNUMEBER", "D1");
        GoodsListSelectActivity a = start(GoodsListSelectActivity.class, in);
        RecyclerView rv = list(a);
        // The brand filter narrows 8 rows to 3, the category filter narrows them to 2, and the
        // search term narrows them to 1.
        waitFor(() -> rows(rv) == 8);
        pick(a, R.id.ll_gg, 1, "固特安");
        waitFor(() -> rows(rv) == 3);
        pick(a, R.id.ll_all, 3, "刹车片");
        waitFor(() -> rows(rv) == 2);
        TextView input = a.findViewById(R.id.et_input);
        input.setText("刹车盘");
        click(a.findViewById(R.id.tv_sousuo));
        waitFor(() -> rows(rv) == 1);
        // With the input cleared, tapping ll_hyp reloads 2 rows, so the two filters are still
        // applied. Load-more then adds nothing.
        input.setText("");
        click(a.findViewById(R.id.ll_hyp));
        waitFor(() -> rows(rv) == 2);
        loadMore(rv);
        assertEquals(2, rows(rv));
        click(row(rv, 0));
        Intent i = opened(a, GoodsDetailActivity.class);
        assertEquals("1018|200000|D1", i.getStringExtra("PKID") + "|" + i.getStringExtra("bigtype") + "|" + i.getStringExtra("ORDERNUMEBER"));

        // The same intent object is reused with two more extras. A screen opened this way lists 3
        // rows.
        in.putExtra("from", "VestFragment").putExtra("goodsname", "固特安雨刷");
        RecyclerView demo = list(start(GoodsListSelectActivity.class, in));
        waitFor(() -> rows(demo) == 3);
    }

    @Test
    public void searchListsTermsAndRemembersThem() {
        SearchActivity a = start(SearchActivity.class, null);
        GridView hot = a.findViewById(R.id.gridview1);
        waitFor(() -> hot.getAdapter() != null);
        // The hot-term grid holds 5 entries.
        assertEquals(5, hot.getCount());
        TextView input = a.findViewById(R.id.et_input);
        TextView button = a.findViewById(R.id.tv_search);
        click(button);
        assertEquals("请输入搜索内容", toast());
        input.setText("轮胎");
        click(button);
        RecyclerView rv = list(a);
        waitFor(() -> rows(rv) == 3);
        // The fields are read as product name, shop, price and distance.
        assertEquals("驰远全季轮胎 205/55R16|驰骋汽车配件城|¥450|0.52km|",
                text(row(rv, 0), R.id.tv_goods_name, R.id.tv_name, R.id.tv_money, R.id.tv_juli));
        loadMore(rv);
        // After a search, the same button turns back into the search label and brings the hot grid
        // back.
        click(button);
        assertEquals("搜索", button.getText().toString());
        assertTrue(a.findViewById(R.id.gridview1).isShown());
        input.setText("密室");
        click(button);
        waitFor(() -> rows(rv) == 2);
        click(row(rv, 1));
        Intent i = opened(a, GoodsDetailActivity.class);
        assertEquals("1007|100000", i.getStringExtra("PKID") + "|" + i.getStringExtra("bigtype"));
        click(button);
        // Tapping hot entry 0 runs a search on its own, which yields 6 rows.
        hot.performItemClick(null, 0, 0);
        waitFor(() -> rows(rv) == 6);

        // A fresh SearchActivity reads the stored history. Each item is a map keyed by tv_name,
        // and the term searched last comes first: three searches give three terms.
        GridView history = start(SearchActivity.class, null).findViewById(R.id.gridview2);
        waitFor(() -> history.getAdapter() != null);
        String terms = "";
        for (int k = 0; k < history.getCount(); k++) {
            terms += ((Map<?, ?>) history.getItemAtPosition(k)).get("tv_name") + " ";
        }
        assertEquals("KTV 密室 轮胎 ", terms);
    }

    @Test
    public void detailLoggedOutOpensLogin() {
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("PKID", "1001"));
        // With no login, the detail screen starts LoginActivity and closes itself.
        opened(a, LoginActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailShowsProductAndLeadsOn() {
        GoodsDetailActivity a = detail("1001");
        View d = a.getWindow().getDecorView();
        assertEquals("评价（2)|", text(d, R.id.tv_pingjia));
        assertEquals("欢唱3小时包厢(小包)|68|88|K歌之王KTV(张杨路店)|上海市浦东新区张杨路500号3楼|0.32km|021-50001101|主题包厢，进口音响，自助餐饮|",
                text(d, R.id.tv_goodsname, R.id.tv_real_price, R.id.tv_price, R.id.tv_shopname1, R.id.tv_shopaddress,
                        R.id.tv_juli, R.id.tv_shopphone, R.id.tv_shop_describe));
        assertTrue(a.findViewById(R.id.rl_cuxiao).isShown());
        // The ViewPager is the RollPagerView's first child. getRealCount gives the 2 images behind
        // the looping adapter's larger count.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.pv_homepage)).getChildAt(0);
        assertEquals(2, ((LoopPagerAdapter) pager.getAdapter()).getRealCount());
        click(a.findViewById(R.id.tv_buy));
        Dialog buy = ShadowDialog.getLatestDialog();
        RadioGroup specs = buy.findViewById(R.id.rg_guige);
        // The buy dialog offers 3 specifications. The second one is chosen, and one tap on plus
        // raises the count from 1 to 2.
        assertEquals(3, specs.getChildCount());
        specs.check(specs.getChildAt(1).getId());
        buy.findViewById(R.id.tv_plus).performClick();
        buy.findViewById(R.id.tv_ok).performClick();
        Intent i = opened(a, BuyGoodsActivity.class);
        String extras = "";
        // The extras are read in a fixed order so they join into one comparable string.
        for (String k : new String[]{"productcount", "title", "ACTUALPRICE", "guige", "img", "productid", "OrderType", "guigeID"}) {
            extras += i.getStringExtra(k) + "|";
        }
        assertEquals("2|欢唱3小时包厢(小包)|68|中包|/upload/product/1001_1.jpg|1001|100000|100102|", extras);
        click(a.findViewById(R.id.tv_shopphone));
        Intent dial = next(a);
        // The shop phone opens the dialer rather than placing a call.
        assertEquals(Intent.ACTION_DIAL + " tel:021-50001101", dial.getAction() + " " + dial.getDataString());
        click(a.findViewById(R.id.ll_pingjia));
        i = opened(a, PingjiaActivity.class);
        assertEquals("1001|100000", i.getStringExtra("SSTOREID") + "|" + i.getStringExtra("bigtype"));
        click(a.findViewById(R.id.tv_kf));
        // The customer service tap is checked through the RongIM instance's target id and title.
        assertEquals("s101 K歌之王KTV(张杨路店)", RongIM.getInstance().getTargetId() + " " + RongIM.getInstance().getTitle());
        click(a.findViewById(R.id.tv_sp));
        assertEquals("101", opened(a, ShopNewActivity.class).getStringExtra("PKID"));
        click(a.findViewById(R.id.ll_address));
        // The address dialog's right button ends in a toast here, because no map client is
        // installed in the test.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertEquals("请先安装高德地图客户端", toast());
    }

    @Test
    public void detailThatFailedToLoadIgnoresTaps() {
        logIn();
        // PKID 0 makes the detail load fail with a toast.
        GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra("PKID", "0"));
        waitFor(() -> "商品不存在".equals(toast()));
        // None of these taps may start an activity or change the toast.
        for (int id : new int[]{R.id.tv_buy, R.id.ll_pingjia, R.id.tv_sp, R.id.ll_address}) {
            click(a.findViewById(id));
        }
        // Even the latest dialog's right button starts nothing and leaves the same toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_right));
        assertNull(next(a));
        assertEquals("商品不存在", toast());
    }

    @Test
    public void detailWithoutPromotionShowsOnePriceAndBuyNeedsSpec() {
        GoodsDetailActivity a = detail("1002");
        // Without a promotion only the real price has text, and the promotion block is GONE.
        assertEquals("128|", text(a.getWindow().getDecorView(), R.id.tv_real_price));
        assertEquals(View.GONE, a.findViewById(R.id.rl_cuxiao).getVisibility());
        click(a.findViewById(R.id.tv_buy));
        Dialog buy = ShadowDialog.getLatestDialog();
        // Minus at the lowest count of 1 leaves it at 1.
        buy.findViewById(R.id.tv_minus).performClick();
        assertEquals("1", ((TextView) buy.findViewById(R.id.tv_count)).getText().toString());
        // Confirming without a chosen specification only shows a toast and starts nothing.
        buy.findViewById(R.id.tv_ok).performClick();
        assertEquals("请选择规格", toast());
        assertNull(next(a));
    }

    @Test
    @Config(qualifiers = "h300dp")
    public void shopShowsStoreAndFollowsCategories() {
        ShopNewActivity a = start(ShopNewActivity.class, new Intent().putExtra("PKID", "102"));
        StickyListHeadersListView products = a.findViewById(R.id.product_list_ptrListView);
        waitFor(() -> products.getAdapter() != null);
        View d = a.getWindow().getDecorView();
        assertEquals("星空桌游馆|公告：周末包场请提前一天预约|电话：021-50001102|上海市浦东新区浦东南路1085号2楼|",
                text(d, R.id.tv_title, R.id.tv_sp_gg, R.id.tv_sp_phone, R.id.tv_sp_address));
        RecyclerView types = a.findViewById(R.id.typeRecyclerView);
        assertEquals("桌游包场|", text(row(types, 0), R.id.tv_content));
        assertEquals("饮品|", text(row(types, 1), R.id.tv_content));
        assertEquals(3, products.getCount());
        // The base colour marks the category that matches the current position in the product
        // list.
        int on = a.getResources().getColor(R.color.base_color);
        // Scrolling to product 2 highlights category 1, and tapping category 0 scrolls the list
        // back to product 0 and highlights it.
        products.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(on, ((TextView) row(types, 1).findViewById(R.id.tv_content)).getCurrentTextColor());
        click(row(types, 0));
        assertEquals(0, products.getFirstVisiblePosition());
        assertEquals(on, ((TextView) row(types, 0).findViewById(R.id.tv_content)).getCurrentTextColor());
        // The tap goes to the wrapped ListView, because position 1 there is product 1004.
        products.getWrappedList().performItemClick(null, 1, 1);
        assertEquals("1004", opened(a, GoodsDetailActivity.class).getStringExtra("PKID"));
        click(a.findViewById(R.id.iv_sp_icon));
        ShowImageActivity image = start(ShowImageActivity.class, opened(a, ShowImageActivity.class));
        // The image view's tag holds the image load request, and its model field is the loaded
        // URL.
        Object request = image.findViewById(R.id.iv_image).getTag();
        assertEquals("http://img.example/upload/store/102.jpg", ReflectionHelpers.getField(request, "model"));
    }

    @Test
    public void evaluationsListEmptyAndRefresh() {
        Intent in = new Intent().putExtra("SSTOREID", "1001").putExtra("bigtype", "100000");
        RecyclerView rv = list(start(PingjiaActivity.class, in));
        // Store 1001 has 2 reviews, and the first shows four lit stars.
        waitFor(() -> rows(rv) == 2);
        View r = row(rv, 0);
        assertEquals("Lily|包厢干净，就是周末人多|2024-02-25 19:40|", text(r, R.id.tv_name, R.id.tv_content, R.id.tv_time));
        assertEquals(4, stars(r));

        // The same intent is updated in place, so each start below uses the new store id.
        PingjiaActivity none = start(PingjiaActivity.class, in.putExtra("SSTOREID", "1002"));
        waitFor(() -> none.findViewById(R.id.ll_no_data).isShown());

        PingjiaActivity a = start(PingjiaActivity.class, in.putExtra("SSTOREID", "1003"));
        waitFor(() -> rows(list(a)) == 1);
        Map<String, String> p = new HashMap<>();
        p.put("ORDERNUMBER", "20240306190000106");
        p.put("EVALUATESTARNUMBER", "3");
        p.put("EVALUATE", "还行");
        // A one-element array lets the handler lambda record that the reply came.
        boolean[] done = {false};
        // The evaluation is posted through the app's own request path, so the server then holds a
        // second review for store 1003.
        InternetAction.postData("Login", "Evaluation", p, new MyCallBack(0, a, new BaseBean(),
                new Handler(Looper.getMainLooper(), m -> done[0] = true)));
        waitFor(() -> done[0]);
        // After refresh the new review is listed first.
        list(a).refresh();
        waitFor(() -> rows(list(a)) == 2);
        assertEquals("还行|", text(row(list(a), 0), R.id.tv_content));
    }
}
