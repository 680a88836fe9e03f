// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.LinkedHashMap;

/** A sum of numeric variables with real coefficients. */
public class IloLinearNumExpr extends IloNumExpr {

	private final LinkedHashMap<IloNumVar, Double> terms = new LinkedHashMap<IloNumVar, Double>();

	public void addTerm(double coeff, IloNumVar var) throws IloException {
		terms.merge(var, coeff, Double::sum);
	}

	public void add(IloLinearNumExpr expr) throws IloException {
		expr.terms.forEach((var, coeff) -> terms.merge(var, coeff, Double::sum));
	}

	@Override
	public LinkedHashMap<IloNumVar, Double> terms() {
		return new LinkedHashMap<IloNumVar, Double>(terms);
	}
}
