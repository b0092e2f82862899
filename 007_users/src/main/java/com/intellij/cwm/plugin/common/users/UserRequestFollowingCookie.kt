package com.intellij.cwm.plugin.common.users

/** Marks following requests fired by this side, so that their own handlers skip them. */
object UserRequestFollowingCookie {
  @Volatile
  var isLocalChange: Boolean = false
    private set

  /** Runs [action] as a local change. */
  fun <T> using(action: () -> T): T {
    val previous = isLocalChange
    isLocalChange = true
    try {
      return action()
    }
    finally {
      isLocalChange = previous
    }
  }
}
