/*
 * Swaps thread-local values for a context's ThreadContextElements: updateThreadContext changes
 * them and returns a state that restoreThreadContext must later get with the same context. That
 * state is a marker when there are no elements, the lone element's own returned value when there
 * is one, or a ThreadState holding every element with its old value.
 */
package coroutines.internal

import coroutines.ThreadContextElement
import symbol.Symbol
import kotlin.coroutines.CoroutineContext

/**
 * Returns 0, the only [ThreadContextElement] of the context, or the number of such elements.
 */
private fun countThreadElements(context: CoroutineContext): Any =
        context.fold(0, CountFold)!!

/**
 * Updates each [ThreadContextElement] in the context.
 * Uses previously obtained from [countThreadElements] count info in [oldState].
 */
internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val state = oldState ?: countThreadElements(context)
    return when {
        state === 0 -> NO_THREAD_ELEMENTS
        // With two or more elements, StateFold updates each one in fold order and saves what it
        // returned.
        state is Int -> context.fold(ThreadState(context, state), StateFold)
        else -> (state as ThreadContextElement<Any?>).updateThreadContext(context)
    }
}

/**
 * Restores thread context for each element.
 */
internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    when {
        oldState === NO_THREAD_ELEMENTS -> return // very fast path when there are no thread context elements
        oldState is ThreadState -> {
            // slow path to restore multiple thread context elements, in reverse order
            for (i in oldState.elements.size - 1 downTo 0) {
                // Each element gets back the value that its own update returned.
                oldState.elements[i]!!.restoreThreadContext(oldState.values[i])
            }
        }
        else -> {
            // fast path to restore one (potentially the only) thread context element
            val element = context.fold(null, ElementFold) as ThreadContextElement<Any?>
            // Here oldState is what the lone element's update returned, and ElementFold finds that
            // element again.
            element.restoreThreadContext(oldState)
        }
    }
}

private val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

internal class ThreadState(val context: CoroutineContext, n: Int) {
    val values = arrayOfNulls<Any>(n)
    val elements = arrayOfNulls<ThreadContextElement<Any?>>(n)
    var index = 0
}
