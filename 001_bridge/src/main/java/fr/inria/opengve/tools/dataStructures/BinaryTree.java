package fr.inria.opengve.tools.dataStructures;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Keys ordered by the value given to them, smallest first; keys of equal
 * value come out in the order they went in. Inserting a key again replaces its
 * value.
 */
public class BinaryTree<K, C extends Comparable<? super C>> {

	private final class Node implements Comparable<Node> {
		final K key;
		final C value;
		final long order;

		Node(K key, C value) {
			this.key = key;
			this.value = value;
			this.order = inserted++;
		}

		@Override
		public int compareTo(Node other) {
			int c = value.compareTo(other.value);
			return c != 0 ? c : Long.compare(order, other.order);
		}
	}

	private final TreeSet<Node> tree = new TreeSet<Node>();
	private final HashMap<K, Node> nodes = new HashMap<K, Node>();
	private long inserted = 0;

	public void insert(K key, C value) {
		Node old = nodes.remove(key);
		if (old != null)
			tree.remove(old);
		Node node = new Node(key, value);
		nodes.put(key, node);
		tree.add(node);
	}

	/** The key of smallest value, or null when empty. */
	public K findMin() {
		return tree.isEmpty() ? null : tree.first().key;
	}

	public void deleteMin() {
		Node node = tree.pollFirst();
		if (node != null)
			nodes.remove(node.key);
	}

	public boolean isEmpty() {
		return tree.isEmpty();
	}

	/** The value of {@code key}, or null if it is not in the tree. */
	public C getValueOf(K key) {
		Node node = nodes.get(key);
		return node == null ? null : node.value;
	}
}
