/*
 * Creates a light source from one split bench line. Position, spread, spacing, direction and
 * colour come from key=value fields, with zero, direction 1 and the default colour as defaults.
 * The source becomes active when any field starts with the active tag.
 */
package com.ixroren.parsers;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class SourceBuilder extends OpticElementBuilder {

	public SourceBuilder(OpticBench bench) {
		super(bench);
	}
	
	@Override
	public void buildOpticElement(String[] subString) {
		// The type keyword is at index 0, so at least one more field and a bench are needed.
		if (subString == null  || (subString.length < 2) || bench == null) return;
		OpticElement oe = null;
		double spread = 0.0, s = 0.0;
		float pixX = 0, pixY = 0;
		int color = Constants.COLOR_DEFAULT(); 
		int dir = 1;
		boolean selected = false;
		for (int j = 1; j < subString.length; j++) {
			if (subString[j].startsWith(Constants.ACTIVE())) selected = true;
			String[] subString2 = subString[j].split("=");
			if (subString2.length != 2) continue;
  	        String key = subString2[0].trim();
  	        String valS = subString2[1].trim();
		    if (key.equals(Constants.X())) pixX = Float.parseFloat(valS);
		    else if (key.equals(Constants.Y())) pixY = Float.parseFloat(valS);
		    else if (key.equals(Constants.SPREAD())) spread = Double.parseDouble(valS);
		    else if (key.equals(Constants.SPACING())) s = Double.parseDouble(valS);
		    else if (key.equals(Constants.DIRECTION())) dir = Integer.parseInt(valS);
		    else if (key.equals(Constants.USER_COLOR())) color = Integer.parseInt(valS);
		}
		// Spacing is passed before spread in this call, the reverse of the order the fields are
		// read.
		oe = ElementFactory.instance(bench).createSource(pixX, pixY, s, spread, true, 
			true, dir, true);
		oe.setUserColor(color);
		if (selected) bench.setActiveElement(oe);
	
	}

}
