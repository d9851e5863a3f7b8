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
 * An aperture: an opening of opening pixels centred on the axis. Rays pass through it unchanged;
 * OpticBench stops those outside the opening, and all of them when it is 0.
 */
public final class Aperture extends OpticElement {

	private float opening;

	public Aperture(OpticBench bench, float x, float y, float opening, boolean info, boolean noDrag,
			double percentSize, boolean resizable) {
		super(bench);
		setType(ElementType.APERTURE);
		place(x, y, info, noDrag, percentSize, resizable);
		// Set after place, which does not read it.
		this.opening = opening;
	}

	@Override
	public float getOpeningSize() {
		return opening;
	}

	/** Two bars from the edges of the bench to the opening. */
	@Override
	public void paint(Canvas g, Rectangle clipTo) {
		if (!bench.isShowElements())
			return;
		float x = xPosition - bench.getOffset();
		Paint paint = new Paint();
		paint.setColor(drawColor(Color.GRAY));
		paint.setStrokeWidth(4 * sf);
		// The upper bar ends half an opening above the centre: a 100-pixel opening on a 600-pixel
		// bench leaves 250 to 350 clear.
		g.drawLine(x, 0, x, (clipTo.height - opening) / 2, paint);
		g.drawLine(x, (clipTo.height + opening) / 2, x, clipTo.height, paint);
	}

	@Override
	public void paintActive(Canvas g, Rectangle clipTo) {
		float x = xPosition - bench.getOffset();
		if (resizable)
			drawCircMarker(g, hotSpot == 2 ? Color.RED : Color.WHITE, x, (clipTo.height - opening) / 2);
		setInfoString("X = " + NbrFormat.formatAndScale(xPosition, bench) + ", D = "
				+ NbrFormat.format(opening / pixPerUnit));
	}

	/** Hot spot 2 is an edge of the opening and changes it; 1 is anywhere else on a bar. */
	@Override
	public int isInside(int x, int y, Rectangle clipTo) {
		// Distance of the touch from the axis in pixels, on either side.
		float fromAxis = Math.abs(y - clipTo.height / 2f);
		hotSpot = 0;
		if (Math.abs(x - (xPosition - bench.getOffset())) < rF) {
			// The edge is tested before the bar, so at an edge a resize wins over a move.
			if (resizable && Math.abs(fromAxis - opening / 2) < rF)
				hotSpot = 2;
			else if (!noDrag && fromAxis > opening / 2)
				hotSpot = 1;
		}
		return hotSpot;
	}

	@Override
	public void mouseDragged(float x, float y, Rectangle clipTo) {
		super.mouseDragged(x, y, clipTo);
		// Twice the distance from the axis, as the opening is centred: a touch 40 pixels off the
		// axis gives 80 before snapping.
		if (resizable && hotSpot == 2)
			opening = bench.snapToGrid(2 * Math.abs(y - clipTo.height / 2f));
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder(Constants.APERTURE());
		sb.append(';').append(Constants.X()).append('=').append(xPosition);
		sb.append(';').append(Constants.Y()).append('=').append(yPosition);
		// The opening is saved under the SPREAD key.
		sb.append(';').append(Constants.SPREAD()).append('=').append(opening);
		return serializeEnd(sb);
	}
}
