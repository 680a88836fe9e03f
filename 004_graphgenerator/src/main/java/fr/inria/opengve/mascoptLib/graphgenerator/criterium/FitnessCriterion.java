package fr.inria.opengve.mascoptLib.graphgenerator.criterium;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

/** How far a graph is from meeting a criterion: zero when it is met, growing with the distance. */
public interface FitnessCriterion<V, L extends Link<V>> {

	double compute(Graph<V, L> graph);
}
