/*
 * updateThreadContext returns the prior state S, and restoreThreadContext later takes that state
 * back.
 */
package coroutines

import kotlin.coroutines.CoroutineContext

interface ThreadContextElement<S> : CoroutineContext.Element {
    fun updateThreadContext(context: CoroutineContext): S
    fun restoreThreadContext(oldState: S)
}
