/*
 * Wraps the OpticBench in an Android view: it creates the bench with the display density, makes
 * itself the bench's owner, and passes drawing, size changes, touches and pinches to it. Each
 * touch goes to the scale detector first and then to the bench, whose answer decides whether the
 * view takes the event.
 */
package com.ixroren;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import com.ixroren.bench.OpticBench;

/**
 * The view that shows the bench: it draws it, hands it touches and pinches, and keeps its size.
 */
public class MainView extends View {

	final OpticBench bench;
	private final ScaleGestureDetector scaleDetector;

	public MainView(Context context) {
		super(context);
		bench = new OpticBench(getResources().getDisplayMetrics().density);
		bench.setOwner(this);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Each pinch step passes its focus x and that step's factor, near 1, not a running
				// total.
				bench.onScale(detector.getFocusX(), detector.getScaleFactor());
				bench.repaint();
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bench reads these fields directly, for instance for the axis of new elements.
		bench.iwidth = w;
		bench.iheight = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bench.paint(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return bench.onTouchEvent(event);
	}

	public void toast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}
}
