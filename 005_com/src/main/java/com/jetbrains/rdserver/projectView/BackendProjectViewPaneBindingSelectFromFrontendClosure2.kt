/*
 * Captures a select-in target, a file context and a focus flag; invoking it with any coroutine
 * scope asks the target to select that context, passing the flag.
 */
package com.jetbrains.rdserver.projectView

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.SelectInTarget
import kotlinx.coroutines.CoroutineScope

internal class BackendProjectViewPaneBindingSelectFromFrontendClosure2(
    private val selectInTarget: SelectInTarget,
    private val context: FileSelectInContext,
    private val requestFocus: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        selectInTarget.selectIn(context, requestFocus)
    }
}
