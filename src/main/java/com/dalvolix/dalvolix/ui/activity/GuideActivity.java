/*
 * Shows a four-page guide in a ViewPager, with a row of four dots whose highlight follows the
 * selected page. iniView builds the dots first, then builds the fragments and attaches the
 * adapter, and the page-change listener moves the highlight on each selection. Only the last page
 * sets its button to show.
 */
package com.dalvolix.dalvolix.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dalvolix.dalvolix.R;
import com.dalvolix.dalvolix.ui.activity.adapter.BaseFragmentAdapter;
import com.dalvolix.dalvolix.ui.activity.presenter.DemopresenterImpl;
import com.dalvolix.dalvolix.ui.activity.view.DemoView;
import com.dalvolix.dalvolix.ui.fragment.GuideFragment;
import com.dalvolix.dalvolix.widget.GuideViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements DemoView {

	private GuideFragment first, sec, three, four;
	private Thread thread;
	private float startX;
	private float endX;
	private int currentSelect;
	/**
	 * Holds the four guide fragments in list order, which is also the page order.
	 */
	private BaseFragmentAdapter adapter; // ViewPager适配器
	private GuideViewPager vPager; // 滑动控件
	private List<Fragment> list = new ArrayList<>(); // 界面列表
	private ImageView[] tips; // 存放底部指示图标的数组


    DemopresenterImpl presenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initPresenter() {
        presenter=new DemopresenterImpl(this,this);
    }

    @Override
    protected void iniView() {
		// 将四个图标放入数组, 用来显示底部图标状态
		LinearLayout group = findViewById(R.id.viewGroup);
		// Four dots, one for each page; the array size and the page count must change together, or
		// the highlight cannot mark every page.
		tips = new ImageView[4];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			// The constructor takes pixels, so the dots are 20 px square with 20 px on each side,
			// whatever the screen density.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
			layoutParams.leftMargin = 20;
			layoutParams.rightMargin = 20;
			imageView.setLayoutParams(layoutParams);
			tips[i] = imageView;
			group.addView(imageView);
		}
		// Called before the pager exists, so the first dot is lit from the start.
		setImageBackground(0);
		vPager = findViewById(R.id.viewpager_launcher);

		first = new GuideFragment();
		first.setShowBUtton(false);
		first.setImage_id(R.mipmap.guide1);
		sec = new GuideFragment();
		sec.setShowBUtton(false);
		sec.setImage_id(R.mipmap.guide2);
		three = new GuideFragment();
		three.setShowBUtton(false);
		three.setImage_id(R.mipmap.guide3);
		four = new GuideFragment();
		four.setShowBUtton(true);
		four.setImage_id(R.mipmap.guide4);
		list.add(first);
		list.add(sec);
		list.add(three);
		list.add(four);
		adapter = new BaseFragmentAdapter(getSupportFragmentManager(), list);
		vPager.setAdapter(adapter);
		// Keeps up to two pages on each side of the current one alive, which covers every page of
		// a four-page guide from its middle pages.
		vPager.setOffscreenPageLimit(2);
		vPager.setCurrentItem(0);
		vPager.setOnPageChangeListener(changeListener);
    }
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// Moves the highlight and remembers the page that is now selected.
			setImageBackground(index);
			Log.e("LOG_TAG", "onPageSelected====" + index);
			currentSelect = index;

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			Log.e("LOG_TAG", "arg0====" + position + "arg1====" + positionOffset);

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	/**
	 * Gives the focused dot to the index passed in and the normal dot to every other one; an index
	 * outside 0 to 3 leaves every dot normal.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			tips[i].setBackgroundResource(i == selectItems ? R.drawable.dotfocus : R.drawable.dotnamal);
		}
	}

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife binds this activity's views once super.onCreate has run.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
