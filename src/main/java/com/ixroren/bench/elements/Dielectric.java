/*
 * Base for an element drawn as a line across the full height at its x position, keeping a
 * refractive index and an index step for subclasses. Subclasses must supply setRadius and do the
 * refraction.
 */
package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;

/**
 * A dielectric: a plane across the bench where the refractive index steps from
 * indexOfRefraction by delN. Subclasses refract the rays.
 */
public abstract class Dielectric extends OpticElement {

	protected double indexOfRefraction;
	protected double delN;

	public Dielectric(OpticBench bench, int x, int y, double indexOfRefraction, int radius,
			boolean info, boolean noDrag, double delN, boolean reversed) {
		super(bench);
		setType(ElementType.DIELECTRIC);
		// percentSize is still the field's default of 1.0 here, and the element is never
		// resizable.
		place(x, y, info, noDrag, percentSize, false);
		this.indexOfRefraction = indexOfRefraction;
		this.delN = delN;
	}

	public abstract void setRadius(int radius, Rectangle canvas);

	@Override
	public void paint(Canvas canvas, Rectangle bounds) {
		float x = xPosition - bench.getOffset();
		Paint paint = new Paint();
		paint.setColor(drawColor(Lens.COLOR_LIGHT_BLUE));
		paint.setStrokeWidth(2 * sf);
		// Spans the whole bounds height whatever percentSize is, in the user's or element's
		// colour, else light blue.
		canvas.drawLine(x, 0, x, bounds.height, paint);
	}
}
