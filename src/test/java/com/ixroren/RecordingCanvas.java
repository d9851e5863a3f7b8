package com.ixroren;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A Canvas that keeps what the bench draws: rays (white lines), texts and image labels (red). */
class RecordingCanvas extends Canvas {
	final List<float[]> rays = new ArrayList<>();
	final List<String> texts = new ArrayList<>();
	final List<float[]> labels = new ArrayList<>();

	static RecordingCanvas draw(MainView view) {
		RecordingCanvas canvas = new RecordingCanvas();
		view.onDraw(canvas);
		return canvas;
	}

	@Override
	public void drawLine(float x0, float y0, float x1, float y1, Paint paint) {
		// Only white lines count as rays; lines of any other colour are dropped.
		if (paint.getColor() == Color.WHITE)
			rays.add(new float[] { x0, y0, x1, y1 });
	}

	@Override
	public void drawText(String text, float x, float y, Paint paint) {
		texts.add(text);
		// Red text has to parse as a number, or Float.parseFloat throws NumberFormatException.
		if (paint.getColor() == Color.RED)
			labels.add(new float[] { Float.parseFloat(text), x, y });
	}

	/** The rays that leave x0 toward x: each one's height at x. */
	List<Float> heightsAt(float x0, float x) {
		List<Float> heights = new ArrayList<>();
		for (float[] r : rays)
			if (r[0] == x0 && (r[2] - x0) * (x - x0) > 0 && Math.abs(r[2] - x0) > 1)
				heights.add(r[1] + (r[3] - r[1]) * (x - r[0]) / (r[2] - r[0]));
		return heights;
	}
}
