package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import java.util.WeakHashMap

/** The port forwarding part of a guest's protocol: the host asks the guest to confirm a reverse forwarding. */
class PortForwardingModel {
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()
}

private val portForwardingModels = WeakHashMap<IProtocol, PortForwardingModel>()

/** The port forwarding model of this protocol, made on first use. */
val IProtocol.portForwardingModel: PortForwardingModel
  get() = synchronized(portForwardingModels) { portForwardingModels.getOrPut(this) { PortForwardingModel() } }
