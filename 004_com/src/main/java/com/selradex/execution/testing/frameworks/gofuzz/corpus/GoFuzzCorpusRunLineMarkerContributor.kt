/*
 * Adds a run gutter icon to the corpus header so a fuzz run can be started from the file. Only the
 * header token at the start of the tree qualifies, and only when the module's Go SDK supports
 * fuzzing. Being DumbAware, it is also queried during indexing.
 */
package com.selradex.execution.testing.frameworks.gofuzz.corpus

import com.selradex.i18n.GoBundle
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoUtil
import com.intellij.execution.lineMarker.ExecutorAction
import com.intellij.execution.lineMarker.RunLineMarkerContributor
import com.intellij.icons.AllIcons
import com.intellij.openapi.project.DumbAware
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType

import java.util.function.Function

class GoFuzzCorpusRunLineMarkerContributor : RunLineMarkerContributor(), DumbAware {
  private val TOOLTIP_PROVIDER = Function<PsiElement, String> { GoBundle.message("go.test.run.fuzzing.tooltip") }

  override fun getInfo(element: PsiElement): Info? {
    // The token's parent is a HEADER node or an error element; a null previous sibling means it is
    // the file's first element, not a misplaced header.
    if (element.elementType == GoFuzzCorpusToken.HEADER && element.parent.prevSibling == null) {
      val sdk = GoSdkService.getInstance(element.project).getSdk(GoUtil.module(element))
      if (sdk.supportsFuzzing()) {
        return Info(AllIcons.RunConfigurations.TestState.Run, ExecutorAction.getActions(0), TOOLTIP_PROVIDER)
      }
    }
    return null
  }
}
