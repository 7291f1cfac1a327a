package de.brilevia.tools;

/** A point of a picture. */
public class PointF {
	public float x;
	public float y;

	public PointF() {
	}

	public PointF(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
