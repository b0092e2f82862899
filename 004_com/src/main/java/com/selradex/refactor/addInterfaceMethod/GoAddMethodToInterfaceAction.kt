/*
 * Provides an editor-only refactoring action that adds a method to a Go interface. The action is
 * offered only when the caret is inside a type spec whose type is an interface. Availability is
 * decided by resolving the enclosing GoTypeSpec, accepting it only when its spec type is a
 * GoInterfaceType, and requiring the caret to lie before the end of the closing brace. The handler
 * then finds the element at the caret again, makes the file writable and passes it to
 * addMethodToInterface with the localized command name.
 */
package com.selradex.refactor.addInterfaceMethod

import com.selradex.GoLanguage
import com.selradex.psi.GoFile
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoTypeSpec
import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.endOffset
import com.intellij.codeInsight.FileModificationService
import com.intellij.refactoring.RefactoringActionHandler
import com.intellij.refactoring.actions.BaseRefactoringAction
import com.selradex.i18n.GoBundle

class GoAddMethodToInterfaceAction : BaseRefactoringAction() {
  override fun isAvailableInEditorOnly() = true

  /**
   * Exactly one selected element is accepted, and it must resolve to an interface type.
   */
  override fun isEnabledOnElements(elements: Array<out PsiElement>) = elements.size == 1 && findInterfaceType(elements.first()) != null

  override fun isAvailableOnElementInEditorAndFile(element: PsiElement, editor: Editor, file: PsiFile, context: DataContext): Boolean {
    if (element.containingFile !is GoFile) return false
    // An interface without a parsed closing brace is treated as unavailable.
    val interfaceRBrace = findInterfaceType(element)?.rbrace ?: return false
    // The comparison is strict: with the brace ending at offset 120, a caret at 120 (just after
    // the brace) disables the action, while 119 enables it.
    return interfaceRBrace.endOffset > editor.caretModel.offset
  }

  private fun findInterfaceType(element: PsiElement): GoInterfaceType? {
    if (element.containingFile !is GoFile) return null
    // With strict set to false, an element that is itself the GoTypeSpec is accepted.
    val typeSpec = PsiTreeUtil.getParentOfType(element, GoTypeSpec::class.java, false) ?: return null
    return typeSpec.specType.type as? GoInterfaceType
  }

  override fun isAvailableForLanguage(language: Language?): Boolean {
    // isKindOf also accepts languages derived from Go, and a null language yields false.
    return language?.isKindOf(GoLanguage.INSTANCE) == true
  }

  override fun getHandler(dataContext: DataContext): RefactoringActionHandler {
    return object : RefactoringActionHandler {
      override fun invoke(project: Project, editor: Editor?, file: PsiFile?, dataContext: DataContext?) {
        if (file !is GoFile) return
        if (editor == null) return
        // Stops without editing if the file cannot be made writable, for example when it is
        // read-only.
        if (!FileModificationService.getInstance().preparePsiElementsForWrite(file)) return
        // findElementAt can return null, for example when the caret is at the very end of the
        // file.
        val element = file.findElementAt(editor.caretModel.offset) ?: return
        addMethodToInterface(project, editor, element, GoBundle.message("go.intention.add.method.to.interface"))
      }

      override fun invoke(project: Project, elements: Array<out PsiElement>, dataContext: DataContext?) {
        // The action is available in the editor only
      }
    }
  }
}
