/*
 * Replaces the traffic light renderer for VgoFile editors. While update info is being fetched for
 * the file, the status shows an extra progress pass and analysis is not reported as finished. Both
 * overrides ask the update service on each call, so the indicator returns to normal once fetching
 * stops. Other files get no renderer from this contributor.
 */
package com.selradex.vgo.mod.inspections.golist

import com.selradex.i18n.GoBundle
import com.selradex.vgo.mod.psi.VgoFile
import com.intellij.codeInsight.daemon.impl.SeverityRegistrar
import com.intellij.codeInsight.daemon.impl.TrafficLightRenderer
import com.intellij.codeInsight.daemon.impl.TrafficLightRendererContributor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.markup.AnalyzerStatus
import com.intellij.openapi.editor.markup.PassWrapper
import com.intellij.psi.PsiFile

class VgoUpdateInfoTrafficLightRendererContributor : TrafficLightRendererContributor {
  override fun createRenderer(editor: Editor, psiFile: PsiFile?): TrafficLightRenderer? {
    val file = psiFile as? VgoFile ?: return null
    return object : TrafficLightRenderer(file.project, editor) {
      override fun getStatus(): AnalyzerStatus {
        val status = super.getStatus()
        return if (VgoUpdateInfoService.getInstance().isRetrievingUpdateInfo(file))
          status.withPasses(status.passes + PassWrapper(GoBundle.message("vgo.traffic-light.go-list.progress"), 100))
        else
          status
      }

      override fun getDaemonCodeAnalyzerStatus(severityRegistrar: SeverityRegistrar): DaemonCodeAnalyzerStatus {
        val status = super.getDaemonCodeAnalyzerStatus(severityRegistrar)
        if (VgoUpdateInfoService.getInstance().isRetrievingUpdateInfo(file)) {
          // Marking error analysis as unfinished keeps the indicator in its in-progress state
          // until the fetch ends.
          status.errorAnalyzingFinished = false
        }
        return status
      }
    }

  }
}
