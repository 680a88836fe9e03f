/*
 * Tests two ways of routing s-to-t requests over a diamond of four arcs that all have capacity 1:
 * the mono routing on an ojAlgo linear program, and the arc-path formulation on CPLEX with its
 * capacity constraints, sum-of-flow and lambda objectives, and path columns added later. The link
 * graph g, the request graph and one map holding both "Capacity" and "Request Size" values are
 * fields, and JUnit builds them fresh for each test through the link and request helpers, always
 * with a null context. Each test sets up a model, builds it (preSolve, or createVariables then
 * createConstraint), solves, and then reads the flows.
 */
package fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting;

import static org.junit.Assert.*;

import fr.inria.opengve.lpsolver.interfaces.LinearProgram;
import fr.inria.opengve.lpsolver.ojalgo.OjAlgoLinearProgram;
import fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting.lowLevel.AddCplexArcPathCapacityConstraint;
import fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting.lowLevel.AddCplexArcPathFlowVariables;
import fr.inria.opengve.mascoptLib.core.*;
import fr.inria.opengve.mascoptLib.numeric.MascoptDouble;

import ilog.cplex.IloCplex;

import org.junit.Test;

public class MultiFlowRoutingTest {

	/**
	 * g holds the links, requests holds one s-to-t arc per request, and data stores the values of
	 * both graphs, so the same map is passed as the capacity map and the request map.
	 */
	private final MascoptDiGraph g = new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
	private final MascoptDiGraph requests = new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
	private final MascoptMap data = new MascoptMap();
	private final MascoptVertex s = new MascoptVertex(0, 0), a = new MascoptVertex(1, 1), b = new MascoptVertex(1, -1),
			t = new MascoptVertex(2, 0);
	/** Two paths from s to t: s-a-t (arcs sa, at) and s-b-t (sb, bt). */
	private final MascoptArc sa = link(s, a), at = link(a, t), sb = link(s, b), bt = link(b, t);

	/**
	 * Every link gets capacity 1 under "Capacity" with a null context, which matches the default
	 * capacity name in AddLinkFlowMonoRouting; a test raises a value by putting a new one under
	 * the same key.
	 */
	private MascoptArc link(MascoptVertex from, MascoptVertex to) {
		MascoptArc arc = g.addEdge(from, to);
		data.putValue(arc, "Capacity", null, new MascoptDouble(1));
		return arc;
	}

	/**
	 * Every request runs from s to t, and its size is stored under "Request Size", which is the
	 * default request name in AddLinkFlowMonoRouting.
	 */
	private MascoptArc request(double size) {
		MascoptArc r = requests.addEdge(s, t);
		data.putValue(r, "Request Size", null, new MascoptDouble(size));
		return r;
	}

	/**
	 * The arcs are concatenated in the given order, so a path reads first then second.
	 */
	private MascoptDiPath path(MascoptArc first, MascoptArc second) {
		MascoptDiPath p = new MascoptDiPath();
		p.concat(first);
		p.concat(second);
		return p;
	}

	/**
	 * Two requests of size 1 cannot share one path with capacity 1, so one takes s-a-t and the
	 * other s-b-t, and every arc carries exactly 1.
	 */
	@Test
	public void monoRoutingSplitsRequestsThatCapacityKeepsApart() {
		MascoptArc r1 = request(1), r2 = request(1);
		LpMultiFlowMonoRouting routing = new LpMultiFlowMonoRouting(new OjAlgoLinearProgram());
		routing.setGraph(g);
		routing.setRequestsGraph(requests);
		routing.setLinkCapacityValuesMap(data);
		routing.setRequestsValuesMap(data);
		routing.preSolve();
		assertTrue(routing.solve());
		for (MascoptArc arc : new MascoptArc[] { sa, at, sb, bt })
			assertEquals(1, routing.getFlowOnEdge(arc), 1e-6);
		// Only one request is on sa, so the two per-request flows on sa add up to 1.
		assertEquals(1, routing.getFlowOnEdgeForRequest(sa, r1) + routing.getFlowOnEdgeForRequest(sa, r2), 1e-6);
		// Whichever request uses sa must also use at, because it stays whole on one path.
		assertEquals(routing.getFlowOnEdgeForRequest(sa, r1), routing.getFlowOnEdgeForRequest(at, r1), 1e-6);
		try {
			// The test requires an IllegalStateException here, which is the only way it passes.
			routing.setIntegerComputation(true);
			fail("mono routing has no integer mode to set");
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * A request of size 2 cannot be placed whole on any path while every arc has capacity 1, so
	 * the first solve must fail. Raising sa and at to 2 makes s-a-t feasible.
	 */
	@Test
	public void monoRoutingPreSolveAgainStartsFromAnEmptyModel() throws Exception {
		request(2);
		LinearProgram lp = new OjAlgoLinearProgram();
		LpMultiFlowMonoRouting routing = new LpMultiFlowMonoRouting(lp);
		routing.setGraph(g);
		routing.setRequestsGraph(requests);
		routing.setLinkCapacityValuesMap(data);
		routing.setRequestsValuesMap(data);
		routing.preSolve();
		assertFalse(routing.solve());
		// This is the variable count after one build; the second preSolve must leave the same
		// count, not add a second set of variables.
		int variables = lp.getNumberOfVariable();
		data.putValue(sa, "Capacity", null, new MascoptDouble(2));
		data.putValue(at, "Capacity", null, new MascoptDouble(2));
		// This rebuilds the model and reads the new capacities of sa and at.
		routing.preSolve();
		assertEquals(variables, lp.getNumberOfVariable());
		assertTrue(routing.solve());
		assertEquals(2, routing.getFlowOnEdge(at), 1e-6);
	}

	/**
	 * Collects the given paths into a set, then creates the path flow variables (integer or
	 * continuous) and their constraints on the given CPLEX model, in that order, with the same
	 * null request context the helpers use.
	 */
	private AddCplexArcPathFlowVariables pathFlow(IloCplex cplex, boolean integer, MascoptDiPath... paths) {
		MascoptSet<MascoptDiPath> pathSet = new MascoptSet<MascoptDiPath>();
		for (MascoptDiPath p : paths)
			pathSet.add(p);
		AddCplexArcPathFlowVariables flow = new AddCplexArcPathFlowVariables(g, requests, data, cplex, integer);
		flow.setRequestValueContext(null);
		flow.setPathSet(pathSet);
		flow.createVariables();
		flow.createConstraint();
		return flow;
	}

	/**
	 * A request of size 2 with two paths of capacity 1 must split 1 and 1, so r receives 2 in
	 * total, down carries 1, and at carries 1.
	 */
	@Test
	public void pathFormulationMinimisesSumOfFlow() throws Exception {
		MascoptArc r = request(2);
		MascoptDiPath up = path(sa, at), down = path(sb, bt);
		IloCplex cplex = new IloCplex();
		AddCplexArcPathFlowVariables flow = pathFlow(cplex, false, up, down);
		AddCplexArcPathCapacityConstraint capacity = new AddCplexArcPathCapacityConstraint(flow, data);
		capacity.addCapacityConstraint();
		capacity.addMinimizeSumOfFlow();
		assertTrue(cplex.solve());
		assertEquals(2, flow.getValueOfFlowForRequest(r), 1e-6);
		assertEquals(1, flow.getValueOfPathFlowForRequest(down, r), 1e-6);
		assertEquals(1, capacity.getFlowOnEdgeValue(at), 1e-6);
	}

	/**
	 * A request of size 0.5 with only the up path puts all of its 0.5 on sa and nothing on sb.
	 * Adding the down column and solving again splits it 0.25 and 0.25, so bt carries 0.25 while r
	 * still receives 0.5.
	 */
	@Test
	public void congestionDropsWhenANewPathColumnIsAdded() throws Exception {
		MascoptArc r = request(0.5);
		MascoptDiPath up = path(sa, at), down = path(sb, bt);
		IloCplex cplex = new IloCplex();
		AddCplexArcPathFlowVariables flow = pathFlow(cplex, false, up);
		AddCplexArcPathCapacityConstraint capacity = new AddCplexArcPathCapacityConstraint(flow, data);
		capacity.addCapacityConstraint();
		capacity.AddMinimizeLambda();
		assertTrue(cplex.solve());
		assertEquals(0.5, capacity.getFlowOnEdgeValue(sa), 1e-6);
		assertEquals(0, capacity.getFlowOnEdgeValue(sb), 1e-6);
		// The down path is added as a new column to the model that has already been solved, and
		// the next solve uses it.
		capacity.addNewVariable(down);
		assertTrue(cplex.solve());
		assertEquals(0.25, flow.getValueOfPathFlowForRequest(down, r), 1e-6);
		assertEquals(0.25, capacity.getFlowOnEdgeValue(bt), 1e-6);
		assertEquals(0.5, flow.getValueOfFlowForRequest(r), 1e-6);

		// A separate CPLEX model with integer path variables and only the up path; there, adding a
		// column must throw IllegalStateException.
		IloCplex other = new IloCplex();
		AddCplexArcPathCapacityConstraint integer = new AddCplexArcPathCapacityConstraint(pathFlow(other, true, up), data);
		integer.addCapacityConstraint();
		try {
			integer.addNewVariable(down);
			fail("no column generation in integer mode");
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * Under sum of flow, one unit on the three-arc path s-a-b-t costs 3 against 2 on s-a-t, so the
	 * new column stays at 0 and at still carries 1.
	 */
	@Test
	public void newColumnCostsItsArcCountInSumOfFlow() throws Exception {
		MascoptArc r = request(1);
		// link(a, b) adds a fifth arc to g with capacity 1.
		MascoptDiPath longer = path(sa, link(a, b));
		longer.concat(bt);
		IloCplex cplex = new IloCplex();
		AddCplexArcPathFlowVariables flow = pathFlow(cplex, false, path(sa, at));
		AddCplexArcPathCapacityConstraint capacity = new AddCplexArcPathCapacityConstraint(flow, data);
		capacity.addCapacityConstraint();
		capacity.addMinimizeSumOfFlow();
		assertTrue(cplex.solve());
		capacity.addNewVariable(longer);
		assertTrue(cplex.solve());
		assertEquals(0, flow.getValueOfPathFlowForRequest(longer, r), 1e-6);
		assertEquals(1, capacity.getFlowOnEdgeValue(at), 1e-6);
	}

	/**
	 * Two requests of size 1 and three paths, one of them only the arc bt, which does not join s
	 * to t. Up carries 1 in total, and bt carries exactly 1, so the single-arc path adds no flow
	 * beyond the other request's s-b-t flow.
	 */
	@Test
	public void edgeCapacityHoldsTheFlowOfEveryRequestOnAPath() throws Exception {
		MascoptArc r1 = request(1), r2 = request(1);
		MascoptDiPath up = path(sa, at), down = path(sb, bt), unmatched = new MascoptDiPath();
		unmatched.concat(bt);
		IloCplex cplex = new IloCplex();
		AddCplexArcPathFlowVariables flow = pathFlow(cplex, false, up, down, unmatched);
		AddCplexArcPathCapacityConstraint capacity = new AddCplexArcPathCapacityConstraint(flow, data);
		capacity.addCapacityConstraint();
		capacity.addMinimizeSumOfFlow();
		assertTrue(cplex.solve());
		assertEquals(1, flow.getValueOfPathFlowForRequest(up, r1) + flow.getValueOfPathFlowForRequest(up, r2), 1e-6);
		assertEquals(1, capacity.getFlowOnEdgeValue(sa), 1e-6);
		assertEquals(1, capacity.getFlowOnEdgeValue(bt), 1e-6);

		// With r1 of size 2, the demand is 3 but the two s-t paths carry at most 2 together, so
		// the rebuilt model on a new CPLEX instance must be infeasible.
		data.putValue(r1, "Request Size", null, new MascoptDouble(2));
		IloCplex tooMuch = new IloCplex();
		capacity = new AddCplexArcPathCapacityConstraint(pathFlow(tooMuch, false, up, down, unmatched), data);
		capacity.addCapacityConstraint();
		capacity.addMinimizeSumOfFlow();
		assertFalse(tooMuch.solve());
	}
}
