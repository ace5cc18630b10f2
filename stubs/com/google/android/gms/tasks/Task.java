// Stand-in for Google Play services' com.google.android.gms.tasks.Task (play-services-tasks, not served).
// The stand-in tasks are already complete when they are handed out (see Tasks), so a listener runs at once.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract boolean isSuccessful();

    /** The result; throws when the task failed. */
    public abstract TResult getResult();

    /** The failure, or null when the task succeeded. */
    public abstract Exception getException();
}
