package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/** A serializable object whose serializer is built on first use and then kept. */
@Serializable
object LazySerializers {
  private val cachedSerializer: Lazy<KSerializer<LazySerializers>> = lazy { serializer() }

  fun lazySerializer(): Lazy<*> = cachedSerializer
}
