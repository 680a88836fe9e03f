package fr.inria.opengve.lpsolver.interfaces;

/**
 * Base interface for variable with double/integer/boolean types.
 * Only numerical value variable type are supported.
 */
public interface LpIntegerVariable extends LpContinuousVariable, LpIntegerExpr {
}
