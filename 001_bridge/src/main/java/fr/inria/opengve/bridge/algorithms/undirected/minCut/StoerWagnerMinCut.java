package fr.inria.opengve.bridge.algorithms.undirected.minCut;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.interfaces.Edge;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.mascoptLib.numeric.MascoptInteger;

import java.util.ArrayList;
import java.util.HashMap;

/** The weight of a minimum cut of a connected undirected graph (each edge weighs 1), by Stoer and Wagner. */
public class StoerWagnerMinCut<V, E extends Edge<V>> {

	private Graph<V, E> graph_;

	public void setGraph(Graph<V, E> graph) {
		graph_ = graph;
	}

	public AbstractScalar compute() {
		ArrayList<V> vertices = new ArrayList<V>(graph_.vertexSet());
		int n = vertices.size();
		HashMap<V, Integer> index = new HashMap<V, Integer>();
		for (int i = 0; i < n; i++)
			index.put(vertices.get(i), i);
		int[][] w = new int[n][n];
		for (E edge : graph_.edgeSet()) {
			V[] ends = edge.toArray();
			int a = index.get(ends[0]), b = index.get(ends[1]);
			if (a != b) {
				w[a][b]++;
				w[b][a]++;
			}
		}
		boolean[] merged = new boolean[n];
		int best = Integer.MAX_VALUE;
		for (int phase = n; phase > 1; phase--) {
			// minimum cut phase: grow a set by the most tightly connected vertex
			int[] connection = new int[n];
			boolean[] added = new boolean[n];
			int previous = -1, last = -1;
			for (int k = 0; k < phase; k++) {
				int next = -1;
				for (int v = 0; v < n; v++)
					if (!merged[v] && !added[v] && (next < 0 || connection[v] > connection[next]))
						next = v;
				added[next] = true;
				previous = last;
				last = next;
				for (int v = 0; v < n; v++)
					connection[v] += w[next][v];
			}
			best = Math.min(best, connection[last] - w[last][last]);
			// merge the last vertex into the one before it
			merged[last] = true;
			for (int v = 0; v < n; v++) {
				w[previous][v] += w[last][v];
				w[v][previous] = w[previous][v];
			}
			w[previous][previous] = 0;
		}
		return new MascoptInteger(n < 2 ? 0 : best);
	}
}
