// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction

/** The kept results of an update session, each under the action and the name of what was computed for it. */
interface SuspendingUpdateSessionInternal : SuspendingUpdateSession {
  fun visitCaches(visitor: (action: AnAction, key: String, value: Any) -> Unit)
}
