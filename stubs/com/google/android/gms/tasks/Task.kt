/*
 * Listeners run at once on the calling thread, whereas a Play services Task calls them later on
 * the main thread.
 */
package com.google.android.gms.tasks

/**
 * Stand-in for Google Play services' Task (not served by Maven Central), with only what the ML Kit
 * stand-in's callers use: the work is done when the task is made; listeners get its outcome.
 */
class Task<T>(private val outcome: Result<T>) {
    fun addOnSuccessListener(listener: (T) -> Unit): Task<T> {
        outcome.onSuccess(listener)
        return this
    }

    fun addOnFailureListener(listener: (Exception) -> Unit): Task<T> {
        outcome.onFailure { listener(it as? Exception ?: Exception(it)) }
        return this
    }
}
