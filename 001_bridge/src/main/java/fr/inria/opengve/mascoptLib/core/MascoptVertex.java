package fr.inria.opengve.mascoptLib.core;

/** A vertex placed at a point of the plane. */
public class MascoptVertex implements MascoptObject {

	private final double x;
	private final double y;

	public MascoptVertex(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + ")";
	}
}
