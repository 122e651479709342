/*
 * Gathers a fixed number of Play services tasks and fans listeners out across all of them once the
 * set is full; each task is either created here through a completion source or added from outside.
 * Until exactly maxTaskCount tasks are registered, every listener method throws, and once the set
 * is full, every create or add call throws. Success and failure listeners fire once per task,
 * while the complete listener folds every outcome into one callback after the last task finishes.
 * The methods are synchronized on the instance, but listener callbacks run wherever the tasks
 * deliver them.
 */
package vng.com.sdk.internal

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class MultipleTaskCompletionSource(private val maxTaskCount: Int) {

    private val tasks = mutableListOf<Task<*>>()
    /**
     * The set counts as locked exactly when the task count reaches maxTaskCount, so a maxTaskCount
     * of zero is locked from the start.
     */
    private val isLocked: Boolean
        get() = tasks.size == maxTaskCount


    @Synchronized
    fun createTaskCompletionSource(): TaskCompletionSource<*> {
        if (isLocked)
            throw IllegalStateException("MultipleTaskCompletionSource has been locked. You have created enough tasks.")

        if (tasks.size == maxTaskCount) {
            throw IllegalStateException("All tasks have been created")
        }

        val completion = TaskCompletionSource<Any>()
        tasks.add(completion.task)
        return completion
    }


    @Synchronized
    fun addFailureListener(failureListener: (Task<*>, Exception) -> Unit): MultipleTaskCompletionSource {
        if (!isLocked) {
            throw IllegalStateException(
                "MultipleTaskCompletionSource has not been locked, " +
                        "please make sure to call createTask to create enough tasks before adding a failure listener."
            )
        }

        tasks.forEach { task ->
            task.addOnFailureListener {
                failureListener(task, it)
            }
        }
        return this
    }

    @Synchronized
    fun addTask(task: Task<*>) {
        if (isLocked)
            throw IllegalStateException("MultipleTaskCompletionSource has been locked. You have created enough tasks.")

        if (tasks.size == maxTaskCount) {
            throw IllegalStateException("All tasks have been created")
        }

        tasks.add(task)
    }

    @Synchronized
    fun addSuccessListener(successListener: (Any) -> Unit): MultipleTaskCompletionSource {
        if (!isLocked) {
            throw IllegalStateException(
                "MultipleTaskCompletionSource has not been locked, " +
                        "please make sure to call createTask to create enough tasks before adding a cancel listener."
            )
        }

        // Called once per successful task with that task's own result, not once for the whole set.
        tasks.forEach { it ->
            it.addOnSuccessListener {
                successListener(it)
            }
        }
        return this
    }

    @Synchronized
    fun addCompleteListener(completeListener: (Boolean, String) -> Unit): MultipleTaskCompletionSource {
        if (!isLocked) {
            throw IllegalStateException(
                "MultipleTaskCompletionSource has not been locked, " +
                        "please make sure to call createTask to create enough tasks before adding a complete listener."
            )
        }

        // Example with three tasks where only the second fails with message "timeout": the flag
        // turns false, the message becomes "timeout", and on the third completion the listener
        // gets (false, "timeout"). Two failures join their messages with ", ".
        val completeCount = AtomicInteger(0)
        val ab = AtomicBoolean(true)
        var errorMessage = ""

        tasks.forEach { it ->
            it.addOnCompleteListener {
                ab.set(ab.get() && it.isSuccessful)
                if (!it.exception?.message.isNullOrBlank()) {
                    val s = if (errorMessage.trim().isEmpty()) null else ", "
                    errorMessage += "${s.orEmpty()}${it.exception?.message}"
                }

                if (completeCount.incrementAndGet() == tasks.size) {
                    completeListener(ab.get(), errorMessage)
                }
            }
        }
        return this
    }

}
