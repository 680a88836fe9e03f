package fr.inria.opengve.mascoptLib.graphgenerator.actions;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

/** Adds a link: a new one between two vertices, or a given link. */
public class AddLinkOnGraph<V, L extends Link<V>> implements ActionOnGraph<V, L> {

	private final V vertex1;
	private final V vertex2;
	private L link;

	public AddLinkOnGraph(V vertex1, V vertex2) {
		this.vertex1 = vertex1;
		this.vertex2 = vertex2;
	}

	public AddLinkOnGraph(L link) {
		this(null, null);
		this.link = link;
	}

	@Override
	public void apply(Graph<V, L> graph) {
		if (vertex1 == null)
			graph.addEdge(link);
		else
			link = graph.addEdge(vertex1, vertex2);
	}

	@Override
	public void unApply(Graph<V, L> graph) {
		graph.removeEdge(link);
	}

	/** Removes the link this action added. */
	@Override
	public ActionOnGraph<V, L> getInverse() {
		return new RemoveLinkOnGraph<V, L>(link);
	}
}
