/*
 * Holds one value and pushes it to registered observers only after it has changed. Repeated notify
 * calls without an update send nothing.
 */
package com.torbenix.fenvevio.base;

import java.util.HashSet;
import java.util.Set;

public class EjoyObservable<T> {
	protected Set<EjoyObserver<T>> observers;
	private T data = null;
	private volatile boolean hasChanged = false;

	public EjoyObservable() {
		// A set, so an observer added twice is notified once, in no fixed order.
		observers = new HashSet<EjoyObserver<T>>();
	}

	public synchronized void addObserver(EjoyObserver observer) {
		observers.add(observer);
	}

	public synchronized void deleteObserver(EjoyObserver observer) {
		observers.remove(observer);
	}

	public T getData() {
		return data;
	}

	public void markAsChanged() {
		hasChanged = true;
	}

	public void notifyObservers() {
		if (!hasChanged) {
			return;
		}
		for (EjoyObserver observer : observers) {
			observer.update(this, getData());
		}
		hasChanged = false;
	}

	public void updateData(T data) {
		this.data = data;
		markAsChanged();
	}
}
