package fr.inria.opengve.bridge.interfaces;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;

/**
 * Values attached to objects. A numeric value is stored under a name and a
 * context (usually the graph the object is seen in); a null context means the
 * object itself. String values have no context.
 */
public interface Map {

	AbstractScalar getValue(Object object, String name, Object context);

	void putValue(Object object, String name, Object context, AbstractScalar value);

	void putString(Object object, String name, String value);

	String getString(Object object, String name);

	void clear();
}
