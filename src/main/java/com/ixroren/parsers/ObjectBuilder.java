/*
 * Creates a plain object element from one split bench line. Only position and colour are read from
 * key=value fields, and any other key is ignored. The element becomes active if a field starts
 * with the active tag.
 */
package com.ixroren.parsers;

import com.ixroren.bench.ElementFactory;
import com.ixroren.bench.OpticBench;
import com.ixroren.bench.elements.OpticElement;
import com.ixroren.util.Constants;

public class ObjectBuilder extends OpticElementBuilder {

	public ObjectBuilder(OpticBench bench) {
		super(bench);
	}
	
	@Override
	public void buildOpticElement(String[] subString) {
		// Index 0 is the type keyword, so at least one more field and a bench are needed.
		if (subString == null  || (subString.length < 2) || bench == null) return;
		OpticElement oe = null;
		float pixX = 0, pixY = 0;
		int color = Constants.COLOR_DEFAULT();
		boolean selected = false;
		for (int j = 1; j < subString.length; j++) {
			if (subString[j].startsWith(Constants.ACTIVE())) selected = true;
			String[] subString2 = subString[j].split("=");
			if (subString2.length != 2) continue;
  	        String key = subString2[0].trim();
  	        String valS = subString2[1].trim();
  	        if (key.equals(Constants.X())) pixX = Float.parseFloat(valS);
  	        else if (key.equals(Constants.Y())) pixY = Float.parseFloat(valS);
  	        else if (key.equals(Constants.USER_COLOR())) color = Integer.parseInt(valS);
		}
		// The 0.0 and the boolean flags are fixed and never read from the line.
		oe = ElementFactory.instance(bench).createObject(pixX, pixY, true, true, 
			0.0, true);
		oe.setUserColor(color);
		if (selected) bench.setActiveElement(oe);
	}

}
