/*
 * Random generator for undirected graphs: it copies the start graph by casting it to MascoptGraph
 * and cloning it, and widens both setStrategy overloads to public so callers can pick a strategy.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.random;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.mascoptLib.core.MascoptEdge;
import fr.inria.opengve.mascoptLib.core.MascoptGraph;
import fr.inria.opengve.mascoptLib.core.MascoptVertex;

public class MascoptRandomGraphGenerator extends AbstractRandomGraphGenerator<MascoptVertex,MascoptEdge>
{
	@Override
	public void setStrategy(Strategy strategy,int maxActionsForStep)
	{
		super.setStrategy(strategy,maxActionsForStep);
	}
	
	@Override
	public void setStrategy(Strategy strategy){super.setStrategy(strategy);}
	
	@Override
	protected Graph<MascoptVertex,MascoptEdge> copyGraph(Graph<MascoptVertex, MascoptEdge> g)
	{
		// A start graph that is not a MascoptGraph makes this cast throw ClassCastException.
		return ((MascoptGraph)g).clone();
	}
}
