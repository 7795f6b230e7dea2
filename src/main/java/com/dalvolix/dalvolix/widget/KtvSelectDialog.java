/*
 * Builds a purchase picker. The constructor turns each entry of the spec list into a radio button,
 * in list order, and wires the minus, plus and confirm views to onClick. The count is held in one
 * field that minus and plus change and the count view mirrors. Confirm maps the checked button
 * back to its list entry by child index, passes that entry's name and id with the price and the
 * count to the listener, then dismisses.
 */
package com.dalvolix.dalvolix.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.bean.GuiGeBean;
import com.dalvolix.dalvolix.utils.ToastUtil;

import java.util.List;

/**
 * Lets the buyer pick one specification and a count (1 up to the stock, when the stock is a
 * positive number), then hands them to {@link MyViewBuyInterface#goBuy}.
 */
public class KtvSelectDialog extends Dialog implements View.OnClickListener {

    private MyViewBuyInterface listener;
    private List<GuiGeBean.DataBean.ListBean> list;
    private String price;
    /**
     * Parsed stock. A parsed zero and text that is not a number both end up as 0, and with 0 the
     * plus button has no upper limit.
     */
    private int stock;
    private int count = 1;
    private RadioGroup rgGuige;
    private TextView tvCount;

    public interface MyViewBuyInterface {
        void goBuy(String guigeName, String price, int sum, String guigeID);
    }

    public KtvSelectDialog(Context context, int themeResId, MyViewBuyInterface listener, GuiGeBean.DataBean data, String price, String stock) {
        super(context, themeResId);
        this.listener = listener;
        this.list = data.getList();
        this.price = price;
        try {
            // For example, "abc" or null raises NumberFormatException and leaves stock at 0.
            this.stock = Integer.parseInt(stock);
        } catch (NumberFormatException e) {
            this.stock = 0;
        }
        setContentView(R.layout.dialog_ktv_select);
        ((TextView) findViewById(R.id.tv_price)).setText("￥" + price);
        rgGuige = findViewById(R.id.rg_guige);
        // With a null list no buttons are added, so confirm finds nothing checked and returns
        // before list.get is reached.
        if (list != null) {
            for (GuiGeBean.DataBean.ListBean bean : list) {
                RadioButton rb = new RadioButton(context);
                rb.setText(bean.getNAME());
                rgGuige.addView(rb);
            }
        }
        tvCount = findViewById(R.id.tv_count);
        tvCount.setText(String.valueOf(count));
        findViewById(R.id.tv_minus).setOnClickListener(this);
        findViewById(R.id.tv_plus).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_minus:
                if (count > 1) {
                    count--;
                }
                tvCount.setText(String.valueOf(count));
                break;
            case R.id.tv_plus:
                // With stock 3, plus takes the count 1, 2, 3 and then it stays at 3.
                if (stock <= 0 || count < stock) {
                    count++;
                }
                tvCount.setText(String.valueOf(count));
                break;
            case R.id.tv_ok:
                // Buttons were added in list order, so a child index is also the list position.
                // With nothing checked the id is -1, no child matches, and index comes out -1.
                int index = rgGuige.indexOfChild(rgGuige.findViewById(rgGuige.getCheckedRadioButtonId()));
                if (index < 0) {
                    ToastUtil.showToast("请选择规格");
                    return;
                }
                GuiGeBean.DataBean.ListBean bean = list.get(index);
                // The unit price string goes through unchanged; the count is passed separately and
                // is not multiplied into it.
                listener.goBuy(bean.getNAME(), price, count, bean.getPKID());
                dismiss();
                break;
        }
    }
}
