package fr.inria.opengve.bridge.algorithms.common.shortestPath;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.tools.dataStructures.BinaryTree;

import java.util.HashSet;

/**
 * Dijkstra's algorithm from the source given to valuateFromSource; it stops
 * once the destination given at construction is reached, so only the
 * distances of the vertices settled before it are final.
 */
public abstract class DijkstraAdvanced<V, E extends Link<V>, G extends Graph<V, E>>
		extends ShortestPathWithSingleOrigin<V, E, G> {

	private final V destination;

	public DijkstraAdvanced(G graph, V destination) {
		super(graph, false);
		this.destination = destination;
	}

	@Override
	public void run() {
		Initialize(infiniteDistance.clone().zero());
		BinaryTree<V, AbstractScalar> toSettle = new BinaryTree<V, AbstractScalar>();
		HashSet<V> settled = new HashSet<V>();
		toSettle.insert(start_, getDistanceTo(start_));
		while (!toSettle.isEmpty()) {
			V current = toSettle.findMin();
			toSettle.deleteMin();
			settled.add(current);
			if (current == destination)
				break;
			for (E edge : g_.outEdges(current)) {
				V next = edge.getOpposite(current);
				if (!settled.contains(next) && updateVerticesDistance(current, next, edge))
					toSettle.insert(next, getDistanceTo(next));
			}
		}
		ends();
	}
}
