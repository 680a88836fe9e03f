/*
 * Keeps all candidates in candidates and, in notOffered, the ones not yet offered since the last
 * repeatChoices. getNext draws uniformly from notOffered, remove and add change both lists, and
 * swapChances puts the inverse in the action's place in candidates.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.actions;

import fr.inria.opengve.bridge.interfaces.Link;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Offers the candidates of one list in random order. */
public class SimpleChanceGenerator<V, L extends Link<V>> implements ChanceGenerator<V, L> {

	private final Random random = new Random();
	private final ArrayList<ActionOnGraph<V, L>> candidates;
	private final ArrayList<ActionOnGraph<V, L>> notOffered;

	public SimpleChanceGenerator(List<ActionOnGraph<V, L>> candidates) {
		this.candidates = new ArrayList<ActionOnGraph<V, L>>(candidates);
		this.notOffered = new ArrayList<ActionOnGraph<V, L>>(candidates);
	}

	@Override
	public ActionOnGraph<V, L> getNext() {
		if (notOffered.isEmpty())
			return null;
		int i = random.nextInt(notOffered.size());
		ActionOnGraph<V, L> action = notOffered.get(i);
		// Moves the last element into the drawn slot and drops the tail, so a removal costs
		// constant time; order in notOffered is irrelevant because draws are random. For example,
		// [A, B, C] with i = 0 returns A and leaves [C, B].
		notOffered.set(i, notOffered.get(notOffered.size() - 1));
		notOffered.remove(notOffered.size() - 1);
		return action;
	}

	@Override
	public void repeatChoices() {
		notOffered.clear();
		notOffered.addAll(candidates);
	}

	/** Takes the action out; false if it was not a candidate. */
	boolean remove(ActionOnGraph<V, L> action) {
		notOffered.remove(action);
		return candidates.remove(action);
	}

	void add(ActionOnGraph<V, L> action) {
		candidates.add(action);
		notOffered.add(action);
	}

	@Override
	public void choosed(ActionOnGraph<V, L> action) {
		remove(action);
	}

	@Override
	public void swapChances(ActionOnGraph<V, L> action, ActionOnGraph<V, L> inverse) {
		int i = candidates.indexOf(action);
		// The inverse is not added to notOffered, so it is first offered after the next
		// repeatChoices; an action that is not a candidate replaces nothing.
		notOffered.remove(action);
		if (i >= 0)
			candidates.set(i, inverse);
	}
}
