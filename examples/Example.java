/*
 * Runs three independent demos and prints each result: the three shortest paths between two
 * corners of a weighted directed 3x2 grid, a two-variable linear program solved with ojAlgo, and
 * the diameter, average distance and min cut of a 4x4 torus.
 */
import fr.inria.opengve.bridge.algorithms.common.CopyGraph;
import fr.inria.opengve.bridge.algorithms.common.shortestPath.DijkstraAdvanced;
import fr.inria.opengve.bridge.algorithms.common.shortestPath.KShortestPaths;
import fr.inria.opengve.bridge.interfaces.Map;
import fr.inria.opengve.bridge.interfaces.Path;
import fr.inria.opengve.lpsolver.interfaces.*;
import fr.inria.opengve.lpsolver.ojalgo.OjAlgoLinearProgram;
import fr.inria.opengve.bridge.algorithms.undirected.minCut.StoerWagnerMinCut;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.mascoptLib.core.*;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common.AverageDistanceComputator;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common.DiameterComputator;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.undirected.MinCutComputator;
import fr.inria.opengve.mascoptLib.graphgenerator.topology.MascoptStartingGraphFactory;
import fr.inria.opengve.mascoptLib.numeric.MascoptDouble;

/** Runs the library on small graphs and prints what it computes. */
public class Example {

	/**
	 * Gives an empty digraph on its own vertex set; it is used for the main graph and for the
	 * copies KShortestPaths makes.
	 */
	static MascoptDiGraph newDiGraph() {
		return new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
	}

	public static void main(String[] args) throws Exception {
		// A weighted directed graph on a 3x2 grid.
		MascoptDiGraph g = newDiGraph();
		MascoptMap weights = new MascoptMap();
		MascoptVertex[] v = new MascoptVertex[6];
		for (int i = 0; i < 6; i++)
			v[i] = new MascoptVertex(i % 3, i / 3);
		// Each triple is tail index, head index, weight; vertex i lies at column i % 3 and row i /
		// 3. The only simple paths from v[0] to v[2] are 0-1-2 (1 + 4 = 5), 0-1-4-2 (1 + 1 + 3 =
		// 5) and 0-3-4-2 (2 + 1 + 3 = 6).
		int[][] arcs = { { 0, 1, 1 }, { 1, 2, 4 }, { 0, 3, 2 }, { 3, 4, 1 }, { 4, 5, 1 }, { 1, 4, 1 }, { 4, 2, 3 } };
		for (int[] a : arcs)
			weights.putValue(g.addEdge(v[a[0]], v[a[1]]), "distance", g, new MascoptDouble(a[2]));

		// The anonymous subclasses supply the Mascopt objects the generic algorithms create:
		// paths, maps, and empty graphs for copies.
		KShortestPaths<MascoptVertex, MascoptArc, MascoptDiGraph> k = new KShortestPaths<>(g, weights) {
			protected DijkstraAdvanced<MascoptVertex, MascoptArc, MascoptDiGraph> createDijkstraAdvanced(
					MascoptDiGraph graph, MascoptVertex destination) {
				return new DijkstraAdvanced<>(graph, destination) {
					protected Path<MascoptVertex, MascoptArc> createPath() {
						return new MascoptDiPath();
					}

					protected Map createMap() {
						return new MascoptMap();
					}
				};
			}

			protected CopyGraph<MascoptVertex, MascoptArc, MascoptDiGraph> createCopyGraph() {
				return new CopyGraph<>() {
					protected MascoptDiGraph newGraph() {
						return newDiGraph();
					}
				};
			}

			protected Path<MascoptVertex, MascoptArc> createPath() {
				return new MascoptDiPath();
			}
		};
		// Positive infinity, wrapped as a MascoptDouble, is set as the distance value that stands
		// for infinite.
		k.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		k.computeShortestPath(v[0], v[2], 3);
		System.out.println("3 shortest paths from " + v[0] + " to " + v[2] + ":");
		for (int i = 0; i < k.numberOfComputedPaths(); i++)
			System.out.println("  length " + k.getDistance(i) + ": " + k.getShortestPath(i));
	
		// A small linear program: maximise 3x + 2y with x + y <= 4, x + 3y <= 6, x <= 3.
		LinearProgram lp = new OjAlgoLinearProgram();
		// The optimum is at x = 3, y = 1, where x + y = 4, x + 3y = 6 and x <= 3 all hold with
		// equality, giving 3·3 + 2·1 = 11.
		LpContinuousVariable x = lp.newContinuousVariable(0, 100, "x");
		LpContinuousVariable y = lp.newContinuousVariable(0, 100, "y");
		LpLinearContinuousExpr c1 = lp.newLinearContinuousExpr(), c2 = lp.newLinearContinuousExpr(),
				goal = lp.newLinearContinuousExpr();
		c1.addTerm(1, x);
		c1.addTerm(1, y);
		c2.addTerm(1, x);
		c2.addTerm(3, y);
		goal.addTerm(3, x);
		goal.addTerm(2, y);
		lp.addLesserConstraint(c1, 4);
		lp.addLesserConstraint(c2, 6);
		lp.addLesserConstraint(x, 3);
		lp.maximize(goal);
		System.out.println("LP solved: " + lp.solve() + ", max 3x + 2y = " + lp.getObjectiveValue() + " at x = "
				+ lp.getVarValue(x) + ", y = " + lp.getVarValue(y));

		// A 4x4 torus from the starting-topology factory and some of its properties.
		Graph<MascoptVertex, MascoptEdge> torus = new MascoptStartingGraphFactory().getTorusGraph(4, 4);
		// Each computator must get its graph before compute and is read only after it.
		DiameterComputator<MascoptVertex, MascoptEdge> diameter = new DiameterComputator<>();
		AverageDistanceComputator<MascoptVertex, MascoptEdge> distance = new AverageDistanceComputator<>();
		MinCutComputator<MascoptVertex, MascoptEdge> minCut = new MinCutComputator<>(new StoerWagnerMinCut<>());
		diameter.setGraph(torus);
		distance.setGraph(torus);
		minCut.setGraph(torus);
		diameter.compute();
		distance.compute();
		minCut.compute();
		// If each vertex is joined to its four wraparound neighbours, as the 3x3 torus counts in
		// the tests suggest, this prints 16 vertices, 32 edges, diameter 4, average distance 32/15
		// over ordered pairs of distinct vertices, and min cut 4.
		System.out.println("4x4 torus: " + torus.vertexSet().size() + " vertices, " + torus.edgeSet().size()
				+ " edges, diameter " + diameter.getResult() + ", average distance " + distance.getResult()
				+ ", min cut " + minCut.getResult());
	}
}
