/*
 * An int that is changed in place: each operation computes in double from this value and the other
 * operand's doubleValue, then set truncates the result to an int, stores it and returns this
 * instance. Results are thus whole numbers even when combined with a MascoptDouble.
 */
package fr.inria.opengve.mascoptLib.numeric;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;

/**
 * An integer; each operation changes this number and returns it, results
 * being truncated to an integer.
 */
public class MascoptInteger extends AbstractScalar {

	private int value;

	public MascoptInteger(int value) {
		this.value = value;
	}

	private MascoptInteger set(double newValue) {
		// The cast truncates toward zero and clamps: 3.5 gives 3, -3.5 gives -3, NaN gives 0 and
		// positive infinity gives Integer.MAX_VALUE.
		value = (int) newValue;
		return this;
	}

	@Override
	public AbstractScalar zero() {
		return set(0);
	}

	@Override
	public AbstractScalar add(AbstractScalar other) {
		return set(value + other.doubleValue());
	}

	@Override
	public AbstractScalar subtract(AbstractScalar other) {
		return set(value - other.doubleValue());
	}

	@Override
	public AbstractScalar multiply(AbstractScalar other) {
		return set(value * other.doubleValue());
	}

	@Override
	public AbstractScalar divide(AbstractScalar other) {
		// Dividing in double means no ArithmeticException: 7/2 gives 3, 5/0 gives infinity and so
		// Integer.MAX_VALUE, and 0/0 gives NaN and so 0.
		return set(value / other.doubleValue());
	}

	@Override
	public AbstractScalar negate() {
		return set(-value);
	}

	@Override
	public AbstractScalar exp() {
		return set(Math.exp(value));
	}

	@Override
	public AbstractScalar abs() {
		return set(Math.abs(value));
	}

	@Override
	public AbstractScalar log() {
		return set(Math.log(value));
	}

	@Override
	public AbstractScalar log10() {
		return set(Math.log10(value));
	}

	@Override
	public AbstractScalar pow(AbstractScalar exponent) {
		return set(Math.pow(value, exponent.doubleValue()));
	}

	@Override
	public AbstractScalar sqrt() {
		// The root is truncated: 10 gives 3, and a negative value gives NaN and so 0.
		return set(Math.sqrt(value));
	}

	@Override
	public int compareTo(AbstractScalar other) {
		// Comparing as doubles lets 2 be compared with a MascoptDouble 2.5, giving -1.
		return Double.compare(value, other.doubleValue());
	}

	@Override
	public int intValue() {
		return value;
	}

	@Override
	public long longValue() {
		return value;
	}

	@Override
	public float floatValue() {
		return value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
