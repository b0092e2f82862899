/*
 * Describes one downloadable SDK archive. For example, version "Go1.21.0" becomes properties
 * version "1.21.0".
 */
package com.selradex.sdk.download

import java.util.Locale

data class GoSdkFile(
  var filename: String,
  var sha256  : String,
  var os      : String,
  var arch    : String,
  var version : String
) {
  fun asSdkProperties() = GoSdkProperties(os, arch, removeGoPrefix(version))

  private fun removeGoPrefix(value: String): String =
    value.lowercase(Locale.ROOT).removePrefix("go")
}
