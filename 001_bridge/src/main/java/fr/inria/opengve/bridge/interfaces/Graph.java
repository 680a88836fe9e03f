package fr.inria.opengve.bridge.interfaces;

import java.util.Set;

/**
 * A graph whose links follow its link set: adding or removing links in
 * {@link #edgeSet()} changes the neighbourhoods at once.
 */
public interface Graph<V, L extends Link<V>> {

	HierarchicalSet<V> vertexSet();

	HierarchicalSet<L> edgeSet();

	/** The vertices reached by following one link from {@code v}. */
	Set<V> outNeighborhood(V v);

	/** The links that can be followed from {@code v}. */
	Set<L> outEdges(V v);

	/** All the links that touch {@code v}. */
	Set<L> inOutEdges(V v);

	/** The links going from {@code v1} to {@code v2}. */
	Set<L> getEdgesConnected(V v1, V v2);

	boolean addVertex(V v);

	boolean addEdge(L link);

	/** Adds and returns a new link from {@code v1} to {@code v2}. */
	L addEdge(V v1, V v2);

	boolean removeEdge(Link<V> link);

	/** Removes one link from {@code v1} to {@code v2} and returns it, or null if there is none. */
	L removeEdge(V v1, V v2);

	/** A graph over the same vertices with a link for every pair that has none here. */
	Graph<V, L> complement();
}
