@file:JvmName("GuestNotifications")
package com.jetbrains.rdserver.ui.notification

import com.intellij.codeWithMe.ClientId
import com.intellij.notification.Notification
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSession
import com.jetbrains.rd.ide.model.RdNotification
import com.jetbrains.rd.ide.model.notificationsModel
import com.jetbrains.rdserver.core.protocol

/** True when the current code runs for a guest rather than for the local user. */
internal fun isGuest(): Boolean = !ClientId.isLocal(ClientId.current)

/** Hands [notification] to the guest of [session] (an application or project session) to show. */
internal fun notifyClient(notification: Notification, session: ClientSession) {
  val appSession = (session as? ClientProjectSession)?.appSession ?: session as ClientAppSession
  appSession.protocol.notificationsModel.notification.fire(
    RdNotification(notification.groupId, notification.title, notification.content, notification.type.name))
}
