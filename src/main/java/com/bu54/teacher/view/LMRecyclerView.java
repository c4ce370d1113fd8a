/*
 * Wraps any RecyclerView adapter in AutoLoadAdapter, which adds a placeholder row when the wrapped
 * list is empty and a footer row while a page is loading. dispatchTouchEvent records the direction
 * of the last finger move. The scroll listener uses that direction: when the user pulls up and the
 * last row is visible, it starts loading, shows the footer and calls the OnLoadMoreListener. The
 * owner must call notifyData once the new page is in the wrapped adapter; that clears the loading
 * flag and the footer so the next load can fire.
 */
package com.bu54.teacher.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bu54.teacher.activity.BaseActivity;
import com.bu54.teacher.hd.R;

public class LMRecyclerView extends RecyclerView {

    private OnLoadMoreListener listener;
    /**
     * True from the start of a load until notifyData; while it is set, further scrolls to the end
     * do not start another load.
     */
    private boolean loadingMore = false;
    private boolean loadMoreEnable = false;
    private boolean footerShown = false;
    /**
     * Vertical distance of the last ACTION_MOVE; a negative value means the finger moved up,
     * pushing the list toward its end. It is kept after the finger lifts, so later scroll-state
     * changes, such as the end of a fling, still see the last direction.
     */
    private float scrollDeltaY = 0;
    private String noDataText;
    private BaseActivity activity;
    private AutoLoadAdapter adapter;
    /**
     * Chooses how the placeholder row is bound, and stays in force until the next
     * notifyData(boolean).
     */
    private boolean noLiveData = false;

    public LMRecyclerView(Context context) {
        this(context, null);
    }

    public LMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LMRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initScrollListener();
    }

    private void initScrollListener() {
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getAdapter() == null) return;
                if (getLayoutManager() == null) return;

                // The layout manager must be a LinearLayoutManager; any other type fails this
                // cast.
                LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
                int last = lm.findLastVisibleItemPosition();

                // Counts wrapper rows, so an empty list counts as 1 (the placeholder), and last
                // position 0 also passes the end check.
                int total = getAdapter().getItemCount();

                // Example: with 10 wrapped items, last visible position 9 and an upward drag,
                // loading starts, the count becomes 11 and row 10 is inserted as the footer.
                if (scrollDeltaY < 0) {
                    if (total != 0 && last == total - 1
                            && !loadingMore && loadMoreEnable) {
                        startLoading();
                        // footerShown is set before the notify, so the wrapper's count and view
                        // types already include the footer when the change is processed. The
                        // footer is a new row, except on an empty list, where it replaces the
                        // empty view and the count stays 1.
                        footerShown = true;
                        if (getAdapter().getItemCount() > total) getAdapter().notifyItemInserted(total);
                        else getAdapter().notifyItemChanged(total - 1);
                        if (listener != null) listener.loadMoreListener();
                    }
                }

            }
        });
    }

    private void resetLoading() {
        loadingMore = false;
    }

    private void startLoading() {
        loadingMore = true;
    }

    float lastRawY = 0;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float currentRawY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the baseline, so the first move's delta is measured from
                // the touch-down point rather than from the previous gesture.
                lastRawY = currentRawY;
                break;
            case MotionEvent.ACTION_MOVE:
                scrollDeltaY = currentRawY - lastRawY;
                lastRawY = currentRawY;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        // Only observes the event; dispatch and scrolling proceed as usual.
        return super.dispatchTouchEvent(ev);

    }

    /**
     * Ends the current load: clears loadingMore, drops the footer and rebinds every row, including
     * the placeholder if the wrapped list is still empty.
     */
    public void notifyData() {
        // Without an adapter there is nothing to refresh, and loadingMore is left as it is.
        if (getAdapter() == null) return;

        resetLoading();
        // When load-more is off, getItemCount already leaves out the footer, so footerShown is not
        // touched.
        if (loadMoreEnable) footerShown = false;
        getAdapter().notifyDataSetChanged();
    }
    public void notifyData(boolean noLiveData) {
        this.noLiveData = noLiveData;
        notifyData();
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Attaches data by wrapping the given adapter, so placeholder and footer rows are added on top
     * of its items.
     */
    public void setAdapter(BaseActivity activity, RecyclerView.Adapter wrappedAdapter) {
        this.activity = activity;
        this.adapter = new AutoLoadAdapter(wrappedAdapter);
        setAdapter(this.adapter);
    }

    /**
     * Read on every count and view-type lookup, so turning it off hides a visible footer at the
     * next notify.
     */
    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /**
     * Also refreshes the list so a visible placeholder shows the new text at once; if no adapter
     * is set yet, the text is only stored.
     */
    public void setNoDataText(String text) {
        this.noDataText = text;
        notifyData();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public class AutoLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private RecyclerView.Adapter wrappedAdapter;
        /**
         * Sentinel view types; the wrapped adapter must not return either value, or its rows would
         * be built as footer or placeholder.
         */
        private final int footerViewType = Integer.MAX_VALUE;
        private final int emptyViewType = -2;

        public AutoLoadAdapter(RecyclerView.Adapter adapter) {
            this.wrappedAdapter = adapter;
        }

        @Override
        public int getItemCount() {
            // An empty wrapped list still yields one row, which getItemViewType turns into the
            // footer while loading and the placeholder otherwise.
            if (wrappedAdapter.getItemCount() == 0) {
                return 1;
            } else {
                int total = wrappedAdapter.getItemCount();
                if (loadMoreEnable && footerShown) {
                    total++;
                }
                return total;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The footer check comes first, so the single row of an empty list becomes the footer
            // during a load. Positions below the footer map one-to-one onto the wrapped adapter.
            if (position == getItemCount() - 1) {
                if (loadMoreEnable && footerShown){
                    return footerViewType;
                }
            }

            if (wrappedAdapter.getItemCount() == 0) {
                return emptyViewType;
            } else {
                return wrappedAdapter.getItemViewType(position);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            int currentType = getItemViewType(i);
            if (currentType == emptyViewType) {
                // With noLiveData set, the image is hidden and the text cleared, leaving a blank
                // row; otherwise the image shows with noDataText or the built-in default message.
                if(noLiveData){
                    ((NoLiveViewHolder)viewHolder).emptyImage.setVisibility(View.INVISIBLE);
                    ((NoLiveViewHolder)viewHolder).emptyText.setText("");
                }else {
                    ((NoLiveViewHolder)viewHolder).emptyImage.setVisibility(View.VISIBLE);
                    ((NoLiveViewHolder)viewHolder).emptyText.setText(noDataText != null ? noDataText : "真抱歉！\n暂时没能找到您感兴趣的内容哦~");
                }

            } else if(currentType!=footerViewType){
                // Footer rows need no binding because their layout is static.
                wrappedAdapter.onBindViewHolder(viewHolder, i);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            RecyclerView.ViewHolder vHolder = null;
            if (i == footerViewType) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                // Inflated without attaching; RecyclerView adds the view itself.
                final View view = factory.inflate(R.layout.view_normal_footer, viewGroup, false);
                vHolder = new FooterViewHolder(view);
            } else if (i == emptyViewType) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                final View view = factory.inflate(R.layout.square_list_is_empty_view, viewGroup, false);
                vHolder = new NoLiveViewHolder(view);
            } else {
                vHolder = wrappedAdapter.onCreateViewHolder(viewGroup, i);
            }

            return vHolder;
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }

        public class NoLiveViewHolder extends RecyclerView.ViewHolder {
            ImageView emptyImage;
            TextView emptyText;
            public NoLiveViewHolder(View itemView) {
                super(itemView);
                emptyText = (TextView) itemView.findViewById(R.id.tv_null);
                emptyImage= (ImageView) itemView.findViewById(R.id.iv);
            }
        }
    }

    public interface OnLoadMoreListener {
        void loadMoreListener();
    }
}
