package fr.inria.opengve.bridge.interfaces;

/** An undirected link. */
public interface Edge<V> extends Link<V> {
}
