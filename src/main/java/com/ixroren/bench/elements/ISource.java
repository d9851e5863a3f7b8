/*
 * Models a parallel beam source on the optical bench: the constructor snaps the pixel position to
 * the grid and derives unit coordinates, isInside picks a hot spot under the pointer, and that
 * stored hotSpot then decides what mouseDragged, onScale and paintActive change or show. Hot spot
 * 1 is the emitting bar (move, change width) and hot spot 2 is the direction handle (aim, change
 * ray density). Angle is a screen slope kept in [-1, 1], and direction (+1 or -1) says which side
 * of the bar the handle sits on.
 */
package com.ixroren.bench.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixroren.bench.ElementType;
import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;
import com.ixroren.util.Constants;
import com.ixroren.util.NbrFormat;

public final class ISource extends Source {
	int spread; // source spread
	float spacing; // spacing between rays
	double angle = 0; // angle of emission

	public ISource(OpticBench bench, float px, float py, int ispread, float ispacing, double iangle, boolean iinfo,
			boolean i_noDrag, int idirection, boolean iresizable) {
		super(bench);
		setType(ElementType.BEAM);
		resizable = iresizable;
		info = iinfo;
		noDrag = !i_noDrag;
		direction = idirection;
		xPosition = bench.snapToGrid(px + bench.getOffset());
		yPosition = bench.snapToGrid(py);
		this.setX(xPosition / bench.getPixPerUnit());
		// Unit Y grows upward from the bench's mid-height while pixel Y grows downward, hence the
		// subtraction from iheight / 2.
		this.setY((bench.iheight / 2.0 - yPosition) / bench.getPixPerUnit());
		spread = ispread;
		spacing = ispacing;
		angle = iangle;
		// Identity matrix, so the source itself leaves ray parameters unchanged.
		mat[0][0] = 1;
		mat[0][1] = 0;
		mat[1][0] = 0;
		mat[1][1] = 1;
	}

	@Override
	public int isInside(int x, int y, Rectangle canvas) {
		float refOffset = bench.getOffset();
		// Hot spot 1 is a box rF wide around the bar, spanning lC + rF above and below its center.
		if (x > xPosition - refOffset - rF && x < xPosition - refOffset + rF && y > yPosition - (lC + rF)
				&& y < yPosition + (lC + rF)) {
			hotSpot = 1;
		} else if (resizable && x > xPosition - refOffset + direction * lC - rF
				&& x < xPosition - refOffset + direction * lC + rF) {
			// The handle lies lC along the slope on the direction side; for example angle 0.5,
			// direction 1 and lC 40 put it 40 px right and 20 px below the center.
			if (y > yPosition + angle * (direction * lC) - rF && y < yPosition + angle * (direction * lC) + rF)
				hotSpot = 2;
			else
				hotSpot = 0;
		} else
			hotSpot = 0;
		return hotSpot;
	}

	@Override
	public int getSpread() {
		return spread;
	}

	@Override
	public void setSpread(int spread) {
		if (spread < 1)
			this.spread = 1;
		else
			this.spread = spread;
	}

	@Override
	public float getSpacing() {
		return spacing;
	}

	@Override
	public void setSpacing(float i_spacing) {
		if (i_spacing < 1)
			this.spacing = 1;
		else
			this.spacing = i_spacing;
	}

	@Override
	public double getAngle() {
		return angle;
	}

	@Override
	public void setAngle(double iangle) {
		// Clamping the slope to [-1, 1] limits the beam to 45 degrees either side of horizontal.
		if (iangle < -1)
			this.angle = -1;
		else if (iangle > 1)
			this.angle = 1;
		else
			this.angle = iangle;
	}

	@Override
	public void paint(Canvas canvas, Rectangle bounds) {
		float refOffset = bench.getOffset();
		Paint paint = new Paint();
		if (color == Color.WHITE)
			paint.setColor(Color.GREEN);
		else
			paint.setColor(color);
		paint.setStrokeWidth(sf * 2);
		// Draws a vertical bar spread pixels tall centred on the source; spread / 2 is integer
		// division.
		canvas.drawLine(xPosition - refOffset, yPosition - spread / 2, xPosition - refOffset,
				yPosition + spread / 2, paint);
	}

	@Override
	public void paintActive(Canvas canvas, Rectangle bounds) {
		float refOffset = bench.getOffset();
		Paint paint = new Paint();
		boolean ctrl = bench.isControlDown();
		if (!noDrag) {
			if (ctrl && hotSpot == 1) {
				drawRectMarker(canvas, Color.RED, this.xPosition - refOffset, this.yPosition);
			} else if (!ctrl)
				drawCircMarker(canvas, Color.WHITE, this.xPosition - refOffset, this.yPosition);// Draw white dot at
																								// the center
		}
		if (resizable) {
			if (ctrl && hotSpot == 2) {
				drawRectMarker(canvas, Color.RED, this.xPosition - refOffset + direction * lC,
						this.yPosition + (float) (angle * (direction * lC)));
			} else if (!ctrl) {
				drawCircMarker(canvas, Color.WHITE, this.xPosition - refOffset + direction * lC,
						this.yPosition + (float) (angle * (direction * lC)));
			}
		}
		if (!ctrl) // If ctrl key is not pressed
		{ // Get string of options
			String str1 = NbrFormat.formatAndScale(this.xPosition, bench);
			String str2 = NbrFormat.formatAndScale(bounds.height * 0.5 - this.yPosition, bench);
			// The angle is negated for display because screen slopes are measured with Y pointing
			// down.
			setInfoString("X = " + str1 + ", Y = " + str2 + ", θ = " + NbrFormat.toDeg(-this.angle));
		} else {
			if (hotSpot == 1)
				setInfoString("↕ W = " + NbrFormat.format((double) this.spread / pixPerUnit));
			if (hotSpot == 2)
				setInfoString("↕ ΔW = " + NbrFormat.format(this.spacing / pixPerUnit));
		}
	}

	@Override
	public void mouseDragged(float x, float y, Rectangle bounds) {
		float refOffset = bench.getOffset();
		if (getDrag() && hotSpot == 1) { // can source be dragged?
			this.setPixX(x + refOffset, bounds);
			this.setPixY(y, bounds); // set positions in pixels
		}
		if (this.isResizable() && hotSpot == 2) {
			// Slope from the source to the pointer; for example source at (100, 200) and pointer
			// at (150, 180) give (200 - 180) / (100 - 150) = -0.4 with direction 1, putting the
			// handle above the centre.
			this.setAngle(((double) this.getPixY() - y) / (this.getPixX() - (x + refOffset)));
			// angle in screen units
			if (this.getPixX() > x + refOffset)
				this.setDirection(-1);
			else
				this.setDirection(1);
		}
	}
	@Override
	public String serialize() {
		// Output is semicolon-separated key=value pairs holding pixel positions, with a trailing
		// ACTIVE flag only when this source is the bench's active element.
		StringBuilder sb = new StringBuilder(Constants.BEAM());
		sb.append(';');
		sb.append(Constants.X());
		sb.append('=');
		sb.append(xPosition);
		sb.append(';');
		sb.append(Constants.Y());
		sb.append('=');
		sb.append(yPosition);
		sb.append(';');
		sb.append(Constants.ANGLE());
		sb.append('=');
		sb.append(angle);
		sb.append(';');
		sb.append(Constants.SPREAD());
		sb.append('=');
		sb.append(spread);
		sb.append(';');
		sb.append(Constants.SPACING());
		sb.append('=');
		sb.append(spacing);
		sb.append(';');
		sb.append(Constants.DIRECTION());
		sb.append('=');
		sb.append(direction);
		sb.append(';');
		sb.append(Constants.USER_COLOR());
		sb.append('=');

		sb.append(this.getUserColor());
		if (this.equals(bench.getActiveElement())) {
			sb.append(';');
			sb.append(Constants.ACTIVE());
		}
		return sb.toString();
	}

	@Override
	public void onScale(float x, float scale, Rectangle canvas) {
		if (hotSpot == 1) // Change beam width
		{
			float oldSpread = spread;
			// Each pinch step past the 1 percent dead band changes the width by 2 pixels, then the
			// width is held within 2 and half the canvas height.
			if (scale > 1.01)
				spread += 2;
			else if (scale < 0.99)
				spread -= 2;
			if (spread < 2)
				spread = 2;
			if (spread >= 0.5 * canvas.height)
				spread = canvas.height / 2;
			// Spacing is scaled with the width so the ray count stays the same; for example spread
			// 40 and spacing 4 become 42 and 4.2, still ten rays. oldSpread is a float so the
			// ratio is not truncated.
			this.setSpacing(spacing * spread / oldSpread);
			this.setInfoString("spread = " + spread);
		} else if (hotSpot == 2) // Change spacing - ray density
		{
			// spotW is the current ray count; spread 40 with spacing 4 gives 10, one pinch-out
			// step makes it 11 and spacing 40 / 11, about 3.64.
			int spotW = Math.round(Math.abs(spread / spacing));
			if (scale > 1.01) {
				spotW++;
				if (spotW > 25)
					spotW = 25;
			} else if (scale < 0.99) {
				spotW--;
				if (spotW < 1)
					spotW = 1;
			}
			// At most one ray per two pixels; a spread of 1 makes spotW 0 here and newSpacing
			// infinite, which the setSpacing call below caps at spread.
			if (spotW > spread / 2)
				spotW = spread / 2;
			float newSpacing = (float) spread / spotW;
			this.setSpacing(newSpacing > spread ? spread : newSpacing);
		}
	}

	@Override
	public void draw(Canvas canvas) {
	}
}
