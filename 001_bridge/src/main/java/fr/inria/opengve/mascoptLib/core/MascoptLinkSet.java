package fr.inria.opengve.mascoptLib.core;

import java.util.HashMap;

/**
 * A set of links over a vertex set: a link's ends join the vertex set, and the
 * links touching each vertex are indexed as links come and go.
 */
public abstract class MascoptLinkSet<L extends MascoptAbstractLink> extends MascoptSet<L> {

	private final MascoptVertexSet vertices;
	private final Class<L> type;
	private final HashMap<MascoptVertex, MascoptSet<L>> incident = new HashMap<MascoptVertex, MascoptSet<L>>();

	protected MascoptLinkSet(Class<L> type, MascoptVertexSet vertices) {
		super(type);
		this.type = type;
		this.vertices = vertices;
	}

	MascoptVertexSet getVertexSet() {
		return vertices;
	}

	/** A new empty set of links of the same type. */
	MascoptSet<L> newLinkSet() {
		return new MascoptSet<L>(type);
	}

	/** The links touching {@code v}, not to be modified. */
	MascoptSet<L> incident(MascoptVertex v) {
		MascoptSet<L> links = incident.get(v);
		return links == null ? newLinkSet() : links;
	}

	@Override
	protected void added(L link) {
		for (MascoptVertex v : link.toArray()) {
			vertices.add(v);
			incident.computeIfAbsent(v, k -> newLinkSet()).add(link);
		}
	}

	@Override
	protected void removed(Object link) {
		for (MascoptVertex v : ((MascoptAbstractLink) link).toArray())
			incident(v).remove(link);
	}
}
