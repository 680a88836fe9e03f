/*
 * Real-coefficient linear expression tied to one program, which checks ownership of every variable
 * or expression passed in and reads the terms and constant directly when the expression is used.
 */
package fr.inria.opengve.lpsolver.ojalgo;

import fr.inria.opengve.lpsolver.exception.LpException;
import fr.inria.opengve.lpsolver.interfaces.LpLinearExpr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** A linear expression with real coefficients: a sum of terms plus a constant. */
public class LpLinearContinuousExpr implements fr.inria.opengve.lpsolver.interfaces.LpLinearContinuousExpr {

	final OjAlgoLinearProgram program;
	/**
	 * Insertion order is kept, so written files list terms in the order first added; merge adds
	 * coefficients, so addTerm(2, x) then addTerm(3, x) leaves 5 for x, and a sum of 0 keeps its
	 * entry.
	 */
	final LinkedHashMap<LpContinuousVariable, Double> terms = new LinkedHashMap<LpContinuousVariable, Double>();
	double constant;

	LpLinearContinuousExpr(OjAlgoLinearProgram program) {
		this.program = program;
	}

	@Override
	public void clear() {
		terms.clear();
		constant = 0;
	}

	@Override
	public void addExpr(LpLinearExpr expr) throws LpException {
		for (java.util.Map.Entry<LpContinuousVariable, Double> term : program.termsOf(expr).entrySet())
			terms.merge(term.getKey(), term.getValue(), Double::sum);
		constant += program.constantOf(expr);
	}

	@Override
	public void addTerm(double coeff, fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable variable)
			throws LpException {
		terms.merge(program.own(variable), coeff, Double::sum);
	}

	@Override
	public Iterator<fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable> iterator() {
		// Iterates over a copy of the keys, so the expression may be changed while iterating.
		return new ArrayList<fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable>(terms.keySet()).iterator();
	}

	@Override
	public void remove(fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable variable) throws LpException {
		terms.remove(program.own(variable));
	}

	@Override
	public void setConstant(double constant) {
		this.constant = constant;
	}

	@Override
	public double getConstant() {
		return constant;
	}
}
