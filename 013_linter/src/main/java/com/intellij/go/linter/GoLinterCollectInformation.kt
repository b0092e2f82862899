/*
 * Passes a PSI file on for linting only when it is a valid Go file with a backing virtual file,
 * not a code fragment, and the settings allow running; otherwise it returns null.
 */
package com.intellij.go.linter

import com.selradex.psi.GoCodeFragment
import com.selradex.psi.GoFile
import com.intellij.psi.PsiFile

internal suspend fun collectInformation(psiFile: PsiFile): PsiFile? {
  val project = psiFile.project
  val isValidFile = psiFile is GoFile &&
    psiFile !is GoCodeFragment &&
    psiFile.isValid &&
    psiFile.virtualFile != null

  val settings = GoLinterSettings.getInstance(project)
  return if (!isValidFile || !canExecuteConfiguration(settings, project)) null else psiFile
}
