/*
 * Layout manager for a slider that reports which item sits nearest the middle of the RecyclerView
 * once scrolling settles. The constructor turns the list's scroll callbacks into a stream of dx
 * offsets. Each offset is re-emitted after 250 ms and a newer offset cancels the pending one, so
 * the centre search runs once after the last offset. A change of centred position goes to the
 * listener's onPositionSelected, and each nonzero offset outside the idle state triggers
 * onScrollStarted.
 */
package com.welnenix.ghareeb.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public final class SliderLayoutManager extends LinearLayoutManager {
    /**
     * Optional; every call site checks it for null.
     */
    public OnPositionChangeListener listener;
    public final RecyclerView recyclerView;
    public final CenterSmoothScroller smoothScroller;
    /**
     * Starts at -1 so the first real position found always counts as a change and is reported.
     */
    public int currentPosition;
    /**
     * Written by the scroll listener: true on a moving, non-idle scroll and false again only on
     * the idle state.
     */
    public boolean isUserScrolling;

    public SliderLayoutManager(Context context, RecyclerView recyclerView, int orientation,
                               boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.smoothScroller = new CenterSmoothScroller(context, context);
        this.currentPosition = -1;
        // The scroll listener is added when this Observable is subscribed, which happens once,
        // later in this constructor.
        Observable scrollOffsets = Observable.create(
                new ObservableOnSubscribe() {
                    @Override
                    public final void subscribe(final ObservableEmitter emitter) {
                        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            // This defaults to SCROLL_STATE_IDLE. Offsets that arrive before any state change
                            // never set isUserScrolling.
                            public int scrollState;

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                scrollState = newState;
                                // The idle state is the only thing that clears isUserScrolling.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                    isUserScrolling = false;
                                }
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // Every offset with a nonzero dx in a non-idle state calls
                                // onScrollStarted again, not just the first one.
                                if (!(dx == 0 || scrollState == RecyclerView.SCROLL_STATE_IDLE)) {
                                    isUserScrolling = true;
                                    if (listener != null) {
                                        listener.onScrollStarted();
                                    }
                                }
                                // emit the offset only while the subscription is still active
                                // Every dx is emitted here, including 0, whatever the check above
                                // decided.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(dx);
                                }
                            }
                        });
                    }
                }
        ).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());

        // map every offset to a delayed emission of its own
        Observable delayedOffsets;
        // Each new offset drops the delayed emission still pending, so a swipe triggers one
        // recomputation, 250 ms after its last offset.
        delayedOffsets = scrollOffsets.switchMap(Debounce.INSTANCE);
        // The emitted value is ignored; only the current child layout decides the result.
        delayedOffsets.subscribe(new Consumer() {
                    @Override
                    public void accept(Object value) {
                        int halfWidth = (recyclerView.getRight() - recyclerView.getLeft()) / 2;
                        // Example: left 0 and right 1080 give halfWidth 540 and a centre of 540.
                        int centerOfScreen = recyclerView.getLeft() + halfWidth;
                        // Starting from the full width, a child whose middle is that far or
                        // further from the centre is never chosen.
                        int dist = recyclerView.getWidth();
                        int selectedPosition = -1;
                        for (int k = 0; k < recyclerView.getChildCount(); k++) {
                            View child = recyclerView.getChildAt(k);
                            int childLeft = getDecoratedLeft(child);
                            int childRight = getDecoratedRight(child);
                            int childMiddleCoordinate = (childRight - childLeft) / 2 + childLeft;
                            int delta = Math.abs(childMiddleCoordinate - centerOfScreen);
                            // Strict less-than keeps the earlier child on ties: middles at 300 and
                            // 780 around a centre of 540 are both 240 away, so the first wins.
                            if (delta < dist) {
                                dist = delta;
                                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(child);
                                // A null view holder yields -1 but still lowers dist, so a later
                                // child must be nearer still to replace it.
                                selectedPosition = viewHolder != null ? viewHolder.getAbsoluteAdapterPosition() : -1;
                            }
                        }
                        // Only changes reach the listener; with no children the result is -1,
                        // which is reported if the previous position was a real one.
                        if (currentPosition != selectedPosition) {
                            currentPosition = selectedPosition;
                            if (listener != null) {
                                listener.onPositionSelected(currentPosition);
                            }
                        }
                    }
                }, ErrorIgnorer.INSTANCE);
    }


    /**
     * onPositionSelected gets an adapter position or -1; onScrollStarted may fire many times
     * within one swipe.
     */
    public interface OnPositionChangeListener {
        void onPositionSelected(int position);

        void onScrollStarted();
    }

}
