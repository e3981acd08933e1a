/*
 * Stand-in for Google Play services' tasks (part of the sign-in service, which no registry here
 * serves): a task that is already complete, and Tasks.await, which gives its result or throws.
 */
package com.google.android.gms.tasks

import java.util.concurrent.ExecutionException

class Task<T> internal constructor(internal val value: T?, internal val exception: Exception?) {
    internal companion object {
        fun <T> of(block: () -> T): Task<T> = try { Task(block(), null) } catch (e: Exception) { Task(null, e) }
    }
}

object Tasks {
    @JvmStatic
    fun <T> await(task: Task<T>): T {
        task.exception?.let { throw ExecutionException(it) }
        @Suppress("UNCHECKED_CAST")
        return task.value as T
    }
}
