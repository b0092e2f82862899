// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.util

import kotlin.reflect.KClass

/** A stack of values per type: the latest pushed is the one in use until its handle is closed. */
class Statics<T : Any> private constructor() {
  private val stack = ArrayList<T>()

  fun get(): T? = synchronized(stack) { stack.lastOrNull() }

  fun push(value: T): AutoCloseable {
    synchronized(stack) { stack.add(value) }
    return AutoCloseable { synchronized(stack) { stack.remove(value) } }
  }

  companion object {
    private val all = HashMap<KClass<*>, Statics<*>>()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> of(kclass: KClass<T>): Statics<T> = synchronized(all) { all.getOrPut(kclass) { Statics<T>() } as Statics<T> }
  }
}
