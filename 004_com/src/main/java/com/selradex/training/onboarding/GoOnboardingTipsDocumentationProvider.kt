/*
 * Supplies onboarding tips for Go, treating a file as Go only if it is a GoFile and using Go's
 * line-comment token.
 */
package com.selradex.training.onboarding

import com.selradex.GoParserDefinition
import com.selradex.psi.GoFile
import com.intellij.psi.PsiFile
import training.onboarding.AbstractOnboardingTipsDocumentationProvider

internal class GoOnboardingTipsDocumentationProvider : AbstractOnboardingTipsDocumentationProvider(GoParserDefinition.Lazy.LINE_COMMENT) {
  override fun isLanguageFile(file: PsiFile): Boolean = file is GoFile
}
