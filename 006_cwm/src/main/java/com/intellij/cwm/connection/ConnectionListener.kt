package com.intellij.cwm.connection

import com.jetbrains.codeWithMe.protocol.ConnectionResponse
import com.jetbrains.codeWithMe.protocol.RemoteUserInfo

/** Hears how the guest's connection to a host goes. */
interface ConnectionListener {
  fun onResponse(response: ConnectionResponse)

  /** The users on the two ends of the connection, once known. */
  fun onUserInfosChanged(local: RemoteUserInfo?, remote: RemoteUserInfo?)
}
