package fr.inria.opengve.bridge.interfaces;

/** A directed link. */
public interface Arc<V> extends Link<V> {
}
