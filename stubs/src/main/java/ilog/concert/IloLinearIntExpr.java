// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.LinkedHashMap;

/** A sum of integer variables with integer coefficients. */
public class IloLinearIntExpr extends IloNumExpr {

	private final LinkedHashMap<IloNumVar, Double> terms = new LinkedHashMap<IloNumVar, Double>();

	public void addTerm(int coeff, IloIntVar var) throws IloException {
		terms.merge(var, (double) coeff, Double::sum);
	}

	public void add(IloLinearIntExpr expr) throws IloException {
		expr.terms.forEach((var, coeff) -> terms.merge(var, coeff, Double::sum));
	}

	@Override
	public LinkedHashMap<IloNumVar, Double> terms() {
		return new LinkedHashMap<IloNumVar, Double>(terms);
	}
}
