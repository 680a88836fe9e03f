package fr.inria.opengve.mascoptLib.core;

/** Base of the objects of the Mascopt graph model (vertices, links, graphs, paths). */
public abstract class MascoptObject {
}
