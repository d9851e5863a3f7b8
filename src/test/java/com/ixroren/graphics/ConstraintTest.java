/*
 * Checks that enforceConstraint clamps an element's x into the first range and y into the second,
 * and a range of zero width pins that coordinate to a line.
 */
package com.ixroren.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstraintTest {

	static void assertClamped(Constraint constraint, double x, double y, double cx, double cy) {
		Constraint element = new Constraint(null, null, 0, 0, 0, 0);
		element.x = x;
		element.y = y;
		constraint.enforceConstraint(element);
		assertEquals(cx, element.x, 0);
		assertEquals(cy, element.y, 0);
	}

	@Test
	public void clampsIntoItsBoxOrOntoItsLine() {
		assertClamped(new Constraint(null, null, 0, 10, 0, 5), 12, -3, 10, 0);
		assertClamped(new Constraint(null, null, 0, 10, 0, 5), 4, 3, 4, 3);
		assertClamped(new Constraint(null, null, 0, 10, 5, 5), 12, 3, 10, 5);
		// The range 2..2 pins x to 2, while y = 9 clamps to 5.
		assertClamped(new Constraint(null, null, 2, 2, 0, 5), 7, 9, 2, 5);
	}
}
