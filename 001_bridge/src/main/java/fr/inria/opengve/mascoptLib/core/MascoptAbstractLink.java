/*
 * Stores the two ends of a link and answers the questions that do not depend on direction,
 * comparing vertices by identity rather than equals.
 */
package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.interfaces.Link;

/** A link between two vertices; which way it can be followed is left to the subclass. */
public abstract class MascoptAbstractLink implements MascoptObject, Link<MascoptVertex> {

	protected final MascoptVertex first;
	protected final MascoptVertex second;

	protected MascoptAbstractLink(MascoptVertex first, MascoptVertex second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public MascoptVertex[] toArray() {
		return new MascoptVertex[] { first, second };
	}

	@Override
	public MascoptVertex getOpposite(MascoptVertex v) {
		// Any vertex that is not first yields first, so callers must pass one of the ends; on a
		// loop both ends give the same vertex.
		return v == first ? second : first;
	}

	@Override
	public boolean isLoop() {
		return first == second;
	}

	@Override
	public boolean contains(MascoptVertex v) {
		return v == first || v == second;
	}

	@Override
	public String toString() {
		return first + "-" + second;
	}
}
