/*
 * When a struct field is renamed, this decides whether the field's tag should be renamed too and,
 * if so, adds the tag to the rename map with the same new name. prepareRenaming compares the
 * normalized field name with the normalized tag text. On a match it asks shouldAddTagToRename,
 * which reads a test flag in unit tests, then the saved setting, and otherwise shows a yes/no
 * dialog. RenameTagDoNotAskOption saves the dialog answer. The old field name is stored on the tag
 * for the tag renamer to read later.
 */
package com.selradex.refactor.rename

import com.selradex.codeInsight.GoCodeInsightSettings
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoFieldDefinition
import com.selradex.psi.GoTag
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.MessageDialogBuilder
import com.intellij.openapi.ui.Messages
import com.intellij.psi.PsiElement
import com.intellij.refactoring.RefactoringBundle
import com.intellij.testFramework.TestModeFlags
import com.intellij.util.ThreeState

class GoRenameFieldDefinitionProcessor : GoRenamePsiElementProcessor() {
  override fun prepareRenaming(element: PsiElement, newName: String, allRenames: MutableMap<PsiElement, String>) {
    val parentElement = element.parent
    if (parentElement is GoFieldDeclaration) {
      val tag = parentElement.tag ?: return
      // Runs of characters other than ASCII letters and digits are removed. For example, field
      // "User_ID" becomes "userid", and tag text json:"user_id" becomes "jsonuserid", which
      // contains it when case is ignored.
      val elementValue = TAG_VALUE_NORMALIZATION_REGEX.replace(element.text, "").lowercase()
      val tagValue = TAG_VALUE_NORMALIZATION_REGEX.replace(tag.text, "")
      // Because of short-circuiting, the dialog only appears when the tag text actually contains
      // the field name.
      if (tagValue.contains(elementValue, ignoreCase = true) && shouldAddTagToRename(parentElement, tag.text)) {
        // Remember the old field name so the tag renamer knows which values to update
        tag.putUserData(TAG_RENAME_OLD_NAME, element.text)
        allRenames[tag] = newName
      }
    }
    // The field itself is always prepared, whether or not the tag was added.
    super.prepareRenaming(element, newName, allRenames, element.resolveScope)
  }

  private fun shouldAddTagToRename(element: PsiElement, oldTagName: String): Boolean {
    if (ApplicationManager.getApplication().isUnitTestMode) return TestModeFlags.`is`(TESTING_RENAME_TAG)

    val renameTagOption = GoCodeInsightSettings.getInstance().tagRenaming
    // A saved YES or NO answers without asking. Only UNSURE opens the dialog.
    return if (renameTagOption != ThreeState.UNSURE) {
      renameTagOption.toBoolean()
    }
    else {
      MessageDialogBuilder
        .yesNo(RefactoringBundle.message("rename.title"), GoBundle.message("go.refactoring.rename.tag.title", oldTagName))
        .doNotAsk(RenameTagDoNotAskOption())
        .icon(Messages.getQuestionIcon())
        .ask(element.project)
    }
  }

  override fun canProcessElement(element: PsiElement) = element is GoFieldDefinition

  class RenameTagDoNotAskOption : DoNotAskOption.Adapter() {
    override fun rememberChoice(isSelected: Boolean, exitCode: Int) {
      if (isSelected) {
        val settings = GoCodeInsightSettings.getInstance()
        // Exit code 0 is the Yes button, so Yes is saved as YES and any other exit code is saved
        // as NO.
        settings.tagRenaming = ThreeState.fromBoolean(exitCode == 0)
      }
    }
  }
}
