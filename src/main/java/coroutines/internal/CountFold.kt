/*
 * Fold step that counts ThreadContextElements but keeps the element itself while only one has been
 * seen.
 */
package coroutines.internal

import coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext

internal object CountFold : Function2<Any?, CoroutineContext.Element, Any?> {
        /**
         * Returns the updated accumulator result.
         */
        override fun invoke(count: Any?, element: CoroutineContext.Element): Any? {
            return if (element is ThreadContextElement<*>) {
                val inCount = (count as? Int) ?: 1
                // With three elements the accumulator goes 0, then the first element, then 2, then
                // 3.
                if (inCount == 0) element else inCount + 1
            } else count
        }
}
