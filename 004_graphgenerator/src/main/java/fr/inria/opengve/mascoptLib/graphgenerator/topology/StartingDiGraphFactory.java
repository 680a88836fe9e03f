/*
 * Directed variant of the factory. A single link is one arc from vertex1 to vertex2, and a double
 * link adds arcs in both directions.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.topology;

import fr.inria.opengve.bridge.interfaces.Arc;
import fr.inria.opengve.bridge.interfaces.Graph;

public abstract class StartingDiGraphFactory<V,L extends Arc<V>> extends
		StartingAbstractGraphFactory<V, L> {

	@Override
	protected void addSingleLink(Graph<V, L> graph, V vertex1, V vertex2) {
		graph.addEdge(vertex1, vertex2);
	}

	@Override
	protected void addDoubleLink(Graph<V, L> graph, V vertex1, V vertex2) {
		graph.addEdge(vertex1, vertex2);
		graph.addEdge(vertex2, vertex1);	
	}

}
