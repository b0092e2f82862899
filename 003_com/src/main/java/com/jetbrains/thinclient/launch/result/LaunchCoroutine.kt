/*
 * Runs one launch step: enters LaunchTracker, looks up the session's result for this index, and
 * starts the target with a callback that dispatches the same index back to the session.
 */
package com.jetbrains.thinclient.launch.result

import com.intellij.ide.G.I

internal class LaunchCoroutine(
    private val session: LaunchSession,
    private val index: Int,
    private val target: String
) {
    fun run() {
        val levelOfRecursion = LaunchTracker.enter()
        try {
            val outcome = session.findResult(index)
            LaunchSession.startTarget(session, outcome, target) { dispatchIndex(session, index) }
            if (I.G() != null) {
                // Exits with one more than the level enter returned, and only when I.G() is
                // non-null.
                LaunchTracker.exit(levelOfRecursion + 1)
            }
        } catch (e: IllegalStateException) {
            throw e
        }
    }

    companion object {
        private fun dispatchIndex(session: LaunchSession, ordinal: Int) {
            session.dispatch(ordinal)
        }

    }
}
