/*
 * Offers one go.mod intention that opens a popup of four bulk dependency updates and then runs the
 * chosen one. The choices cover all dependencies or only direct ones, each updated to the latest
 * patch or the latest version. Work happens only after a choice is made, so the intention runs
 * outside a write action and shows an empty preview. A usage event is logged for each choice. Two
 * helpers give the option label for an update type and test whether a file is a project go.mod,
 * with a contract that lets callers treat a true result as a VgoFile.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.intentions.GoBulbCustomizerIntentionAction
import com.selradex.util.GoGetUpdateType
import com.selradex.vgo.statistics.VgoCounterUsagesCollector
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.impl.BaseIntentionAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep
import com.intellij.psi.PsiFile
import com.selradex.vgo.mod.psi.VgoFile
import com.intellij.openapi.module.ModuleUtilCore
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

class VgoMassUpdateIntention : BaseIntentionAction(), GoBulbCustomizerIntentionAction {
  override fun getText(): String = GoBundle.message("vgo.intention.dependency-update.aggregated.message")

  override fun getFamilyName(): String = GoBundle.message("vgo.intention.dependency-update.aggregated.message")

  /**
   * invoke only opens a popup, and the chosen action runs later, so no write action is held here.
   */
  override fun startInWriteAction(): Boolean = false

  override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo = IntentionPreviewInfo.EMPTY

  override fun isAvailable(project: Project, editor: Editor?, psiFile: PsiFile?): Boolean {
    return psiFile.isGoModFileAndInProject()
  }

  override fun invoke(project: Project, editor: Editor?, psiFile: PsiFile?) {
    // The popup needs an editor to position itself; without one nothing happens.
    if (editor == null) return

    val title = GoBundle.message("vgo.intention.dependency-update.aggregated.popup.title")
    // The popup lists the entries in this order.
    val actions = listOf<VgoUpdateDependencyIntention>(
      VgoUpdateAllDependenciesAction(GoGetUpdateType.TO_LATEST_PATCH),
      VgoUpdateAllDependenciesAction(GoGetUpdateType.TO_LATEST),
      VgoUpdateDirectDependenciesAction(GoGetUpdateType.TO_LATEST_PATCH),
      VgoUpdateDirectDependenciesAction(GoGetUpdateType.TO_LATEST),
    )
    val popupStep = object : BaseListPopupStep<IntentionAction>(title, actions) {
      override fun getTextFor(value: IntentionAction): String {
        return value.text
      }

      // doFinalStep closes the popup before running the block.
      override fun onChosen(selectedValue: IntentionAction?, finalChoice: Boolean): PopupStep<*> = doFinalStep {
        if (selectedValue != null) {
          // A selection that is not a VgoUpdateDependencyIntention is ignored without logging.
          val action = selectedValue as? VgoUpdateDependencyIntention ?: return@doFinalStep
          // Logs "popup" as the source, together with the chosen action's scope and update type.
          VgoCounterUsagesCollector.UPDATE_DEPENDENCIES_CLICKED.log(
            project, "popup", action.updateScope.fusValue, action.updateType.fusValue
          )
          action.invoke(project, editor, psiFile)
        }
      }
    }
    val popup = JBPopupFactory.getInstance().createListPopup(popupStep)
    popup.showInBestPositionFor(editor)
  }
}

/**
 * The when has no else branch, so a new update type would have to be added here.
 */
internal fun GoGetUpdateType.getOptionMessage(): String = when (this) {
  GoGetUpdateType.TO_LATEST -> GoBundle.message("vgo.intention.dependency-update.option.latest")
  GoGetUpdateType.TO_LATEST_PATCH -> GoBundle.message("vgo.intention.dependency-update.option.latest-patch")
}

@OptIn(ExperimentalContracts::class)
internal fun PsiFile?.isGoModFileAndInProject(): Boolean {
  contract { returns(true) implies (this@isGoModFileAndInProject is VgoFile) }
  // The file must be a VgoFile and be named exactly "go.mod"; other VgoFiles return false.
  if (this !is VgoFile || this.name != "go.mod") return false
  // A go.mod that belongs to no IDE module is rejected.
  return ModuleUtilCore.findModuleForFile(this) != null
}
