package fr.inria.opengve.bridge.abstractClasses;

public abstract class AbstractScalar extends Number
		implements Comparable<AbstractScalar>, Cloneable {



	/*
	 * Static class member functions.
	 */

	/**
	 * Find the largest of two scalars, as compared by compareTo.
	 * @param v1 A scalar instance.
	 * @param v2 A scalar instance.
	 * @return scalar instance having the largest value.
	 */
	public static final <A extends AbstractScalar> A Max(A v1, A v2) {
		// On a tie compareTo returns 0, so v1 is returned; Max(a, b) with equal values gives a.
		if (v1.compareTo(v2) < 0)
			return v2;
		else
			return v1;
	}

	/**
	 * Find the smallest of two scalars, as compared by compareTo.
	 * @param v1 A scalar instance.
	 * @param v2 A scalar instance.
	 * @return scalar instance having the smallest value.
	 */
	public static final <A extends AbstractScalar> A Min(A v1, A v2) {
		// On a tie v2 is returned, so Min(a, b) with equal values gives b, the opposite of Max.
		if (v1.compareTo(v2) < 0)
			return v1;
		else
			return v2;
	}


	/*
	 * Numerical class member functions.
	 */
	public abstract AbstractScalar zero();  // Return zero value
	public abstract AbstractScalar add(AbstractScalar other);
	public abstract AbstractScalar subtract(AbstractScalar other);
	public abstract AbstractScalar multiply(AbstractScalar other);
	public abstract AbstractScalar divide(AbstractScalar other);



	/*
	 * Scalar class member functions.
	 */

	public abstract AbstractScalar negate();
	public abstract AbstractScalar exp()  throws Exception;
	public abstract AbstractScalar abs();
	public abstract AbstractScalar log() throws Exception;
	public abstract AbstractScalar log10() throws Exception;
	public abstract AbstractScalar pow(AbstractScalar exponent);
	public abstract AbstractScalar sqrt() throws Exception;
	@Override
	public abstract String toString();

	@Override
	public AbstractScalar clone() {
		// Object.clone gives a shallow copy, so a subclass holding mutable fields shares them with
		// its copy; the catch cannot be reached because this class implements Cloneable.
		try {
			return (AbstractScalar) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException("We not implement Cloneable interface");
		}
	}

}
