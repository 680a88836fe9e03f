// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

/** An integer variable of a model. */
public class IloIntVar extends IloNumVar {

	public IloIntVar(int index, int lowerBound, int upperBound, String name) {
		super(index, lowerBound, upperBound, name);
	}
}
