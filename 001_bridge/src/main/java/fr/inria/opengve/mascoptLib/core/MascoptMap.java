/*
 * Keeps numeric and string values in two hash maps keyed by lists of the object, the name and, for
 * numbers, the context. A null context is stored as the object itself, so getValue(o, n, null) and
 * getValue(o, n, o) read the same entry.
 */
package fr.inria.opengve.mascoptLib.core;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.interfaces.Map;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** Values attached to objects, by name and context; a null context stands for the object itself. */
public class MascoptMap implements Map {

	private final HashMap<List<Object>, AbstractScalar> values = new HashMap<List<Object>, AbstractScalar>();
	private final HashMap<List<Object>, String> strings = new HashMap<List<Object>, String>();

	@Override
	public AbstractScalar getValue(Object object, String name, Object context) {
		// List equality compares element by element, so a newly built key finds the entry stored
		// under equal parts.
		return values.get(Arrays.asList(object, name, context == null ? object : context));
	}

	@Override
	public void putValue(Object object, String name, Object context, AbstractScalar value) {
		values.put(Arrays.asList(object, name, context == null ? object : context), value);
	}

	@Override
	public void putString(Object object, String name, String value) {
		// Strings have no context part, so one name holds a single string per object.
		strings.put(Arrays.asList(object, name), value);
	}

	@Override
	public String getString(Object object, String name) {
		return strings.get(Arrays.asList(object, name));
	}

	@Override
	public void clear() {
		values.clear();
		strings.clear();
	}
}
