/*
 * Averages the vertex eccentricities returned by the inherited breadth-first search, storing null
 * as soon as any search misses a vertex.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.numeric.MascoptInteger;

import java.util.HashSet;

public class AverageShortestPathComputator<V,E extends Link<V>> extends DiameterComputator<V,E>
{
	public void compute()
	{
		this.visitedVertices_ = new HashSet<V>(this.graph_.vertexSet().size()*2);
		
		int sumDistance=0;
		for(V vertex:this.graph_.vertexSet())
		{
			this.visitedVertices_.clear();
			int actualDistance = this.maxDistance(vertex);
			
			if (this.visitedVertices_.size() != this.graph_.vertexSet().size())
			{
				this.result_ = null;
				return;
			}
			
			sumDistance+=actualDistance;
		}
		
		// Integer division truncates: eccentricities 2, 1 and 2 sum to 5, giving 5/3 = 1.
		this.result_ = new MascoptInteger(sumDistance/this.graph_.vertexSet().size());
	}
}
