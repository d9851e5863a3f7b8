package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;

/**
 * A mirror of focal length focal in pixels: positive is concave, 0 flat. It is moved, resized
 * and saved like a thin lens; OpticBench reverses the ray's direction after it.
 */
public final class Mirror extends Lens {

	public Mirror(OpticBench bench, float x, float y, double focal, boolean info, boolean noDrag,
			double percentSize, boolean resizable) {
		super(bench, x, y, focal, info, noDrag, percentSize, resizable);
		setType(ElementType.MIRROR);
	}

	/**
	 * Reflects the slope, so that rays parallel to the axis come back through the focus on the
	 * side they came from.
	 */
	@Override
	public double[] transform(double[] p, Rectangle clipTo, int direction) {
		// A flat mirror only reverses the slope.
		if (focal == 0)
			return new double[] { p[0], -p[1] };
		double deltay = p[0] - (clipTo.height / 2);
		// A ray 50 pixels below the axis with slope 0, f = 200 and direction 1 leaves with slope
		// 0.25.
		return new double[] { p[0], -p[1] + direction * deltay / focal };
	}

	/** Short hatches along the line stand for the silvering. */
	@Override
	void paintEnds(Canvas g, Paint paint, float x, float top, float bottom) {
		// Hatches every 12 * sf pixels from the top, none starting at or past the bottom.
		for (float y = top; y < bottom; y += 12 * sf)
			g.drawLine(x - 5 * sf, y + 5 * sf, x + 5 * sf, y - 5 * sf, paint);
	}
}
