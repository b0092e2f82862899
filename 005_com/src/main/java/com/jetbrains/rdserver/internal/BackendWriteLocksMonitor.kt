/*
 * Waits until the project finishes initializing and then, if the service is still alive, registers
 * an application listener built around this monitor, passing the monitor as its parent disposable.
 */
package com.jetbrains.rdserver.internal

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.startup.StartupManager
import com.intellij.util.getApplication
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.lifetime.isNotAlive

class BackendWriteLocksMonitor(internal val session: ClientProjectSession) : LifetimedService() {
    init {
        StartupManager.getInstance(session.project).runWhenProjectIsInitialized {
            // The startup callback can run after the service lifetime has ended, and in that case
            // no listener is registered.
            if (serviceLifetime.isNotAlive) return@runWhenProjectIsInitialized
            getApplication().addApplicationListener(BackendWriteLocksMonitorClosure1x1(this), this)
        }
    }
}
