package com.selradex.dfa.symbolicExecution.common

import kotlin.sequences.Sequence
import kotlin.sequences.sequence

/**
 * A persistent stack data structure that allows pushing, popping, and accessing elements.
 * It is designed to be immutable, meaning pushing or popping returns another stack
 * with the modified state, leaving the original stack unchanged.
 *
 * @param T the type of elements in the stack
 */
open class PersistentStack<T> private constructor(
  private var parent: PersistentStack<T>?,
  private val item: T?,
  val size: Int,
) {
  /**
   * Pushes an item onto the stack and returns a new persistent stack.
   * The original stack remains unchanged.
   *
   * @param item the item to be pushed onto the stack
   * @return a new stack with the added item
   */
  fun push(item: T): PersistentStack<T> = PersistentStack(this, item, size + 1)

  /**
   * Returns the stack below the top item.
   * The original stack remains unchanged.
   *
   * @return the stack after removing the top element
   * @throws NullPointerException if the stack is empty
   */
  fun pop(): PersistentStack<T> = parent!!

  /**
   * Returns the top item of the stack without removing it.
   *
   * @return the top item of the stack
   * @throws NullPointerException if the stack is empty
   */
  fun top(): T = item!!

  /**
   * Checks if the stack is empty.
   *
   * @return true if the stack is empty, false otherwise
   */
  fun isEmpty(): Boolean = parent == null

  /**
   * Checks if the stack is not empty.
   *
   * @return true if the stack is not empty, false otherwise
   */
  fun isNotEmpty(): Boolean = !isEmpty()

  /**
   * Returns a sequence of the stack's items from bottom to top.
   *
   * @return sequence of the stack's items
   */
  fun toSeq(): Sequence<T> = sequence {
    // Emptiness is a null parent; only the bottom node made by empty() has one.
    if (isEmpty()) return@sequence
    // Yielding the parent first gives bottom-to-top order; recursion depth grows with size.
    yieldAll(parent!!.toSeq())
    yield(item!!)
  }

  /**
   * For example, empty().push(1).push(2) prints [1, 2].
   */
  override fun toString(): String = toSeq().joinToString(prefix = "[", postfix = "]")

  /**
   * The constructor is private, so every stack grows from this node of size 0, and each push adds
   * 1.
   */
  companion object {
    /**
     * Creates an empty persistent stack.
     *
     * @return an empty stack
     */
    fun <T> empty(): PersistentStack<T> = PersistentStack(null, null, 0)
  }
}
