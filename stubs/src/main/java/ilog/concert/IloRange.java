// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.LinkedHashMap;

/** A constraint lowerBound <= expression <= upperBound of a model. */
public class IloRange {

	public final LinkedHashMap<IloNumVar, Double> terms;
	public final double lowerBound;
	public final double upperBound;
	public final String name;

	public IloRange(LinkedHashMap<IloNumVar, Double> terms, double lowerBound, double upperBound, String name) {
		this.terms = terms;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		this.name = name;
	}
}
