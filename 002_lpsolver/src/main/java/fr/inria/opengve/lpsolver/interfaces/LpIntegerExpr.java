package fr.inria.opengve.lpsolver.interfaces;

/**
 * Marker interface for all LpExpr solved by the integer algorithm.
 * Only numerical value variable type are supported.
 */
public interface LpIntegerExpr extends LpExpr {

}
