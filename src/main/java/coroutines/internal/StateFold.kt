/*
 * Fold step that updates each ThreadContextElement against the saved context and stores it beside
 * the value it returned.
 */
package coroutines.internal

import coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object StateFold : Function2<Any?, CoroutineContext.Element, Any?> {
        /**
         * Returns the updated accumulator result.
         */
        override fun invoke(state: Any?, element: CoroutineContext.Element): Any? {
            state as ThreadState
            if (element is ThreadContextElement<*>) {
                val oldValue = element.updateThreadContext(state.context)
                state.values[state.index] = oldValue
                // The index rises once per element, so both arrays fill in fold order.
                state.elements[state.index++] = element as ThreadContextElement<Any?>
            }
            return state
        }
}
