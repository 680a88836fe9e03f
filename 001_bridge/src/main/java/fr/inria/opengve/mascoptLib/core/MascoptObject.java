package fr.inria.opengve.mascoptLib.core;

/** Marks the objects of the Mascopt graph model (vertices, links, sets, graphs, paths). */
public interface MascoptObject {
}
