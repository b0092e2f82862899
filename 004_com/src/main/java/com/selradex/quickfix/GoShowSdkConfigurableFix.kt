/*
 * Offers a fix that opens the Go SDK settings dialog for the project. The same bundle text is used
 * as the family name and as the quick fix name.
 */
package com.selradex.quickfix

import com.selradex.configuration.GoSdkConfigurable
import com.selradex.i18n.GoBundle
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project

class GoShowSdkConfigurableFix: LocalQuickFix {
  override fun getFamilyName(): String = GoBundle.message("go.fix.configure.go.sdk.text")

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    ShowSettingsUtil.getInstance().editConfigurable(project, GoSdkConfigurable(project, true))
  }

  /**
   * Opening a settings dialog edits no document, so it runs outside a write action.
   */
  override fun startInWriteAction(): Boolean = false

  fun getQuickFixName(): String = GoBundle.message("go.fix.configure.go.sdk.text")
}
