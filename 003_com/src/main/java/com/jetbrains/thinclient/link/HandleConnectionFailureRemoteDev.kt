/*
 * Shows a dialog with a RemoteDevException's error message, and passes terminating the connection
 * loop as its callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.exceptions.RemoteDevException
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

internal class HandleConnectionFailureRemoteDev(
    private val e: Throwable,
    private val loop: LinkConnectionLoop
) {

    fun invokeSuspend() {
        // Precondition: e must be a RemoteDevException, or this cast throws ClassCastException.
        val remoteDevEx = e as RemoteDevException
        val errorMessage = remoteDevEx.errorMessage
        ControllerConnectionNotifications.showRemoteDevErrorDialog(null, errorMessage, { loop.terminate() })
    }
}
