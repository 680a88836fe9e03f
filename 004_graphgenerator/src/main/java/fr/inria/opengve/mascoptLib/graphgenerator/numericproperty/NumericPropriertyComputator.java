/*
 * Contract for one scalar measure of a graph: call setGraph, then compute, then read the value
 * from getResult.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

public interface NumericPropriertyComputator<V,E extends Link<V>>
{
	public void setGraph(Graph<V,E> graph);
	
	public void compute();
	public AbstractScalar getResult();
}
