/*
 * Pairs a release version and stability flag with its archive files.
 */
package com.selradex.sdk.download

data class GoVersion(
  val version: String,
  val stable: Boolean,
  val files: Collection<GoSdkFile> = setOf(),
)
