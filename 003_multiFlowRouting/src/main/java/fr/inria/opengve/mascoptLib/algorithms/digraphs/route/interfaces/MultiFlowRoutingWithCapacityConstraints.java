package fr.inria.opengve.mascoptLib.algorithms.digraphs.route.interfaces;

import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptDiGraph;
import fr.inria.opengve.mascoptLib.core.MascoptMap;
import fr.inria.opengve.mascoptLib.core.MascoptObject;

/**
 * Routing of the requests of a request graph (arcs, each with a size in a map)
 * over a directed graph whose links have capacities.
 */
public interface MultiFlowRoutingWithCapacityConstraints {

	void setLinkCapacityValuesContext(MascoptObject context);

	void setLinkCapacityValuesMap(MascoptMap m);

	void setLinkCapacityValuesName(String name);

	/** The total flow on the arc after the solve. */
	double getFlowOnEdge(MascoptArc a);

	/** The flow of request {@code r} on the arc after the solve. */
	double getFlowOnEdgeForRequest(MascoptArc a, MascoptArc r);

	void postSolve();

	/** Builds the problem from the graphs and maps set before. */
	void preSolve();

	void setGraph(MascoptDiGraph g);

	void setIntegerComputation(boolean state);

	void setRequestsGraph(MascoptDiGraph gr);

	void setRequestsValuesContext(MascoptObject context);

	void setRequestsValuesMap(MascoptMap m);

	void setRequestsValuesName(String name);

	/** True when an optimal routing was found. */
	boolean solve();
}
