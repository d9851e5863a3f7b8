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
 * An element on the bench. Positions are pixels: x in bench coordinates (the scroll offset
 * included), y a screen row. Elements are sorted by x.
 */
public abstract class OpticElement implements Comparable<OpticElement> {

	protected OpticBench bench;
	protected float xPosition, yPosition;
	protected boolean info, noDrag, resizable, showFocus;
	/**
	 * 1 travels toward larger x; Source sets -1 when its fan is turned back.
	 */
	protected int direction = 1;
	protected double percentSize = 1.0;
	protected int pixPerUnit = 100;
	protected int color = Color.WHITE;
	protected float sf = 1.0f; // stroke scale
	protected float rF; // touch radius of a hot spot
	protected float lC; // length of a source's handle
	/**
	 * The identity, so the default transform passes rays unchanged.
	 */
	protected double[][] mat = { { 1, 0 }, { 0, 1 } };

	public int hotSpot = 0;
	/** 0 go on, 1 stop the ray, 2 reverse it */
	public int errCode = 0;
	public boolean drawPRay, drawDashedRay, drawSourceRay;

	private ElementType type = ElementType.NONE;
	/**
	 * The position in bench units, y upward from the axis; the pixel fields are derived from it.
	 */
	private double x, y; // bench units
	private int userColor = Constants.COLOR_DEFAULT();
	private String infoString = "";
	private int nextElement = 0;

	public OpticElement(OpticBench bench) {
		this.bench = bench;
		if (bench != null) {
			sf = bench.getControlScale();
			pixPerUnit = bench.getPixPerUnit();
		}
		// The touch radius follows the stroke scale: at sf = 2 it is 40 pixels.
		rF = 20 * sf;
		lC = 50 * sf;
	}

	/**
	 * Places a new element at screen pixel (x, y), snapped to the grid, and sets its flags.
	 */
	protected void place(float x, float y, boolean info, boolean noDrag, double percentSize, boolean resizable) {
		// The offset is added so the element lands where it was touched on the scrolled bench.
		xPosition = bench.snapToGrid(bench.getOffset() + x);
		yPosition = bench.snapToGrid(y);
		setX(xPosition / bench.getPixPerUnit());
		// Row 200 on a 600-pixel bench at 100 pixels per unit gives y = 1.0.
		setY((bench.iheight / 2.0 - yPosition) / bench.getPixPerUnit());
		this.info = info;
		// Stored inverted, as ISource and Lens2 store it: the element may be dragged when noDrag
		// is false.
		this.noDrag = !noDrag;
		this.percentSize = percentSize;
		this.resizable = resizable;
	}

	public void setType(ElementType type) {
		this.type = type;
	}

	public ElementType getType() {
		return type;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public float getPixX() {
		return xPosition;
	}

	public float getPixY() {
		return yPosition;
	}

	/** Moves the element to bench pixel x, snapped to the grid like the constructors do. */
	public void setPixX(float x, Rectangle clipTo) {
		// x already includes the offset; it is snapped, then kept in units.
		setX(bench.snapToGrid(x) / (double) pixPerUnit);
		adjustPosition();
	}

	public void setPixY(float y, Rectangle clipTo) {
		// The snapped row is turned into units above the axis, as place does.
		setY((bench.iheight / 2.0 - bench.snapToGrid(y)) / pixPerUnit);
		adjustPosition();
	}

	public void setPixPerUnit(int pu) {
		// The units are kept and the pixels recomputed, so a zoom keeps each element at the same
		// bench position.
		pixPerUnit = pu;
		adjustPosition();
	}

	/** Places the element in pixels from its position in bench units. */
	void adjustPosition() {
		xPosition = (float) (x * pixPerUnit);
		// The inverse of the conversion in place.
		yPosition = (float) (bench.iheight / 2.0 - y * pixPerUnit);
	}

	/** Focal length in pixels, 0 where the element has none. */
	public double getFocalLength() {
		return 0;
	}

	/** True while the element lies within the visible stretch of the bench. */
	public boolean isVisible() {
		float left = xPosition - bench.getOffset();
		// The lC margin keeps an element counted while part of a source's handle is still on
		// screen.
		return left > -lC && left < bench.getWidth() + lC;
	}

	public abstract void paint(Canvas canvas, Rectangle bounds);

	/**
	 * Marks the hot spot that moves the element and tells its position.
	 */
	public void paintActive(Canvas canvas, Rectangle bounds) {
		drawCircMarker(canvas, Color.WHITE, xPosition - bench.getOffset(), yPosition);
		setInfoString("X = " + NbrFormat.formatAndScale(xPosition, bench) + ", Y = "
				+ NbrFormat.formatAndScale(bounds.height * 0.5 - yPosition, bench));
	}

	public void draw(Canvas canvas) {
		paint(canvas, bench.getBounds());
	}

	public int getUserColor() {
		return userColor;
	}

	public void setUserColor(int color) {
		userColor = color;
	}

	public int getRayColor() {
		return color;
	}

	public void setElementColor(int color) {
		this.color = color;
	}

	/** The colour the element is drawn in: the user's, else its own, else the given default. */
	int drawColor(int defaultColor) {
		// A user colour overrides everything else.
		if (userColor != Constants.COLOR_DEFAULT())
			return userColor;
		// WHITE also means "no colour of its own", so an element coloured white draws in its
		// default.
		return color == Color.WHITE ? defaultColor : color;
	}

	/** Slope of the first ray of a point source's fan; the fan ends at its negative. */
	public double getRaySlope() {
		return 0;
	}

	public double getRayIncrement() {
		return 0;
	}

	public int getSpread() {
		return 0;
	}

	public void setSpread(int spread) {
	}

	public float getSpacing() {
		return 0;
	}

	public void setSpacing(float spacing) {
	}

	public double getAngle() {
		return 0;
	}

	public void setAngle(double angle) {
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public int getNextElement() {
		return nextElement;
	}

	public void setNextElement(int nextElement) {
		this.nextElement = nextElement;
	}

	/** The opening of an aperture in pixels. */
	public float getOpeningSize() {
		return 0;
	}

	public double getPercentSize() {
		return percentSize;
	}

	/**
	 * Transforms ray = {height in pixels, slope} with the ray matrix mat, heights taken from the
	 * axis at bounds.height / 2.
	 */
	public double[] transform(double[] ray, Rectangle bounds, int direction) {
		double axis = bounds.height / 2;
		double h = ray[0] - axis;
		// Heights are taken from the axis and put back after: axis 300, ray at 350 with slope 0.1
		// gives {350, 0.1} under the identity.
		return new double[] { axis + mat[0][0] * h + mat[0][1] * ray[1], mat[1][0] * h + mat[1][1] * ray[1] };
	}

	public String getInfoString() {
		return infoString;
	}

	public void setInfoString(String infoString) {
		this.infoString = infoString;
	}

	/**
	 * @return the hot spot under (x, y), 0 outside. Hot spot 1, anywhere on the element's line,
	 *         moves it.
	 */
	public int isInside(int x, int y, Rectangle bounds) {
		float half = (float) (bounds.height * percentSize / 2);
		// The element's drawn height plus rF each way.
		if (Math.abs(x - (xPosition - bench.getOffset())) < rF && Math.abs(y - bounds.height / 2f) < half + rF)
			hotSpot = 1;
		else
			hotSpot = 0;
		return hotSpot;
	}

	public boolean isNoDrag() {
		return noDrag;
	}

	public boolean isResizable() {
		return resizable;
	}

	/** May the element be moved */
	public boolean getDrag() {
		return !noDrag;
	}

	/** Lenses, mirrors, apertures and screens are passive; sources are not. */
	public boolean isPassive() {
		return true;
	}

	public void mouseDragged(float x, float y, Rectangle bounds) {
		// The touch is a screen x; adding the offset makes it a bench pixel.
		if (getDrag() && hotSpot == 1)
			setPixX(x + bench.getOffset(), bounds);
	}

	/** One line of text, read back by the builder of the element's kind. */
	public abstract String serialize();

	/** Appends the user colour and the active marker that every serialized line ends with. */
	protected String serializeEnd(StringBuilder sb) {
		sb.append(';').append(Constants.USER_COLOR()).append('=').append(getUserColor());
		// Only the bench's active element gets the marker.
		if (this.equals(bench.getActiveElement()))
			sb.append(';').append(Constants.ACTIVE());
		return sb.toString();
	}

	public void drawRectMarker(Canvas canvas, int color, float x, float y) {
		Paint paint = markerPaint(color);
		canvas.drawRect(x - rF / 2, y - rF / 2, x + rF / 2, y + rF / 2, paint);
	}

	public void drawCircMarker(Canvas canvas, int color, float x, float y) {
		canvas.drawCircle(x, y, rF / 2, markerPaint(color));
	}

	/** A small cross, the mark of a focal point. */
	public void drawFocusMarker(Canvas canvas, int color, float x, float y) {
		Paint paint = markerPaint(color);
		float d = 6 * sf;
		canvas.drawLine(x - d, y - d, x + d, y + d, paint);
		canvas.drawLine(x - d, y + d, x + d, y - d, paint);
	}

	private Paint markerPaint(int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * sf);
		return paint;
	}

	@Override
	public int compareTo(OpticElement other) {
		// Only x is compared; two elements at the same x compare equal.
		return Float.compare(xPosition, other.xPosition);
	}
}
