/*
 * Integer variable: the int bounds widen to double in the shared fields, and isInteger returning
 * true makes solve and both file writers mark it integer.
 */
package fr.inria.opengve.lpsolver.ojalgo;

/** An integer variable of an {@link OjAlgoLinearProgram}. */
public class LpIntegerVariable extends LpContinuousVariable
		implements fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable {

	LpIntegerVariable(OjAlgoLinearProgram program, int index, int lowerBound, int upperBound, String name) {
		super(program, index, lowerBound, upperBound, name);
	}

	@Override
	boolean isInteger() {
		return true;
	}
}
