// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.LinkedHashMap;

/** A numeric variable of a model, bounded and named. */
public class IloNumVar extends IloNumExpr {

	public final int index;
	public final double lowerBound;
	public final double upperBound;
	public final String name;

	public IloNumVar(int index, double lowerBound, double upperBound, String name) {
		this.index = index;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.name = name;
	}

	@Override
	public LinkedHashMap<IloNumVar, Double> terms() {
		LinkedHashMap<IloNumVar, Double> terms = new LinkedHashMap<IloNumVar, Double>();
		terms.put(this, 1.0);
		return terms;
	}

	@Override
	public String toString() {
		return name;
	}
}
