/*
 * Stores the largest out-edge count over all vertices; the maximum starts at 0, so a graph without
 * vertices yields 0.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptInteger;

public class MaximalDegreeComputator<V,E extends Link<V>> extends SimpleComputator<V,E>
{
	public void compute()
	{
		int max = 0;
		for(V vertex:this.graph_.vertexSet())
		{
			// Only outEdges are counted here, unlike the inOutEdges count used for the deviation.
			max = Math.max(max,this.graph_.outEdges(vertex).size());
		}
		
		this.result_ = new MascoptInteger(max);
	}

}
