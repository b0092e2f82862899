// Stand-in for the host platform: only what this project calls.
package com.jetbrains.codeWithMe.model

/** The local process that asked the forwarded SSH agent for something; parts are null when unknown. */
data class SshRequesterProcessInfo(
  val pid: Long?,
  val executable: String?,
  val fullCommandLine: String?,
  val processTree: String?,
)
