package com.ixroren.bench;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;

/**
 * 
 * The frame that includes scales
 * 
 */


public class Frame 
{
	private OpticBench bench;

	/**
	 * Constructor
	 * @param bench The bench
	 */
	public Frame(final OpticBench bench)
	{
		this.bench = bench;
	}

	// -------------------------------------------------------------

	/**
	 * Draws scale
	 * @param g The Canvas on wich painting is done
	 */
	public void drawAxi(final Canvas g)
	{
		Paint pt = new Paint();
		pt.setColor(Color.LTGRAY);
		pt.setTextAlign(Align.CENTER);
		pt.setTextSize(bench.getControlScale() * 16);

		float xOff = bench.getOffset();
		int width = bench.getBounds().width;
		int height = bench.getBounds().height;
		boolean showGrid = bench.isShowGrid();

		g.drawLine(0, 0, width, 0, pt);

		int ppu = bench.getPixPerUnit();
		// Offset of the first tick from the left edge, so ticks stay aligned to whole units while
		// the view scrolls. Example: ppu 50 and offset 120 give 50 - 20 = 30. When the offset is
		// an exact multiple, i equals ppu, so the tick at x = 0 is skipped.
		int i = ppu - ((int)xOff % ppu);

		// --- Vertical scale

		float x = i;

		Paint ptd = new Paint();
		ptd.setColor(Color.DKGRAY);

		// x is a screen position but is compared with offset plus width, so the loop runs past the
		// right edge by the offset; drawing there falls off the canvas.
		while (x < xOff + width)
		{
			if(showGrid)
				g.drawLine(x, 0, x, height, ptd);

			// draw a tick
			drawVertTick(g, pt, x, (int) (x + xOff) / ppu);

			// draw the half division
			drawVertHalfTick(g, pt, x - ppu / 2);

			x = x + ppu;
		}

		// --- Horizontal scale

		Paint ptax = new Paint();
		ptax.setColor(Color.LTGRAY);
		ptax.setTextAlign(Align.LEFT);
		ptax.setTextSize(bench.getControlScale() * 16);

		g.drawLine(0, 0, 0, height, ptax);

		// Number of whole units that fit in each half of the height, because the vertical scale
		// counts outward from the centre line. Example: height 600 and ppu 50 give 6.
		int max = height / (2 * ppu);

		int sign = 1;
		int n;

		// The horizontal axis is the vertical centre of the bench; el walks upward with positive
		// labels and eh walks downward with negative labels.
		float el = height / 2;
		float eh = el;
		for(n = 1; n <= max; n++)
		{
			el -= ppu;
			eh += ppu;

			if(showGrid)
				g.drawLine(0, el, width, el, ptd);

			sign = 1;
			// draw a tick
			drawHorTick(g, ptax, el, n * sign);

			// draw the half division
			drawHorHalfTick(g, ptax, el + ppu / 2);

			if(showGrid)
				g.drawLine(0, eh, width, eh, ptd);
			sign = -1;
			// draw a tick
			drawHorTick(g, ptax, eh, n * sign);
			// draw the half division
			drawHorHalfTick(g, ptax, eh - ppu / 2);

		}
	}
	/**
	 * Draws a vertical tick
	 * @param g The Canvas on wich painting is done
	 * @param pt The Paint used
	 * @param x The position of the tick
	 * @param vTick The scale value to display
	 */
	private void drawVertTick(final Canvas g, final Paint pt, float x, int vTick)
	{
		float sc = bench.getControlScale();
		g.drawLine(x, 0, x, sc * 5, pt);
		float sx = x;
		// The zero label is shifted right so that it does not overlap the vertical axis at the
		// left edge.
		if(vTick == 0) {
			sx += 10 * sc;
		}
		g.drawText("" + vTick, sx, sc * 20, pt);
	}
	/**
	 * Draws a small vertical tick
	 * @param g The Canvas on wich painting is done
	 * @param pt The Paint used
	 * @param x The position of the tick
	 */
	private void drawVertHalfTick(final Canvas g, final Paint pt, float x)
	{
		float sc = bench.getControlScale();
		g.drawLine(x, 0, x, sc * 2.5f, pt);
	}
	/**
	 * Draws an horizontal tick
	 * @param g The Canvas on wich painting is done
	 * @param pt The Paint used
	 * @param y The position of the tick
	 * @param hTick The scale value to display
	 */
	private void drawHorTick(final Canvas g, final Paint pt, float y, int hTick)
	{
		String str = "" + hTick;
		Rect r = new Rect();
		pt.getTextBounds(str, 0, str.length(), r);

		float yLevel = y + r.height();
		float sc = bench.getControlScale();

		// Near the bottom, labels are hidden while an element is active, leaving room for the
		// message drawn by drawText.
		if(yLevel < bench.getBounds().height - 25 * sc
				|| bench.getActiveElement() == null)
		{
			g.drawLine(0, y, sc * 5, y, pt);
			g.drawText("" + hTick,
					sc * (hTick > 0 ? 12 : 7),
					y + r.height() / 2, pt);
		}
	}
	/**
	 * Draws a small horizontal tick
	 * @param g The Canvas on wich painting is done
	 * @param pt The Paint used
	 * @param y The position of the tick
	 */
	private void drawHorHalfTick(final Canvas g, final Paint pt, float y)
	{
		float sc = bench.getControlScale();
		if(y < bench.getBounds().height - 25 * sc
				|| bench.getActiveElement() == null)
		{
			g.drawLine(0, y, sc * 2.5f, y, pt);
		}
	}

	// -------------------------------------------------------------

	/**
	 * Displays a message on the window
	 * @param g The Canvas on wich painting is done
	 * @param msg The message to display - nothing is drawn if null or empty
	 */
	public void drawText(final Canvas g, final String msg)
	{
		// A null or empty message draws nothing, not even the black background box.
		if(msg == null || msg.length() == 0)
			return;

		float sc = bench.getControlScale();

		Paint ptext = new Paint();
		ptext.setColor(Color.LTGRAY);
		ptext.setTextSize(24 * sc);

		Rect sr = new Rect();
		ptext.getTextBounds(msg, 0, msg.length(), sr);
		// The text bounds are moved from baseline coordinates to the bottom strip and padded, so
		// the black box covers the text drawn at height - 10 * sc.
		sr.left -= sc;
		sr.top += bench.getBounds().height - 14 * sc;
		sr.right += 4 * 2 * sc;
		sr.bottom = bench.getBounds().height;

		Paint pr = new Paint();
		pr.setColor(Color.BLACK);
		pr.setStyle(Paint.Style.FILL);
		g.drawRect(sr, pr);
		g.drawText(msg, (5 * sc), bench.getBounds().height - 10 * sc, ptext);
	}

}
