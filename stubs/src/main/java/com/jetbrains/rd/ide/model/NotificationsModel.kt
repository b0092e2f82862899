// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.Signal
import java.util.WeakHashMap

/** The notifications part of a guest's protocol: notifications the host hands to the guest to show. */
class NotificationsModel {
  val notification: Signal<RdNotification> = Signal()
}

private val notificationsModels = WeakHashMap<IProtocol, NotificationsModel>()

val IProtocol.notificationsModel: NotificationsModel
  get() = synchronized(notificationsModels) { notificationsModels.getOrPut(this) { NotificationsModel() } }
