package fr.inria.opengve.bridge.interfaces;

import java.util.Iterator;
import java.util.Set;

/** A set that can build sub-sets of its own kind. */
public interface HierarchicalSet<T> extends Set<T> {

	/** A new set of the same kind holding the elements given by {@code elements}. */
	HierarchicalSet<T> newSubSet(Iterator<T> elements);
}
