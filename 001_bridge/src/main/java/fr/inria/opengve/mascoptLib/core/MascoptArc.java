/*
 * An arc whose first end is the tail and second the head, so graph queries follow it only from
 * tail to head.
 */
package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.interfaces.Arc;

/** A directed link from its tail to its head. */
public class MascoptArc extends MascoptAbstractLink implements Arc<MascoptVertex> {

	public MascoptArc(MascoptVertex tail, MascoptVertex head) {
		super(tail, head);
	}

	public MascoptVertex getTail() {
		return first;
	}

	public MascoptVertex getHead() {
		return second;
	}

	@Override
	public boolean leadsTo(MascoptVertex v) {
		return v == second;
	}

	@Override
	public boolean leavesFrom(MascoptVertex v) {
		return v == first;
	}

	@Override
	public String toString() {
		return first + "->" + second;
	}
}
