/*
 * Stores the average degree as the edge count divided by half the vertex count, that is 2|E|/|V|.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptDouble;

public class AverageDegreeComputator<V,E extends Link<V>> extends SimpleComputator<V,E>
{
	public void compute()
	{
		// Example: 6 edges and 4 vertices give 6/2.0 = 3.0; with no vertices the double division
		// by 0.0 gives Infinity or NaN.
		this.result_ = new MascoptDouble(graph_.edgeSet().size() / (0.5*graph_.vertexSet().size()));
	}

}
