/*
 * Tests the bridge algorithms on the Mascopt model using one small weighted digraph, the diamond,
 * built afresh for each test because JUnit makes a new instance per test method. Nested subclasses
 * bind DijkstraAdvanced and KShortestPaths to MascoptDiGraph, MascoptDiPath and MascoptMap. The
 * tests check graph properties, distances and paths, the order and count of k shortest paths, that
 * the input graph's arcs are left as they were, the notifications of the step-by-step demo mode,
 * and the refusal of missing settings.
 */
package fr.inria.opengve.bridge.algorithms;

import static org.junit.Assert.*;

import fr.inria.opengve.bridge.algorithms.GraphUtility.Propriety;
import fr.inria.opengve.bridge.algorithms.StepAlgo.StepAlgoMessage;
import fr.inria.opengve.bridge.algorithms.StepAlgo.StepAlgoMessageType;
import fr.inria.opengve.bridge.algorithms.common.CopyGraph;
import fr.inria.opengve.bridge.algorithms.common.shortestPath.DijkstraAdvanced;
import fr.inria.opengve.bridge.algorithms.common.shortestPath.KShortestPaths;
import fr.inria.opengve.bridge.algorithms.common.shortestPath.ShortestPathWithSingleOrigin;
import fr.inria.opengve.bridge.interfaces.Map;
import fr.inria.opengve.bridge.interfaces.Path;
import fr.inria.opengve.mascoptLib.core.*;
import fr.inria.opengve.mascoptLib.numeric.MascoptDouble;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class BridgeTest {

	/**
	 * Binds DijkstraAdvanced to the directed Mascopt types; createPath and createMap hand a
	 * MascoptDiPath and a MascoptMap to the base class when it asks.
	 */
	static class Dijkstra extends DijkstraAdvanced<MascoptVertex, MascoptArc, MascoptDiGraph> {
		Dijkstra(MascoptDiGraph g, MascoptVertex destination) {
			super(g, destination);
		}

		protected Path<MascoptVertex, MascoptArc> createPath() {
			return new MascoptDiPath();
		}

		protected Map createMap() {
			return new MascoptMap();
		}
	}

	/**
	 * Binds KShortestPaths to the directed Mascopt types, supplying the Dijkstra runs, graph
	 * copier and paths it asks for.
	 */
	static class KPaths extends KShortestPaths<MascoptVertex, MascoptArc, MascoptDiGraph> {
		KPaths(MascoptDiGraph g, Map distance, boolean demo) {
			super(g, distance, demo);
		}

		protected DijkstraAdvanced<MascoptVertex, MascoptArc, MascoptDiGraph> createDijkstraAdvanced(MascoptDiGraph g,
				MascoptVertex destination) {
			return new Dijkstra(g, destination);
		}

		protected CopyGraph<MascoptVertex, MascoptArc, MascoptDiGraph> createCopyGraph() {
			// Copies go into a fresh empty MascoptDiGraph with its own arc and vertex sets.
			return new CopyGraph<MascoptVertex, MascoptArc, MascoptDiGraph>() {
				protected MascoptDiGraph newGraph() {
					return new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
				}
			};
		}

		protected Path<MascoptVertex, MascoptArc> createPath() {
			return new MascoptDiPath();
		}
	}

	private final MascoptDiGraph g = new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
	private final MascoptMap weights = new MascoptMap();
	private final MascoptVertex s = new MascoptVertex(0, 0), a = new MascoptVertex(1, 0), b = new MascoptVertex(1, 1),
			t = new MascoptVertex(2, 0);

	private void arc(MascoptVertex tail, MascoptVertex head, double weight) {
		// addEdge returns the new arc, and its weight is stored under "distance" with g as
		// context, so any lookup of these weights must name g as the context.
		weights.putValue(g.addEdge(tail, head), "distance", g, new MascoptDouble(weight));
	}

	/** s->a (1), s->b (2), a->t (1), b->t (1), a->b (1): paths s-a-t (2), s-b-t (3), s-a-b-t (3). */
	private void diamond() {
		for (MascoptVertex v : new MascoptVertex[] { s, a, b, t })
			g.addVertex(v);
		arc(s, a, 1);
		arc(s, b, 2);
		arc(a, t, 1);
		arc(b, t, 1);
		arc(a, b, 1);
	}

	/**
	 * Paths are compared through their vertex sequence text, since MascoptDiPath defines no
	 * equals.
	 */
	private static String vertices(Path<MascoptVertex, MascoptArc> p) {
		return p.toString();
	}

	@Test
	public void graphUtilityChecksSmallGraphs() {
		assertTrue(GraphUtility.checkProprieties(g, Propriety.EMPTY_GRAPH));
		diamond();
		assertFalse(GraphUtility.checkProprieties(g, Propriety.EMPTY_GRAPH));
		assertTrue(GraphUtility.checkProprieties(g, Propriety.CONNECTED_GRAPH));
		// No arc leaves t, so the diamond is connected but not strongly connected.
		assertFalse(GraphUtility.checkProprieties(g, Propriety.STRONGLY_CONNECTED_GRAPH));
		assertFalse(GraphUtility.isMultiGraph(g) || GraphUtility.haveLoopLinks(g));
		// From a, the vertices a, b, t and the arcs a->t, a->b, b->t are reached: three of each.
		assertEquals(3, GraphUtility.rechabilityVertices(a, g, true).size());
		assertEquals(3, GraphUtility.rechabilityLinks(a, g).size());

		MascoptDiGraph copy = new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet()));
		GraphUtility.copyGraphInGraph(g, copy);
		// t->s closes the cycles s-a-t-s and s-b-t-s, so every vertex reaches every other; g keeps
		// its 5 arcs because the copy has its own arc set.
		copy.addEdge(t, s);
		assertTrue(GraphUtility.checkProprieties(copy, Propriety.STRONGLY_CONNECTED_GRAPH));
		assertEquals(5, g.edgeSet().size());
		// The loop t->t and a second s->a make the copy both a multigraph and a graph with a loop.
		copy.addEdge(t, t);
		copy.addEdge(s, a);
		assertTrue(GraphUtility.isMultiGraph(copy) && GraphUtility.haveLoopLinks(copy));

		MascoptGraph u = new MascoptGraph(new MascoptEdgeSet(new MascoptVertexSet()));
		u.addEdge(s, a);
		u.addVertex(t);
		assertFalse(GraphUtility.isConnectedGraph(u, false));
		// Edge s-a plus isolated t: the complement has the edges s-t and a-t, two in all.
		assertEquals(2, u.complement().edgeSet().size());
		// Four vertices give 12 ordered pairs; minus the 5 arcs leaves 7.
		assertEquals(7, g.complement().edgeSet().size());
	}

	@Test
	public void dijkstraGivesDistancesAndPaths() {
		diamond();
		Dijkstra d = new Dijkstra(g, t);
		d.setDistanceMap(weights);
		// The infinite distance has to be set before a run; the last test shows a run without it
		// is refused.
		d.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		d.valuateFromSource(s);
		// s->a->t costs 1 + 1 = 2, beating s->b->t at 2 + 1 = 3.
		assertEquals(2.0, d.getDistanceTo(t).doubleValue(), 0);
		assertEquals(1.0, d.getDistanceTo(a).doubleValue(), 0);
		assertEquals(vertices(pathOf(s, a, t)), vertices(d.getShortestPathTo(t)));
		// No arc leaves t, so s is unreachable from it and there is no path.
		d.valuateFromSource(t);
		assertNull(d.getShortestPathTo(s));
	}

	/**
	 * Takes the first arc between each pair of consecutive vertices; the diamond has exactly one
	 * per pair.
	 */
	private MascoptDiPath pathOf(MascoptVertex... vs) {
		MascoptDiPath p = new MascoptDiPath();
		for (int i = 1; i < vs.length; i++)
			p.concat(g.getEdgesConnected(vs[i - 1], vs[i]).iterator().next());
		return p;
	}

	@Test
	public void kShortestPathsInOrderAndFewerWhenFewerExist() {
		diamond();
		KPaths k = new KPaths(g, weights, false);
		k.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		// Five are asked for, but only three simple s-t paths exist: s-a-t (2), s-b-t (3) and
		// s-a-b-t (3).
		k.computeShortestPath(s, t, 5);
		assertEquals(3, k.numberOfComputedPaths());
		assertEquals(vertices(pathOf(s, a, t)), vertices(k.getShortestPath(0)));
		assertEquals(2.0, k.getDistance(0), 0);
		assertEquals(3.0, k.getDistance(1), 0);
		assertEquals(3.0, k.getDistance(2), 0);
		// The two paths of cost 3 must differ; the test leaves their order open.
		assertNotEquals(vertices(k.getShortestPath(1)), vertices(k.getShortestPath(2)));
		assertNull(k.getShortestPath(3));
		// After the run g still has its 5 arcs and a still has its two out-arcs a->t and a->b.
		assertEquals(5, g.edgeSet().size());
		assertEquals(2, g.outEdges(a).size());
	}

	@Test
	public void kShortestPathsOnAGraphWhoseLinkSetsGiveObjectArrays() {
		diamond();
		// Its inOutEdges returns a plain HashSet, whose toArray gives an Object[] rather than a
		// MascoptArc[].
		MascoptDiGraph plain = new MascoptDiGraph(new MascoptArcSet(new MascoptVertexSet())) {
			public Set<MascoptArc> inOutEdges(MascoptVertex v) {
				return new HashSet<MascoptArc>(super.inOutEdges(v));
			}
		};
		GraphUtility.copyGraphInGraph(g, plain);
		KPaths k = new KPaths(plain, weights, false);
		// The weights were stored with g as context, and plain is a different graph, so the
		// lookups must be told to use g.
		k.setDistanceContext(g);
		k.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		k.computeShortestPath(s, t, 3);
		assertEquals(3, k.numberOfComputedPaths());
		assertEquals(3.0, k.getDistance(2), 0);
	}

	@Test
	public void demoRunLeavesTheCallersDistanceMapWhenCollected() throws Throwable {
		diamond();
		// A demo-mode single-origin run whose run does one relaxation by hand; collect calls the
		// protected finalize directly so the test can check what is left afterwards.
		var demo = new ShortestPathWithSingleOrigin<MascoptVertex, MascoptArc, MascoptDiGraph>(g, true) {
			protected Path<MascoptVertex, MascoptArc> createPath() {
				return new MascoptDiPath();
			}

			protected Map createMap() {
				return new MascoptMap();
			}

			public void run() {
				Initialize(new MascoptDouble(0));
				// Relaxing s->a from distance 0 gives a the distance 0 + 1 = 1.
				updateVerticesDistance(s, a, g.getEdgesConnected(s, a).iterator().next());
				ends();
			}

			void collect() throws Throwable {
				finalize();
			}
		};
		demo.setDistanceMap(weights);
		demo.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		demo.valuateFromSource(s);
		demo.run();
		assertEquals(1.0, demo.getDistanceTo(a).doubleValue(), 0);
		demo.collect();
		MascoptArc sa = g.getEdgesConnected(s, a).iterator().next();
		// After finalize the caller's map still holds the arc weight, and the line below shows it
		// also holds a's computed distance under VERTEX_DISTANCE with context g.
		assertEquals(1.0, weights.getValue(sa, "distance", g).doubleValue(), 0);
		assertEquals(1.0, weights.getValue(a, ShortestPathWithSingleOrigin.VERTEX_DISTANCE, g).doubleValue(), 0);
	}

	@Test
	public void kShortestPathsWithNoRouteFindsNoneAndEnds() {
		diamond();
		// u has no arcs, so no path reaches it.
		MascoptVertex u = new MascoptVertex(3, 3);
		g.addVertex(u);
		KPaths k = new KPaths(g, weights, false);
		k.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		k.computeShortestPath(s, t, 3);
		// This second call finds nothing, and the count of 0 shows it replaces the three paths
		// found by the first call.
		k.computeShortestPath(s, u, 3);
		assertEquals(0, k.numberOfComputedPaths());
		KPaths demo = new KPaths(g, weights, true);
		demo.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		List<Object> seen = new ArrayList<Object>();
		// The observer records the type of each message; when no route exists, the first message
		// is already the end notification.
		demo.addObserver((o, message) -> seen.add(((StepAlgoMessage) message).getType()));
		demo.setEndsOfPath(s, u);
		demo.run();
		assertTrue(demo.isEnded());
		assertEquals(StepAlgoMessageType.END_NOTIFICATION, seen.get(0));
	}

	@Test
	public void demoModeSendsPauseAndEnd() throws Exception {
		diamond();
		KPaths k = new KPaths(g, weights, true);
		k.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		List<StepAlgoMessageType> seen = new ArrayList<StepAlgoMessageType>();
		k.addObserver((o, message) -> {
			synchronized (seen) {
				seen.add(((StepAlgoMessage) message).getType());
			}
		});
		// In demo mode the loop below drives the search with nextStep until it has ended, for at
		// most 2000 steps 5 ms apart.
		k.computeShortestPath(s, t, 2);
		for (int i = 0; i < 2000 && !k.isEnded(); i++) {
			k.nextStep();
			Thread.sleep(5);
		}
		// The extra wait lets the last notifications arrive; seen is read under the same lock the
		// observer takes.
		Thread.sleep(50);
		synchronized (seen) {
			assertTrue(seen.contains(StepAlgoMessageType.PAUSE_NOTIFICATION));
			assertEquals(StepAlgoMessageType.END_NOTIFICATION, seen.get(seen.size() - 1));
		}
		// Asking for two paths gives the two cheapest, one of cost 2 and one of cost 3.
		assertEquals(2, k.numberOfComputedPaths());
	}

	@Test
	public void missingSourceOrInfiniteDistanceIsRefused() {
		diamond();
		KPaths k = new KPaths(g, weights, false);
		try {
			// No ends have been set yet, so the run fails with a message naming the source.
			k.run();
			fail("no source");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("source"));
		}
		k.setEndsOfPath(s, t);
		try {
			// The ends are now set but no infinite distance, so the message names the infinite
			// distance.
			k.run();
			fail("no infinite distance");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage().contains("infinite"));
		}
		Dijkstra d = new Dijkstra(g, t);
		d.setInfiniteDistance(new MascoptDouble(Double.POSITIVE_INFINITY));
		try {
			// A null start is refused with an IllegalArgumentException.
			d.valuateFromSource(null);
			fail("no start");
		} catch (IllegalArgumentException e) {
		}
	}
}
