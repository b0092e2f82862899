@file:JvmName("UsersKt")
package com.intellij.cwm.plugin.common.users

import com.intellij.codeWithMe.ClientId
import com.jetbrains.codeWithMe.model.RdUserModel

/** Whether this is the host's user: the host registers itself under its local client id. */
val RdUserModel.isHost: Boolean
  get() = userId.clientIdValue == ClientId.localId.value
