/*
 * Provides a suspendable closure that a commit check can run to format a set of files, leaving any
 * failed result in a shared Ref for the caller to read after the closure returns.
 */
package com.selradex.actions.tool

import com.selradex.util.GoExecutor
import com.intellij.openapi.application.writeIntentReadAction
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.Ref
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope

/**
 * Runs `gofmt` on the given files under a write-intent read action and stores any non-successful result in [executionResultRef].
 */
class GoFmtCheckinFactoryGoFmtCommitCheckRunCheckClosure2x2(
        private val fmtFileAction: GoFmtFileAction,
        private val dirFiles: List<VirtualFile>,
        private val module: Module,
        private val check: GoFmtCheckinFactory.GoFmtCommitCheck,
        private val executionResultRef: Ref<GoExecutor.ExecutionResult>,
) : suspend (CoroutineScope) -> Boolean {
    /**
     * The Boolean handed back is the value that doSomething returns from inside the write-intent
     * read action.
     */
    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope): Boolean =
            writeIntentReadAction {
                // The callback writes the Ref only on a non-SUCCEEDED status, so success leaves it
                // untouched, and a later failure would replace an earlier one.
                fmtFileAction.doSomething(dirFiles, module, check.project, "Go fmt", false) { executionResult ->
                    if (executionResult.status != GoExecutor.ExecutionResult.Status.SUCCEEDED) executionResultRef.set(executionResult)
                }
            }
}
