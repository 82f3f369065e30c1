/*
 * Queue storage: a 16-slot array with head and tail indices starting at zero.
 */
package coroutines.internal

internal class ArrayQueue<T : Any> {
    var elements = arrayOfNulls<Any>(16)
    var head = 0
    var tail = 0
}
