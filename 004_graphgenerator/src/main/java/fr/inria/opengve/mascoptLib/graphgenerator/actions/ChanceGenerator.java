package fr.inria.opengve.mascoptLib.graphgenerator.actions;

import fr.inria.opengve.bridge.interfaces.Link;

/** Offers candidate actions one by one, each once until repeatChoices. */
public interface ChanceGenerator<V, L extends Link<V>> {

	/** The next candidate, or null once every candidate was offered since the last repeatChoices. */
	ActionOnGraph<V, L> getNext();

	/** Lets every candidate be offered again. */
	void repeatChoices();

	/** Takes a kept action out of the candidates. */
	void choosed(ActionOnGraph<V, L> action);

	/** Puts the inverse of a kept action in its place among the candidates. */
	void swapChances(ActionOnGraph<V, L> action, ActionOnGraph<V, L> inverse);
}
