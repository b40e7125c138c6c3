/*
 * Extends ScrollView to call an optional listener whenever a scroll change leaves the view exactly
 * at the bottom of its content.
 */
package com.galrevia.mwc.defaultnavdrawer.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class InteractiveScrollView extends ScrollView {
    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    OnBottomReachedListener onBottomReachedListener;

    public OnBottomReachedListener getOnBottomReachedListener() {
        return onBottomReachedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Needs a child, as a ScrollView normally hosts one. The last child's bottom minus the
        // visible bottom edge gives the distance still left. With a child bottom of 2000, a height
        // of 800 and scrollY of 1200 it is 0 and the listener fires. Only an exact 0 counts, and
        // every scroll change that lands there fires again.
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));

        if (diff == 0 && onBottomReachedListener != null) {
            onBottomReachedListener.onBottomReached();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public interface OnBottomReachedListener {
        public void onBottomReached();
    }
}
