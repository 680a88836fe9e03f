// Stand-in for the CPLEX API: a small replacement written for this project, solving through ojAlgo.
package ilog.cplex;

import ilog.concert.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

/** A model of variables, ranges and one objective, solved by ojAlgo. */
public class IloCplex {

	private final ArrayList<IloNumVar> variables = new ArrayList<IloNumVar>();
	private final ArrayList<IloRange> ranges = new ArrayList<IloRange>();
	private IloObjective objective;
	private double[] values;

	private <T extends IloNumVar> T added(T var) {
		variables.add(var);
		values = null;
		return var;
	}

	public IloNumVar numVar(double lb, double ub, String name) throws IloException {
		return added(new IloNumVar(variables.size(), lb, ub, name));
	}

	public IloIntVar intVar(int lb, int ub, String name) throws IloException {
		return added(new IloIntVar(variables.size(), lb, ub, name));
	}

	/** A new variable entering the ranges and objectives of {@code column} with their coefficients. */
	public IloNumVar numVar(IloColumn column, double lb, double ub, String name) throws IloException {
		IloNumVar var = numVar(lb, ub, name);
		for (Object[] entry : column.entries) {
			Map<IloNumVar, Double> terms = entry[0] instanceof IloRange ? ((IloRange) entry[0]).terms
					: ((IloObjective) entry[0]).terms;
			terms.merge(var, (Double) entry[1], Double::sum);
		}
		return var;
	}

	public IloLinearNumExpr linearNumExpr() throws IloException {
		return new IloLinearNumExpr();
	}

	public IloLinearIntExpr linearIntExpr() throws IloException {
		return new IloLinearIntExpr();
	}

	private IloRange addRange(LinkedHashMap<IloNumVar, Double> terms, double lb, double ub, String name) {
		IloRange range = new IloRange(terms, lb, ub, name);
		ranges.add(range);
		return range;
	}

	public IloRange addLe(IloNumExpr left, IloNumExpr right, String name) throws IloException {
		LinkedHashMap<IloNumVar, Double> terms = left.terms();
		right.terms().forEach((var, coeff) -> terms.merge(var, -coeff, Double::sum));
		return addRange(terms, Double.NEGATIVE_INFINITY, 0, name);
	}

	public IloRange addEq(IloNumExpr expr, double value) throws IloException {
		return addEq(expr, value, null);
	}

	public IloRange addEq(IloNumExpr expr, double value, String name) throws IloException {
		return addRange(expr.terms(), value, value, name);
	}

	public IloObjective addMinimize(IloNumExpr expr) throws IloException {
		objective = new IloObjective(expr.terms());
		return objective;
	}

	public IloColumn column(IloRange range, double coeff) throws IloException {
		return new IloColumn(range, coeff);
	}

	public IloColumn column(IloObjective obj, double coeff) throws IloException {
		return new IloColumn(obj, coeff);
	}

	private static Double bound(double value) {
		return Double.isInfinite(value) ? null : value;
	}

	/** Solves the model; true when an optimal solution was found. */
	public boolean solve() throws IloException {
		ExpressionsBasedModel model = new ExpressionsBasedModel();
		ArrayList<Variable> vars = new ArrayList<Variable>();
		for (IloNumVar v : variables)
			vars.add(model.addVariable("x" + v.index).lower(bound(v.lowerBound)).upper(bound(v.upperBound))
					.integer(v instanceof IloIntVar));
		for (int i = 0; i < ranges.size(); i++) {
			IloRange range = ranges.get(i);
			Expression e = model.addExpression("r" + i);
			range.terms.forEach((var, coeff) -> e.set(vars.get(var.index), coeff));
			e.lower(bound(range.lowerBound)).upper(bound(range.upperBound));
		}
		Expression goal = model.addExpression("objective");
		if (objective != null)
			objective.terms.forEach((var, coeff) -> goal.set(vars.get(var.index), coeff));
		goal.weight(1);
		Optimisation.Result result = model.minimise();
		values = null;
		// Only a result that ojAlgo reports as optimal counts here. Anything else returns false
		// and leaves no values, so getValue then throws. In CPLEX, solve returns true once any
		// feasible solution has been found, so a run that stops early with a feasible but unproven
		// solution gives values there but not in this stub.
		if (!result.getState().isOptimal())
			return false;
		values = new double[variables.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = result.doubleValue(i);
		return true;
	}

	public double getValue(IloNumExpr expr) throws IloException {
		if (values == null)
			throw new IloException("No solution: call solve first");
		double value = 0;
		for (Map.Entry<IloNumVar, Double> term : expr.terms().entrySet())
			value += term.getValue() * values[term.getKey().index];
		return value;
	}
}
