package fr.inria.opengve.mascoptLib.core;

/** A set of arcs over a vertex set. */
public class MascoptArcSet extends MascoptLinkSet<MascoptArc> {

	public MascoptArcSet(MascoptVertexSet vertices) {
		super(MascoptArc.class, vertices);
	}
}
