/*
 * Models a lens on an optical bench whose two spherical faces are stored as curvatures in inverse
 * pixels, with a refractive index s. update derives the focal length ff from the lensmaker's
 * thin-lens relation and the edge width L, and makeOutline turns these into a polygon that paint
 * fills on every repaint. isInside computes the hot spot positions and records which one the
 * pointer hit; mouseDragged then uses that hot spot to move the lens or reshape one face, and
 * calls update again. transform bends ray slopes with the same focal power, and serialize writes
 * the state as key=value pairs.
 */
package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Polygon;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;
import com.ixroren.util.NbrFormat;

import java.text.DecimalFormatSymbols;

/**
 * A thick lens with refractive index s and two spherical surfaces given by
 * their curvatures C1 and C2 (1/R, 0 means a flat surface).
 */
public final class Lens2 extends OpticElement {

	/**
	 * Curvatures of the first (left) and second (right) surface in inverse pixels; as hotspots
	 * places the vertices, a positive value bows either surface toward smaller x.
	 */
	private double C1 = 0.0;
	private double C2 = 0.0;

	/**
	 * Focal length in pixels set by update; it becomes infinite when C1 equals C2 or s is 1, since
	 * the double division by zero yields infinity.
	 */
	private double ff = 0.0;

	/**
	 * Horizontal distance in pixels between the left and right ends of the flat top and bottom
	 * edges of the outline, set by update.
	 */
	private float L = 0.0f;
	private double s = 1.52;
	/**
	 * Clip height used by the last makeOutline call, reused by adjustPosition.
	 */
	private int iheight = 0;
	private Polygon outline = new Polygon();
	/**
	 * Hot spot coordinates: 1 is the top edge, 4 the bottom edge, and 2 and 3 the on-axis vertices
	 * of the first and second surface.
	 */
	private float x1, y1, x2, y2, x3, y3, x4, y4;

	private static int COLOR_LIGHT_BLUE = Color.parseColor("#ADD8E6");

	public Lens2() {
		super(null);
		setType(ElementType.LENS2);
	}

	/**
	 * @param x
	 *            centre position in pixels
	 * @param y
	 *            absolute value in pixels (includes half window height)
	 * @param c1
	 *            curvature 1/R (0 means flat surface)
	 */
	public Lens2(OpticBench bench, float x, float y, boolean info,
			boolean noDrag, boolean resizable, double psize, double c1, double c2) {
		super(bench);
		setType(ElementType.LENS2);
		// Positions are kept in absolute bench pixels including the scroll offset, which the
		// drawing code subtracts again.
		xPosition = bench.snapToGrid(bench.getOffset() + x);

		yPosition = bench.snapToGrid(y);
		showFocus = true;
		setX(xPosition / this.bench.getPixPerUnit());
		// The model y is measured upward from the bench axis in units, whereas yPosition is a
		// screen pixel counting downward.
		setY(((double) bench.iheight / 2 - yPosition)
				/ this.bench.getPixPerUnit());
		C1 = c1;
		C2 = c2;

		this.info = info;
		this.noDrag = !noDrag;
		percentSize = psize;
		this.resizable = resizable;
		// The semi-aperture in pixels is half the bench height times percentSize; update needs it
		// to size the edges.
		update(bench.getBounds().height * 0.5 * percentSize);
	}

	/**
	 * Traces the top edge left to right, the second surface top to bottom, the bottom edge right
	 * to left, then the first surface bottom to top; a flat surface adds no arc points, so its
	 * straight side closes the polygon. Here halfHeight is the full aperture, so halfHeight * 0.5
	 * is the semi-aperture.
	 */
	private void makeOutline(int iheight) {
		float offset = bench.getOffset();
		this.iheight = iheight;

		int halfHeight = (int) (iheight * percentSize);
		outline = new Polygon();
		float halfL = L * 0.5f;
		float x = xPosition - offset - halfL;
		float y = (this.iheight - halfHeight) * 0.5f;

		outline.addPoint(x, y);
		x = xPosition - offset + halfL;

		outline.addPoint(x, y);

		float yb = iheight * 0.5f;

		// arc of the second surface
		double phi = Math.asin((halfHeight * -0.5) * C2) * 2;
		// phi is the full angle the arc subtends at its centre, sampled in 20 steps; asin stays
		// defined because the drag limit keeps the radius above the semi-aperture.
		double dphi = phi / 20;
		double p = phi * 0.5;
		float xo = x + (float) (Math.cos(p) / C2); // centre of the arc

		// The sign of C2 fixes the sign of phi and dphi, so each branch walks p from phi/2 to
		// -phi/2, running from the top edge down; at p = phi/2 the y equals yb minus the
		// semi-aperture.
		if (C2 < 0) {
			while (p > phi * -0.5) {
				x = xo - (float) (Math.cos(p) / C2);

				y = (float) (Math.sin(p) / C2) + yb;

				outline.addPoint(x, y);
				p = p - dphi;
			}
		} else if (C2 > 0) {
			while (p < phi * -0.5) {
				x = xo - (float) (Math.cos(p) / C2);
				y = (float) (Math.sin(p) / C2) + yb;
				outline.addPoint(x, y);
				p = p - dphi;
			}
		}
		y = (this.iheight + halfHeight) * 0.5f;
		x = xPosition - offset + halfL;
		outline.addPoint(x, y);
		x = xPosition - offset - halfL;
		outline.addPoint(x, y);

		// arc of the first surface
		phi = Math.asin(halfHeight * 0.5 * C1) * 2;
		// Same sampling for the first surface, with the angle mirrored so the points run from the
		// bottom edge up toward the starting top-left corner.
		dphi = phi / 20;
		p = 0.5 * phi;
		xo = x + (float) (Math.cos(p) / C1); // centre of the arc

		if (C1 > 0) {
			for (double angle = phi * -0.5; angle < p; angle += dphi) {
				x = xo - (float) (Math.cos(angle) / C1);
				y = yb - (float) (Math.sin(angle) / C1);

				outline.addPoint(x, y);
			}
		} else if (C1 < 0) {
			while (p < phi * -0.5) {
				x = xo - (float) (Math.cos(p) / C1);
				y = (float) (Math.sin(p) / C1) + yb;
				outline.addPoint(x, y);
				p = p - dphi;
			}
		}
	}

	/**
	 * Hot spots 1 and 4 move the lens, hot spots 2 and 3 change the curvature
	 * of the first and the second surface.
	 */
	@Override
	public void mouseDragged(float x, float y, Rectangle clipTo) {
		// Relies on hotSpot from the preceding isInside call; the move branch depends only on
		// dragging being allowed, not on resizable.
		float offset = bench.getOffset();

		if (!isNoDrag() && (hotSpot == 1 || hotSpot == 4)) {
			setPixX(x + offset, clipTo);
			setPixY(y, clipTo);
		}

		double halfHeight = clipTo.height * 0.5 * percentSize;

		// the surface displacement is limited to 0.7 of the half height
		double mincurv = 0.7 * halfHeight;

		// Clamping the sagitta to 0.7 h keeps the radius above the semi-aperture: d = 0.7 h gives
		// r = 1.49 h / 1.4, about 1.06 h, so the asin and sqrt calls elsewhere stay defined.
		if (resizable) {
			double xl = getPixX() - offset;

			switch (hotSpot) {
			case 2: {
				// The sagitta is how far the pointer lies left of the left edge; magnitudes above
				// getSnapsPerUnit are snapped to the grid.
				double newCurv = xl - L * 0.5 - x;
				if (Math.abs(newCurv) > bench.getSnapsPerUnit())
					newCurv = bench.snapToGrid((float) newCurv);
				if (newCurv > mincurv)
					newCurv = mincurv;
				if (newCurv < -mincurv)
					newCurv = -mincurv;
				// Curvature of the circle through both edge corners with sagitta d, C = 2d/(h² +
				// d²); h = 20 and d = 10 give 20/500 = 0.04, a radius of 25 pixels.
				C1 = (2. * newCurv) / (halfHeight * halfHeight + newCurv * newCurv);
				// A value below 0.05 per unit means a radius above 20 bench units, which is
				// treated as flat.
				if (Math.abs(C1 * pixPerUnit) < 0.05)
					C1 = 0.0;

				break;
			}
			case 3: {
				// Measured from the right edge, so a pointer left of that edge gives a positive
				// C2.
				double newCurv = xl + L * 0.5 - x;
				if (Math.abs(newCurv) > bench.getSnapsPerUnit())
					newCurv = bench.snapToGrid((float) newCurv);
				if (newCurv < -mincurv)
					newCurv = -mincurv;
				else if (newCurv > mincurv)
					newCurv = mincurv;
				C2 = (2. * newCurv) / (halfHeight * halfHeight + newCurv * newCurv);
				if (Math.abs(C2 * pixPerUnit) < 0.05)
					C2 = 0.0; // make very small values zero

				break;
			}
			}
			update(halfHeight);
		} // end if (resizable)
	}

	@Override
	public String serialize() {
		// Pairs are joined by ';' in a fixed order, with positions in bench pixels and curvatures
		// in inverse pixels; the valueless ACTIVE key is appended only for the bench's active
		// element.
		StringBuilder sb = new StringBuilder();
		sb.append(Constants.LENS2());
		sb.append(';');
		sb.append(Constants.X());
		sb.append('=');

		sb.append(xPosition);

		sb.append(';');
		sb.append(Constants.Y());
		sb.append('=');
		sb.append(yPosition);
		sb.append(';');
		sb.append(Constants.S());
		sb.append('=');
		sb.append(s);
		sb.append(';');
		sb.append(Constants.C1());
		sb.append('=');
		sb.append(C1);
		sb.append(';');
		sb.append(Constants.C2());
		sb.append('=');
		sb.append(C2);
		sb.append(';');
		sb.append(Constants.PCT_SIZE());
		sb.append('=');
		sb.append(percentSize);
		sb.append(';');
		sb.append(Constants.USER_COLOR());
		sb.append('=');
		sb.append(getUserColor());
		if (this.equals(bench.getActiveElement())) {
			sb.append(';');
			sb.append(Constants.ACTIVE());
		}
		return sb.toString();
	}

	public void setC1(double c1) {
		this.C1 = c1;
	}

	public void setC2(double c2) {
		this.C2 = c2;
	}

	public void setS(double s) {
		this.s = s;
		// The index changes the focal power, so ff is recomputed with the current semi-aperture.
		update(bench.getBounds().height * 0.5 * percentSize);
	}

	@Override
	public void paint(Canvas g, Rectangle clipTo) {
		// The default user colour becomes light blue for the active lens and gray otherwise; the
		// outline is rebuilt on each paint so it follows height and offset changes.
		OpticElement active = bench.getActiveElement();
		boolean isActive = (active != null && this.equals(active));

		int color = getUserColor();
		if (color == Constants.COLOR_DEFAULT()) {
			if (isActive)
				color = COLOR_LIGHT_BLUE;
			else
				color = Color.GRAY;
		}
		if (bench.isShowElements()) {

			makeOutline(clipTo.height);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			paint.setColor(color);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(2f);
			paint.setStrokeJoin(Paint.Join.MITER);
			g.drawPath(outline.getPath(), paint);
		}
	} // End paint

	@Override
	public void paintActive(Canvas g, Rectangle clipTo) {

		// Refreshes x2, y2, x3 and y3, which the red markers below read.
		hotspots(clipTo);

		float offset = bench.getOffset();

		// gives location in pixels
		float yc = (clipTo.height / 2);

		Paint paint = new Paint();
		paint.setColor(Color.GREEN);

		float x = xPosition - offset;

		// This local y4 shadows the field; the green lines run from the aperture ends out to the
		// window edges.
		float y4 = (int) (clipTo.height * (1 - percentSize) / 2.0);
		g.drawLine(x, y4, x, 0, paint);
		y4 = (int) (clipTo.height * (1 + percentSize) / 2.0);
		g.drawLine(x, y4, x, clipTo.height, paint);

		switch (hotSpot) {
		case 2:
			drawCircMarker(g, Color.RED, x2, y2);
			drawFocusMarker(g, Color.RED, x2, y2);
			break;

		case 3:
			drawCircMarker(g, Color.RED, x3, y3);
			drawFocusMarker(g, Color.RED, x3, y3);
			break;
		} // end
		int color = getUserColor();
		if (color == Constants.COLOR_DEFAULT())
			color = COLOR_LIGHT_BLUE;

		drawFocusMarker(g, color, x - (float) ff, yc);

		drawFocusMarker(g, color, x + (float) ff, yc);
		String R1 = "";
		String R2 = "";
		// Radii are shown in bench units as 1/(pixPerUnit*C); a flat surface shows the locale's
		// infinity symbol.
		if (C1 == 0)
			R1 = DecimalFormatSymbols.getInstance().getInfinity();
		else
			R1 = NbrFormat.format(1.0 / (pixPerUnit * C1));
		if (C2 == 0)
			R2 = DecimalFormatSymbols.getInstance().getInfinity();
		else
			R2 = NbrFormat.format(1.0 / (pixPerUnit * C2));
		this.setInfoString("X = " + NbrFormat.formatAndScale(xPosition, bench) + ", R1 = " + R1 + ", R2 = "
				+ R2);

	}

	@Override
	void adjustPosition() {
		super.adjustPosition();
		makeOutline(iheight);
	}

	@Override
	public void setPixX(float x, Rectangle clipTo) {
		super.setPixX(x, clipTo);
		makeOutline(clipTo.height);
	}

	@Override
	public double[] transform(double[] p, Rectangle clipTo, int direction) {
		// p[0] is used as the ray height in pixels and p[1] as its slope, which changes by
		// -deltay/ff; with s = 1.5, C1 = 0.01, C2 = -0.01 and deltay = 10, ff is 100 and the slope
		// changes by -0.1. Reverse travel flips the sign.
		double ycenter;
		ycenter = (clipTo.height / 2);
		double deltay = p[0] - ycenter;
		double f1 = (s - 1) * C1;
		double f2 = (s - 1) * C2;
		if (direction > 0) {
			return new double[] { p[0], p[1] + (f2 - f1) * deltay };
		} else {
			return new double[] { p[0], p[1] + (f1 - f2) * deltay };
		}
	}

	@Override
	public void draw(Canvas g) {

	}

	@Override
	public int isInside(int x, int y, Rectangle clipTo) {
		// Sets hotSpot to 1 near the top edge (only when noDrag is false), 4 near the bottom edge,
		// and when resizable 2 or 3 within rF just outside a vertex; otherwise 0.
		hotspots(clipTo);

		hotSpot = 0;

		float offset = bench.getOffset();
		y1 = (float) (clipTo.height * 0.5f * (1.0 - percentSize));
		x1 = (xPosition - offset);
		x4 = x1;
		y4 = y1 + (float) (clipTo.height * percentSize);

		if (!noDrag && Math.abs(x - x1) < rF && Math.abs(y - y1) < rF) {
			hotSpot = 1;
		} else if (Math.abs(x - x4) < rF && Math.abs(y - y4) < rF) {
			hotSpot = 4;
		} else if (resizable) {

			if (x < x2 && x2 - x < rF && Math.abs(y - y2) < rF) {
				hotSpot = 2;
			} else if (x > x3 && x - x3 < rF && Math.abs(y - y3) < rF) {
				hotSpot = 3;
			}
		}
		return hotSpot;
	}

	/**
	 * Computes the hot spot positions for the given clip rectangle.
	 */
	private void hotspots(Rectangle clipTo) {
		// Each vertex is the edge x shifted by the signed sagitta r - sqrt(r² - dy²); r = 25 and
		// dy = 20 give 10 pixels, leftward for positive curvature.
		float offset = bench.getOffset();
		float dy = (float) (clipTo.height * 0.5 * percentSize);
		y1 = (clipTo.height * 0.5f) - dy;
		x1 = (xPosition - offset);
		x4 = x1;
		y4 = y1 + dy + dy;
		y2 = y1 + dy;

		if (C1 == 0) {
			x2 = (float) (x1 - L * 0.5);
		} else {
			double r = Math.abs(1 / C1);
			x2 = (float) (x1 - L * 0.5 - Math.signum(C1) * (r - Math.sqrt(r * r - dy * dy)));
		}
		y3 = y2;
		if (C2 == 0) {
			x3 = (float) (x1 + L * 0.5);
		} else {
			double r = Math.abs(1 / C2);
			x3 = (float) (x4 + L * 0.5 - Math.signum(C2) * (r - Math.sqrt(r * r - dy * dy)));
		}
	}

	/**
	 * ff follows from the thin-lens power (s - 1)(C1 - C2). When C2 > C1, L is the edge width that
	 * leaves a centre thickness of dxm; otherwise L is 0 and the faces meet at the edges.
	 */
	private void update(double halfHeight) {
		ff = 1.0 / ((s - 1) * (C1 - C2));

		// Minimum centre thickness, 0.08 bench units converted to pixels.
		double dxm = bench.getPixPerUnit() * 0.08;

		if (C2 > C1) {
			double amp1 = 0.0;
			double amp2 = 0.0;
			if (C1 == 0)
				amp1 = 0.0;
			else {
				double rr1 = Math.abs(1.0 / C1);
				amp1 = rr1 - Math.sqrt(1.0 / (C1 * C1) - halfHeight * halfHeight);
			}

			if (C2 == 0)
				amp2 = 0.0;
			else {
				double rr2 = Math.abs(1.0 / C2);
				amp2 = rr2 - Math.sqrt(1.0 / (C2 * C2) - halfHeight * halfHeight);
			}

			// When both faces bow the same way, one sagitta thins the centre and the other
			// thickens it, so only their difference is added; a flat face reaches the last branch
			// with zero sagitta.
			if (C2 > 0 && C1 > 0)
				L = (float) ((amp2 - amp1) + dxm);
			else if (C2 < 0 && C1 < 0)
				L = (float) ((amp1 - amp2) + dxm);

			else
				L = (float) (amp1 + amp2 + dxm);
		} else
			L = 0f;

	}

	@Override
	public double getFocalLength() {
		// In pixels, since the curvatures are stored per pixel.
		return ff;
	}
}
