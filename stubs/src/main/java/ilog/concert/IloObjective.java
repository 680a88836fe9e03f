// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.LinkedHashMap;

/** The expression a model minimises. */
public class IloObjective {

	public final LinkedHashMap<IloNumVar, Double> terms;

	public IloObjective(LinkedHashMap<IloNumVar, Double> terms) {
		this.terms = terms;
	}
}
