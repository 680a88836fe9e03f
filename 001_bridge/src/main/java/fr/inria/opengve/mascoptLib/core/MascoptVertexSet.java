package fr.inria.opengve.mascoptLib.core;

/** A set of vertices. */
public class MascoptVertexSet extends MascoptSet<MascoptVertex> {

	public MascoptVertexSet() {
		super(MascoptVertex.class);
	}
}
