/*
 * Fold step that returns the first ThreadContextElement met, starting from null and passing it on
 * unchanged past later elements.
 */
package coroutines.internal

import coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object ElementFold : Function2<Any?, CoroutineContext.Element, Any?> {
        /**
         * Returns the updated accumulator result.
         */
        override fun invoke(first: Any?, element: CoroutineContext.Element): Any? =
                (first as ThreadContextElement<*>?) ?: (element as? ThreadContextElement<*>)
}
