/*
 * Exercises OjAlgoLinearProgram through the LinearProgram interfaces: two small models solved to
 * known optima, refusal of infeasible models, foreign or stale variables and unknown options, and
 * LP and MPS output checked as text and by parsing the MPS back with ojAlgo.
 */
package fr.inria.opengve.lpsolver;

import static org.junit.Assert.*;

import fr.inria.opengve.lpsolver.exception.LpException;
import fr.inria.opengve.lpsolver.interfaces.*;
import fr.inria.opengve.lpsolver.interfaces.LinearProgram.FileFormat;
import fr.inria.opengve.lpsolver.ojalgo.OjAlgoLinearProgram;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.ojalgo.optimisation.ExpressionsBasedModel;

public class OjAlgoLinearProgramTest {

	/**
	 * JUnit 4 creates a new instance per test method, so each test starts from an empty program.
	 */
	private final LinearProgram lp = new OjAlgoLinearProgram();

	/** max 3x + 2y, x + y <= 4, x + 3y <= 6, x <= 3: optimum x = 3, y = 1, value 11. */
	private LpContinuousVariable[] continuousModel() throws LpException {
		LpContinuousVariable x = lp.newContinuousVariable(0, Double.POSITIVE_INFINITY, "x");
		LpContinuousVariable y = lp.newContinuousVariable(0, Double.POSITIVE_INFINITY, "y");
		LpLinearContinuousExpr sum = lp.newLinearContinuousExpr();
		sum.addTerm(1, x);
		sum.addTerm(1, y);
		lp.addLesserConstraint(sum, 4, "total");
		LpLinearContinuousExpr other = lp.newLinearContinuousExpr();
		other.addTerm(3, y);
		other.setConstant(-6);
		LpLinearContinuousExpr minusX = lp.newLinearContinuousExpr();
		minusX.addTerm(-1, x);
		// -x >= 3y - 6 is x + 3y <= 6, stored as row c1: -x - 3y >= -6; at x = 3, y = 1 all three
		// rows hold and 3x + 2y = 11.
		lp.addUpperConstraint(minusX, other);
		// A variable used directly as an expression counts as 1 x.
		lp.addLesserConstraint(x, 3);
		LpLinearContinuousExpr goal = lp.newLinearContinuousExpr();
		goal.addTerm(3, x);
		goal.addTerm(2, y);
		lp.maximize(goal);
		return new LpContinuousVariable[] { x, y };
	}

	@Test
	public void solvesContinuousProgram() throws LpException {
		LpContinuousVariable[] xy = continuousModel();
		lp.setDoubleOption(LinearProgram.DoubleOption.TIME_LIMIT, 10);
		lp.setIntegerOption(LinearProgram.IntegerOption.SOLVER_ALGO, LinearProgram.SolverAlgo.DUAL_ALGO.getValue());
		assertTrue(lp.solve());
		assertEquals(11, lp.getObjectiveValue(), 1e-6);
		assertEquals(3, lp.getVarValue(xy[0]), 1e-6);
		assertEquals(1, lp.getVarValue(xy[1]), 1e-6);
		LpLinearContinuousExpr e = lp.newLinearContinuousExpr();
		e.addTerm(2, xy[0]);
		e.addTerm(5, xy[1]);
		// After removing y, e is 2x + 1 = 2*3 + 1 = 7.
		e.remove(xy[1]);
		e.setConstant(1);
		assertEquals(7, lp.getExprValue(e), 1e-6);
		assertEquals(3, lp.getNumberOfConstraint());
		assertEquals(2, lp.getNumberOfVariable());
	}

	/** max 5a + 4b, 6a + 4b <= 24, a + 2b <= 6, integers: optimum a = 4, b = 0 (the relaxation gives 21). */
	@Test
	public void solvesIntegerProgram() throws LpException {
		LpIntegerVariable a = lp.newIntegerVariable(0, 10, "a");
		LpIntegerVariable b = lp.newIntegerVariable(0, 10);
		LpLinearIntegerExpr first = lp.newLinearIntegerExpr();
		first.addTerm(6, a);
		first.addTerm(4, b);
		lp.addLesserConstraint(first, 24);
		LpLinearIntegerExpr second = lp.newLinearIntegerExpr();
		second.addTerm(1, a);
		second.addTerm(2, b);
		lp.addLesserConstraint(second, 6);
		LpLinearIntegerExpr goal = lp.newLinearIntegerExpr();
		goal.addTerm(5, a);
		goal.addTerm(4, b);
		lp.setDoubleOption(LinearProgram.DoubleOption.SOLUTION_GAP, 1e-6);
		lp.maximize(goal);
		assertTrue(lp.solve());
		// a = 4, b = 0 uses 6*4 = 24 of the first row and 4 of 6 in the second, for 5*4 = 20.
		assertEquals(20, lp.getObjectiveValue(), 1e-6);
		assertEquals(4, lp.getVarValue(a), 1e-6);
		assertEquals(0, lp.getVarValue(b), 1e-6);
	}

	@Test
	public void infeasibleProgramAndForeignVariablesAreRefused() throws LpException {
		LpContinuousVariable x = lp.newContinuousVariable(0, 10);
		// x >= 5 and x <= 3 cannot both hold, so solve returns false and no value can be read.
		lp.addUpperConstraint(x, 5);
		lp.addLesserConstraint(x, 3);
		lp.minimize(x);
		assertFalse(lp.solve());
		try {
			lp.getObjectiveValue();
			fail("no solution to read");
		} catch (LpException e) {
		}
		LinearProgram other = new OjAlgoLinearProgram();
		try {
			// The other program's own check fails on x's program, so addTerm throws.
			other.newLinearContinuousExpr().addTerm(1, x);
			fail("variable of another program");
		} catch (LpException e) {
		}
		try {
			// The test expects 7 to match neither algorithm value.
			lp.setIntegerOption(LinearProgram.IntegerOption.SOLVER_ALGO, 7);
			fail("unknown algorithm");
		} catch (LpException e) {
		}
		lp.clearModel();
		assertEquals(0, lp.getNumberOfVariable() + lp.getNumberOfConstraint());
		try {
			// After clearModel x's index 0 is past the empty variable list, so own rejects it.
			lp.minimize(x);
			fail("variable of the cleared model");
		} catch (LpException e) {
		}
	}

	private File written(FileFormat format) throws Exception {
		File file = File.createTempFile("model", format == FileFormat.MPS ? ".mps" : ".lp");
		lp.writeLp(file.getPath(), format);
		return file;
	}

	@Test
	public void writesLpAndMpsFiles() throws Exception {
		continuousModel();
		// k is in no row and not in the objective, so it appears with obj coefficient 0, its
		// bounds and the integer section, and leaves the optimum unchanged.
		lp.newIntegerVariable(-2, 5, "k");
		File lpFile = written(FileFormat.CPLEX_FORMAT), mpsFile = written(FileFormat.MPS);
		String text = Files.readString(lpFile.toPath());
		assertTrue(text.startsWith("Maximize\n obj: + 3 x + 2 y\nSubject To\n total: + 1 x + 1 y <= 4\n"));
		assertTrue(text.contains(" c1: - 1 x - 3 y >= -6\n c2: + 1 x <= 3\n"));
		assertTrue(text.contains(" 0 <= y <= +inf\n -2 <= k <= 5\nGeneral\n k\nEnd"));
		String mps = Files.readString(mpsFile.toPath());
		assertTrue(mps.contains(" L  total\n G  c1\n L  c2\n"));
		assertTrue(mps.contains("'INTORG'\n    k  obj  0\n"));
		assertTrue(mps.contains(" LO BND  k  -2\n UP BND  k  5\n"));
		// Parsing the MPS back with ojAlgo and maximising must give 11 again.
		ExpressionsBasedModel read = ExpressionsBasedModel.parse(new FileInputStream(mpsFile),
				ExpressionsBasedModel.FileFormat.MPS);
		assertEquals(11, read.maximise().getValue(), 1e-6);
		lpFile.delete();
		mpsFile.delete();
	}

	@Test
	public void writesWholeNumbersBeyondLongInFull() throws Exception {
		// Double.MAX_VALUE and 1e19 exceed Long.MAX_VALUE, about 9.22e18, yet are whole, so number
		// prints them in full through BigDecimal.
		LpContinuousVariable h = lp.newContinuousVariable(0, Double.MAX_VALUE, "h");
		LpLinearContinuousExpr big = lp.newLinearContinuousExpr();
		big.addTerm(1e19, h);
		lp.addLesserConstraint(big, 5e19, "big");
		lp.maximize(h);
		File lpFile = written(FileFormat.CPLEX_FORMAT), mpsFile = written(FileFormat.MPS);
		String text = Files.readString(lpFile.toPath());
		assertTrue(text.contains(" big: + 10000000000000000000 h <= 50000000000000000000\n"));
		assertTrue(text.contains(" 0 <= h <= 17976931348623157"));
		ExpressionsBasedModel read = ExpressionsBasedModel.parse(new FileInputStream(mpsFile),
				ExpressionsBasedModel.FileFormat.MPS);
		// The full-digit MPS text reads back as exactly Double.MAX_VALUE, and 1e19 h <= 5e19 gives
		// h = 5.
		assertEquals(Double.MAX_VALUE, read.getVariable(0).getUpperLimit().doubleValue(), 0);
		assertEquals(5, read.maximise().getValue(), 1e-6);
		lpFile.delete();
		mpsFile.delete();
	}
}
