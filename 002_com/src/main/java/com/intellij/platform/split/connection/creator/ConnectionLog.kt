/*
 * Holds one shared logger for connection-creation code.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.Logger

internal object ConnectionLog {
  /**
   * The logger category is CreatorRegistry's class, not ConnectionLog's.
   */
  val log = Logger.getInstance(CreatorRegistry::class.java)
}
