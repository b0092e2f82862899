package com.intellij.cwm.frontend.ui

import com.intellij.cwm.users.UserInfo
import kotlinx.coroutines.CoroutineScope

/** The progress shown while the guest connects, with who connects to whom once known. */
class CWMConnectionProgressDialog(val cs: CoroutineScope) {
  @Volatile
  var localUser: UserInfo? = null
    private set

  @Volatile
  var remoteUser: UserInfo? = null
    private set

  fun consumeUserInfos(local: UserInfo?, remote: UserInfo?) {
    localUser = local
    remoteUser = remote
  }
}
