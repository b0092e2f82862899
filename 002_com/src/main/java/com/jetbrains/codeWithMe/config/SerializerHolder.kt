package com.jetbrains.codeWithMe.config

import kotlinx.serialization.KSerializer

/**
 * Returns the one serializer cached by LazySerializers; repeated calls never rebuild it.
 */
object SerializerHolder {
  /**
   * Unchecked cast: Lazy<*> erases the type, so a mismatch fails only at use.
   */
  fun serializer(): KSerializer<LazySerializers>  = lazySerializer().value as KSerializer<LazySerializers>

  // The serializer instance is created lazily and cached by LazySerializers.
  private fun lazySerializer(): Lazy<*> {
    return LazySerializers.lazySerializer()
  }
}
