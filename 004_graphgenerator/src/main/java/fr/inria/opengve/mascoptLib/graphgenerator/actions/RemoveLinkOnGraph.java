/*
 * Removes one given link on apply and adds that same link object back on unApply; its inverse is
 * an AddLinkOnGraph holding that link, so undoing never creates a new link.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.actions;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

/** Removes a given link. */
public class RemoveLinkOnGraph<V, L extends Link<V>> implements ActionOnGraph<V, L> {

	private final L link;

	public RemoveLinkOnGraph(L link) {
		this.link = link;
	}

	@Override
	public void apply(Graph<V, L> graph) {
		graph.removeEdge(link);
	}

	@Override
	public void unApply(Graph<V, L> graph) {
		graph.addEdge(link);
	}

	/** Adds the link back. */
	@Override
	public ActionOnGraph<V, L> getInverse() {
		return new AddLinkOnGraph<V, L>(link);
	}
}
