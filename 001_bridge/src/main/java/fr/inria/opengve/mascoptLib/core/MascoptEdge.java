package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.interfaces.Edge;

/** An undirected link: it can be followed both ways. */
public class MascoptEdge extends MascoptAbstractLink implements Edge<MascoptVertex> {

	public MascoptEdge(MascoptVertex v1, MascoptVertex v2) {
		super(v1, v2);
	}

	@Override
	public boolean leadsTo(MascoptVertex v) {
		return contains(v);
	}

	@Override
	public boolean leavesFrom(MascoptVertex v) {
		return contains(v);
	}
}
