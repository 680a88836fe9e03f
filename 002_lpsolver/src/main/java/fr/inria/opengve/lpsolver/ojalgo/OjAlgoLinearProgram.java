/*
 * Keeps a linear or mixed-integer program in its own variables, constraint rows and objective, and
 * solves it by building a fresh ojAlgo ExpressionsBasedModel on each solve. A variable's index is
 * its position in the list, its column in the ojAlgo model and its slot in the solution array. Any
 * change to variables, rows or objective drops the stored solution, so values are readable only
 * after an optimal solve. The same data is also written as CPLEX LP or MPS text.
 */
package fr.inria.opengve.lpsolver.ojalgo;

import fr.inria.opengve.lpsolver.exception.LpException;
import fr.inria.opengve.lpsolver.interfaces.LinearProgram;
import fr.inria.opengve.lpsolver.interfaces.LpLinearExpr;

import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;
import org.ojalgo.optimisation.integer.IntegerStrategy;
import org.ojalgo.type.context.NumberContext;

/**
 * A {@link LinearProgram} solved by ojAlgo's ExpressionsBasedModel. The model
 * is kept here and handed to ojAlgo at each {@link #solve()}.
 */
public class OjAlgoLinearProgram implements LinearProgram {

	/**
	 * One constraint as left minus right, terms merged per variable and constants moved to the
	 * bounds; a one-sided row has an infinite bound, an equality equal bounds.
	 */
	private static final class Row {
		final String name;
		final LinkedHashMap<LpContinuousVariable, Double> terms;
		final double lower;
		final double upper;

		Row(String name, LinkedHashMap<LpContinuousVariable, Double> terms, double lower, double upper) {
			this.name = name;
			this.terms = terms;
			this.lower = lower;
			this.upper = upper;
		}
	}

	private final ArrayList<LpContinuousVariable> variables = new ArrayList<LpContinuousVariable>();
	private final ArrayList<Row> rows = new ArrayList<Row>();
	/**
	 * Objective terms; the constant is kept apart because the ojAlgo goal carries none and
	 * getObjectiveValue adds it back.
	 */
	private LinkedHashMap<LpContinuousVariable, Double> objective = new LinkedHashMap<LpContinuousVariable, Double>();
	private double objectiveConstant;
	private boolean maximize;
	/**
	 * Options survive clearModel and are passed to every model that solve builds.
	 */
	private final Optimisation.Options options = new Optimisation.Options();
	/**
	 * Solution indexed by variable index; null means no current optimum, and every model change
	 * and every failed solve sets it back to null.
	 */
	private double[] values;

	// ---- variables and expressions

	@Override
	public LpContinuousVariable newContinuousVariable(double lowerBound, double upperBound) {
		return newContinuousVariable(lowerBound, upperBound, null);
	}

	@Override
	public LpContinuousVariable newContinuousVariable(double lowerBound, double upperBound, String name) {
		// The index is the list size before adding, so it equals the variable's later position in
		// the list.
		return added(new LpContinuousVariable(this, variables.size(), lowerBound, upperBound, name));
	}

	@Override
	public LpIntegerVariable newIntegerVariable(int lowerBound, int upperBound) {
		return newIntegerVariable(lowerBound, upperBound, null);
	}

	@Override
	public LpIntegerVariable newIntegerVariable(int lowerBound, int upperBound, String name) {
		return added(new LpIntegerVariable(this, variables.size(), lowerBound, upperBound, name));
	}

	private <T extends LpContinuousVariable> T added(T variable) {
		variables.add(variable);
		values = null;
		return variable;
	}

	@Override
	public LpLinearContinuousExpr newLinearContinuousExpr() {
		return new LpLinearContinuousExpr(this);
	}

	@Override
	public LpLinearIntegerExpr newLinearIntegerExpr() {
		return new LpLinearIntegerExpr(this);
	}

	/** The variable as this program's own, or an LpException if it belongs to another model. */
	LpContinuousVariable own(fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable variable) throws LpException {
		if (variable instanceof LpContinuousVariable) {
			LpContinuousVariable v = (LpContinuousVariable) variable;
			// Same program, index in range, and the slot still holds this very object: after
			// clearModel an old variable fails the range check, or the identity check once new
			// variables fill its slot.
			if (v.program == this && v.index < variables.size() && variables.get(v.index) == v)
				return v;
		}
		throw new LpException("The variable " + variable + " does not belong to this linear program");
	}

	LpLinearIntegerExpr own(fr.inria.opengve.lpsolver.interfaces.LpLinearIntegerExpr expr) throws LpException {
		// Accepts only an integer expression of this package made by this program.
		if (expr instanceof LpLinearIntegerExpr && ((LpLinearIntegerExpr) expr).program == this)
			return (LpLinearIntegerExpr) expr;
		throw new LpException("The expression does not belong to this linear program");
	}

	/** The terms of any expression of this program, as real coefficients. */
	LinkedHashMap<LpContinuousVariable, Double> termsOf(LpLinearExpr expr) throws LpException {
		// A fresh map is returned so callers can merge into it without changing the expression; a
		// variable counts as coefficient 1 and integer coefficients become doubles.
		LinkedHashMap<LpContinuousVariable, Double> terms = new LinkedHashMap<LpContinuousVariable, Double>();
		if (expr instanceof fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable)
			terms.put(own((fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable) expr), 1.0);
		else if (expr instanceof LpLinearContinuousExpr && ((LpLinearContinuousExpr) expr).program == this)
			terms.putAll(((LpLinearContinuousExpr) expr).terms);
		else if (expr instanceof fr.inria.opengve.lpsolver.interfaces.LpLinearIntegerExpr)
			own((fr.inria.opengve.lpsolver.interfaces.LpLinearIntegerExpr) expr).terms.forEach((v, c) -> terms.put(v, (double) c));
		else
			throw new LpException("The expression does not belong to this linear program");
		return terms;
	}

	/**
	 * Each caller runs termsOf on the same expression first, so a foreign one has already thrown;
	 * variables and other types give 0.
	 */
	double constantOf(LpLinearExpr expr) {
		if (expr instanceof LpLinearContinuousExpr)
			return ((LpLinearContinuousExpr) expr).constant;
		if (expr instanceof LpLinearIntegerExpr)
			return ((LpLinearIntegerExpr) expr).constant;
		return 0;
	}

	// ---- constraints: left - right compared with 0

	private void addConstraint(LpLinearExpr left, LpLinearExpr right, double rightValue, String name, boolean lesser,
			boolean greater) throws LpException {
		LinkedHashMap<LpContinuousVariable, Double> terms = termsOf(left);
		// Constants move right: bound = rightValue - left constant + right constant. E.g. -x
		// against 3y - 6 gives terms -x, -3y and bound 0 - 0 + (-6) = -6.
		double bound = rightValue - constantOf(left);
		if (right != null) {
			for (Map.Entry<LpContinuousVariable, Double> term : termsOf(right).entrySet())
				terms.merge(term.getKey(), -term.getValue(), Double::sum);
			bound += constantOf(right);
		}
		// lesser sets the upper bound (row <= bound), greater the lower bound (row >= bound), both
		// an equality; unnamed rows get c plus their position.
		rows.add(new Row(name == null ? "c" + rows.size() : name, terms,
				greater ? bound : Double.NEGATIVE_INFINITY, lesser ? bound : Double.POSITIVE_INFINITY));
		values = null;
	}

	@Override
	public void addLesserConstraint(LpLinearExpr left, double right) throws LpException {
		addConstraint(left, null, right, null, true, false);
	}

	@Override
	public void addLesserConstraint(LpLinearExpr left, double right, String name) throws LpException {
		addConstraint(left, null, right, name, true, false);
	}

	@Override
	public void addLesserConstraint(LpLinearExpr left, LpLinearExpr right) throws LpException {
		addConstraint(left, right, 0, null, true, false);
	}

	@Override
	public void addLesserConstraint(LpLinearExpr left, LpLinearExpr right, String name) throws LpException {
		addConstraint(left, right, 0, name, true, false);
	}

	@Override
	public void addUpperConstraint(LpLinearExpr left, double right) throws LpException {
		// The Upper variants set greater, so they add left >= right.
		addConstraint(left, null, right, null, false, true);
	}

	@Override
	public void addUpperConstraint(LpLinearExpr left, double right, String name) throws LpException {
		addConstraint(left, null, right, name, false, true);
	}

	@Override
	public void addUpperConstraint(LpLinearExpr left, LpLinearExpr right) throws LpException {
		addConstraint(left, right, 0, null, false, true);
	}

	@Override
	public void addUpperConstraint(LpLinearExpr left, LpLinearExpr right, String name) throws LpException {
		addConstraint(left, right, 0, name, false, true);
	}

	@Override
	public void addEqualConstraint(LpLinearExpr left, double right) throws LpException {
		addConstraint(left, null, right, null, true, true);
	}

	@Override
	public void addEqualConstraint(LpLinearExpr left, double right, String name) throws LpException {
		addConstraint(left, null, right, name, true, true);
	}

	@Override
	public void addEqualConstraint(LpLinearExpr left, LpLinearExpr right) throws LpException {
		addConstraint(left, right, 0, null, true, true);
	}

	@Override
	public void addEqualConstraint(LpLinearExpr left, LpLinearExpr right, String name) throws LpException {
		addConstraint(left, right, 0, name, true, true);
	}

	// ---- objective and solve

	@Override
	public void minimize(LpLinearExpr objective) throws LpException {
		setObjective(objective, false);
	}

	@Override
	public void maximize(LpLinearExpr objective) throws LpException {
		setObjective(objective, true);
	}

	private void setObjective(LpLinearExpr expr, boolean maximize) throws LpException {
		objective = termsOf(expr);
		objectiveConstant = constantOf(expr);
		this.maximize = maximize;
		values = null;
	}

	private static Double bound(double value) {
		// Infinite bounds are passed as null, which ojAlgo takes as no limit.
		return Double.isInfinite(value) ? null : value;
	}

	@Override
	public boolean solve() {
		// Built from scratch on each call, so every change since the last solve applies; it uses
		// the shared options.
		ExpressionsBasedModel model = new ExpressionsBasedModel(options);
		ArrayList<Variable> modelVariables = new ArrayList<Variable>();
		// Added in list order, so ojAlgo's variable i is the one with index i, which
		// modelVariables.get(v.index) and result.doubleValue(i) rely on.
		for (LpContinuousVariable v : variables)
			modelVariables.add(model.addVariable("x" + v.index).lower(bound(v.lowerBound))
					.upper(bound(v.upperBound)).integer(v.isInteger()));
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			Expression e = model.addExpression("r" + i);
			row.terms.forEach((v, c) -> e.set(modelVariables.get(v.index), c));
			e.lower(bound(row.lower)).upper(bound(row.upper));
		}
		Expression goal = model.addExpression("objective");
		objective.forEach((v, c) -> goal.set(modelVariables.get(v.index), c));
		goal.weight(1);
		Optimisation.Result result = maximize ? model.maximise() : model.minimise();
		// Any state other than optimal, such as infeasible or unbounded, leaves no solution and
		// returns false.
		if (!result.getState().isOptimal()) {
			values = null;
			return false;
		}
		values = new double[variables.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = result.doubleValue(i);
		return true;
	}

	private double[] solution() throws LpException {
		// Throws until a solve has succeeded, and again after any model change.
		if (values == null)
			throw new LpException("No optimal solution: solve the model first");
		return values;
	}

	private double valueOf(Map<LpContinuousVariable, Double> terms, double constant) throws LpException {
		double[] x = solution();
		// Constant plus each coefficient times its solved value; e.g. 2x + 1 with x = 3 gives 7.
		double value = constant;
		for (Map.Entry<LpContinuousVariable, Double> term : terms.entrySet())
			value += term.getValue() * x[term.getKey().index];
		return value;
	}

	@Override
	public double getObjectiveValue() throws LpException {
		// Recomputed from the solution and the stored constant, not read from ojAlgo's result.
		return valueOf(objective, objectiveConstant);
	}

	@Override
	public double getExprValue(LpLinearExpr expr) throws LpException {
		return valueOf(termsOf(expr), constantOf(expr));
	}

	@Override
	public double getVarValue(fr.inria.opengve.lpsolver.interfaces.LpContinuousVariable variable) throws LpException {
		return solution()[own(variable).index];
	}

	@Override
	public double getVarValue(fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable variable) throws LpException {
		return solution()[own(variable).index];
	}

	@Override
	public int getNumberOfConstraint() {
		return rows.size();
	}

	@Override
	public int getNumberOfVariable() {
		return variables.size();
	}

	// ---- options

	@Override
	public void setDoubleOption(DoubleOption option, double value) {
		switch (option) {
		case SOLUTION_GAP:
			// Turns the gap into a digit count for NumberContext: 1e-6 gives 6, 0.05 gives
			// round(1.30) = 1; a gap of 0 becomes 15 and a negative one 1.
			int digits = (int) Math.min(15, Math.max(1, Math.round(-Math.log10(value))));
			options.integer(IntegerStrategy.newConfigurable().withGapTolerance(NumberContext.of(digits)));
			break;
		case TIME_LIMIT:
			// Seconds to milliseconds: 10 gives 10000.
			options.time_abort = (long) (value * 1000);
			break;
		}
	}

	@Override
	public void setIntegerOption(IntegerOption option, int value) throws LpException {
		// The option argument only appears in the error message; the value alone selects primal or
		// dual, and any other value throws.
		if (value == SolverAlgo.PRIMAL_ALGO.getValue())
			options.linear().primal();
		else if (value == SolverAlgo.DUAL_ALGO.getValue())
			options.linear().dual();
		else
			throw new LpException("Unknown value " + value + " for " + option);
	}

	@Override
	public void clearModel() {
		// Options are kept; variables made before this are rejected afterwards by own.
		variables.clear();
		rows.clear();
		objective = new LinkedHashMap<LpContinuousVariable, Double>();
		objectiveConstant = 0;
		maximize = false;
		values = null;
	}

	// ---- files

	@Override
	public void writeLp(String path, FileFormat format) throws LpException {
		// Both exceptions the PrintWriter constructor can throw are IOExceptions and come back
		// wrapped; any format but MPS is written as CPLEX LP.
		try (PrintWriter out = new PrintWriter(path, "UTF-8")) {
			if (format == FileFormat.MPS)
				writeMps(out);
			else
				writeCplexLp(out);
		} catch (IOException e) {
			throw new LpException("Cannot write " + path, e);
		}
	}

	private static String number(double value) {
		// Whole finite values go through BigDecimal to print every digit without an exponent, e.g.
		// 1e19 as 10000000000000000000 and 3.0 as 3; others use Double.toString.
		return value == Math.rint(value) && !Double.isInfinite(value) ? new BigDecimal(value).toPlainString() : Double.toString(value);
	}

	/** The terms as LP text; an empty sum is written as 0 times the first variable. */
	private String sum(Map<LpContinuousVariable, Double> terms) {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<LpContinuousVariable, Double> term : terms.entrySet()) {
			double c = term.getValue();
			text.append(c < 0 ? " - " : " + ").append(number(Math.abs(c))).append(' ').append(term.getKey().name);
		}
		return text.length() == 0 && !variables.isEmpty() ? " 0 " + variables.get(0).name : text.toString();
	}

	private void writeCplexLp(PrintWriter out) {
		out.println(maximize ? "Maximize" : "Minimize");
		out.println(" obj:" + sum(objective) + (objectiveConstant == 0 ? "" : (objectiveConstant < 0 ? " - " : " + ")
				+ number(Math.abs(objectiveConstant))));
		out.println("Subject To");
		for (Row row : rows) {
			String left = " " + row.name + ":" + sum(row.terms);
			// Equal bounds give =, a finite upper <=, otherwise >= with the lower bound.
			if (row.lower == row.upper)
				out.println(left + " = " + number(row.lower));
			else if (!Double.isInfinite(row.upper))
				out.println(left + " <= " + number(row.upper));
			else
				out.println(left + " >= " + number(row.lower));
		}
		out.println("Bounds");
		ArrayList<String> integers = new ArrayList<String>();
		for (LpContinuousVariable v : variables) {
			if (Double.isInfinite(v.lowerBound) && Double.isInfinite(v.upperBound))
				out.println(" " + v.name + " free");
			else
				out.println(" " + (Double.isInfinite(v.lowerBound) ? "-inf" : number(v.lowerBound)) + " <= " + v.name
						+ " <= " + (Double.isInfinite(v.upperBound) ? "+inf" : number(v.upperBound)));
			if (v.isInteger())
				integers.add(v.name);
		}
		if (!integers.isEmpty())
			out.println("General\n " + String.join(" ", integers));
		out.println("End");
	}

	private void writeMps(PrintWriter out) {
		out.println("NAME model");
		out.println("OBJSENSE\n    " + (maximize ? "MAX" : "MIN"));
		out.println("ROWS\n N  obj");
		for (Row row : rows)
			out.println(" " + (row.lower == row.upper ? "E" : Double.isInfinite(row.upper) ? "G" : "L") + "  " + row.name);
		out.println("COLUMNS");
		boolean inIntegers = false;
		for (LpContinuousVariable v : variables) {
			// A marker pair opens each time the run switches to integer variables and closes on
			// the way back, so mixed orders give several pairs.
			if (v.isInteger() != inIntegers) {
				inIntegers = v.isInteger();
				out.println("    MARKER  'MARKER'  " + (inIntegers ? "'INTORG'" : "'INTEND'"));
			}
			// The objective row is named obj; a variable absent from the objective gets an entry
			// of 0.
			Double c = objective.get(v);
			out.println("    " + v.name + "  obj  " + number(c == null ? 0 : c));
			for (Row row : rows)
				if (row.terms.containsKey(v))
					out.println("    " + v.name + "  " + row.name + "  " + number(row.terms.get(v)));
		}
		if (inIntegers)
			out.println("    MARKER  'MARKER'  'INTEND'");
		out.println("RHS");
		if (objectiveConstant != 0)
			out.println("    RHS  obj  " + number(-objectiveConstant));
		for (Row row : rows)
			out.println("    RHS  " + row.name + "  " + number(Double.isInfinite(row.upper) ? row.lower : row.upper));
		out.println("BOUNDS");
		for (LpContinuousVariable v : variables) {
			if (Double.isInfinite(v.lowerBound) && Double.isInfinite(v.upperBound)) {
				out.println(" FR BND  " + v.name);
				continue;
			}
			out.println(Double.isInfinite(v.lowerBound) ? " MI BND  " + v.name : " LO BND  " + v.name + "  " + number(v.lowerBound));
			out.println(Double.isInfinite(v.upperBound) ? " PL BND  " + v.name : " UP BND  " + v.name + "  " + number(v.upperBound));
		}
		out.println("ENDATA");
	}
}
