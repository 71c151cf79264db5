/*
 * Stores a coroutine context as a left-leaning chain: each node holds one element plus the rest of
 * the context to its left, ending in a non-combined tail. Lookup, equality and size walk the chain
 * in a loop, while fold and minusKey recurse through left.
 */
package context

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element
import kotlin.coroutines.CoroutineContext.Key
import kotlin.coroutines.EmptyCoroutineContext

class CombinedContext(
    val element: Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Checks this node's element first, then moves left; the first match wins, and the
     * non-combined tail answers the lookup itself.
     */
    override operator fun <E : Element> get(key: Key<E>): E? {
        var cur: CombinedContext = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return next[key]
            }
        }
    }

    /**
     * Folds left before applying this element, so for a chain of A then B the result is
     * operation(operation(initial, A), B).
     */
    override fun <R> fold(initial: R, operation: (R, Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equal sizes plus every element of this chain being found in other means both hold the
        // same keys with the same elements.
        if (other !is CombinedContext || other.size() != size()) return false
        var cur = this
        while (true) {
            if (other[cur.element.key] != cur.element) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                // The end of a chain is treated as a single element.
                val last = next as Element
                return other[last.key] == last
            }
        }
    }

    private fun size(): Int {
        var cur = left
        // Starts at 2 for this node's element and the tail, then adds one per further node; A, B,
        // C in two nodes gives 3.
        var size = 2
        while(cur is CombinedContext) {
            size++
            cur = cur.left
        }
        return size
    }

    override fun minusKey(key: Key<*>): CoroutineContext {
        // When this node holds the key, dropping it leaves exactly the left part.
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Reuses this node when the key was not found on the left, avoiding a new allocation.
            newLeft === left -> this
            // A left part emptied by the removal collapses the chain to the lone element.
            newLeft === EmptyCoroutineContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun hashCode(): Int = element.hashCode() + left.hashCode()

    /**
     * Lists elements leftmost first, for example "[A, B]".
     */
    override fun toString(): String = "[" + fold("") { acc, element ->
        val s = element.toString()
        if (acc.isEmpty()) s else "$acc, $s"
    } + "]"
}
