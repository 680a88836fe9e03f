/*
 * Stores the size of the graph's edge set as an integer, with no traversal of the vertices.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.common;

import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.numericproperty.SimpleComputator;
import fr.inria.opengve.mascoptLib.numeric.MascoptInteger;

public class LinkNoComputator<V,E extends Link<V>> extends SimpleComputator<V,E>
{
	public void compute()
	{
		this.result_ = new MascoptInteger(this.graph_.edgeSet().size());
	}

}
