package fr.inria.opengve.bridge.algorithms;

import fr.inria.opengve.bridge.interfaces.Arc;
import fr.inria.opengve.bridge.interfaces.Edge;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.HierarchicalSet;
import fr.inria.opengve.bridge.interfaces.Link;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * A collection of fundamental and static graph utility functions.
 *
 */
public class GraphUtility {

	/**
	 * Only static members are offered; the private constructor prevents instantiation.
	 */
	private GraphUtility() {
	}

	/**
	 * A collection of graph propriety you can check, with
	 * {@code checkProprieties}, on a {@code Graph}.
	 * @see #checkProprieties(Graph, Propriety...)
	 */
	public enum Propriety {

		EMPTY_GRAPH {

			@Override
			protected <V, L extends Link<V>> boolean verify(Graph<V, L> graph) {
				return graph.vertexSet().size() == 0;
			}
		},
		MULTI_GRAPH {

			@Override
			protected <V, L extends Link<V>> boolean verify(Graph<V, L> graph) {
				return isMultiGraph(graph);
			}
		},
		CONNECTED_GRAPH {

			@Override
			protected <V, L extends Link<V>> boolean verify(Graph<V, L> graph) {
				return isConnectedGraph(graph, false);
			}
		},
		STRONGLY_CONNECTED_GRAPH {

			@Override
			protected <V, L extends Link<V>> boolean verify(Graph<V, L> graph) {
				return isConnectedGraph(graph, true);
			}
		},
		HAVE_LOOP_LINKS {

			@Override
			protected <V, L extends Link<V>> boolean verify(Graph<V, L> graph) {
				return haveLoopLinks(graph);
			}
		};

		/**
		 * Check this propriety on a {@code graph}.
		 * @param graph a {@link Graph} 
		 * @return true if the graph have this propriety
		 */
		protected abstract <V, L extends Link<V>> boolean verify(Graph<V, L> graph);
	}

	/**
	 * Check if {@code graph} have the set of {@code propieties}.
	 * 
	 * @param <V>
	 * @param <L>
	 * @param graph
	 * @param propieties the set to verify
	 * @return true if and only if {@code graph} have all the enumerated {@code propieties}
	 * @see Propriety
	 */
	public static <V, L extends Link<V>> boolean checkProprieties(Graph<V, L> graph, Propriety... propieties) {
		// With no proprieties given the result is true; checking stops at the first propriety that
		// fails, in argument order.
		for (Propriety propriety : propieties) {
			if (!propriety.verify(graph)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Return the {@code HierarchicalSet} of vertices included in {@code graph} 
	 * that are reachable by the outgoing links from {@code startingVertex}.
	 * @param <V>
	 * @param <L>
	 * @param startingVertex  source vertex
	 * @param graph
	 * @param includeStatingPoint if true, include this vertex in the solution
	 * @return the set of reachable vertices included in {@code graph}
	 */
	public static <V, L extends Link<V>> HierarchicalSet<V> rechabilityVertices(V startingVertex,
			Graph<V, L> graph, boolean includeStatingPoint) {
		// A capacity of twice the vertex count keeps the set below the default 0.75 load factor,
		// so it never rehashes.
		HashSet<V> visitedVertices = new HashSet<V>(graph.vertexSet().size() * 2);
		Vector<V> toDeal = new Vector<V>(graph.vertexSet().size());
		// The start is not marked visited, so it is in the result only if a cycle leads back to it
		// or includeStatingPoint is true; in the cycle case it is processed a second time.
		toDeal.add(startingVertex);
		while (!toDeal.isEmpty()) {
			// Taking from the head of the queue makes this a breadth-first traversal.
			V currentVertex = toDeal.remove(0);
			for (V outVertex : graph.outNeighborhood(currentVertex)) {
				if (visitedVertices.add(outVertex)) {
					toDeal.add(outVertex);
				}
			}
		}
		if (includeStatingPoint) {
			visitedVertices.add(startingVertex);
		}
		return graph.vertexSet().newSubSet(visitedVertices.iterator());
	}

	/**
	 * Return the {@code HierarchicalSet} of links included in {@code graph} 
	 * that are reachable by the outgoing links from {@code startingVertex}.
	 * @param <V>
	 * @param <L>
	 * @param startingVertex  source vertex
	 * @param graph
	 * @return the set of reachable links included in {@code graph}
	 */
	public static <V, L extends Link<V>> HierarchicalSet<L> rechabilityLinks(V startingVertex,
			Graph<V, L> graph) {
		HashSet<L> visitedLinks = new HashSet<L>(graph.edgeSet().size() * 2);
		HashSet<V> visitedVertices = new HashSet<V>(graph.vertexSet().size() * 2);
		Vector<V> toDeal = new Vector<V>(graph.vertexSet().size());
		toDeal.add(startingVertex);
		// Here the start is marked visited before the loop, so it is never queued again.
		visitedVertices.add(startingVertex);
		while (!toDeal.isEmpty()) {
			V currentVertex = toDeal.remove(0);
			for (L outEdge : graph.outEdges(currentVertex)) {
				V currentOppositeVertex = outEdge.getOpposite(currentVertex);
				// Every outgoing link of a reached vertex is collected, even one leading back to
				// an already visited vertex.
				visitedLinks.add(outEdge);
				if (!visitedVertices.contains(currentOppositeVertex)) {
					visitedVertices.add(currentOppositeVertex);
					toDeal.add(currentOppositeVertex);
				}
			}
		}
		return graph.edgeSet().newSubSet(visitedLinks.iterator());
	}

	/**
	 * Copy all the vertices and all the links of {@code graph} in {@code EmptyGraph}
	 * that must be empty.
	 * @param <V>
	 * @param <L>
	 * @param graph
	 * @param emptyGraph a empty {@code Graph} instance
	 */
	public static <V, L extends Link<V>> void copyGraphInGraph(Graph<V, L> graph,
			Graph<V, L> emptyGraph) {
		// Vertices go in first so that both endpoints of each link already exist in emptyGraph.
		for (V vertex : graph.vertexSet()) {
			emptyGraph.addVertex(vertex);
		}
		for (L link : graph.edgeSet()) {
			emptyGraph.addEdge(link);
		}
	}

	/**
	 * Return true is {@code graph} is a {@code MultiGraph}.
	 * @param <V>
	 * @param <L>
	 * @param graph
	 * @return true is {@code graph} is a {@code MultiGraph}
	 */
	public static <V, L extends Link<V>> boolean isMultiGraph(Graph<V, L> graph) {
		for (Link<V> link : graph.edgeSet()) {
			V[] v1v2 = link.toArray();
			// Any count other than one for the endpoint pair of an existing link means parallel
			// links, so a single duplicate is enough.
			if (graph.getEdgesConnected(v1v2[0], v1v2[1]).size() != 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return true is {@code graph} is connected.
	 * @param <V>
	 * @param <L>
	 * @param graph
	 * @param stronglyConnectedRequired if true, the {code graph} must be
	 * strongly connected
	 * @return true is {@code graph} is connected
	 */
	public static <V, L extends Link<V>> boolean isConnectedGraph(Graph<V, L> graph,
			boolean stronglyConnectedRequired) {
		// Empty and single-vertex graphs count as connected.
		if (graph.vertexSet().size() < 2) {
			return true;
		}
		// A connected graph on n vertices needs at least n - 1 links; 5 vertices with 3 links
		// returns false without any traversal.
		if (graph.edgeSet().size() < graph.vertexSet().size() - 1) {
			return false;
		}
		assert !graph.edgeSet().isEmpty();
		// The class of the first link decides for the whole graph: Edges need one traversal, Arcs
		// need one per vertex.
		if (graph.edgeSet().iterator().next() instanceof Edge) {
			return (graph.vertexSet().size() == rechabilityVertices(
				graph.vertexSet().iterator().next(), graph, true).size());
		} else if (graph.edgeSet().iterator().next() instanceof Arc) {
			Iterator<V> iterator = graph.vertexSet().iterator();
			int candidate = rechabilityVertices(iterator.next(), graph, true).size();
			// strong connectivity requires every vertex, including the first, to reach all vertices
			if (stronglyConnectedRequired && candidate != graph.vertexSet().size()) {
				return false;
			}
			while (iterator.hasNext()) {
				if (stronglyConnectedRequired) {
					candidate = rechabilityVertices(iterator.next(), graph, true).size();
					if (candidate != graph.vertexSet().size()) {
						return false;
					}
				} else {
					// Without the strong requirement, the result is true as soon as one vertex
					// reaches every vertex.
					candidate = Math.max(candidate, rechabilityVertices(iterator.next(), graph, true).size());
					if (graph.vertexSet().size() == candidate) {
						return true;
					}
				}
			}
			return (graph.vertexSet().size() == candidate);
		} else {
			throw new IllegalStateException("graph links are not Edges or Arcs");
		}
	}

	/**
	 * Return true if {@code graph} has at least one loop link.
	 * @param <V>
	 * @param <L>
	 * @param graph
	 * @return true if {@code graph} has at least one loop link
	 */
	public static <V, L extends Link<V>> boolean haveLoopLinks(Graph<V, L> graph) {
		for (Link<V> link : graph.edgeSet()) {
			if (link.isLoop()) {
				return true;
			}
		}
		return false;
	}
}
