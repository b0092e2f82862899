// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components

/** A container whose services can be asked for without blocking. */
interface ComponentManagerEx {
  suspend fun <T : Any> getServiceAsync(keyClass: Class<T>): T
}
