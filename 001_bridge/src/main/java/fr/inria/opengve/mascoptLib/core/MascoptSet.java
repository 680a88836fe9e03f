package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.interfaces.HierarchicalSet;

import java.lang.reflect.Array;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * A set kept in insertion order. {@link #toArray()} gives an array of the
 * set's element type, so that it can be cast to an array of that type.
 */
public class MascoptSet<T> extends AbstractSet<T> implements HierarchicalSet<T>, MascoptObject {

	private final LinkedHashSet<T> elements = new LinkedHashSet<T>();
	private final Class<?> type;

	public MascoptSet() {
		this(Object.class);
	}

	protected MascoptSet(Class<?> type) {
		this.type = type;
	}

	/** Called after {@code element} joined the set. */
	protected void added(T element) {
	}

	/** Called after {@code element} left the set. */
	protected void removed(Object element) {
	}

	@Override
	public boolean add(T element) {
		if (!elements.add(element))
			return false;
		added(element);
		return true;
	}

	@Override
	public boolean remove(Object element) {
		if (!elements.remove(element))
			return false;
		removed(element);
		return true;
	}

	@Override
	public boolean contains(Object element) {
		return elements.contains(element);
	}

	@Override
	public int size() {
		return elements.size();
	}

	@Override
	public Iterator<T> iterator() {
		final Iterator<T> it = elements.iterator();
		return new Iterator<T>() {
			private T last;

			public boolean hasNext() {
				return it.hasNext();
			}

			public T next() {
				return last = it.next();
			}

			public void remove() {
				it.remove();
				removed(last);
			}
		};
	}

	@Override
	public Object[] toArray() {
		return toArray((Object[]) Array.newInstance(type, size()));
	}

	@Override
	public HierarchicalSet<T> newSubSet(Iterator<T> subElements) {
		MascoptSet<T> subSet = new MascoptSet<T>(type);
		while (subElements.hasNext())
			subSet.elements.add(subElements.next());
		return subSet;
	}
}
