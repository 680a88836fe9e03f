/*
 * Directed graph over a MascoptArcSet: creates arcs and empty directed graphs for the shared graph
 * code and narrows return types.
 */
package fr.inria.opengve.mascoptLib.core;

/** A directed graph. */
public class MascoptDiGraph extends MascoptAbstractGraph<MascoptArc> {

	public MascoptDiGraph(MascoptArcSet arcs) {
		super(arcs);
	}

	public MascoptArcSet arcSet() {
		// The cast holds because the only constructor takes a MascoptArcSet and edgeSet returns
		// that set.
		return (MascoptArcSet) edgeSet();
	}

	@Override
	protected MascoptArc newLink(MascoptVertex tail, MascoptVertex head) {
		return new MascoptArc(tail, head);
	}

	@Override
	protected MascoptDiGraph newGraph() {
		return new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
	}

	@Override
	protected boolean isDirected() {
		return true;
	}

	@Override
	public MascoptDiGraph complement() {
		// super.complement builds its result through newGraph, so it is always a MascoptDiGraph.
		return (MascoptDiGraph) super.complement();
	}

	@Override
	public MascoptDiGraph clone() {
		return (MascoptDiGraph) super.clone();
	}
}
