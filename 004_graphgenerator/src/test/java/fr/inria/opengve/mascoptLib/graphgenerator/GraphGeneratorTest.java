/*
 * Tests the undirected and directed starting-topology factories by their vertex and link counts,
 * and checks the numeric property computators on small graphs, including disconnected ones. It
 * also tests the Stoer-Wagner min cut and the inputs it rejects. Finally it tests the random
 * generators, which add or remove links until the valuators reach zero while the invariants stay
 * at zero, and which reject multigraphs, loops and a start that already breaks an invariant.
 */
package fr.inria.opengve.mascoptLib.graphgenerator;

import static org.junit.Assert.*;

import fr.inria.opengve.bridge.algorithms.GraphUtility;
import fr.inria.opengve.bridge.algorithms.GraphUtility.Propriety;
import fr.inria.opengve.bridge.algorithms.undirected.minCut.StoerWagnerMinCut;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.core.*;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.NumericPropriertyComputator;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common.*;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.undirected.MinCutComputator;
import fr.inria.opengve.mascoptLib.graphgenerator.random.AbstractRandomGraphGenerator;
import fr.inria.opengve.mascoptLib.graphgenerator.random.AbstractRandomGraphGenerator.ComputationResult;
import fr.inria.opengve.mascoptLib.graphgenerator.random.AbstractRandomGraphGenerator.Unsatisfiednvariant;
import fr.inria.opengve.mascoptLib.graphgenerator.random.MascoptRandomDiGraphGenerator;
import fr.inria.opengve.mascoptLib.graphgenerator.random.MascoptRandomGraphGenerator;
import fr.inria.opengve.mascoptLib.graphgenerator.random.Strategy;
import fr.inria.opengve.mascoptLib.graphgenerator.topology.MascoptStartingDiGraphFactory;
import fr.inria.opengve.mascoptLib.graphgenerator.topology.MascoptStartingGraphFactory;
import org.junit.Test;

public class GraphGeneratorTest {

	private final MascoptStartingGraphFactory un = new MascoptStartingGraphFactory();
	private final MascoptStartingDiGraphFactory di = new MascoptStartingDiGraphFactory();

	private static void assertSize(int vertices, int links, Graph<?, ?> graph) {
		assertEquals(vertices, graph.vertexSet().size());
		assertEquals(links, graph.edgeSet().size());
	}

	/** An undirected graph on n vertices with the given index pairs as edges. */
	private static MascoptGraph graph(int n, int[][] pairs) {
		// Vertex i sits at (i, 0), and each pair holds two indices into v; repeated pairs and
		// loops are kept, so the rejection tests can build multigraphs.
		MascoptGraph g = new MascoptGraph(new MascoptEdgeSet(new MascoptVertexSet()));
		MascoptVertex[] v = new MascoptVertex[n];
		for (int i = 0; i < n; i++)
			g.addVertex(v[i] = new MascoptVertex(i, 0));
		for (int[] p : pairs)
			g.addEdge(v[p[0]], v[p[1]]);
		return g;
	}

	/**
	 * Runs the computator in its required order: setGraph, compute, then getResult. A null result
	 * would make doubleValue throw, so tests that expect null call the computator directly.
	 */
	private static <V, L extends Link<V>> double value(NumericPropriertyComputator<V, L> c, Graph<V, L> g) {
		c.setGraph(g);
		c.compute();
		return c.getResult().doubleValue();
	}

	@Test
	public void topologiesHaveTheirVertexAndLinkCounts() {
		// The undirected counts follow from degrees: 3x3 torus 9·4/2 = 18, grid 3x2 has 2·2 row
		// edges plus 3 column edges = 7, and with a center the six ring vertices of degree 4 give
		// 12 edges plus 6 spokes = 18; caterpillar, spider and tree have n − 1 edges.
		assertSize(4, 0, un.getOnlyVerticesGraph(4));
		assertSize(9, 18, un.getTorusGraph(3, 3));
		assertSize(6, 12, un.getRegularGraph(4, 6));
		assertSize(6, 7, un.getGridGraph(3, 2));
		assertSize(5, 4, un.getStarGraph(5));
		assertSize(5, 10, un.getCompleteGraph(5));
		assertSize(7, 18, un.getRegularGraphWithCenter(4, 7));
		assertSize(8, 7, un.getCartepilarGraph(2));
		assertSize(7, 6, un.getSpiderGraph(3, 2));
		Graph<MascoptVertex, MascoptEdge> tree = un.getRandomSpanningTreeGraph(7);
		assertSize(7, 6, tree);
		assertTrue(GraphUtility.checkProprieties(tree, Propriety.CONNECTED_GRAPH));

		assertSize(4, 0, di.getOnlyVerticesGraph(4));
		// Grid, star and complete digraphs have both arcs of each edge (14 = 2·7, 8 = 2·4, 20 =
		// 2·10), while torus and regular keep the undirected counts; the random tree also doubles,
		// 12 = 2·6, which is why it is strongly connected.
		assertSize(9, 18, di.getTorusGraph(3, 3));
		assertSize(6, 12, di.getRegularGraph(4, 6));
		assertSize(6, 14, di.getGridGraph(3, 2));
		assertSize(5, 8, di.getStarGraph(5));
		assertSize(5, 20, di.getCompleteGraph(5));
		assertSize(7, 24, di.getRegularGraphWithCenter(4, 7));
		assertSize(8, 7, di.getCartepilarGraph(2));
		assertSize(7, 6, di.getSpiderGraph(3, 2));
		Graph<MascoptVertex, MascoptArc> diTree = di.getRandomSpanningTreeGraph(7);
		assertSize(7, 12, diTree);
		assertTrue(GraphUtility.checkProprieties(diTree, Propriety.STRONGLY_CONNECTED_GRAPH));
	}

	@Test
	public void computatorsOnAPathOfThreeVertices() {
		// Center plus two legs of length 1: the distances 1, 1, 2 in both directions give 8/6; the
		// degrees 1, 2, 1 give mean 4/3 and a variance of (1/9 + 4/9 + 1/9)/3 = 2/9.
		Graph<MascoptVertex, MascoptEdge> path = un.getSpiderGraph(2, 1);
		assertEquals(8 / 6., value(new AverageDistanceComputator<>(), path), 1e-9);
		assertEquals(4 / 3., value(new AverageDegreeComputator<>(), path), 1e-9);
		assertEquals(Math.sqrt(2 / 9.), value(new StandardDeviationComputator<>(), path), 1e-9);
		assertEquals(2, value(new MaximalDegreeComputator<>(), path), 0);
		assertEquals(2, value(new LinkNoComputator<>(), path), 0);
		assertEquals(2, value(new DiameterComputator<>(), path), 0);
		assertEquals(1, value(new AverageShortestPathComputator<>(), path), 0);
	}

	@Test
	public void distancesOfADisconnectedGraph() {
		// Three isolated vertices: the diameter reports Integer.MAX_VALUE, and both averages must
		// give a null result.
		Graph<MascoptVertex, MascoptEdge> apart = un.getOnlyVerticesGraph(3);
		assertEquals(Integer.MAX_VALUE, value(new DiameterComputator<>(), apart), 0);
		AverageDistanceComputator<MascoptVertex, MascoptEdge> distance = new AverageDistanceComputator<>();
		distance.setGraph(apart);
		distance.compute();
		assertNull(distance.getResult());
		AverageShortestPathComputator<MascoptVertex, MascoptEdge> shortest = new AverageShortestPathComputator<>();
		shortest.setGraph(apart);
		shortest.compute();
		assertNull(shortest.getResult());
	}

	@Test
	public void minCut() {
		// K5 needs 4 edges cut to separate a vertex, the 3x3 grid has corners of degree 2, and a
		// graph with no edges has cut 0.
		MinCutComputator<MascoptVertex, MascoptEdge> minCut = new MinCutComputator<>(new StoerWagnerMinCut<>());
		assertEquals(4, value(minCut, un.getCompleteGraph(5)), 0);
		assertEquals(2, value(minCut, un.getGridGraph(3, 3)), 0);
		// Two 4-cliques joined by one edge: every vertex has degree 3 or more, the cut is 1.
		assertEquals(1, value(minCut, graph(8, new int[][] { { 0, 1 }, { 0, 2 }, { 0, 3 }, { 1, 2 }, { 1, 3 },
				{ 2, 3 }, { 4, 5 }, { 4, 6 }, { 4, 7 }, { 5, 6 }, { 5, 7 }, { 6, 7 }, { 3, 4 } })), 0);
		assertEquals(0, value(minCut, un.getOnlyVerticesGraph(3)), 0);
		// An empty graph, a doubled edge and a loop must each make compute throw
		// IllegalStateException.
		for (MascoptGraph rejected : new MascoptGraph[] { graph(0, new int[0][]),
				graph(2, new int[][] { { 0, 1 }, { 0, 1 } }), graph(2, new int[][] { { 0, 1 }, { 1, 1 } }) }) {
			minCut.setGraph(rejected);
			try {
				minCut.compute();
				fail("accepted " + rejected);
			} catch (IllegalStateException expected) {
			}
		}
	}

	/**
	 * Undirected graphs are also checked with the STRONGLY_CONNECTED_GRAPH property.
	 */
	private static <V, L extends Link<V>> boolean connected(Graph<V, L> g) {
		return GraphUtility.checkProprieties(g, Propriety.STRONGLY_CONNECTED_GRAPH);
	}

	@Test
	public void addOneLinkAtATimeUpToALinkCount() throws Unsatisfiednvariant {
		// Starts from a 6-vertex spanning tree with 5 edges; the valuator |edges − 8| is zero only
		// at 8 edges, and the connectivity invariant holds from the start.
		Graph<MascoptVertex, MascoptEdge> start = un.getRandomSpanningTreeGraph(6);
		MascoptRandomGraphGenerator generator = new MascoptRandomGraphGenerator();
		generator.setStrategy(Strategy.ADD, 1);
		generator.addValuator(g -> Math.abs(g.edgeSet().size() - 8), 1);
		generator.addInvariant(g -> connected(g) ? 0 : 1);
		generator.setGraph(start);
		assertEquals(ComputationResult.PERFECT_RESULT, generator.compute());
		assertSize(6, 8, generator.getGraph());
		assertFalse(GraphUtility.checkProprieties(generator.getGraph(), Propriety.MULTI_GRAPH));
		// The start graph still has its 5 edges, so the result is a different graph from the one
		// passed in.
		assertSize(6, 5, start);
	}

	@Test
	public void removeManyLinksAtATimeKeepingConnectivity() throws Unsatisfiednvariant {
		MascoptRandomGraphGenerator generator = new MascoptRandomGraphGenerator();
		generator.setStrategy(Strategy.REMOVE);
		// K6 has 15 edges; max(0, edges − 6) is zero at 6 or fewer, so the result may end below 6,
		// which is why the check uses <=. Staying connected keeps at least 5 edges.
		generator.addValuator(g -> Math.max(0, g.edgeSet().size() - 6), 1);
		generator.addInvariant(g -> connected(g) ? 0 : 1);
		generator.setFailedIterationLimit(10000);
		generator.setGraph(un.getCompleteGraph(6));
		assertEquals(ComputationResult.PERFECT_RESULT, generator.compute());
		assertTrue(generator.getGraph().edgeSet().size() <= 6);
		assertTrue(connected(generator.getGraph()));
	}

	/** Brings the average distance of a directed ring (3) down to 1.5 while it stays strongly connected. */
	private static ComputationResult shrinkRing(MascoptRandomDiGraphGenerator generator) throws Unsatisfiednvariant {
		// The valuator is zero once the average distance is at most 1.5, and it is computed with
		// the same helper the test uses to check the result.
		generator.addValuator(g -> Math.max(0, value(new AverageDistanceComputator<>(), g) - 1.5), 1);
		generator.addInvariant(g -> connected(g) ? 0 : 1);
		generator.setFailedIterationLimit(10000);
		generator.setGraph(new MascoptStartingDiGraphFactory().getRegularGraph(2, 6));
		ComputationResult result = generator.compute();
		// The goal is checked directly, whatever ComputationResult compute returned.
		assertTrue(value(new AverageDistanceComputator<>(), generator.getGraph()) <= 1.5);
		assertFalse(GraphUtility.checkProprieties(generator.getGraph(), Propriety.MULTI_GRAPH));
		return result;
	}

	@Test
	public void addAndRemoveArcsToShrinkTheAverageDistance() throws Unsatisfiednvariant {
		// The same shrinking runs once with a count of 1 given to ADD_REMOVE and once without a
		// count.
		MascoptRandomDiGraphGenerator one = new MascoptRandomDiGraphGenerator();
		one.setStrategy(Strategy.ADD_REMOVE, 1);
		assertEquals(ComputationResult.PERFECT_RESULT, shrinkRing(one));
		MascoptRandomDiGraphGenerator many = new MascoptRandomDiGraphGenerator();
		many.setStrategy(Strategy.ADD_REMOVE);
		assertEquals(ComputationResult.PERFECT_RESULT, shrinkRing(many));
	}

	@Test
	public void computeRejectsMultiGraphsLoopsAndBrokenInvariants() {
		// A doubled edge and a loop are both rejected before any invariant is checked.
		for (MascoptGraph rejected : new MascoptGraph[] { graph(2, new int[][] { { 0, 1 }, { 0, 1 } }),
				graph(2, new int[][] { { 0, 1 }, { 0, 0 } }) }) {
			MascoptRandomGraphGenerator generator = new MascoptRandomGraphGenerator();
			generator.setGraph(rejected);
			try {
				generator.compute();
				fail("accepted " + rejected);
			} catch (IllegalArgumentException | Unsatisfiednvariant expected) {
				// Both exceptions are caught so that receiving Unsatisfiednvariant fails this
				// assertion rather than escaping the test.
				assertTrue(expected instanceof IllegalArgumentException);
			}
		}
		// Three isolated vertices already break the connectivity invariant at the start, so
		// compute must throw Unsatisfiednvariant.
		AbstractRandomGraphGenerator<MascoptVertex, MascoptEdge> generator = new MascoptRandomGraphGenerator();
		generator.addInvariant(g -> connected(g) ? 0 : 1);
		generator.setGraph(un.getOnlyVerticesGraph(3));
		try {
			generator.compute();
			fail("accepted a disconnected start");
		} catch (Unsatisfiednvariant expected) {
		}
	}
}
