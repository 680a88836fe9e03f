package fr.inria.opengve.lpsolver.interfaces;

import fr.inria.opengve.lpsolver.exception.LpException;

/**
 * Interface for Linear Program Solver.
 */
public interface LinearProgram {

    /**************************************************************************
     * Constants (Options / Format ...)
     **************************************************************************/

    /**
     * LP file format supported.
     */
    enum FileFormat {
        /**
         * One of the two formats writeLp takes; a file written in one format has to be read back
         * as that same format.
         */
        CPLEX_FORMAT,
        MPS
    }

    /**
     * Double options.
     */
    enum DoubleOption {
        /**
         * Paired with a double value in setDoubleOption, like TIME_LIMIT below.
         */
        SOLUTION_GAP,
        /**
         * Only SOLUTION_GAP and TIME_LIMIT are declared, so setDoubleOption can be given no other
         * double option.
         */
        TIME_LIMIT
    }

    /**
     * Integer options.
     */
    enum IntegerOption {
        /**
         * Paired with an int value in setIntegerOption; SolverAlgo.getValue gives the numbers
         * meant for this option.
         */
        SOLVER_ALGO
    }

    /**
     * Solver algorithms.
     */
    enum SolverAlgo {
        
        /**
         * The number passed here is what getValue returns, so PRIMAL_ALGO gives 0 and DUAL_ALGO
         * gives 1.
         */
        PRIMAL_ALGO(0),
        DUAL_ALGO(1);
        
        /**
         * Set once in the constructor and never changed, so each constant keeps the same number
         * for the life of the program.
         */
        private final int value_;

        SolverAlgo(int value) {
            this.value_ = value;
        }
        
        /**
         * Returns the plain int form of the algorithm, which matches the int parameter of
         * setIntegerOption.
         */
        public final int getValue() {
            return this.value_;
        }
        
    }

    /**************************************************************************
     * Variable/Expression construction interface
     **************************************************************************/

    /**
     * Create a new continuous variable [lb ; ub].
     * 
     * @param lowerBound
     *            Variable lowerBound
     * @param upperBound
     *            Variable upperBound
     * @return The new variable
     */
    LpContinuousVariable newContinuousVariable(double lowerBound,
            double upperBound) throws LpException;

    /**
     * Create a new named continuous variable [lb ; ub].
     * 
     * @param lowerBound
     *            Variable lowerBound
     * @param upperBound
     *            Variable upperBound
     * @param name
     *            Variable name
     * @return The new variable
     */
    LpContinuousVariable newContinuousVariable(double lowerBound,
            double upperBound, String name) throws LpException;

    /**
     * Create a new integer variable [lb ; ub].
     * 
     * @param lowerBound
     *            Variable lowerBound
     * @param upperBound
     *            Variable upperBound
     * @return The new variable
     */
    LpIntegerVariable newIntegerVariable(int lowerBound, int upperBound)
            throws LpException;

    /**
     * Create a new named integer variable [lb ; ub].
     * 
     * @param lowerBound
     *            Variable lowerBound
     * @param upperBound
     *            Variable upperBound
     * @param name
     *            Variable name
     * @return The new variable
     */
    LpIntegerVariable newIntegerVariable(int lowerBound, int upperBound,
            String name) throws LpException;

    /**
     * @return empty new LpLinearContinuousExpr.
     */
    LpLinearContinuousExpr newLinearContinuousExpr() throws LpException;

    /**
     * @return empty new LpLinearIntegerExpr.
     */
    LpLinearIntegerExpr newLinearIntegerExpr() throws LpException;

    /**************************************************************************
     * Constraint construction interface
     **************************************************************************/

    /**
     * Add a lesser/equal constraint with an double.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            Double value
     */
    void addLesserConstraint(LpLinearExpr left, double right)
            throws LpException;

    /**
     * Add a named lesser/equal constraint with an double.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            Double value
     */
    void addLesserConstraint(LpLinearExpr left, double right, String name)
            throws LpException;

    /**
     * Add a lesser/equal constraint with an another LpLinearExpr.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            LpLinearExpr
     */
    void addLesserConstraint(LpLinearExpr left, LpLinearExpr right)
            throws LpException;

    /**
     * Add a named lesser/equal constraint with another LpLinearExpr.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            LpLinearExpr
     */
    void addLesserConstraint(LpLinearExpr left, LpLinearExpr right, String name)
            throws LpException;

    /**
     * Add a greater/equal constraint with an double.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            Double value
     */
    void addUpperConstraint(LpLinearExpr left, double right)
            throws LpException;

    /**
     * Add a named greater/equal constraint with an double.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            Double value
     */
    void addUpperConstraint(LpLinearExpr left, double right, String name)
            throws LpException;

    /**
     * Add a greater/equal constraint with an another LpLinearExpr.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            LpLinearExpr
     */
    void addUpperConstraint(LpLinearExpr left, LpLinearExpr right)
            throws LpException;

    /**
     * Add a named greater/equal constraint with another LpLinearExpr.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            LpLinearExpr
     */
    void addUpperConstraint(LpLinearExpr left, LpLinearExpr right, String name)
            throws LpException;

    /**
     * Add a equality constraint with a double.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            Double value
     */
    void addEqualConstraint(LpLinearExpr left, double right)
            throws LpException;

    /**
     * Add a named equality constraint with a double.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            Double value
     */
    void addEqualConstraint(LpLinearExpr left, double right, String name)
            throws LpException;

    /**
     * Add a equality constraint with another LpLinearExpr.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            LpLinearExpr
     */
    void addEqualConstraint(LpLinearExpr left, LpLinearExpr right)
            throws LpException;

    /**
     * Add a named equality constraint with another LpLinearExpr.
     * 
     * @param left
     *            LpLinearExpr
     * @param right
     *            LpLinearExpr
     */
    void addEqualConstraint(LpLinearExpr left, LpLinearExpr right, String name)
            throws LpException;

    /**************************************************************************
     * Solve/Result interface
     **************************************************************************/

    /**
     * Solve the linear program.
     * 
     * @return true if solved to optimality.
     */
    boolean solve() throws LpException;

    /**
     * @return Double objective value
     * @throws LpException
     */
    double getObjectiveValue() throws LpException;

    /**
     * @return Double LpLinearExpr value
     * @throws LpException
     */
    double getExprValue(LpLinearExpr expr) throws LpException;

    /**
     * @return Double LpContinuousVariable value
     * @throws LpException
     */
    double getVarValue(LpContinuousVariable variable) throws LpException;

    /**
     * @return Double LpIntegerVariable value
     * @throws LpException
     */
    double getVarValue(LpIntegerVariable variable) throws LpException;

    /**
     * @return Number of constraint
     * @throws LpException
     */
    int getNumberOfConstraint() throws LpException;

    /**
     * @return Number of variable
     * @throws LpException
     */
    int getNumberOfVariable() throws LpException;

    /**************************************************************************
     * Objective functon interface
     **************************************************************************/

    /**
     * Set the solver to minimize the given LpLinearExpr.
     * 
     * @param objective
     *            Objective function
     * @throws LpException
     */
    void minimize(LpLinearExpr objective) throws LpException;

    /**
     * Set the solver to maximize the given LpLinearExpr.
     * 
     * @param objective
     *            Objective function
     * @throws LpException
     */
    void maximize(LpLinearExpr objective) throws LpException;

    /**************************************************************************
     * Convert/Import/Export interface
     **************************************************************************/

    /**
     * Write the linear program in the given file path and format.
     * 
     * @param path
     *            String file path
     * @param format
     *            Use FileFormat
     * @throws LpException
     */
    void writeLp(String path, FileFormat format) throws LpException;

    /**************************************************************************
     * Solver option methods interface
     **************************************************************************/

    /**
     * Set a double option (solution gap, time limit ...).
     * 
     * @param option
     *            Use DoubleOption
     * @param value
     *            Double option value
     * @throws LpException
     */
    void setDoubleOption(DoubleOption option, double value) throws LpException;

    /**
     * Set a integer option (solver method ...).
     * 
     * @param option
     *            Use IntegerOption
     * @param value
     *            Integer option value
     * @throws LpException
     */
    void setIntegerOption(IntegerOption option, int value)
            throws LpException;

    /**************************************************************************
     * Finalization methods interface
     **************************************************************************/

    /**
     * Clear the linear program model.
     * 
     * @throws LpException
     */
    void clearModel() throws LpException;
}
