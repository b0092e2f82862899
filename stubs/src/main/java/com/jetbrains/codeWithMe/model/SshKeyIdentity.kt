// Stand-in for the host platform: only what this project calls.
package com.jetbrains.codeWithMe.model

/** A key the guest's SSH agent holds: its public key blob and its comment. */
data class SshKeyIdentity(val keyData: ByteArray, val keyComment: ByteArray) {
  override fun equals(other: Any?): Boolean =
    other is SshKeyIdentity && keyData.contentEquals(other.keyData) && keyComment.contentEquals(other.keyComment)

  override fun hashCode(): Int = 31 * keyData.contentHashCode() + keyComment.contentHashCode()
}
