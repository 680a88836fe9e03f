/*
 * Implements the graph operations once for both directed and undirected graphs on top of a
 * MascoptLinkSet, which owns the vertex set and an index of the links touching each vertex.
 * Queries such as outEdges and getEdgesConnected filter that index with each link's own leavesFrom
 * and leadsTo, so the same code serves arcs and edges. Subclasses supply link construction, an
 * empty graph of their kind and whether the graph is directed. Every returned set of links or
 * neighbours is newly built, so callers may change it without touching the graph.
 */
package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

import java.util.ArrayList;
import java.util.Set;

/** A graph over a link set; the neighbourhoods are read from the link set's index. */
public abstract class MascoptAbstractGraph<L extends MascoptAbstractLink> implements MascoptObject,
		Graph<MascoptVertex, L> {

	/**
	 * The graph's only state; the vertex set is reached through it, so vertices and links cannot
	 * drift apart.
	 */
	private final MascoptLinkSet<L> links;

	protected MascoptAbstractGraph(MascoptLinkSet<L> links) {
		this.links = links;
	}

	/** A new link from {@code v1} to {@code v2} of this graph's kind. */
	protected abstract L newLink(MascoptVertex v1, MascoptVertex v2);

	/** A new empty graph of this kind. */
	protected abstract MascoptAbstractGraph<L> newGraph();

	protected abstract boolean isDirected();

	@Override
	public MascoptVertexSet vertexSet() {
		return links.getVertexSet();
	}

	@Override
	public MascoptLinkSet<L> edgeSet() {
		return links;
	}

	@Override
	public Set<MascoptVertex> outNeighborhood(MascoptVertex v) {
		MascoptVertexSet neighbours = new MascoptVertexSet();
		for (L link : outEdges(v))
			neighbours.add(link.getOpposite(v));
		return neighbours;
	}

	@Override
	public Set<L> outEdges(MascoptVertex v) {
		// Direction comes from the link itself: an arc a->b is kept in outEdges(a) but not in
		// outEdges(b), while an edge a-b is kept in both.
		MascoptSet<L> out = links.newLinkSet();
		for (L link : links.incident(v))
			if (link.leavesFrom(v))
				out.add(link);
		return out;
	}

	@Override
	public Set<L> inOutEdges(MascoptVertex v) {
		MascoptSet<L> all = links.newLinkSet();
		all.addAll(links.incident(v));
		return all;
	}

	@Override
	public Set<L> getEdgesConnected(MascoptVertex v1, MascoptVertex v2) {
		MascoptSet<L> connecting = links.newLinkSet();
		// The getOpposite test keeps an edge v1-w from matching a query from v1 to v1, since an
		// edge both leaves from and leads to each of its ends.
		for (L link : links.incident(v1))
			if (link.leavesFrom(v1) && link.leadsTo(v2) && link.getOpposite(v1) == v2)
				connecting.add(link);
		return connecting;
	}

	@Override
	public boolean addVertex(MascoptVertex v) {
		// The vertex goes into the same set that adding a link fills, so a vertex joins whether it
		// is added here or as an end of a link.
		return vertexSet().add(v);
	}

	@Override
	public boolean addEdge(L link) {
		return links.add(link);
	}

	@Override
	public L addEdge(MascoptVertex v1, MascoptVertex v2) {
		// Links compare by identity, so each call adds a new parallel link; calling it twice for s
		// and a gives two arcs.
		L link = newLink(v1, v2);
		links.add(link);
		return link;
	}

	@Override
	public boolean removeEdge(Link<MascoptVertex> link) {
		return links.remove(link);
	}

	@Override
	public L removeEdge(MascoptVertex v1, MascoptVertex v2) {
		Set<L> connecting = getEdgesConnected(v1, v2);
		if (connecting.isEmpty())
			return null;
		// Incident sets keep insertion order, so with parallel links the oldest one is removed.
		L link = connecting.iterator().next();
		links.remove(link);
		return link;
	}

	@Override
	public MascoptAbstractGraph<L> complement() {
		MascoptAbstractGraph<L> complement = newGraph();
		complement.vertexSet().addAll(vertexSet());
		ArrayList<MascoptVertex> vertices = new ArrayList<MascoptVertex>(vertexSet());
		// Directed graphs visit both orders of each pair, undirected ones each unordered pair
		// once, and i != j skips loops. The 4-vertex diamond has 12 ordered pairs and 5 arcs,
		// giving 7.
		for (int i = 0; i < vertices.size(); i++)
			for (int j = isDirected() ? 0 : i + 1; j < vertices.size(); j++)
				if (i != j && getEdgesConnected(vertices.get(i), vertices.get(j)).isEmpty())
					complement.addEdge(vertices.get(i), vertices.get(j));
		return complement;
	}

	/** A new graph with its own vertex and link sets over the same vertices and links. */
	@Override
	public MascoptAbstractGraph<L> clone() {
		// Vertices are copied first so that isolated ones survive; the copy's sets are its own,
		// but the vertex and link objects are shared.
		MascoptAbstractGraph<L> copy = newGraph();
		copy.vertexSet().addAll(vertexSet());
		copy.edgeSet().addAll(edgeSet());
		return copy;
	}
}
