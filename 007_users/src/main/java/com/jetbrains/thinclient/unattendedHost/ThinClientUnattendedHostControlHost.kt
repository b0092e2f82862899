package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.components.service
import com.jetbrains.codeWithMe.model.RdUnattendedHostModel
import com.jetbrains.rd.util.reactive.Property

/** The guest's link to the control of an unattended host: the connected control session, if any. */
class ThinClientUnattendedHostControlHost {
  val session: Property<ControlSession?> = Property(null)

  /** A connection to the control of an unattended host. */
  class ControlSession(val model: RdUnattendedHostModel)

  companion object {
    @JvmStatic
    val instance: ThinClientUnattendedHostControlHost
      get() = service()
  }
}
