/*
 * Integer counterpart of the real expression: integer coefficients over integer variables only,
 * summed on repeat; the program converts its terms to doubles whenever it enters a constraint,
 * objective or evaluation.
 */
package fr.inria.opengve.lpsolver.ojalgo;

import fr.inria.opengve.lpsolver.exception.LpException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** A linear expression with integer coefficients over integer variables, plus a constant. */
public class LpLinearIntegerExpr implements fr.inria.opengve.lpsolver.interfaces.LpLinearIntegerExpr {

	final OjAlgoLinearProgram program;
	final LinkedHashMap<LpIntegerVariable, Integer> terms = new LinkedHashMap<LpIntegerVariable, Integer>();
	int constant;

	LpLinearIntegerExpr(OjAlgoLinearProgram program) {
		this.program = program;
	}

	@Override
	public void clear() {
		terms.clear();
		constant = 0;
	}

	@Override
	public void addExpr(fr.inria.opengve.lpsolver.interfaces.LpLinearIntegerExpr expr) throws LpException {
		// Only an integer expression of this same program is accepted; its terms and constant are
		// added to the existing ones, not put in their place.
		LpLinearIntegerExpr other = program.own(expr);
		for (java.util.Map.Entry<LpIntegerVariable, Integer> term : other.terms.entrySet())
			terms.merge(term.getKey(), term.getValue(), Integer::sum);
		constant += other.constant;
	}

	@Override
	public void addTerm(int coeff, fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable variable)
			throws LpException {
		// own checks that the variable belongs here and returns it as the general variable class,
		// so it is cast back to the integer class to key the map.
		terms.merge((LpIntegerVariable) program.own(variable), coeff, Integer::sum);
	}

	@Override
	public Iterator<fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable> iterator() {
		return new ArrayList<fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable>(terms.keySet()).iterator();
	}

	@Override
	public void remove(fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable variable) throws LpException {
		terms.remove(program.own(variable));
	}

	@Override
	public void setConstant(int constant) {
		this.constant = constant;
	}

	@Override
	public int getConstant() {
		return constant;
	}
}
