package fr.inria.opengve.lpsolver.interfaces;

import fr.inria.opengve.lpsolver.exception.LpException;

import java.util.Iterator;

/**
 * This interface is able to store different linear integer
 * expression that can be arithmetically resolved. These LpLinearExpr
 * are for integer value only (eg. integer) and not boolean kind of
 * operators (OR, NEGATION,....)
 */
public interface LpLinearIntegerExpr extends LpIntegerExpr, LpLinearExpr {

    /**************************************************************************
     * Expression construction interface
     **************************************************************************/

    /**
     * Clear the LpLinearExpr from all its variables and constants.
     * 
     * @throws LpException
     */
    void clear() throws LpException;

    /**
     * Add an external expression (this expr + expr).
     * 
     * @param expr
     *            Additional expression
     * @throws LpException
     */
    void addExpr(LpLinearIntegerExpr expr) throws LpException;

    /**
     * Add a term into this expression (coef * var + this expr).
     * 
     * @param coeff
     *            Term coefficient
     * @param variable
     *            Term variable
     * @throws LpException
     */
    void addTerm(int coeff, LpIntegerVariable variable) throws LpException;

    /**
     * @return Iterator on the expression's variables.
     * @throws LpException
     */
    Iterator<LpIntegerVariable> iterator() throws LpException;

    /**
     * Remove term variable from the expression.
     * 
     * @param variable
     *            Variable to remove
     * @throws LpException
     */
    void remove(LpIntegerVariable variable) throws LpException;

    /**
     * Set the numerical value/constant of the expression.
     * 
     * @param constant
     *            New expression constant
     * @throws LpException
     */
    void setConstant(int constant) throws LpException;

    /**
     * @return Expression numerical value/constant.
     * @throws LpException
     */
    int getConstant() throws LpException;
}
