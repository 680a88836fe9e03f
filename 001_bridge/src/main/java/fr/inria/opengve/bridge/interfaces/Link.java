package fr.inria.opengve.bridge.interfaces;

/**
 * A link between two vertices of a graph: an {@link Edge} or an {@link Arc}.
 */
public interface Link<V> {

	/** The two ends of the link (tail first for an arc). */
	V[] toArray();

	/** The other end of the link, seen from {@code v}. */
	V getOpposite(V v);

	boolean isLoop();

	boolean contains(V v);

	/** True when the link can be followed to reach {@code v}. */
	boolean leadsTo(V v);

	/** True when the link can be followed starting from {@code v}. */
	boolean leavesFrom(V v);
}
