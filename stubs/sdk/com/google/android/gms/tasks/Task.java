/* Stand-in for Google Play services' Task, as Google Sign-In's stand-in returns it: only the members this app calls. */
package com.google.android.gms.tasks;

/** A finished task: successful when it holds a result. */
public final class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return this.result != null;
    }

    public T getResult() {
        return this.result;
    }
}
