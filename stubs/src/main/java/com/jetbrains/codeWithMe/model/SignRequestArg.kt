// Stand-in for the host platform: only what this project calls.
package com.jetbrains.codeWithMe.model

/** A request to the guest's SSH agent to sign [data] with the key [keyData]. */
class SignRequestArg(
  val keyData: ByteArray,
  val data: ByteArray,
  val flags: UInt,
  val requesterProcess: SshRequesterProcessInfo,
  val extraData: ByteArray?,
)
