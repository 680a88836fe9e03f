// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.concert;

import java.util.ArrayList;

/** The coefficients a new variable takes in existing constraints and objectives. */
public class IloColumn {

	/** Pairs of (IloRange or IloObjective, coefficient). */
	public final ArrayList<Object[]> entries = new ArrayList<Object[]>();

	public IloColumn(Object target, double coeff) {
		entries.add(new Object[] { target, coeff });
	}

	public IloColumn and(IloColumn other) throws IloException {
		entries.addAll(other.entries);
		return this;
	}
}
