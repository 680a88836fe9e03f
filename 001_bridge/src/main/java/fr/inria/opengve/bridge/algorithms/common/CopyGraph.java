package fr.inria.opengve.bridge.algorithms.common;

import fr.inria.opengve.bridge.algorithms.GraphUtility;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

/**
 * Copies a graph into a new graph of the subclass's kind: the copy has its own
 * vertex and link sets over the same vertex and link objects.
 */
public abstract class CopyGraph<V, E extends Link<V>, G extends Graph<V, E>> {

	/** A new empty graph of the kind to copy into. */
	protected abstract G newGraph();

	public Graph<V, ? extends E> copyGraph(G g) {
		G copy = newGraph();
		GraphUtility.copyGraphInGraph(g, copy);
		return copy;
	}
}
