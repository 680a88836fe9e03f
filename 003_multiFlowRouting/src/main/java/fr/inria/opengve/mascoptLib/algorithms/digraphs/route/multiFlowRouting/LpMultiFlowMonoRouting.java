/*
 * Builds and solves a link-flow routing model on a LinearProgram solver, with arc capacities and
 * request sizes read from maps. The setters only store the graphs, maps, value names and contexts.
 * preSolve hands them to a new AddLinkFlowMonoRouting problem that writes the model into the
 * solver. solve then runs the solver, and the getters read flow values back from it. So the calls
 * must go setters, then preSolve, then solve, then getters. Solver exceptions become
 * IllegalStateException, except in solve.
 */
package fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting;

import fr.inria.opengve.lpsolver.exception.LpException;
import fr.inria.opengve.lpsolver.interfaces.LinearProgram;
import fr.inria.opengve.mascoptLib.algorithms.digraphs.route.interfaces.MultiFlowRoutingWithCapacityConstraints;
import fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting.lowLevel.AddLinkFlowMonoRouting;
import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptDiGraph;
import fr.inria.opengve.mascoptLib.core.MascoptMap;
import fr.inria.opengve.mascoptLib.core.MascoptObject;

public class LpMultiFlowMonoRouting implements MultiFlowRoutingWithCapacityConstraints {

	private LinearProgram solver_;
	private MascoptDiGraph linkGraph_;
	private MascoptDiGraph requestGraph_;
	private MascoptMap linkCapacityMap_;
	private String linkCapacityName_ = "Capacity";
	/**
	 * Stays null unless set; it is passed to the problem unchanged, and this class gives null no
	 * meaning of its own.
	 */
	private MascoptObject linkCapacityContext_;
	private MascoptMap requestSizeMap_;
	private String requestSizeName_ = "Request Size";
	private MascoptObject requestSizeContext_;
	/**
	 * Null until preSolve and replaced on every preSolve, so the getters read the most recently
	 * built model.
	 */
	private AddLinkFlowMonoRouting problem_;

	public LpMultiFlowMonoRouting(LinearProgram solver) {
		solver_ = solver;
	}

	public void setLinkCapacityValuesContext(MascoptObject context) {
		linkCapacityContext_ = context;
	}

	public void setLinkCapacityValuesMap(MascoptMap m) {
		linkCapacityMap_ = m;

	}

	public void setLinkCapacityValuesName(String name) {
		linkCapacityName_ = name;
	}

	/**
	 * Calling this before preSolve() throws a NullPointerException. A solver error, such as
	 * reading before solve() has returned true, throws an IllegalStateException.
	 */
	public double getFlowOnEdge(MascoptArc a) {
		try {
			// Link flow comes back as an expression, so it is read with getExprValue. The
			// per-request value below is a single variable, read with getVarValue.
			return solver_.getExprValue(problem_.getLinkFlow(a));
		} catch (LpException e) {
			throw new IllegalStateException(e);
		}
	}

	public double getFlowOnEdgeForRequest(MascoptArc a, MascoptArc r) {
		try {
			return solver_.getVarValue(problem_.getLinkRequestVariables(a, r));
		} catch (LpException e) {
			throw new IllegalStateException(e);
		}
	}

	public void postSolve() {

	}

	public void preSolve() {
		try {
			// Clearing first means a repeated preSolve starts from an empty model instead of
			// adding a second set of constraints.
			solver_.clearModel();
			problem_ = new AddLinkFlowMonoRouting(linkGraph_, requestGraph_,
					linkCapacityMap_, requestSizeMap_, solver_);
			// Names and contexts must be set before createLP, which builds the model from them.
			problem_.setLinkCapacityValuesName(linkCapacityName_);
			problem_.setLinkCapacityValuesContext(linkCapacityContext_);
			problem_.setRequestValueName(requestSizeName_);
			problem_.setRequestValueContext(requestSizeContext_);
			problem_.createLP();
		} catch (LpException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setGraph(MascoptDiGraph g) {
		linkGraph_ = g;
	}

	/**
	 * Throws whatever the argument is.
	 */
	public void setIntegerComputation(boolean state) {
		throw new IllegalStateException(
				"No sense to set integer computation mode for monorouted multi flow routing");

	}

	public void setRequestsGraph(MascoptDiGraph gr) {
		requestGraph_ = gr;
	}

	public void setRequestsValuesContext(MascoptObject context) {
		requestSizeContext_ = context;
	}

	public void setRequestsValuesMap(MascoptMap m) {
		requestSizeMap_ = m;
	}

	public void setRequestsValuesName(String name) {
		requestSizeName_ = name;
	}

	public boolean solve() {
		try {
			return solver_.solve();
		} catch (LpException e) {
			// The error is only printed, so callers get false both on a solver exception and when
			// the solver itself returns false.
			e.printStackTrace();
			return false;
		}
	}

}
