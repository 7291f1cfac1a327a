/*
 * Extends the standard app bar scrolling behaviour so that, whenever the app bar moves, the
 * child's bottom padding equals the app bar's total scroll range plus its top offset. The nested
 * Disabled behaviour reacts to the same app bar changes but always forces that padding back to
 * zero. Both report a change when the base behaviour or their own padding update changed
 * something, so CoordinatorLayout lays the child out again.
 */
package de.brilevia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Scrolling view behaviour that additionally pads the bottom of the child by the
 * part of the {@link AppBarLayout} that is still visible.
 */
public class AppBarLayoutScrollingViewBehaviour extends AppBarLayout.ScrollingViewBehavior {
    public AppBarLayoutScrollingViewBehaviour() {
    }

    public AppBarLayoutScrollingViewBehaviour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        // Only app bar dependencies get the padding step; any other dependency goes straight to
        // the base behaviour.
        if (dependency instanceof AppBarLayout)
            return onDependentViewChanged(parent, child, (AppBarLayout) dependency);

        return super.onDependentViewChanged(parent, child, dependency);
    }


    private boolean onDependentViewChanged(CoordinatorLayout parent, View child, AppBarLayout appBarLayout) {
        // The base behaviour runs first so that its own offset of the child still happens; its
        // result is kept for the return value.
        boolean changed = super.onDependentViewChanged(parent, child, appBarLayout);
        // The top offset is zero or negative as the bar scrolls away, so this is the part of the
        // bar still shown: with a scroll range of 200 px, top 0 gives 200 and top -120 gives 80.
        int bottomHeight = appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
        // Padding is set and a layout requested only when the value really differs, which avoids a
        // relayout on every dependency callback.
        boolean heightChange = bottomHeight != child.getPaddingBottom();
        if (heightChange) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomHeight);
            child.requestLayout();
        }
        // True if either the base behaviour or the padding changed, so the parent knows the child
        // moved or resized.
        return heightChange || changed;
    }

    /**
     * Resets the bottom padding of the child to zero whenever the {@link AppBarLayout} changes.
     */
    public static class Disabled extends CoordinatorLayout.Behavior<View> {
        @Override
        public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
            // The plain Behavior depends on nothing by default, so without this
            // onDependentViewChanged would never be called for the app bar.
            return dependency instanceof AppBarLayout;
        }

        public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

            if (dependency instanceof AppBarLayout)
                return onDependentViewChanged(parent, child, (AppBarLayout) dependency);

            return super.onDependentViewChanged(parent, child, dependency);
        }

        private boolean onDependentViewChanged(CoordinatorLayout parent, View child, AppBarLayout appBarLayout) {
            boolean changed = super.onDependentViewChanged(parent, child, appBarLayout);
            // Fixed at zero, so the child keeps no bottom padding however far the app bar is
            // scrolled.
            int bottomHeight = 0;
            boolean heightChange = bottomHeight != child.getPaddingBottom();
            if (heightChange) {
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomHeight);
                child.requestLayout();
            }
            return heightChange || changed;
        }
    }

}
