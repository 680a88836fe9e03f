/*
 * Holds a directed path as a linked list of arcs in order, each arc's head being the next arc's
 * tail. concat grows it at either end and throws when an arc touches neither, while iteration from
 * a vertex starts at the first arc whose tail is that vertex. toString walks vertexIterator from
 * the first vertex.
 */
package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.interfaces.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

/** A directed path: arcs joined head to tail. */
public class MascoptDiPath implements MascoptObject, Path<MascoptVertex, MascoptArc> {

	private final LinkedList<MascoptArc> arcs = new LinkedList<MascoptArc>();

	@Override
	public void concat(MascoptArc arc) {
		// An empty path takes any arc; appending is tried before prepending, so an arc fitting
		// both ends goes last: on a->b, the arc b->a is appended, closing a cycle.
		if (arcs.isEmpty() || arc.getTail() == getLastVertex())
			arcs.addLast(arc);
		else if (arc.getHead() == getFirstVertex())
			arcs.addFirst(arc);
		else
			throw new IllegalArgumentException("The arc " + arc + " does not touch the path " + this);
	}

	@Override
	public void concat(Path<MascoptVertex, MascoptArc> path) {
		// Arcs go through concat one at a time, so each is checked and may land at either end of
		// this path.
		Iterator<MascoptArc> it = path.edgeIterator(path.getFirstVertex());
		while (it.hasNext())
			concat(it.next());
	}

	/** The position of the first arc leaving {@code start}, or the length if there is none. */
	private int indexOf(MascoptVertex start) {
		// The length is returned when no arc leaves start, either because it is the last vertex or
		// because it is not on the path; edgeIterator is then empty.
		int i = 0;
		for (MascoptArc arc : arcs) {
			if (arc.getTail() == start)
				return i;
			i++;
		}
		return i;
	}

	@Override
	public Iterator<MascoptArc> edgeIterator(MascoptVertex start) {
		return arcs.subList(indexOf(start), arcs.size()).iterator();
	}

	@Override
	public Iterator<MascoptVertex> vertexIterator(MascoptVertex start) {
		// The last vertex has no leaving arc, so without this case it would give an empty iterator
		// instead of itself; a vertex off the path or an empty path gives an empty iterator.
		if (!arcs.isEmpty() && start == getLastVertex())
			return Collections.singletonList(start).iterator();
		ArrayList<MascoptVertex> vertices = new ArrayList<MascoptVertex>();
		for (MascoptArc arc : arcs.subList(indexOf(start), arcs.size())) {
			// Only the first tail is needed, since every later tail equals the previous head.
			if (vertices.isEmpty())
				vertices.add(arc.getTail());
			vertices.add(arc.getHead());
		}
		return vertices.iterator();
	}

	public boolean contains(MascoptArc arc) {
		return arcs.contains(arc);
	}

	@Override
	public int length() {
		return arcs.size();
	}

	@Override
	public boolean isDirected() {
		return true;
	}

	@Override
	public MascoptVertex getFirstVertex() {
		return arcs.isEmpty() ? null : arcs.getFirst().getTail();
	}

	public MascoptVertex getLastVertex() {
		return arcs.isEmpty() ? null : arcs.getLast().getHead();
	}

	@Override
	public MascoptVertex[] getEnds() {
		return new MascoptVertex[] { getFirstVertex(), getLastVertex() };
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		// An empty path gives a null first vertex, an empty iterator and so the empty string.
		Iterator<MascoptVertex> it = vertexIterator(getFirstVertex());
		while (it.hasNext())
			text.append(text.length() == 0 ? "" : " -> ").append(it.next());
		return text.toString();
	}
}
