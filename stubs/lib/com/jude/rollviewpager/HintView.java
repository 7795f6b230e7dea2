// Stand-in for RollViewPager's HintView (com.jude.rollviewpager): the page indicator a RollPagerView shows.
package com.jude.rollviewpager;

public interface HintView {
    void initView(int length, int gravity);

    void setCurrent(int current);
}
