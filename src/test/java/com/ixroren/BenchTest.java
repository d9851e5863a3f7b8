/*
 * Launches MainActivity under Robolectric, places elements on its bench through ElementFactory,
 * and checks what MainView.onDraw paints into a RecordingCanvas: ray heights at chosen x
 * positions, red image labels and info texts. Touches go straight to the view's onTouchEvent, and
 * the last test round-trips the bench through serialize and BenchParser. Every test starts from a
 * freshly launched activity built in start().
 */
package com.ixroren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.Mirror;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.parsers.BenchParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Rays, images, touches and saved text, through the bench that the launcher Activity shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h500dp-land")
public class BenchTest {
	MainView view;
	OpticBench bench;
	ElementFactory factory;
	/**
	 * The pixel row that every placement below treats as the optical axis; screen y grows
	 * downward, so "axis - d" lies above it.
	 */
	float axis;

	@Before
	public void start() {
		view = Robolectric.setupActivity(MainActivity.class).mainView;
		bench = view.bench;
		// The tests rely on each create call also putting its element on the bench, since the
		// drawings below show elements that were never passed to addElement.
		factory = ElementFactory.instance(bench);
		axis = bench.iheight / 2;
	}

	/**
	 * Both event times are 0 and no meta state is set, so only the action and the view-pixel
	 * coordinates matter.
	 */
	void touch(int action, float x, float y) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Fails unless exactly count values arrive and each lies within one pixel of expected.
	 */
	static void assertAll(float expected, List<Float> values, int count) {
		assertEquals(count, values.size());
		for (float v : values)
			assertEquals(expected, v, 1.0);
	}

	@Test
	public void pointSourceRaysMeetAtTheThinLensImage() {
		float ys = factory.createSource(100, axis + 100, 0.1, 0.3, true, true, 1, true).getPixY();
		factory.createLens(300, axis, 100, true, true, 0.9, true);
		// Thin-lens equation with u = 200 and f = 100 gives v = 200*100/100 = 200, so the rays
		// from x = 300 must cross at x = 500.
		float u = 200, v = u * 100 / (u - 100);
		// Magnification v/u = 1 inverts the source, so a source 100 px below the axis images 100
		// px above it; all seven rays must meet there.
		assertAll(axis - (ys - axis) * v / u, RecordingCanvas.draw(view).heightsAt(300, 300 + v), 7);
	}

	@Test
	public void parallelRaysPassTheFocusOfLensesAndConcaveMirrors() {
		OpticElement[] elements = { factory.createLens(300, axis, 150, true, true, 0.9, true),
				factory.createLens2(300, axis, true, true, true, 0.5, 2.0 / bench.iheight, -2.0 / bench.iheight),
				factory.createMirror(300, axis, 150, true, true, 0.9, true) };
		for (OpticElement element : elements) {
			// Clearing drops the previous element and its beam before the next element is put back
			// alone.
			bench.clearAll();
			bench.addElement(element);
			factory.createBeam(100, axis, 100, 20, 0.0, true, true, 1, true);
			double f = element.getFocalLength();
			// A mirror sends light back, so its focus lies left of it: with f = 150 that is x =
			// 150 for the mirror and x = 450 for the lens.
			float focus = (float) (element instanceof Mirror ? 300 - f : 300 + f);
			assertAll(axis, RecordingCanvas.draw(view).heightsAt(300, focus), 6);
		}
	}

	@Test
	public void anApertureStopsTheRaysOutsideItsOpening() {
		factory.createBeam(100, axis, 100, 20, 0.0, true, true, 1, true);
		factory.createAperture(300, axis, 0, true, true, 0.5, true);
		// A zero opening lets no segment leave x = 300 to the right; an opening of 40 lets exactly
		// two through.
		assertEquals(0, RecordingCanvas.draw(view).heightsAt(300, 400).size());
		bench.clearAll();
		factory.createBeam(100, axis, 100, 20, 0.0, true, true, 1, true);
		factory.createAperture(300, axis, 40, true, true, 0.5, true);
		assertEquals(2, RecordingCanvas.draw(view).heightsAt(300, 400).size());
	}

	@Test
	public void anObjectIsImagedByEachLensInTurn() {
		float yo = factory.createObject(100, axis - 50, true, true, 0.0, true).getPixY();
		factory.createLens(300, axis, 100, true, true, 0.9, true);
		factory.createLens(700, axis, 150, true, true, 0.9, true);
		// Labels arrive in paint order, each as {value, x, y}.
		List<float[]> labels = RecordingCanvas.draw(view).labels;
		assertEquals(2, labels.size());
		// Lens 1: u = 200, f = 100 give v = 200 and magnification -1; the label sits 20 below.
		float y1 = axis + (axis - yo);
		assertEquals(500, labels.get(0)[1], 0.5);
		assertEquals(y1 + 20, labels.get(0)[2], 1);
		// Lens 2: u = 200, f = 150 give v = 600 and magnification -3.
		assertEquals(1300, labels.get(1)[1], 0.5);
		// Image 1 at x = 500 lies 200 before the lens at 700: v = 200*150/50 = 600, so x = 1300
		// and height -3 times image 1's offset; image 2 is above the axis again, so its label sits
		// 20 above.
		assertEquals(axis - 3 * (y1 - axis) - 20, labels.get(1)[2], 1);
	}

	@Test
	public void imagesFollowTheLightBackFromAMirrorAndNoneStandsAtInfinity() {
		// An object at the focal point has its image at infinity: none is drawn, from the first paint.
		factory.createObject(300, axis - 40, true, true, 0.0, true);
		factory.createLens(500, axis, 200, true, true, 0.9, true);
		assertEquals(0, RecordingCanvas.draw(view).labels.size());
		// Drawn twice, so a second paint must not bring back the infinite image either.
		assertEquals(0, RecordingCanvas.draw(view).labels.size());

		bench.clearAll();
		float h = axis - factory.createObject(100, axis - 40, true, true, 0.0, true).getPixY();
		factory.createLens(300, axis, 100, true, true, 0.9, true);
		// Lens: u = 200, f = 100 put image 1 at x = 500, inverted; it is 100 before the mirror at
		// 600.
		factory.createMirror(600, axis, 50, true, true, 0.9, true);
		List<float[]> labels = RecordingCanvas.draw(view).labels;
		// One label for the lens, one for the mirror, and one for the lens again on the way back.
		assertEquals(3, labels.size());
		// Mirror: u = 100, v = 100, so image 2 stands at 500, upright again.
		assertEquals(500, labels.get(1)[1], 0.5);
		assertEquals(axis - h - 20, labels.get(1)[2], 1);
		// The lens on the way back: u = 200 from the right, v = 200, so x = 100, inverted.
		assertEquals(100, labels.get(2)[1], 0.5);
		assertEquals(axis + h + 20, labels.get(2)[2], 1);

		bench.clearAll();
		factory.createObject(300, axis - 40, true, true, 0.0, true);
		factory.createMirror(400, axis, 50, true, true, 0.9, true);
		factory.createMirror(150, axis, 50, true, true, 0.9, true);
		// Image 1 stands at 300, inverted; the mirror at 150 meets it travelling left: u = 150,
		// v = 75, so image 2 stands at 225, upright and half as high.
		float[] image2 = RecordingCanvas.draw(view).labels.get(1);
		assertEquals(225, image2[1], 0.5);
		// Reuses h from the second scene, since both objects stand 40 above the axis.
		assertEquals(axis - h / 2 - 20, image2[2], 1);
	}

	@Test
	public void touchesPickMoveAndReshapeElements() {
		OpticElement lens = factory.createLens(300, axis, 100, true, true, 0.9, true);
		// This point must hit the lens for the pick below to succeed.
		float top = axis - bench.iheight * 0.45f;
		touch(MotionEvent.ACTION_DOWN, 300, top);
		assertSame(lens, bench.getActiveElement());
		// 300 px reads as 3.00 and f = 100 px as 1.00, so the bench shows 100 px per unit.
		assertTrue(RecordingCanvas.draw(view).texts.contains("X = 3.00, f = 1.00"));
		touch(MotionEvent.ACTION_MOVE, 337, top);
		// A 37 px drag leaves the lens at 340, not 337.
		assertEquals(340, lens.getPixX(), 0);
		touch(MotionEvent.ACTION_UP, 337, top);

		// The focal point after the lens is hot spot 3: dragging it changes f.
		touch(MotionEvent.ACTION_DOWN, 440, axis);
		touch(MotionEvent.ACTION_MOVE, 462, axis);
		// The focus now sits at 340 + 100 = 440; a 22 px drag gives 462 - 340 = 122, held at 120.
		assertEquals(120, lens.getFocalLength(), 0);

		OpticElement lens2 = factory.createLens2(600, axis, true, true, true, 0.5, 2.0 / bench.iheight,
				-2.0 / bench.iheight);
		double f = lens2.getFocalLength();
		// Hot spot 2 sits on the vertex of the first surface, left of the lens.
		touch(MotionEvent.ACTION_DOWN, 565, axis);
		assertSame(lens2, bench.getActiveElement());
		touch(MotionEvent.ACTION_MOVE, 590, axis);
		assertTrue(lens2.getFocalLength() > f);

		OpticElement beam = factory.createBeam(100, axis, 100, 20, 0.0, true, true, 1, true);
		touch(MotionEvent.ACTION_DOWN, 150, beam.getPixY());
		touch(MotionEvent.ACTION_MOVE, 200, beam.getPixY() - 50);
		// The drag point is 100 px from the beam's x of 100 and 50 px higher, giving a slope of
		// 50/100, negative because up is a smaller y.
		assertEquals(-0.5, beam.getAngle(), 1e-9);

		touch(MotionEvent.ACTION_DOWN, 150, axis - 100);
		assertNull(bench.getActiveElement());
		// With nothing hit, the readout gives 150 px / 100 = 1.50 and 100 px above the axis / 100
		// = 1.00.
		assertTrue(RecordingCanvas.draw(view).texts.contains(" \u2a01 X = 1.50, Y = 1.00"));
	}

	@Test
	public void aStillLongPressOnABeamEntersResizeMode() throws Exception {
		OpticElement beam = factory.createBeam(100, axis, 100, 20, 0.0, true, true, 1, true);
		touch(MotionEvent.ACTION_DOWN, 100, beam.getPixY());
		// OpticBench times the press by the wall clock.
		Thread.sleep(4100);
		// Released where it was pressed, with no move between, so only the elapsed time makes it a
		// long press.
		touch(MotionEvent.ACTION_UP, 100, beam.getPixY());
		assertTrue(bench.isControlDown());
		assertEquals("Resize mode. Touch Delete button to exit.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pixelsBecomeBenchUnitsWithoutRounding() {
		double ppu = bench.getPixPerUnit();
		assertEquals(150 / ppu, bench.xFromPix(150), 1e-9);
		// y is measured upward from mid-height, so pixel row 75 gives (iheight/2 - 75) / ppu.
		assertEquals((bench.iheight / 2.0 - 75) / ppu, bench.yFromPix(75), 1e-9);
	}

	@Test
	public void aSavedBenchOpensAgainAsItWas() {
		factory.createLens(200, axis, 100, true, true, 0.9, true);
		factory.createLens2(300, axis, true, true, true, 0.5, 0.004, -0.003);
		factory.createMirror(500, axis, 0, true, true, 0.8, true);
		factory.createAperture(400, axis, 40, true, true, 0.5, true);
		factory.createSource(100, axis + 100, 0.1, 0.3, true, true, -1, true);
		factory.createObject(50, axis - 50, true, true, 0.0, true).setUserColor(0xFFFF0000);
		// Making the beam active checks that the active flag also survives the round trip.
		bench.setActiveElement(factory.createBeam(120, axis, 100, 20, 0.25, true, true, 1, true));
		String text = bench.serialize();
		bench.clearAll();
		new BenchParser(bench).parse(text);
		assertEquals(text, bench.serialize());
		// Seven elements plus the two Screen lines that an empty bench already writes give nine
		// lines.
		assertEquals(9, text.split("\n").length);
	}

	@Test
	public void pinchingASourcesHandleChangesItsRaysDownToOne() {
		OpticElement source = factory.createSource(100, axis, 0.1, 0.3, true, true, 1, true);
		assertEquals(7, RecordingCanvas.draw(view).heightsAt(100, 200).size());
		// The handle, hot spot 2, is 50 pixels out on the fan's upper edge.
		touch(MotionEvent.ACTION_DOWN, 150, source.getPixY() - 15);
		for (int i = 0; i < 6; i++)
			bench.onScale(150, 0.5f);
		assertEquals(3, source.getRayIncrement(), 0);
		List<Float> heights = RecordingCanvas.draw(view).heightsAt(100, 200);
		// One ray is left, leaving the source at its own height.
		assertAll(source.getPixY(), heights, 1);
	}
}
