/*
 * For Go files, this adds a "golangci-lint running" pass to the editor's traffic-light status
 * while the linter executor has a pending run for the file's directory. During that time it also
 * reports error analysis as unfinished. Both overrides call isBusy on each status request, so the
 * indicator clears once the run is no longer pending.
 */
package com.intellij.go.linter

import com.selradex.psi.GoFile
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar
import com.intellij.codeInsight.daemon.impl.TrafficLightRenderer
import com.intellij.codeInsight.daemon.impl.TrafficLightRendererContributor
import com.intellij.go.linter.platform.toRunningOSPath
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.AnalyzerStatus
import com.intellij.openapi.editor.markup.PassWrapper
import com.intellij.openapi.vfs.toNioPathOrNull
import com.intellij.psi.PsiFile

// Shows 'golangci-lint running' while 'golangci-lint' is still pending for the file's package.
internal class GoLinterTrafficLightRendererContributor : TrafficLightRendererContributor {
    /**
     * The package key is the file's parent directory in OS path form; a file with no local path
     * counts as not busy.
     */
    private fun isBusy(psiFile: PsiFile): Boolean = psiFile.viewProvider.virtualFile
        .toNioPathOrNull()?.parent
        ?.toRunningOSPath()
        ?.let { pkgPath ->
            psiFile.project.service<MergingLinterExecutor>().isPending(pkgPath)
        } ?: false

    override fun createRenderer(editor: Editor, file: PsiFile?): TrafficLightRenderer? {
        // Returning null for non-Go files leaves their renderer unchanged.
        if (file !is GoFile) return null

        return object : TrafficLightRenderer(file.project, editor) {
            override fun getStatus(): AnalyzerStatus {
                val status = super.getStatus()

                // While busy, the linter pass is appended after the existing passes; otherwise the
                // base status is returned as is.
                return if (!isBusy(file)) status
                else status.withPasses(status.passes + listOf(PassWrapper(GoLinterBundle.message("traffic.light.golangci.lint.running.progress"), 100)))
            }

            override fun getDaemonCodeAnalyzerStatus(severityRegistrar: SeverityRegistrar): DaemonCodeAnalyzerStatus =
                super.getDaemonCodeAnalyzerStatus(severityRegistrar).also {
                    // Clearing this flag keeps the daemon from being shown as finished before
                    // linter results arrive.
                    if (isBusy(file)) it.errorAnalyzingFinished = false
                }
        }
    }
}
