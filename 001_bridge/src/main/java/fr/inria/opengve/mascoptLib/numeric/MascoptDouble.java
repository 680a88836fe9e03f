/*
 * A double that is changed in place: every arithmetic method overwrites this instance through set
 * and returns it, so chained calls all change one object and a caller needing the old value must
 * copy it first. The other operand is read through doubleValue, so any AbstractScalar can be
 * combined with it.
 */
package fr.inria.opengve.mascoptLib.numeric;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;

/** A real number; each operation changes this number and returns it. */
public class MascoptDouble extends AbstractScalar {

	private double value;

	public MascoptDouble(double value) {
		this.value = value;
	}

	/**
	 * Returning this lets calls chain, as in x.add(y).multiply(z), all of which change x.
	 */
	private MascoptDouble set(double newValue) {
		value = newValue;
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
		// Double division does not throw: 1/0 gives positive infinity and 0/0 gives NaN.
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
		// A negative value gives NaN and zero gives negative infinity.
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
		return set(Math.sqrt(value));
	}

	@Override
	public int compareTo(AbstractScalar other) {
		// Double.compare puts NaN above positive infinity and -0.0 below 0.0, so the order is
		// total.
		return Double.compare(value, other.doubleValue());
	}

	@Override
	public int intValue() {
		// The cast truncates toward zero: 2.9 gives 2, -2.9 gives -2, NaN gives 0 and out-of-range
		// values clamp to the int limits.
		return (int) value;
	}

	@Override
	public long longValue() {
		return (long) value;
	}

	@Override
	public float floatValue() {
		return (float) value;
	}

	@Override
	public double doubleValue() {
		return value;
	}

	@Override
	public String toString() {
		return Double.toString(value);
	}
}
