/*
 * Creates a mirror from one split bench line. Position, the F value, size percentage and colour
 * come from key=value fields, defaulting to zero or the default colour. The mirror becomes active
 * when any field starts with the active tag.
 */
package com.ixroren.parsers;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class MirrorBuilder extends OpticElementBuilder {

	public MirrorBuilder(OpticBench bench) {
		super(bench);
	}
	
	@Override
	public void buildOpticElement(String[] subString) {
		// Nothing is created unless there is a bench and at least one field after the type
		// keyword.
		if (subString == null  || (subString.length < 2) || bench == null) return;
		OpticElement oe = null;
		int color = Constants.COLOR_DEFAULT();
		double f = 0.0, pctSize = 0.0;
		float pixX = 0, pixY = 0;
		boolean selected = false;
		for (int j = 1; j < subString.length; j++) {
			if (subString[j].startsWith(Constants.ACTIVE())) selected = true;
			String[] subString2 = subString[j].split("=");
			// Fields without exactly one "=" are skipped, so "key=" and "a=b=c" leave their
			// defaults in place.
			if (subString2.length != 2) continue;
  	        String key = subString2[0].trim();
  	        String valS = subString2[1].trim();
  	        if (key.equals(Constants.X())) pixX = Float.parseFloat(valS);
  	        else if (key.equals(Constants.Y())) pixY = Float.parseFloat(valS); 	    	
  	        else if (key.equals(Constants.F())) f = Double.parseDouble(valS);
  	        else if (key.equals(Constants.PCT_SIZE())) pctSize = Double.parseDouble(valS);
  	        else if (key.equals(Constants.USER_COLOR())) color = Integer.parseInt(valS);
		}
		// The boolean flags are constants here, not read from the line.
		oe = ElementFactory.instance(bench).createMirror(pixX, pixY, f, true, true, 
			pctSize, true);
		oe.setUserColor(color);
		if (selected) bench.setActiveElement(oe);
	}

}
