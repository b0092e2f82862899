package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.Property
import java.util.WeakHashMap

/**
 * The client's control of an unattended host: it asks the host to check its licence and whether a plug-in is enabled
 * there, and publishes its licensing facade (as JSON) to the host.
 */
class CodeWithMeUnattendedHostControlModel {
  val checkLicense: RdCall<Unit, Boolean> = RdCall()
  val isPluginEnabled: RdCall<String, Boolean> = RdCall()
  val licensingFacadeJson: Property<String?> = Property(null)
}

private val unattendedHostControlModels = WeakHashMap<IProtocol, CodeWithMeUnattendedHostControlModel>()

/** The unattended host control model of this protocol, made on first use. */
val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = synchronized(unattendedHostControlModels) {
    unattendedHostControlModels.getOrPut(this) { CodeWithMeUnattendedHostControlModel() }
  }
