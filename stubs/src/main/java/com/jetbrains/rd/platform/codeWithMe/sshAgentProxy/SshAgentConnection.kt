package com.jetbrains.rd.platform.codeWithMe.sshAgentProxy

import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshKeyIdentity

/**
 * An SSH agent that answers key and sign requests. Kept beside the protocol model of this part
 * (its arguments are the model's classes), not in the host stand-in, which cannot see the model.
 */
interface SshAgentConnection {
  fun requestIdentities(arg: RequestIdentitiesArg): List<SshKeyIdentity>

  fun sign(arg: SignRequestArg): SignRequestResult
}
