// Stand-in for Google Play services' Task: a completed operation; listeners run on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
	private final boolean successful;
	private final T result;

	public Task(boolean successful, T result) {
		this.successful = successful;
		this.result = result;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public T getResult() {
		return result;
	}

	/**
	 * The activity is ignored here; Play services drops such listeners once the activity stops.
	 */
	public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}
}
