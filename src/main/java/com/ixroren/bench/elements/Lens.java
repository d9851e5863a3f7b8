package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;
import com.ixroren.util.NbrFormat;

/**
 * A thin lens of focal length focal in pixels, negative for a diverging lens. It covers
 * percentSize of the bench height around the axis.
 */
public class Lens extends OpticElement {

	protected double focal;

	static final int COLOR_LIGHT_BLUE = Color.parseColor("#ADD8E6");

	public Lens(OpticBench bench, float x, float y, double focal, boolean info, boolean noDrag,
			double percentSize, boolean resizable) {
		super(bench);
		setType(ElementType.LENS);
		place(x, y, info, noDrag, percentSize, resizable);
		this.focal = focal;
	}

	@Override
	public double getFocalLength() {
		return focal;
	}

	/**
	 * Bends the slope by the ray's height from the axis over f, with the sign of the direction of
	 * travel (Lens2.transform with 1/f in place of (s-1)(C1-C2)).
	 */
	@Override
	public double[] transform(double[] p, Rectangle clipTo, int direction) {
		// Screen y grows downwards, so a ray below the axis has a positive height.
		double deltay = p[0] - (clipTo.height / 2);
		// The height is unchanged, as for any thin lens. A ray 50 pixels below the axis with f =
		// 200 and direction 1 loses 0.25 of slope.
		return new double[] { p[0], p[1] - direction * deltay / focal };
	}

	@Override
	public void paint(Canvas g, Rectangle clipTo) {
		if (!bench.isShowElements())
			return;
		float x = xPosition - bench.getOffset();
		float yc = clipTo.height / 2f;
		// percentSize 0.5 on a 600-pixel bench gives half = 150, a line from 150 to 450.
		float half = (float) (clipTo.height * percentSize / 2);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(drawColor(this.equals(bench.getActiveElement()) ? COLOR_LIGHT_BLUE : Color.GRAY));
		paint.setStrokeWidth(3 * sf);
		g.drawLine(x, yc - half, x, yc + half, paint);
		paintEnds(g, paint, x, yc - half, yc + half);
		if (bench.isShowFocus()) {
			// With a negative focal the two markers swap sides.
			drawFocusMarker(g, paint.getColor(), x - (float) focal, yc);
			drawFocusMarker(g, paint.getColor(), x + (float) focal, yc);
		}
	}

	/** Arrow heads at the ends: pointing out for a converging lens, in for a diverging one. */
	void paintEnds(Canvas g, Paint paint, float x, float top, float bottom) {
		// Negative d turns the heads inward for a diverging lens.
		float d = (focal >= 0 ? 8 : -8) * sf;
		g.drawLine(x, top, x - 8 * sf, top + d, paint);
		g.drawLine(x, top, x + 8 * sf, top + d, paint);
		g.drawLine(x, bottom, x - 8 * sf, bottom - d, paint);
		g.drawLine(x, bottom, x + 8 * sf, bottom - d, paint);
	}

	/** Marks the hot spots: the ends move the element, the focal points change f. */
	@Override
	public void paintActive(Canvas g, Rectangle clipTo) {
		float x = xPosition - bench.getOffset();
		float yc = clipTo.height / 2f;
		float half = (float) (clipTo.height * percentSize / 2);
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		g.drawLine(x, yc - half, x, 0, paint);
		g.drawLine(x, yc + half, x, clipTo.height, paint);
		if (!noDrag) {
			drawCircMarker(g, Color.WHITE, x, yc - half);
			drawCircMarker(g, Color.WHITE, x, yc + half);
		}
		if (resizable) {
			drawFocusMarker(g, hotSpot == 2 ? Color.RED : COLOR_LIGHT_BLUE, x - (float) focal, yc);
			drawFocusMarker(g, hotSpot == 3 ? Color.RED : COLOR_LIGHT_BLUE, x + (float) focal, yc);
		}
		setInfoString("X = " + NbrFormat.formatAndScale(xPosition, bench) + ", f = "
				+ NbrFormat.format(focal / pixPerUnit));
	}

	/** Hot spot 1 is either end, 2 the focal point before the element, 3 the one after it. */
	@Override
	public int isInside(int x, int y, Rectangle clipTo) {
		float x0 = xPosition - bench.getOffset();
		float yc = clipTo.height / 2f;
		float half = (float) (clipTo.height * percentSize / 2);
		hotSpot = 0;
		// The ends are tested first, so where an end and a focal marker overlap the drag moves the
		// element.
		if (!noDrag && Math.abs(x - x0) < rF && Math.abs(Math.abs(y - yc) - half) < rF)
			hotSpot = 1;
		else if (resizable && Math.abs(y - yc) < rF) {
			// With a negative focal, hot spot 2 lies after the element and 3 before it.
			if (Math.abs(x - (x0 - focal)) < rF)
				hotSpot = 2;
			else if (Math.abs(x - (x0 + focal)) < rF)
				hotSpot = 3;
		}
		return hotSpot;
	}

	@Override
	public void mouseDragged(float x, float y, Rectangle clipTo) {
		super.mouseDragged(x, y, clipTo);
		float x0 = xPosition - bench.getOffset();
		// Dragging the front focus 150 pixels before the element gives f = 150; dragging it past
		// the element makes f negative.
		if (resizable && hotSpot == 2)
			focal = bench.snapToGrid(x0 - x);
		else if (resizable && hotSpot == 3)
			focal = bench.snapToGrid(x - x0);
	}

	@Override
	public String serialize() {
		// Mirror inherits this method; the type picks the tag.
		StringBuilder sb = new StringBuilder(getType() == ElementType.MIRROR ? Constants.MIRROR() : Constants.LENS());
		sb.append(';').append(Constants.X()).append('=').append(xPosition);
		sb.append(';').append(Constants.Y()).append('=').append(yPosition);
		sb.append(';').append(Constants.F()).append('=').append(focal);
		sb.append(';').append(Constants.PCT_SIZE()).append('=').append(percentSize);
		return serializeEnd(sb);
	}
}
