/*
 * Computes the standard deviation of vertex degrees around the mean 2|E|/|V|: the square root
 * of the average squared deviation of each vertex's inOutEdges count.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptDouble;

public class StandardDeviationComputator<V,E extends Link<V>> extends SimpleComputator<V,E>
{
	public void setGraph(Graph<V,E> value){this.graph_ = value;}
	
	public void compute()
	{	
		double sum = 0;
		double mean = this.graph_.edgeSet().size() / (0.5*this.graph_.vertexSet().size());

		for(V vertex:this.graph_.vertexSet())
		{
			sum+=Math.pow(this.graph_.inOutEdges(vertex).size()-mean,2);
		}
		
		// Example: degrees 1, 1 and 2 with 2 edges give mean 4/3, squared deviations 1/9+1/9+4/9 =
		// 2/3, so the square root of 2/9 ≈ 0.47.
		this.result_ = new MascoptDouble(Math.sqrt(sum/this.graph_.vertexSet().size()));
	}

}
