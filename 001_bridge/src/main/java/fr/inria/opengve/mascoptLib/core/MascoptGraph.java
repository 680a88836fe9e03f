/*
 * Undirected graph over a MascoptEdgeSet: creates edges and empty undirected graphs, and reports
 * itself undirected so complement adds one edge per unordered pair.
 */
package fr.inria.opengve.mascoptLib.core;

/** An undirected graph. */
public class MascoptGraph extends MascoptAbstractGraph<MascoptEdge> {

	public MascoptGraph(MascoptEdgeSet edges) {
		super(edges);
	}

	@Override
	protected MascoptEdge newLink(MascoptVertex v1, MascoptVertex v2) {
		return new MascoptEdge(v1, v2);
	}

	@Override
	protected MascoptGraph newGraph() {
		return new MascoptGraph(new MascoptEdgeSet(new MascoptVertexSet()));
	}

	@Override
	protected boolean isDirected() {
		return false;
	}

	@Override
	public MascoptGraph complement() {
		return (MascoptGraph) super.complement();
	}

	@Override
	public MascoptGraph clone() {
		return (MascoptGraph) super.clone();
	}
}
