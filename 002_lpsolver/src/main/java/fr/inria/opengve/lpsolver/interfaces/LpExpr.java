package fr.inria.opengve.lpsolver.interfaces;

/**
 * Base interface for all base expression (integer, double, count ...).
 */
public interface LpExpr {

}
