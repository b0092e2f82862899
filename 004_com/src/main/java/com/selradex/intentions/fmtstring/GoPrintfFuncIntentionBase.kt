/*
 * Shared logic for the include and exclude intentions on printf-style calls, where subclasses pick
 * only the Operation. isAvailable finds the enclosing call and checks it against the project-level
 * excluded-functions service, so each operation appears only in the state it changes. It also
 * requires the call reference to pass isPrintfFunc. invoke repeats the call and printf checks,
 * builds a callable descriptor, adds it to or removes it from the set, and then restarts
 * highlighting of the file.
 */
package com.selradex.intentions.fmtstring

import com.selradex.inspections.core.GoCallableDescriptor
import com.selradex.inspections.fmtstring.GoExcludedPrintfFuncsPersistentSet
import com.selradex.inspections.fmtstring.isPrintfFunc
import com.selradex.intentions.GoBaseIntentionAction
import com.selradex.psi.GoCallExpr
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.components.service
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

abstract class GoPrintfFuncIntentionBase : GoBaseIntentionAction() {
  protected enum class Operation {
    INCLUDE,
    EXCLUDE,
  }

  protected abstract val operation: Operation

  /**
   * The preview is empty because invoke changes the persistent set, not the file text.
   */
  override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
    return IntentionPreviewInfo.EMPTY
  }

  override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean {
    if (!super.isAvailable(project, editor, element)) {
      return false
    }

    // With strict set to false, the element itself counts if it is a call expression; otherwise
    // the nearest enclosing call is used.
    val call = PsiTreeUtil.getParentOfType(element, GoCallExpr::class.java, false) ?: return false
    val excluded = element.project.service<GoExcludedPrintfFuncsPersistentSet>().contains(call, false)
    if (operation == Operation.EXCLUDE && excluded) {
      return false
    }
    if (operation == Operation.INCLUDE && !excluded) {
      return false
    }

    val expr = GoPsiUtil.getCallReference(call)
    expr ?: return false
    return isPrintfFunc(expr)
  }

  override fun invoke(project: Project, editor: Editor, element: PsiElement) {
    val call = PsiTreeUtil.getParentOfType(element, GoCallExpr::class.java, false) ?: return
    val expr = GoPsiUtil.getCallReference(call)
    expr ?: return
    if (!isPrintfFunc(expr)) return
    // Without a descriptor there is nothing to store, so the set is left unchanged.
    val declaration = GoCallableDescriptor.of(call, true) ?: return
    val excludedPrintfFuncs = element.project.service<GoExcludedPrintfFuncsPersistentSet>()
    when (operation) {
      Operation.EXCLUDE -> excludedPrintfFuncs.add(declaration)
      Operation.INCLUDE -> excludedPrintfFuncs.remove(declaration)
    }
    // Restarting analysis makes inspections rerun against the updated set, so highlights reflect
    // the change at once.
    DaemonCodeAnalyzer.getInstance(element.project).restart(element.containingFile, this)
  }
}
