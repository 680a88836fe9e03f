/*
 * Binds the directed starting-graph factory to the Mascopt types. Vertices are MascoptVertex
 * objects at the given coordinates, and each graph is a MascoptDiGraph over a new arc set and a
 * new vertex set.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.topology;

import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptArcSet;
import fr.inria.opengve.mascoptLib.core.MascoptDiGraph;
import fr.inria.opengve.mascoptLib.core.MascoptVertex;
import fr.inria.opengve.mascoptLib.core.MascoptVertexSet;

public class MascoptStartingDiGraphFactory extends StartingDiGraphFactory<MascoptVertex, MascoptArc> {

	@Override
	protected MascoptVertex newVertex(double x, double y) {
		return new MascoptVertex(x,y);
	}

	@Override
	protected MascoptDiGraph newGraph() {
		return new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
	}


}
