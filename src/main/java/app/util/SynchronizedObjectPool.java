/*
 * Hands out Poolable objects by reusing the oldest queued item or reflectively creating one, then
 * reinitializing it and clearing its pooled flag.
 */
package app.util;

import java.util.LinkedList;

public class SynchronizedObjectPool<E extends Poolable> {

	private Object lock = new Object();

	private LinkedList<E> items = new LinkedList<E>();
	int created = 0;
	int acquired = 0;

	/** Generic acquire algorithm to return data from pool or create new */
	@SuppressWarnings("unchecked")
	public E acquire(Class<E> clazz) {
		E firstItem = null;
		// Only the take-or-create step holds the lock, so two threads never receive the same
		// queued item.
		synchronized (lock) {
			if (items.isEmpty()) {
				try {
					firstItem = (E)clazz.newInstance();
					created++;
				} catch (InstantiationException e) {
					System.err.println("Data Pool Error: InstantiationException: ");
				} catch (IllegalAccessException e) {
					System.err.println("Data Pool WARNING: IllegalAccessException: ");
				}
			} else {
				firstItem = items.remove(0);
			}
		}
		firstItem.init();
		firstItem.isPooled = false;
		acquired++;
		return firstItem;
	}
}
