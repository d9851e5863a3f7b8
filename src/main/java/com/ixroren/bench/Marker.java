package com.ixroren.bench;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixroren.graphics.Rectangle;
import com.ixroren.util.NbrFormat;

/**
 * 
 * The marker
 * 
 */
public class Marker 
{
	private OpticBench bench;
	/**
	 * x is stored in bench coordinates, including the scroll offset; y is stored as a screen
	 * position.
	 */
	private float x, y;
	
	/**
	 * Constructor
	 * @param bench The bench
	 */
	public Marker(final OpticBench bench)
	{
		this.bench = bench;
	}

	// ------------------------------------------------------------------------------------
	
	/**
	 * Draw the object
	 * @param g The graphic context
	 * @param visibleRect The visible rectangle (not used)
	 */
	public void paint(final Canvas g,
			final Rectangle visibleRect) 
	{
		float sc = bench.getControlScale();
		float xOff = bench.getOffset();
		
		Paint pt = new Paint();
		pt.setStyle(Paint.Style.STROKE);
		pt.setColor(Color.GREEN);
		pt.setStrokeWidth(2 * sc);
		
		final float SIZE = 15 * sc;
		// Each arm of the cross starts a quarter of the size from the centre, leaving a gap so the
		// marked point stays visible.
		final float PERCENT = 0.25f;

		g.drawLine(x - xOff - SIZE, y,
				x - xOff - SIZE * PERCENT, y, pt);
		
		g.drawLine(x - xOff + SIZE * PERCENT, y,
				x - xOff + SIZE, y, pt);
		
		g.drawLine(x - xOff, y - SIZE,
				x - xOff, y - SIZE * PERCENT, pt);
		
		g.drawLine(x - xOff, y + SIZE * PERCENT,
				x - xOff, y + SIZE, pt);
	}
	
	// ------------------------------------------------------------------------------------
	
	/**
	 * Moves the marker to the dragged position
	 * @param x The horizontal position on screen
	 * @param y The vertical position
	 */
	public void mouseDragged(final float x, final float y)
	{
		// The scroll offset is added so the marker keeps its bench position when the view scrolls;
		// paint subtracts it again.
		this.x = x + bench.getOffset();
		this.y = y;
	}
	
	// -------------------------------------------------------------------------------------

	/**
	 * The location (X, Y) of the marker
	 * @return The string X = .., Y = .. in bench units
	 */
	public String getInfoString()
	{
		int ppu = bench.getPixPerUnit();
		String sx = NbrFormat.format(x / ppu);
		// Y is measured upward from the vertical centre of the bench. Example: height 600, y 200
		// and ppu 50 give (300 - 200) / 50 = 2.
		String sy = NbrFormat.format((bench.getBounds().height * 0.5
				- y) / ppu);
		return " \u2a01 X = " + sx + ", Y = " + sy;
	}
	
}
