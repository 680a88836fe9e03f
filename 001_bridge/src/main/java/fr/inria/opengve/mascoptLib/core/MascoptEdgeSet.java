package fr.inria.opengve.mascoptLib.core;

/** A set of edges over a vertex set. */
public class MascoptEdgeSet extends MascoptLinkSet<MascoptEdge> {

	public MascoptEdgeSet(MascoptVertexSet vertices) {
		super(MascoptEdge.class, vertices);
	}
}
