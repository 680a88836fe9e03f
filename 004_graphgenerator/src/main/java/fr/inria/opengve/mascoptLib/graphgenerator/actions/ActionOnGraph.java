package fr.inria.opengve.mascoptLib.graphgenerator.actions;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

/** A change of a graph that can be undone. */
public interface ActionOnGraph<V, L extends Link<V>> {

	void apply(Graph<V, L> graph);

	/** Undoes the last apply exactly. */
	void unApply(Graph<V, L> graph);

	/** The action that undoes this one once it has been applied. */
	ActionOnGraph<V, L> getInverse();
}
