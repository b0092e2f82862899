// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform

object RdConstants {
  /** Characters a user name may not show: control characters. */
  @JvmField
  val notAllowedNameCharactersRegex: Regex = Regex("\\p{Cntrl}")
}
