package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdEndpoint
import com.jetbrains.rd.util.reactive.Property
import java.util.WeakHashMap

/**
 * The SSH agent part of a guest's protocol: the guest tells whether it forwards its agent and answers the host's
 * agent requests (the keys it holds, signatures) on the guest's side.
 */
class SshAgentProxyModel {
  val enabled: Property<Boolean> = Property(false)
  val requestIdentities: RdEndpoint<RequestIdentitiesArg, List<SshKeyIdentity>> = RdEndpoint()
  val signRequest: RdEndpoint<SignRequestArg, SignRequestResult> = RdEndpoint()
}

private val sshAgentProxyModels = WeakHashMap<IProtocol, SshAgentProxyModel>()

/** The SSH agent model of this protocol, made on first use. */
val IProtocol.sshAgentProxyModel: SshAgentProxyModel
  get() = synchronized(sshAgentProxyModels) { sshAgentProxyModels.getOrPut(this) { SshAgentProxyModel() } }
