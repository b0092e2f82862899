/*
 * Goto-by-name model for the popup that picks a function or method to exclude, combining function
 * and method contributors. It never opens an editor, starts with its checkbox on without saving
 * its state, shows empty not-found messages, and splits names on "." for matching.
 */
package com.selradex.inspections.fmtstring

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoNamedElement
import com.selradex.psi.impl.GoNavigationItem
import com.intellij.ide.util.gotoByName.ContributorsBasedGotoByModel
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

class PrintfFuncContributorsModel(project: Project) : ContributorsBasedGotoByModel(
  project,
  listOf(FunctionContributor(), MethodContributor())
) {

  override fun getPromptText(): String {
    return GoBundle.message("go.exclude.fmt.function.dialog.title")
  }

  override fun getCheckBoxName(): String {
    return GoBundle.message("go.exclude.fmt.function.dialog.checkbox")
  }

  override fun getNotInMessage(): String {
    return ""
  }

  override fun getNotFoundMessage(): String {
    return ""
  }

  override fun loadInitialCheckBoxState(): Boolean {
    return true
  }

  override fun saveInitialCheckBoxState(state: Boolean) {
  }

  override fun getSeparators(): Array<String> {
    return _separators
  }

  override fun willOpenEditor(): Boolean {
    return false
  }

  /**
   * Invalid PSI elements give null. Navigation items and named Go elements give their qualified
   * name, and anything else falls back to its element name.
   */
  override fun getFullName(o: Any): String? {
    if (o is PsiElement && !(o as PsiElement).isValid) return null
    if (o is GoNavigationItem) {
      return (o as GoNavigationItem).qualifiedName
    }
    return if (o is GoNamedElement) (o as GoNamedElement).qualifiedName else getElementName(o)
  }

  companion object {
    private val _separators: Array<String> = arrayOf(".")
  }
}
