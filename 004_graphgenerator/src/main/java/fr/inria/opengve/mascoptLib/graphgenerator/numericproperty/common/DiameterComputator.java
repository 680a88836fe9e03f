/*
 * Finds the diameter as the largest eccentricity over breadth-first searches from every vertex,
 * reusing one visited set that compute clears before each search. A graph where some search misses
 * a vertex gets Integer.MAX_VALUE. Subclasses reuse maxDistance and visitedVertices_ for their own
 * measures.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptInteger;
import fr.inria.opengve.tools.dataStructures.Fifo;

import java.util.HashSet;

public class DiameterComputator<V,E extends Link<V>> extends SimpleComputator<V,E>
{

	public void compute() 
	{
		this.visitedVertices_ = new HashSet<V>(this.graph_.vertexSet().size()*2);
		
		int maxCandidate = 0;
		for(V vertex:this.graph_.vertexSet())
		{
			this.visitedVertices_.clear();
			
			int actualCandidate = this.maxDistance(vertex);
			if (this.visitedVertices_.size() != this.graph_.vertexSet().size())
			{
				// An unreachable vertex makes the distance unbounded, so the largest int stands
				// for infinity, and the loop stops at the first such root.
				this.result_ = new MascoptInteger(Integer.MAX_VALUE);
				return;
			}
			
			if (actualCandidate > maxCandidate)maxCandidate = actualCandidate; 
		}
		
		this.result_ = new MascoptInteger(maxCandidate);
	}
	
	HashSet<V> visitedVertices_;
	
	// Breadth-first search from rootVertex, returns its eccentricity
	protected int maxDistance(V rootVertex)
	{
		int result = 0;
		
		Fifo<V> fifo = new Fifo<V>();
		V specialVertex = null;
		V actualVertex = rootVertex;
	
		this.visitedVertices_.add(rootVertex);
		
		// The null marker separates levels: each time it is dequeued the level count rises and, if
		// vertices remain, it goes back behind them. Example: a root with two neighbours and
		// nothing further dequeues the marker twice and returns 2−1 = 1.
		fifo.put(specialVertex);
		while(true)
		{	
			if (actualVertex == specialVertex)
			{
				result++;
				
				if (fifo.isEmpty())
				{
					return result-1;
				}
				
				fifo.put(specialVertex);
			}
			else
			{
				assert this.visitedVertices_.contains(actualVertex);
				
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
