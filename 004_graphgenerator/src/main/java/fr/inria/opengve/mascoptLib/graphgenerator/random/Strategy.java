/*
 * Each constant builds the candidate edit actions for a start graph and decides how the chance
 * generator changes once one of them is confirmed. ADD offers adding every missing link, REMOVE
 * offers removing every existing link, and ADD_REMOVE puts both lists into a positive/negative
 * generator so that a confirmed action trades places with its inverse. Callers call
 * generateTheChances first, then report each applied action through onConfirmedAction with that
 * same generator. positiveAction and isUnDirectedGraph are shared helpers, and the second one may
 * add and then remove a temporary link on the graph it is given.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.random;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.ActionOnGraph;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.AddLinkOnGraph;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.ChanceGenerator;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.PositiveNegativeChanceGenerator;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.RemoveLinkOnGraph;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.SimpleChanceGenerator;

import java.util.ArrayList;
import java.util.Iterator;

public enum Strategy {
	ADD {
		@Override
		protected <V2,L2 extends Link<V2>> ChanceGenerator<V2, L2> generateTheChances(Graph<V2, L2> startGraph) {
			return new SimpleChanceGenerator<V2, L2>(positiveAction(startGraph));
		}

		@Override
		protected <V2,L2 extends Link<V2>> void onConfirmedAction(ChanceGenerator<V2, L2> chanceGenerator, ActionOnGraph<V2,L2> action) {
			// Unlike ADD_REMOVE, no inverse action is handed back to the generator here.
			chanceGenerator.choosed(action);
		}

	},
	REMOVE {
		@Override
		protected <V2,L2 extends Link<V2>> ChanceGenerator<V2, L2> generateTheChances(Graph<V2, L2> startGraph) {
			// There is one removal action per existing link, so the list size equals the edge
			// count.
			ArrayList<ActionOnGraph<V2, L2>> actions=new ArrayList<>(startGraph.edgeSet().size());
			for(L2 link : startGraph.edgeSet()){
				actions.add(new RemoveLinkOnGraph<V2,L2>(link));
			}
			
			return new SimpleChanceGenerator<V2,L2>(actions);
		}

		@Override
		protected <V2,L2 extends Link<V2>> void onConfirmedAction(ChanceGenerator<V2, L2> chanceGenerator, ActionOnGraph<V2,L2> action) {
			chanceGenerator.choosed(action);
		}

	},
	ADD_REMOVE {
		@Override
		protected <V2,L2 extends Link<V2>> ChanceGenerator<V2, L2> generateTheChances(Graph<V2, L2> startGraph) {
			ArrayList<ActionOnGraph<V2, L2>> actions=positiveAction(startGraph);
			
			ArrayList<ActionOnGraph<V2, L2>> actionsNegative=new ArrayList<>(startGraph.edgeSet().size());
			for(L2 link : startGraph.edgeSet()){
				// Each removal candidate is the inverse of an add action built from an existing
				// link.
				actionsNegative.add(new AddLinkOnGraph<V2,L2>(link).getInverse());
			}
			
			return new PositiveNegativeChanceGenerator<V2,L2>(actions, actionsNegative);
		}

		@Override
		protected <V2,L2 extends Link<V2>> void onConfirmedAction(ChanceGenerator<V2, L2> chanceGenerator, ActionOnGraph<V2,L2> action) {
			// Confirming an action swaps it with its inverse, so the undo of what was just applied
			// becomes a candidate.
			chanceGenerator.swapChances(action,action.getInverse());
		}

	};


	protected abstract <V2,L2 extends Link<V2>> ChanceGenerator<V2, L2> generateTheChances(Graph<V2, L2> startGraph);

	protected abstract <V2,L2 extends Link<V2>> void onConfirmedAction(
			ChanceGenerator<V2, L2> chanceGenerator, ActionOnGraph<V2, L2> action);
	
	
	protected <V2,L2 extends Link<V2>> ArrayList<ActionOnGraph<V2, L2>> positiveAction(
			Graph<V2, L2> startGraph) {
		ArrayList<ActionOnGraph<V2, L2>> actions;
		boolean undirected=isUnDirectedGraph(startGraph);
		int size=startGraph.vertexSet().size();
		// This is only a capacity hint: n*n-n minus the existing links, doubled for directed
		// graphs. For example, 4 vertices and 2 links give 10, or 20 if the graph is directed.
		size=size*size-size-startGraph.edgeSet().size();
		if(!undirected)
			size*=2;
		actions=new ArrayList<>(size);
		
		V2[] vertices=(V2[]) startGraph.vertexSet().toArray();
		// Pairs are visited with i<j, so an undirected graph gets one add action per unlinked
		// pair. A directed graph also checks the j-to-i direction separately.
		for(int i=0;i<vertices.length;i++){
			for(int j=i+1;j<vertices.length;j++){
				if(startGraph.getEdgesConnected(vertices[i], vertices[j]).size()==0)
					actions.add(new AddLinkOnGraph<V2,L2>(vertices[i],vertices[j]));
				if(!undirected && startGraph.getEdgesConnected(vertices[j], vertices[i]).size()==0)
					actions.add(new AddLinkOnGraph<V2,L2>(vertices[j],vertices[i]));
			}
		}
		return actions;
	}
	
	/**
	 * Direction is inferred from one sample link. A link that both leads to and leaves from its
	 * own first endpoint is treated as undirected.
	 */
	protected <V2,L2 extends Link<V2>> boolean isUnDirectedGraph(Graph<V2, L2> graph) {
		if(graph.edgeSet().size()!=0){
			L2 link=graph.edgeSet().iterator().next();
			V2[] vertices=link.toArray();
			if(link.leadsTo(vertices[0]) && link.leavesFrom(vertices[0]))
				return true;
			else
				return false;
		}else{
			// no link to inspect: add a temporary one, test it, then remove it
			Iterator<V2> vertexIt=graph.vertexSet().iterator();
			// Needs at least two vertices, otherwise the second next() throws
			// NoSuchElementException. The temporary link is removed again before the result is
			// returned.
			V2 vertex1=vertexIt.next();
			V2 vertex2=vertexIt.next();
			graph.addEdge(vertex1, vertex2);
			boolean result=isUnDirectedGraph(graph);
			graph.removeEdge(vertex1, vertex2);
			return result;
		}
	}
}
