/*
 * Holds the graph and result shared by concrete computators: subclasses implement compute to fill
 * result_ from graph_, and getResult returns whatever the last compute stored, which is null
 * before any compute.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

public abstract class SimpleComputator<V,E extends Link<V>> implements NumericPropriertyComputator<V,E>
{
	protected Graph<V,E> graph_;
	protected AbstractScalar result_;
	
	@Override
	public abstract void compute();

	@Override
	public AbstractScalar getResult() {return result_;}
	
	@Override
	public void setGraph(Graph<V,E> graph)
	{
		graph_ = graph;
	}
}
