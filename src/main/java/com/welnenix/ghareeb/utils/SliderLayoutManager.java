package com.welnenix.ghareeb.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import m.a.f;
import m.a.g;
import m.a.h;
import m.a.t.e.b.j;
import m.a.t.e.b.l_2;

public final class SliderLayoutManager extends LinearLayoutManager {
    public OnPositionChangeListener listener;
    public final RecyclerView recyclerView;
    public final CenterSmoothScroller smoothScroller;
    public int currentPosition;
    public boolean isUserScrolling;

    public SliderLayoutManager(Context context, RecyclerView recyclerView, int orientation,
                               boolean reverseLayout) {
        super(orientation, reverseLayout);
        this.recyclerView = recyclerView;
        this.smoothScroller = new CenterSmoothScroller(context, context);
        // This starts at -1 so the first computed position, even 0, counts as a change and is
        // reported.
        this.currentPosition = -1;
        f sliderSwipeUserInteractorFlowable = new m.a.t.e.b.b<>(
                new h() {
                    @Override
                    public final void a(final g it) {
                        recyclerView.h(new RecyclerView.q() {
                            // This defaults to 0. Offsets that arrive before any state change
                            // never set isUserScrolling.
                            public int scrollState;

                            @Override
                            public void a(RecyclerView recyclerView, int newState) {
                                scrollState = newState;
                                // A state of 0 is the only thing that clears isUserScrolling.
                                if (newState == 0) {
                                    isUserScrolling = false;
                                }
                            }

                            @Override
                            public void b(RecyclerView recyclerView, int dx, int dy) {
                                // Every offset with a nonzero dx in a nonzero state calls
                                // onScrollStarted again, not just the first one.
                                if (!(dx == 0 || scrollState == 0)) {
                                    isUserScrolling = true;
                                    if (listener != null) {
                                        listener.onScrollStarted();
                                    }
                                }
                                // emit the offset only while the subscription is still active
                                m.a.t.e.b.b.a emitter = (m.a.t.e.b.b.a) it;
                                // Every dx is emitted here, including 0, whatever the check above
                                // decided.
                                if (!emitter.a()) {
                                    Integer value = dx;
                                    if (value == null) {
                                        emitter.b(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
                                    } else if (!emitter.a()) {
                                        emitter.g.d(value);
                                    }
                                }
                            }
                        });
                    }
                }
        ).g(m.a.p.a.a.a()).c(m.a.p.a.a.a());

        // map every offset to a delayed emission of its own
        Debounce debounce = Debounce.INSTANCE;
        int bufferSize = m.a.e.a;
        m.a.t.b.b.b(bufferSize, "bufferSize");
        f delayedFlowable;
        if (sliderSwipeUserInteractorFlowable instanceof m.a.t.c.b) {
            Object value = ((m.a.t.c.b) sliderSwipeUserInteractorFlowable).call();
            delayedFlowable = value == null ? m.a.t.e.b.d_2.g : new j<>(value, debounce);
        } else {
            // Each offset becomes its own delayed emission, so one swipe triggers several
            // recomputations, each 250 ms after its offset.
            delayedFlowable = new l_2<>(sliderSwipeUserInteractorFlowable, debounce, bufferSize, false);
        }
        delayedFlowable.e(new m.a.s.c() {
                    @Override
                    public void d(Object position) {
                        Integer offset = (Integer) position;
                        // For example, left 0 and right 1080 give centerOfScreen 540.
                        int center = (recyclerView.getRight() - recyclerView.getLeft()) / 2;
                        int centerOfScreen = recyclerView.getLeft() + center;
                        // dist starts at the full width, so a child whose middle is that far or
                        // farther is never picked. With no children, selectedPosition stays -1.
                        int dist = recyclerView.getWidth();
                        int selectedPosition = -1;
                        for (int k = 0; k < recyclerView.getChildCount(); k++) {
                            View child = recyclerView.getChildAt(k);
                            int childLeft = F(child);
                            int childRight = I(child);
                            // For example, childLeft 400 and childRight 680 give a middle of 540,
                            // so delta is 0 and that child wins.
                            int childMiddleCoordinate = (childRight - childLeft) / 2 + childLeft;
                            int delta = Math.abs(childMiddleCoordinate - centerOfScreen);
                            // The comparison is strict, so on a tie the earlier child is kept.
                            if (delta < dist) {
                                dist = delta;
                                RecyclerView.a0 viewHolder = RecyclerView.J(child);
                                selectedPosition = viewHolder != null ? viewHolder.e() : -1;
                            }
                        }
                        // The listener hears only about changes, and that can include -1 when no
                        // child qualifies.
                        if (currentPosition != selectedPosition) {
                            currentPosition = selectedPosition;
                            if (listener != null) {
                                listener.onPositionSelected(currentPosition);
                            }
                        }
                    }
                }, ErrorIgnorer.INSTANCE, m.a.t.b.a.b, m.a.t.b.a.c);
    }


    public interface OnPositionChangeListener {
        void onPositionSelected(int position);

        void onScrollStarted();
    }

}
