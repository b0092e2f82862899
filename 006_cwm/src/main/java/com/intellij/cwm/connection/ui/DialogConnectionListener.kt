/*
 * Connects connection events to a progress dialog. Responses are ignored. User-info changes are
 * converted from protocol RemoteUserInfo values and handed to the dialog inside a coroutine on the
 * dialog's own scope.
 */
package com.intellij.cwm.connection.ui

import com.intellij.cwm.connection.ConnectionListener
import com.intellij.cwm.frontend.ui.CWMConnectionProgressDialog
import com.intellij.cwm.users.UserInfoConverter
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.jetbrains.codeWithMe.protocol.ConnectionResponse
import com.jetbrains.codeWithMe.protocol.RemoteUserInfo
import kotlinx.coroutines.launch

class DialogConnectionListener(private val dialog: CWMConnectionProgressDialog) : ConnectionListener {
  override fun onResponse(response: ConnectionResponse) {}

  override fun onUserInfosChanged(local: RemoteUserInfo?, remote: RemoteUserInfo?) {
    // The ModalityState.any() context keeps this work from being held back by whatever modal state
    // is current.
    dialog.cs.launch((ModalityState.any()).asContextElement()) {
      // A null side stays null and is not passed to the converter.
      dialog.consumeUserInfos(local?.let { UserInfoConverter.toUserInfo(it) }, remote?.let { UserInfoConverter.toUserInfo(it) })
    }
  }
}
