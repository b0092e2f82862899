/*
 * Shows the dialog saying another controller is connected, and passes terminating the connection
 * loop as its callback.
 */
package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

internal class HandleConnectionFailureOtherController(
    private val loop: LinkConnectionLoop
) {

    fun invokeSuspend() {
        ControllerConnectionNotifications.showOtherControllerConnectedDialog { loop.terminate() }
    }
}
