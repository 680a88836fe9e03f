package fr.inria.opengve.mascoptLib.graphgenerator.actions;

import fr.inria.opengve.bridge.interfaces.Link;

import java.util.List;
import java.util.Random;

/**
 * Offers candidates from a positive (add) and a negative (remove) list, each
 * list being picked with the same chance whatever its size; a kept action's
 * inverse moves to the other list.
 */
public class PositiveNegativeChanceGenerator<V, L extends Link<V>> implements ChanceGenerator<V, L> {

	private final Random random = new Random();
	private final SimpleChanceGenerator<V, L> positive;
	private final SimpleChanceGenerator<V, L> negative;

	public PositiveNegativeChanceGenerator(List<ActionOnGraph<V, L>> positive, List<ActionOnGraph<V, L>> negative) {
		this.positive = new SimpleChanceGenerator<V, L>(positive);
		this.negative = new SimpleChanceGenerator<V, L>(negative);
	}

	@Override
	public ActionOnGraph<V, L> getNext() {
		boolean positiveFirst = random.nextBoolean();
		ActionOnGraph<V, L> action = (positiveFirst ? positive : negative).getNext();
		return action != null ? action : (positiveFirst ? negative : positive).getNext();
	}

	@Override
	public void repeatChoices() {
		positive.repeatChoices();
		negative.repeatChoices();
	}

	@Override
	public void choosed(ActionOnGraph<V, L> action) {
		if (!positive.remove(action))
			negative.remove(action);
	}

	@Override
	public void swapChances(ActionOnGraph<V, L> action, ActionOnGraph<V, L> inverse) {
		if (positive.remove(action))
			negative.add(inverse);
		else if (negative.remove(action))
			positive.add(inverse);
	}
}
