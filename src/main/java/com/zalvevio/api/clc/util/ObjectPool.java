/*
 * Pools reusable objects: checkOut hands out a fresh, valid idle object or else a new one from
 * create, and checkIn puts it back stamped with the return time. Both methods lock the pool, so
 * create, validate and expire all run while that lock is held.
 */
package com.zalvevio.api.clc.util;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class ObjectPool<T> {
	protected long expirationTime;
	private Hashtable<T, Long> locked, unlocked;

	public ObjectPool() {
		expirationTime = 30000l;
		locked = new Hashtable<T, Long>();
		unlocked = new Hashtable<T, Long>();
	}

	protected abstract T create();

	public abstract boolean validate(T o);

	public abstract void expire(T o);

	public synchronized T checkOut() {
		long now = System.currentTimeMillis();
		T t;
		do {
			if (unlocked.size() > 0) {
				Enumeration<T> e = unlocked.keys();
				while (e.hasMoreElements()) {
					t = e.nextElement();
					// Idle age counts from checkIn: with the default 30000 ms, an object returned
					// at time 1000 and requested at 32000 is expired.
					if ((now - unlocked.get(t)) > expirationTime) {
						unlocked.remove(t);
						expire(t);
						t = null;
					} else {
						if (validate(t)) {
							unlocked.remove(t);
							locked.put(t, now);
							return (t);
						} else {
							unlocked.remove(t);
							expire(t);
							t = null;
						}
					}
				}
			}
			t = create();
		} while (false);
		locked.put(t, now);
		return (t);
	}

	public synchronized void checkIn(T t) {
		locked.remove(t);
		unlocked.put(t, System.currentTimeMillis());
	}
}
