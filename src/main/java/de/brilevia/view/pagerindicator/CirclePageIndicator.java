/*
 * Draws one circle per adapter page of the attached pager, centred in the view, filling the
 * current page's circle and outlining the others. setViewPager must be called before anything is
 * drawn, and it makes every page selection trigger a redraw.
 */
package de.brilevia.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A circle for each page of a ViewPager, the current one filled. */
public class CirclePageIndicator extends View {
	ViewPager pager;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (pager == null || pager.getAdapter() == null) return;
		int count = pager.getAdapter().getCount();
		float radius = getHeight() / 4f, step = radius * 3;
		// Circles sit one radius apart, so the centre-to-centre step is three radii. For example,
		// height 40 gives radius 10 and step 30, and with 3 pages on width 200 the first centre is
		// (200 - 60) / 2 = 70, then 100 and 130.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == pager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
		}
	}
}
