/*
 * Random generator for directed graphs: it copies the start graph by casting it to MascoptDiGraph
 * and cloning it, and widens both setStrategy overloads to public so callers can pick a strategy.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.random;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptDiGraph;
import fr.inria.opengve.mascoptLib.core.MascoptVertex;

public class MascoptRandomDiGraphGenerator extends AbstractRandomGraphGenerator<MascoptVertex,MascoptArc>
{
	@Override
	public void setStrategy(Strategy strategy,int maxActionsForStep)
	{
		super.setStrategy(strategy,maxActionsForStep);
	}
	
	@Override
	public void setStrategy(Strategy strategy){super.setStrategy(strategy);}
	
	@Override
	protected Graph<MascoptVertex,MascoptArc> copyGraph(Graph<MascoptVertex, MascoptArc> g)
	{
		// A start graph that is not a MascoptDiGraph makes this cast throw ClassCastException.
		return ((MascoptDiGraph)g).clone();
	}
}
