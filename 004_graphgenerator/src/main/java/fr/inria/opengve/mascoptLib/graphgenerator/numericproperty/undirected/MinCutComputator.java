/*
 * Wraps a Stoer–Wagner minimum cut solver given at construction: compute rejects empty, multi and
 * looped graphs with IllegalStateException, stores 0 for a disconnected graph, and otherwise
 * passes graph_ to the solver and keeps whatever it returns.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.undirected;

import fr.inria.opengve.bridge.algorithms.GraphUtility;
import fr.inria.opengve.bridge.algorithms.undirected.minCut.StoerWagnerMinCut;
import fr.inria.opengve.bridge.interfaces.Edge;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptInteger;

public class MinCutComputator<V,E extends Edge<V>> extends SimpleComputator<V,E>
{
	private StoerWagnerMinCut<V, E> computator_;
	
	public MinCutComputator(StoerWagnerMinCut<V, E> computator)
	{
		this.computator_ = computator;
	}
	
	@Override
	public void compute()
	{
		// The checks run in this order, so a graph that is both empty and multi reports the empty
		// case.
		if		 (GraphUtility.checkProprieties(this.graph_,GraphUtility.Propriety.EMPTY_GRAPH)){throw new IllegalStateException("Empty graphs are not supported.");}
		else if	 (GraphUtility.checkProprieties(this.graph_,GraphUtility.Propriety.MULTI_GRAPH)){throw new IllegalStateException("Multi graphs are not supported.");}
		else if(GraphUtility.checkProprieties(this.graph_,GraphUtility.Propriety.HAVE_LOOP_LINKS)){throw new IllegalStateException("Graphs with loop are not supported.");}
		else if (!GraphUtility.checkProprieties(this.graph_,GraphUtility.Propriety.CONNECTED_GRAPH))
		{
			// A disconnected graph has a minimum cut of zero
			this.result_ = new MascoptInteger(0);
		}
		else
		{
			// The graph is handed to the solver on every compute, so a later setGraph on this
			// object takes effect without touching the solver directly.
			this.computator_.setGraph(this.graph_);
			this.result_ =this.computator_.compute();
		}
		
	}

}
