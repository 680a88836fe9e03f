/*
 * Stores a variable's owning program, its slot in that program's variable list, its bounds and the
 * name used in written files.
 */
package fr.inria.opengve.lpsolver.ojalgo;

/** A real variable of an {@link OjAlgoLinearProgram}, with its bounds and name. */
public class LpContinuousVariable implements fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable {

	final OjAlgoLinearProgram program;
	final int index;
	final double lowerBound;
	final double upperBound;
	final String name;

	LpContinuousVariable(OjAlgoLinearProgram program, int index, double lowerBound, double upperBound, String name) {
		this.program = program;
		this.index = index;
		this.lowerBound = lowerBound;
		this.upperBound = upperBound;
		// A null name becomes x followed by the index, e.g. x2 for the third variable.
		this.name = name == null ? "x" + index : name;
	}

	boolean isInteger() {
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
