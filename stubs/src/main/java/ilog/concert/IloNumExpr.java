// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.LinkedHashMap;

/** A linear numeric expression: variables with their coefficients. */
public abstract class IloNumExpr {

	/** The terms of the expression; a copy is taken when the expression enters the model. */
	public abstract LinkedHashMap<IloNumVar, Double> terms();
}
