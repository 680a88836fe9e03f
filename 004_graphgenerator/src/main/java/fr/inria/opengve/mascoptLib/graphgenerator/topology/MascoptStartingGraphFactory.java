/*
 * Binds the undirected starting-graph factory to the Mascopt types. Vertices are MascoptVertex
 * objects at the given coordinates, and each graph is a MascoptGraph over a new edge set and a new
 * vertex set.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.topology;

import fr.inria.opengve.mascoptLib.core.MascoptEdge;
import fr.inria.opengve.mascoptLib.core.MascoptEdgeSet;
import fr.inria.opengve.mascoptLib.core.MascoptGraph;
import fr.inria.opengve.mascoptLib.core.MascoptVertex;
import fr.inria.opengve.mascoptLib.core.MascoptVertexSet;

public class MascoptStartingGraphFactory extends StartingUnGraphFactory<MascoptVertex, MascoptEdge> {

	@Override
	protected MascoptVertex newVertex(double x, double y) {
		return new MascoptVertex(x,y);
	}

	@Override
	protected MascoptGraph newGraph() {
		return new MascoptGraph(new MascoptEdgeSet(new MascoptVertexSet()));
	}

}
