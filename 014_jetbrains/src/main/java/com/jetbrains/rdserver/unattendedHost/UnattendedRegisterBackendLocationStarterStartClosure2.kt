/*
 * Coroutine body that shuts down the running IDE application without restarting it.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import kotlinx.coroutines.CoroutineScope

internal class UnattendedRegisterBackendLocationStarterStartClosure2 : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Flags are force, exitConfirmed and restart: exit is not forced, the confirmation prompt is
    // skipped and no restart follows.
    ApplicationManager.getApplication().exit(false, true, false)
  }
}
