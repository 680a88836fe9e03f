package fr.inria.opengve.lpsolver.interfaces;

/**
 * This interface is able to store different linear real value
 * expression that can be arithmetically resolved. These LpLinearExpr
 * are for continuous value only (eg. real and integer) and not boolean
 * kind of operators (OR, NEGATION,....)
 */
public interface LpLinearExpr extends LpExpr {

}
