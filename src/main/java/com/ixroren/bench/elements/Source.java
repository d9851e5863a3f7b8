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
 * Point source: a fan of rays in its direction, with screen slopes from -spread to spread every
 * spacing. A spacing of exactly 3 draws a single ray along the axis direction.
 */
public class Source extends OpticElement {

	private static final int MAX_RAYS = 25;

	private double spread; // slope of the fan's edge rays
	private double spacing; // slope between two neighbouring rays

	public Source(OpticBench bench) {
		super(bench);
		setType(ElementType.SOURCE);
	}

	public Source(OpticBench bench, float x, float y, double spacing, double spread, boolean info,
			boolean noDrag, int direction, boolean resizable) {
		this(bench);
		// percentSize still holds its default of 1.0 here.
		place(x, y, info, noDrag, percentSize, resizable);
		this.spacing = spacing;
		this.spread = spread;
		this.direction = direction;
	}

	@Override
	public double getRaySlope() {
		// The fan runs from -spread up to +spread in steps of spacing.
		return -spread;
	}

	@Override
	public double getRayIncrement() {
		return spacing;
	}

	@Override
	public boolean isPassive() {
		return false;
	}

	/** The handle, hot spot 2, sits lC pixels out on the fan's upper edge. */
	private float handleX() {
		// The handle sits on the side the fan faces.
		return xPosition - bench.getOffset() + direction * lC;
	}

	private float handleY() {
		// spread 0.5 with lC = 50 puts the handle 25 pixels above the source.
		return yPosition - (float) (spread * lC);
	}

	@Override
	public void paint(Canvas canvas, Rectangle bounds) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(drawColor(Color.GREEN));
		canvas.drawCircle(xPosition - bench.getOffset(), yPosition, 4 * sf, paint);
	}

	@Override
	public void paintActive(Canvas canvas, Rectangle bounds) {
		boolean ctrl = bench.isControlDown();
		float x = xPosition - bench.getOffset();
		if (!noDrag)
			drawMarker(canvas, ctrl, hotSpot == 1, x, yPosition);
		if (resizable)
			drawMarker(canvas, ctrl, hotSpot == 2, handleX(), handleY());
		if (!ctrl)
			setInfoString("X = " + NbrFormat.formatAndScale(xPosition, bench) + ", Y = "
					+ NbrFormat.formatAndScale(bounds.height * 0.5 - yPosition, bench) + ", θ = ±"
					+ NbrFormat.toDeg(Math.atan(spread)));
		else if (hotSpot == 1)
			setInfoString("↕ θ = ±" + NbrFormat.toDeg(Math.atan(spread)));
		else if (hotSpot == 2)
			setInfoString("↕ N = " + rayCount());
	}

	/** In resize mode the hot spot being resized is a red square; otherwise each is a white dot. */
	private void drawMarker(Canvas canvas, boolean ctrl, boolean selected, float x, float y) {
		if (ctrl && selected)
			drawRectMarker(canvas, Color.RED, x, y);
		else if (!ctrl)
			drawCircMarker(canvas, Color.WHITE, x, y);
	}

	@Override
	public int isInside(int x, int y, Rectangle canvas) {
		// The source itself is tested first, so it wins over an overlapping handle.
		if (Math.abs(x - (xPosition - bench.getOffset())) < rF && Math.abs(y - yPosition) < rF)
			hotSpot = 1;
		else if (resizable && Math.abs(x - handleX()) < rF && Math.abs(y - handleY()) < rF)
			hotSpot = 2;
		else
			hotSpot = 0;
		return hotSpot;
	}

	/** Hot spot 1 moves the source; hot spot 2 opens or closes the fan and turns it around. */
	@Override
	public void mouseDragged(float x, float y, Rectangle bounds) {
		float refOffset = bench.getOffset();
		if (getDrag() && hotSpot == 1) {
			setPixX(x + refOffset, bounds);
			setPixY(y, bounds);
		}
		if (resizable && hotSpot == 2) {
			// The handle's distance from the source in bench pixels; its sign gives the side.
			double dx = x + refOffset - xPosition;
			// The fan is held to 45 degrees each way; a drag straight above gives an infinite
			// slope, which this caps too.
			spread = Math.min(1, Math.abs((yPosition - y) / dx));
			// A drag left of the source turns the fan back; dx = 0 keeps it forward.
			setDirection(dx < 0 ? -1 : 1);
		}
	}

	private int rayCount() {
		// No fan has 2 * spread above 2, as spread is at most 1, so 3 can only mean one ray.
		// spread 0.3 with spacing 0.1 gives 7.
		return spacing == 3 ? 1 : (int) Math.round(2 * spread / spacing) + 1;
	}

	/**
	 * A pinch on hot spot 1 widens or narrows the fan, on hot spot 2 adds or removes a ray.
	 */
	public void onScale(float x, float scale, Rectangle canvas) {
		int n = rayCount();
		if (hotSpot == 1) {
			// Between 0.99 and 1.01 the pinch changes nothing.
			if (scale > 1.01)
				spread = Math.min(1, spread + 0.05);
			else if (scale < 0.99)
				spread = Math.max(0.05, spread - 0.05);
		} else if (hotSpot == 2) {
			if (scale > 1.01)
				n = Math.min(MAX_RAYS, n + 1);
			else if (scale < 0.99)
				n = Math.max(1, n - 1);
		}
		// The spacing is recomputed to keep n rays: spread 0.3 with n = 7 gives 0.1. One ray or a
		// closed fan takes 3, which also avoids dividing by zero.
		spacing = n == 1 || spread == 0 ? 3 : 2 * spread / (n - 1);
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder(Constants.SOURCE());
		sb.append(';').append(Constants.X()).append('=').append(xPosition);
		sb.append(';').append(Constants.Y()).append('=').append(yPosition);
		sb.append(';').append(Constants.SPREAD()).append('=').append(spread);
		sb.append(';').append(Constants.SPACING()).append('=').append(spacing);
		sb.append(';').append(Constants.DIRECTION()).append('=').append(direction);
		return serializeEnd(sb);
	}
}
