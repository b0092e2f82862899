package com.intellij.cwm.users

import com.jetbrains.codeWithMe.protocol.RemoteUserInfo

/** A user as the guest's windows show it. */
data class UserInfo(val displayName: String)

object UserInfoConverter {
  /** Shows the user by full name when known, else by user name. */
  fun toUserInfo(info: RemoteUserInfo): UserInfo = UserInfo(info.fullName?.takeIf { it.isNotBlank() } ?: info.userName)
}
