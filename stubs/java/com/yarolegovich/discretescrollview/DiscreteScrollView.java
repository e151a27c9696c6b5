/*
 * Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview is not served): a RecyclerView
 * that shows one item at a time, swiped horizontally and snapping to an item, handing the work on to
 * RecyclerView's LinearLayoutManager and PagerSnapHelper.
 */
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollListener<ViewHolder>> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();
    private int currentItem;
    private int reportedItem = NO_POSITION;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Swipes are laid out by RecyclerView's LinearLayoutManager with a PagerSnapHelper,
        // whereas the library lays items out with its own layout manager.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        snapHelper.attachToRecyclerView(this);
    }

    @SuppressWarnings("unchecked")
    public void addScrollListener(ScrollListener<?> listener) {
        scrollListeners.add((ScrollListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void scrollToPosition(int position) {
        currentItem = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        reportCurrentItem();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View current = getLayoutManager().findViewByPosition(currentItem);
        if (current != null && getWidth() > 0 && dx != 0) {
            float scrolled = Math.min(1f, Math.abs(current.getLeft()) / (float) getWidth());
            int newPosition = current.getLeft() < 0 ? currentItem + 1 : currentItem - 1;
            for (ScrollListener<ViewHolder> listener : scrollListeners) {
                listener.onScroll(current.getLeft() < 0 ? -scrolled : scrolled, currentItem, newPosition,
                        findViewHolderForAdapterPosition(currentItem), findViewHolderForAdapterPosition(newPosition));
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View snapped = state == SCROLL_STATE_IDLE ? snapHelper.findSnapView(getLayoutManager()) : null;
        if (snapped != null) {
            currentItem = getChildAdapterPosition(snapped);
            reportCurrentItem();
        }
    }

    private void reportCurrentItem() {
        ViewHolder holder = findViewHolderForAdapterPosition(currentItem);
        if (holder != null && reportedItem != currentItem) {
            reportedItem = currentItem;
            for (OnItemChangedListener<ViewHolder> listener : itemChangedListeners) {
                listener.onCurrentItemChanged(holder, currentItem);
            }
        }
    }
}
