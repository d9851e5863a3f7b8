package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;

/**
 * The object: an arrow from the axis to its point, which OpticBench.drawPSourceRay images
 * through lenses and mirrors. The bench keeps one more PSource as the image of each step.
 */
public final class PSource extends OpticElement {

	public PSource(OpticBench bench, float x, float y, double arc, int angle, boolean info,
			boolean noDrag, double percentSize, boolean resizable) {
		super(bench);
		setType(ElementType.OBJECT);
		// Snapped here, as init itself does not snap.
		init(bench.snapToGrid(bench.getOffset() + x), bench.snapToGrid(y), arc, angle, info, noDrag,
				percentSize, resizable);
		drawPRay = true;
		drawSourceRay = true;
	}

	/**
	 * Sets the point to bench pixel (x, y) as it is, without snapping. The arc and the angle of
	 * the emission are always 0 and have no effect.
	 */
	public void init(float x, float y, double arc, int angle, boolean info, boolean noDrag,
			double percentSize, boolean resizable) {
		// init reads the bench's scale and units itself, so calling it again on an existing object
		// picks up the current values.
		sf = bench.getControlScale();
		pixPerUnit = bench.getPixPerUnit();
		xPosition = x;
		yPosition = y;
		setX(x / pixPerUnit);
		setY((bench.iheight / 2.0 - y) / pixPerUnit);
		this.info = info;
		// Stored inverted, as place does.
		this.noDrag = !noDrag;
		this.percentSize = percentSize;
		this.resizable = resizable;
		// drawPSourceRay steps through the elements by the direction: an object faces forward.
		direction = 1;
	}

	@Override
	public boolean isPassive() {
		return false;
	}

	@Override
	public void paint(Canvas canvas, Rectangle bounds) {
		drawArrow(canvas, bounds, drawColor(Color.GREEN));
	}

	/** Draws the image as a red arrow. */
	public void paintTemp(Canvas canvas, Rectangle bounds) {
		drawArrow(canvas, bounds, Color.RED);
	}

	/** Marks the image of the active object in the object's colour. */
	public void paintTempActive(Canvas canvas, Rectangle bounds) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(drawColor(Color.GREEN));
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * sf);
		canvas.drawCircle(xPosition - bench.getOffset(), yPosition, 8 * sf, paint);
	}

	private void drawArrow(Canvas canvas, Rectangle bounds, int color) {
		float x = xPosition - bench.getOffset();
		float axis = bounds.height / 2f;
		// The head points away from the axis: above it the barbs go down.
		float head = yPosition < axis ? 8 * sf : -8 * sf;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(2 * sf);
		canvas.drawLine(x, axis, x, yPosition, paint);
		canvas.drawLine(x, yPosition, x - 6 * sf, yPosition + head, paint);
		canvas.drawLine(x, yPosition, x + 6 * sf, yPosition + head, paint);
	}

	/** Hot spot 1 is the point of the arrow. */
	@Override
	public int isInside(int x, int y, Rectangle bounds) {
		// Only the point catches a touch, not the shaft.
		boolean near = Math.abs(x - (xPosition - bench.getOffset())) < rF && Math.abs(y - yPosition) < rF;
		hotSpot = near ? 1 : 0;
		return hotSpot;
	}

	@Override
	public void mouseDragged(float x, float y, Rectangle bounds) {
		// The parent moves x, then y follows, so the point moves both ways.
		super.mouseDragged(x, y, bounds);
		if (getDrag() && hotSpot == 1)
			setPixY(y, bounds);
	}

	@Override
	public String serialize() {
		StringBuilder sb = new StringBuilder(Constants.OBJECT());
		sb.append(';').append(Constants.X()).append('=').append(xPosition);
		// y is saved in pixels, measured against the bench height at the time of saving.
		sb.append(';').append(Constants.Y()).append('=').append(yPosition);
		return serializeEnd(sb);
	}
}
