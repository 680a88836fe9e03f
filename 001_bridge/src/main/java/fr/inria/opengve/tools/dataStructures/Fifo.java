package fr.inria.opengve.tools.dataStructures;

import java.util.LinkedList;

/** A first in, first out queue that also takes null elements. */
public class Fifo<T> {

	private final LinkedList<T> elements = new LinkedList<T>();

	public void put(T element) {
		elements.addLast(element);
	}

	/** Removes and returns the oldest element. */
	public T get() {
		return elements.removeFirst();
	}

	public boolean isEmpty() {
		return elements.isEmpty();
	}
}
