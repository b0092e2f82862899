// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

/** One update of actions: the presentations it computes are kept for the rest of the update. */
interface SuspendingUpdateSession {
  suspend fun presentation(action: AnAction): Presentation
}
