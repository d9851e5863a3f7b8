package com.ixroren.bench.elements;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixroren.bench.OpticBench;
import com.ixroren.graphics.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexChangeTest {
	final OpticBench bench = new OpticBench(1f);
	final Rectangle bounds = new Rectangle();

	@Test
	public void refractsBySnellsLawAndReflectsPastTheCriticalAngle() {
		double slope = Math.tan(Math.toRadians(30));
		// From n = 1 into n = 1.5: sin t2 = sin 30° / 1.5.
		IndexChange glass = new IndexChange(bench, 300, 0, 1.0, true, true, 0.5, false);
		// A ray is {x, slope}; the last argument gives the direction of travel, with -1 going
		// back.
		double[] ray = glass.transform(new double[] { 100, slope }, bounds, 1);
		assertEquals(Math.tan(Math.asin(0.5 / 1.5)), ray[1], 1e-12);
		assertEquals(0, glass.errCode);
		// Going back, from 1.5 into 1: the same ray comes out at 30° again.
		assertEquals(slope, glass.transform(ray, bounds, -1)[1], 1e-12);

		// From n = 1.5 into n = 1 at 60°: 1.5 sin 60° > 1, so the ray is reflected.
		IndexChange out = new IndexChange(bench, 300, 0, 1.5, true, true, -0.5, false);
		ray = out.transform(new double[] { 100, Math.tan(Math.toRadians(60)) }, bounds, 1);
		assertEquals(-Math.tan(Math.toRadians(60)), ray[1], 1e-12);
		// errCode 2 marks a reflection and 0 a refraction; a reflected ray keeps its angle and
		// flips the sign of its slope.
		assertEquals(2, out.errCode);

		// Back from n = 2 into n = 1.5: at 40° 2 sin t / 1.5 < 1 and the ray refracts; at 60° it
		// is reflected.
		IndexChange dense = new IndexChange(bench, 300, 0, 1.5, true, true, 0.5, false);
		ray = dense.transform(new double[] { 100, Math.tan(Math.toRadians(40)) }, bounds, -1);
		assertEquals(Math.tan(Math.asin(2 * Math.sin(Math.toRadians(40)) / 1.5)), ray[1], 1e-12);
		assertEquals(0, dense.errCode);
		ray = dense.transform(new double[] { 100, Math.tan(Math.toRadians(60)) }, bounds, -1);
		assertEquals(-Math.tan(Math.toRadians(60)), ray[1], 1e-12);
		assertEquals(2, dense.errCode);

		// No change of index leaves the ray as it is.
		IndexChange none = new IndexChange(bench, 300, 0, 1.5, true, true, 0, false);
		// With a tolerance of 0, the ray must come out unchanged to the last bit.
		assertArrayEquals(new double[] { 100, slope }, none.transform(new double[] { 100, slope }, bounds, 1), 0);
	}
}
