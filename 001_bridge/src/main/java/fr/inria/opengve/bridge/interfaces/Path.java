package fr.inria.opengve.bridge.interfaces;

import java.util.Iterator;

/** A path made of links joined end to end. */
public interface Path<V, E extends Link<V>> {

	/** The vertices of the path from {@code start} on. */
	Iterator<V> vertexIterator(V start);

	/** The links of the path from {@code start} on. */
	Iterator<E> edgeIterator(V start);

	/** Adds {@code link} at whichever end of the path it touches. */
	void concat(E link);

	/** Adds the links of {@code path} at the end of this path. */
	void concat(Path<V, E> path);

	/** Number of links. */
	int length();

	boolean isDirected();

	V getFirstVertex();

	/** The two end vertices. */
	V[] getEnds();
}
