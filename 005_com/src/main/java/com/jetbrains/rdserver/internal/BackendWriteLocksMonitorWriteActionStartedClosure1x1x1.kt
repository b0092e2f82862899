/*
 * Runs as a queued Update that fires one WriteLockInfo on the session's protocol model from the
 * listener's collected holders, then empties both collections so the next batch starts from
 * nothing.
 */
package com.jetbrains.rdserver.internal

import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.WriteLockInfo
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdserver.core.protocolModel

/**
 * Sends the collected write lock holders to the client and resets the collected state.
 */
class BackendWriteLocksMonitorWriteActionStartedClosure1x1x1 internal constructor(
    private val monitor: BackendWriteLocksMonitor,
    private val listener: BackendWriteLocksMonitorClosure1x1,
) : Update(updateName) {
    override fun run() {
        // Once the service lifetime has ended, nothing is fired and the collected holders stay as
        // they are.
        if (monitor.serviceLifetime.isNotAlive) return

        // The unique holders are sent as a list built from the map's values, together with
        // holdersSequence.
        monitor.session.protocolModel.writeLockAcquired.fire(
            WriteLockInfo(
                listener.uniqueHoldersMap.values.toList(),
                listener.holdersSequence,
            )
        )
        // The map is cleared only after firing, so the event carries the holders collected up to
        // this run.
        listener.uniqueHoldersMap.clear()
        listener.holdersSequence.clear()
    }

    private companion object {
        private val updateName = ""
    }

}
