/*
 * Queues EventTask objects in a ring buffer made on the first enqueue and runs them oldest first,
 * one per runNextTask call, until that call returns false. A use count holds unconfined uses in
 * its bits from 32 up and other uses in the bits below.
 */
package coroutines

import coroutines.internal.ArrayQueue
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor

internal typealias EventTask<T> = Runnable

internal abstract class EventLoop : AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    private var queue : ArrayQueue<EventTask<*>>? = null
    private var useCount: Long = 0
    private var unconfinedActive = false

    fun enqueue(task: EventTask<*>) {
        val queue = queue ?: ArrayQueue<EventTask<*>>().also { queue = it }
        // add at the tail of the ring buffer and double it once it is full
        queue.elements[queue.tail] = task
        queue.tail = (queue.tail + 1) and (queue.elements.size - 1)
        // Tail meeting head after a store means the buffer is full, so the array doubles and is
        // unrolled from head; e.g. size 4, head 2: slots 2-3 go to 0-1 and slots 0-1 go to 2-3,
        // giving head 0 and tail 4.
        if (queue.tail == queue.head) {
            val currentSize = queue.elements.size
            val newElements = arrayOfNulls<Any>(currentSize shl 1)
            queue.elements.copyInto(newElements, startIndex = queue.head)
            queue.elements.copyInto(newElements, queue.elements.size - queue.head, endIndex = queue.head)
            queue.elements = newElements
            queue.head = 0
            queue.tail = currentSize
        }
    }

    fun runNextTask(): Boolean {
        val queue = queue ?: return false
        val head = queue.head
        if (head == queue.tail) return false
        val elements = queue.elements
        val element = elements[head]
        // Clearing the slot stops the array from keeping the task reachable.
        elements[head] = null
        queue.head = (head + 1) and (elements.size - 1)
        val task = element as EventTask<*>
        task.run()
        return true
    }

    open fun shutdown() {
    }

    fun incrementUseCount(unconfined: Boolean = false) {
        useCount += delta(unconfined)
        if (!unconfined) unconfinedActive = true
    }

    fun decrementUseCount() {
        // Each call takes off one unconfined unit, 1 shl 32; shutdown follows at zero or below,
        // but only after a non-unconfined increment has set the flag.
        useCount -= delta(true)
        if (useCount > 0) return
        if (unconfinedActive) shutdown()
    }

    fun isUnconfinedLoopActive(): Boolean = useCount >= delta(true)

    private fun delta(unconfined: Boolean) = if (unconfined) 1L shl 32 else 1L
}
