/*
 * Undirected variant of the factory. Single and double links both add exactly one edge between the
 * two vertices.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.topology;

import fr.inria.opengve.bridge.interfaces.Edge;
import fr.inria.opengve.bridge.interfaces.Graph;

public abstract class StartingUnGraphFactory<V,L extends Edge<V>> extends
		StartingAbstractGraphFactory<V, L> {

	@Override
	protected void addSingleLink(Graph<V, L> graph, V vertex1, V vertex2) {
		graph.addEdge(vertex1, vertex2);
	}

	@Override
	protected void addDoubleLink(Graph<V, L> graph, V vertex1, V vertex2) {
		graph.addEdge(vertex1, vertex2);
		
	}

}
