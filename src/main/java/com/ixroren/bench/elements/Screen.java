/*
 * A passive element drawn as a line centred on the axis, percentSize of the view high, dark grey
 * unless a colour is set. It is moved through the base class's hot spot and leaves rays to the
 * base transform.
 */
package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;

/**
 * A screen: rays pass through it unchanged, and OpticBench draws a dot where a ray meets it.
 */
public final class Screen extends OpticElement {

	public Screen(OpticBench bench, int x, int y, boolean info, boolean noDrag, double percentSize,
			boolean resizable) {
		super(bench);
		setType(ElementType.SCREEN);
		// The int coordinates are widened and snapped to the grid by place.
		place(x, y, info, noDrag, percentSize, resizable);
	}

	@Override
	public void paint(Canvas g, Rectangle clipTo) {
		float x = xPosition - bench.getOffset();
		float half = (float) (clipTo.height * percentSize / 2);
		Paint paint = new Paint();
		paint.setColor(drawColor(Color.DKGRAY));
		paint.setStrokeWidth(2 * sf);
		g.drawLine(x, clipTo.height / 2f - half, x, clipTo.height / 2f + half, paint);
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder(Constants.SCREEN());
		sb.append(';').append(Constants.X()).append('=').append(xPosition);
		// The saved line holds the x position and the common ending only.
		return serializeEnd(sb);
	}
}
