package de.brilevia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import de.brilevia.core.F;
import de.brilevia.tools.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture with its areas drawn over it. A tap marks the smallest area under it together with the
 * other areas of its group, and hands that area on.
 */
public class GraphSelectorView extends ImageView {
	/** An area: a polygon in the picture's pixels. */
	public interface GraphPart {
		List<PointF> getPoints();

		double getArea();

		/** The areas of one group are marked together. */
		String getGroup();
	}

	public F.Action<GraphPart> onPartSelected;
	List<? extends GraphPart> parts = new ArrayList<>();
	String selectedGroup;
	final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint marked = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2);
		outline.setColor(Color.rgb(0x15, 0x65, 0xC0));
		marked.setColor(Color.argb(0x80, 0x15, 0x65, 0xC0));
	}

	public void setParts(List<? extends GraphPart> parts) {
		this.parts = parts;
		invalidate();
	}

	public void selectGroup(String group) {
		selectedGroup = group;
		invalidate();
	}

	/** The smallest area that holds that point of the picture; null when none does. */
	GraphPart hit(float x, float y) {
		GraphPart found = null;
		for (GraphPart part : parts) {
			List<PointF> points = part.getPoints();
			boolean inside = false;
			// a ray from the point to the right crosses the outline an odd number of times when inside
			if (points != null) for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
				PointF a = points.get(i), b = points.get(j);
				if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) inside = !inside;
			}
			if (inside && (found == null || part.getArea() < found.getArea())) found = part;
		}
		return found;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() == null) return;
		canvas.save();
		canvas.concat(getImageMatrix());
		for (GraphPart part : parts) {
			List<PointF> points = part.getPoints();
			if (points == null || points.isEmpty()) continue;
			Path path = new Path();
			path.moveTo(points.get(0).x, points.get(0).y);
			for (PointF point : points) path.lineTo(point.x, point.y);
			path.close();
			if (selectedGroup != null && selectedGroup.equals(part.getGroup())) canvas.drawPath(path, marked);
			canvas.drawPath(path, outline);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP || getDrawable() == null) return true;
		Matrix toPicture = new Matrix();
		getImageMatrix().invert(toPicture);
		float[] point = {event.getX(), event.getY()};
		toPicture.mapPoints(point);
		GraphPart part = hit(point[0], point[1]);
		if (part != null) {
			selectGroup(part.getGroup());
			F.Actions.perform(onPartSelected, part);
		}
		return true;
	}
}
