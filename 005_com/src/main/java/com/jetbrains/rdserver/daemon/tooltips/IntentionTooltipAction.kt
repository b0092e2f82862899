/*
 * Turns one intention into a platform action that runs that intention in a fixed editor when
 * triggered. It resolves the editor's PSI file and passes it to the intention handler.
 */
package com.jetbrains.rdserver.daemon.tooltips

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.rd.actions.TooltipActionId

class IntentionTooltipAction(
  private val editor: Editor,
  private val project: Project,
  private val intention: IntentionAction,
  private val tooltipActionId: TooltipActionId
) : AnAction() {
  override fun actionPerformed(e: AnActionEvent) {
    // With no PSI file for this editor and project, the action does nothing.
    val psiFile = PsiUtilBase.getPsiFileInEditor(editor, project) ?: return
    // Passes the tooltip id's myActionText as the action's text.
    ShowIntentionActionsHandler.chooseActionAndInvoke(psiFile, editor, intention, tooltipActionId.myActionText)
  }
}
