/*
 * Keeps a key-to-value and a value-to-key sorted map in step; both types need natural ordering.
 */
package app.util;

import java.util.Map;
import java.util.TreeMap;

public class BiMap<E, F> {
	private Map<E, F> forward = new TreeMap<E, F>();
	private Map<F, E> reverse = new TreeMap<F, E>();

	public F get(E key) {
		return forward.get(key);
	}

	public void put(E key, F value) {
		forward.put(key, value);
		reverse.put(value, key);
	}

}
