/*
 * Builds a beam from one split bench line. Each key=value field after the type keyword sets
 * position, spread, spacing, angle, direction or colour. The beam is then created through the
 * shared element factory and made active if any field began with the active tag.
 */
package com.ixroren.parsers;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class BeamBuilder extends OpticElementBuilder {

	public BeamBuilder(OpticBench bench) {
		super(bench);
	}
	
	@Override
	public void buildOpticElement(String[] subString) {
		OpticElement oe = null;
		float pixX = 0, pixY = 0, s = 0;
		int spread = 0, color = Constants.COLOR_DEFAULT();
		double angle = 0.0;
		int dir = 1;
		boolean selected = false;
		// Keys absent from the line keep their defaults: zero position, zero spread, direction 1.
		for (int j = 1; j < subString.length; j++) {
			// The active tag is tested on the raw field before splitting, so that field is still
			// read as a key=value pair if it has one.
			if (subString[j].startsWith(Constants.ACTIVE())) selected = true;
			String[] subString2 = subString[j].split("=");
			// Fields without exactly one "=" are skipped: "x=" splits to one part because split
			// drops trailing empty strings, and "x=1=2" gives three.
			if (subString2.length != 2) continue;
  	        String key = subString2[0].trim();
  	        String valS = subString2[1].trim();
  	        if (key.equals(Constants.X())) pixX = Float.parseFloat(valS);
  	        else if (key.equals(Constants.Y())) pixY = Float.parseFloat(valS);
  	        else if (key.equals(Constants.SPREAD())) spread = Integer.parseInt(valS);
  	        else if (key.equals(Constants.SPACING())) s = Float.parseFloat(valS);
  	        else if (key.equals(Constants.ANGLE())) angle = Double.parseDouble(valS);
  	        else if (key.equals(Constants.DIRECTION())) dir = Integer.parseInt(valS);
  	        else if (key.equals(Constants.USER_COLOR())) color = Integer.parseInt(valS);
		}
		oe = ElementFactory.instance(bench).createBeam(pixX, pixY, spread, s, angle,
			true, true, dir, true);
		oe.setUserColor(color);
		if (selected) bench.setActiveElement(oe);
	}

}
