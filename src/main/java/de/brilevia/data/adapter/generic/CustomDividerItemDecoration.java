/*
 * Draws the base class's divider drawable under each visible row of a RecyclerView, indented by an
 * inset inside the list's padding on both sides. build sets an optional predicate on the adapter
 * position that hides a row's divider. The predicate is asked again on every draw.
 */
package de.brilevia.data.adapter.generic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import de.brilevia.core.F;

/** A divider between a list's rows, inset at both ends; rows may go without one. */
public class CustomDividerItemDecoration extends DividerItemDecoration {
	private final Drawable divider;
	private final int inset;
	private F.Function<Integer, Boolean> hideDivider;

	public CustomDividerItemDecoration(Context context, int orientation, int insetRes) {
		super(context, orientation);
		// Takes the drawable the base class loaded. It may be null, which turns drawing off and
		// makes each row's offset zero.
		divider = getDrawable();
		// insetRes is a dimension resource, converted here to whole pixels and applied on each
		// side.
		inset = context.getResources().getDimensionPixelSize(insetRes);
	}

	/** @param hideDivider true for the positions whose row has no divider below it */
	public RecyclerView.ItemDecoration build(F.Function<Integer, Boolean> hideDivider) {
		this.hideDivider = hideDivider;
		return this;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Reserves the divider's height under every row, including rows whose divider the
		// predicate hides.
		outRect.set(0, 0, 0, divider != null ? divider.getIntrinsicHeight() : 0);
	}

	@Override
	public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		if (divider == null) return;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			int position = parent.getChildAdapterPosition(child);
			// A null answer from the predicate counts as "show". A row being removed can report
			// NO_POSITION (-1), and that value is passed to the predicate unchanged.
			if (hideDivider != null && F.defaultIfNull(hideDivider.perform(position), false)) continue;
			int top = child.getBottom();
			// For example, with width 1080, no padding and an inset of 16 px, the line spans x =
			// 16 to 1064 and starts at the child's bottom edge.
			divider.setBounds(parent.getPaddingLeft() + inset, top, parent.getWidth() - parent.getPaddingRight() - inset, top + divider.getIntrinsicHeight());
			divider.draw(canvas);
		}
	}
}
