// Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview): header views, pull refresh and load more on the real RecyclerView.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface ScrollAlphaChangeListener {
        void onAlphaChange(int alpha);

        int setLimitHeight();
    }

    private static final int TYPE_REFRESH = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_HEADER = -3;

    private final List<View> headers = new ArrayList<>();
    private final TextView refreshView;
    private final TextView footerView;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMore;
    private float downY = -1;
    private LoadingListener loadingListener;
    private ScrollAlphaChangeListener alphaListener;
    private WrapAdapter wrapper;
    private Adapter appAdapter;
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshView = row(context, "正在刷新…");
        footerView = row(context, "");
        setItemAnimator(null);
    }

    private static TextView row(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    /**
     * This stub ignores the style: its footer is plain text, while the library's footer shows a
     * progress indicator in the chosen style.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setScrollAlphaChangeListener(ScrollAlphaChangeListener listener) {
        alphaListener = listener;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (appAdapter != null) {
            appAdapter.unregisterAdapterDataObserver(observer);
        }
        appAdapter = adapter;
        wrapper = new WrapAdapter();
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(wrapper);
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            setRefreshing(true);
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        setRefreshing(false);
        loading = false;
        noMore = false;
        updateFooter();
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loading = false;
        updateFooter();
    }

    public <T> void notifyItemRemoved(List<T> listData, int position) {
        int before = rowsBeforeItems();
        wrapper.notifyItemRemoved(before + position);
        wrapper.notifyItemRangeChanged(before + position, listData.size() - position);
    }

    private void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        if (wrapper == null) {
            return;
        }
        if (refreshing) {
            boolean atTop = !canScrollVertically(-1);
            wrapper.notifyItemInserted(0);
            if (atTop) {
                scrollToPosition(0);
            }
        } else {
            wrapper.notifyItemRemoved(0);
        }
    }

    private int rowsBeforeItems() {
        return (refreshing ? 1 : 0) + headers.size();
    }

    private void updateFooter() {
        footerView.setText(loading ? "正在加载…" : noMore ? "没有更多了" : "");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = canScrollVertically(-1) ? -1 : e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // Here a refresh starts only when a touch that began at the top is released more than
            // 100 pixels lower. No header follows the finger, unlike the library's pull header.
            if (downY >= 0 && e.getY() - downY > 100 && !refreshing) {
                refresh();
            }
            downY = -1;
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Here load more needs a LinearLayoutManager (GridLayoutManager extends it), so a
        // staggered grid never loads more, unlike in the library.
        if (state == SCROLL_STATE_IDLE && loadingMoreEnabled && loadingListener != null && !refreshing && !loading && !noMore
                && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() == wrapper.getItemCount() - 1) {
            loading = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (alphaListener != null) {
            alphaListener.onAlphaChange(Math.min(255, computeVerticalScrollOffset() * 255 / alphaListener.setLimitHeight()));
        }
    }

    /** Rows: the refresh header while refreshing, the header views, the app's items, then the footer when loading more is enabled. */
    private class WrapAdapter extends Adapter<ViewHolder> {
        private final List<Integer> appTypes = new ArrayList<>();

        @Override
        public int getItemCount() {
            return rowsBeforeItems() + appAdapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int header = position - (refreshing ? 1 : 0);
            if (header < 0) {
                return TYPE_REFRESH;
            }
            if (header < headers.size()) {
                return TYPE_HEADER - header;
            }
            int appPosition = position - rowsBeforeItems();
            if (appPosition == appAdapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            int type = appAdapter.getItemViewType(appPosition);
            if (!appTypes.contains(type)) {
                appTypes.add(type);
            }
            return appTypes.indexOf(type);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= 0) {
                return appAdapter.onCreateViewHolder(parent, appTypes.get(viewType));
            }
            View view = viewType == TYPE_REFRESH ? refreshView : viewType == TYPE_FOOTER ? footerView : headers.get(TYPE_HEADER - viewType);
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (getItemViewType(position) >= 0) {
                appAdapter.onBindViewHolder(holder, position - rowsBeforeItems());
            }
        }
    }
}
