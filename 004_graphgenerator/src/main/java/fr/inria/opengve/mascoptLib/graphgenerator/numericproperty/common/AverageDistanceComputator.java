/*
 * Runs a breadth-first search from every vertex, adding the distance to every reached vertex into
 * resultMean_, and stores the mean distance over ordered pairs of distinct vertices. If any search
 * fails to reach every vertex, the result is null. All searches share visitedVertices_ and
 * resultMean_, which is why compute resets both before the loop.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptDouble;
import fr.inria.opengve.tools.dataStructures.Fifo;

import java.util.HashSet;

public class AverageDistanceComputator<V,E extends Link<V>> extends SimpleComputator<V,E>
{

	public void compute() 
	{
		this.resultMean_ = 0;
		this.visitedVertices_ = new HashSet<V>(this.graph_.vertexSet().size()*2);
	
		for(V vertex:this.graph_.vertexSet())
		{
			this.visitedVertices_.clear();
			
			this.maxDistance(vertex);
			// A search adds only the vertices it reaches, so a smaller set means some vertex
			// cannot be reached from this root.
			if (this.visitedVertices_.size() != this.graph_.vertexSet().size())
			{
				this.result_ = null;
				return;
			}
		}
		
		// The divisor n²−n counts ordered pairs: a path of 3 vertices sums 1+2+1+1+2+1 = 8, giving
		// 8/6 ≈ 1.33; a single vertex gives 0/0.0, which is NaN.
		this.result_ = new MascoptDouble(this.resultMean_/(Math.pow(this.graph_.vertexSet().size(), 2)-this.graph_.vertexSet().size()));
	}
	
	HashSet<V> visitedVertices_;
	
	// Sum of the distances found by the breadth-first searches
	protected int resultMean_= 0;
	// Breadth-first search from rootVertex, returns its eccentricity
	protected int maxDistance(V rootVertex)
	{
		int resultDiameter = 0;
		int roundSize = 0;
		
		Fifo<V> fifo = new Fifo<V>();
		V specialVertex = null;
		V actualVertex = rootVertex;
	
		this.visitedVertices_.add(rootVertex);
		
		// A null entry marks the end of each level: dequeuing it closes the level, adds roundSize
		// vertices times their distance into resultMean_, and puts the marker back if vertices
		// still wait.
		fifo.put(specialVertex);
		while(true)
		{	
			if (actualVertex == specialVertex)
			{
				resultDiameter++;
				this.resultMean_+=roundSize*(resultDiameter-1);
				
				roundSize = 0;
				if (fifo.isEmpty())
				{
					return resultDiameter-1;
				}
				
				fifo.put(specialVertex);
			}
			else
			{
				assert this.visitedVertices_.contains(actualVertex);
				
				roundSize++;
				// Check if the vertex is unknown
				for(V outVertex:graph_.outNeighborhood(actualVertex))
				{
					if (this.visitedVertices_.add(outVertex))
					{
						fifo.put(outVertex);
					}
				}
			}
			actualVertex = fifo.get();
		}
	}

}
