/*
 * Tells the VCS author code vision which Go elements get an author hint and how to recognise a
 * closing brace. isAccepted climbs a fixed number of parents for each element kind to check that
 * it sits directly in the file. Clicks only log a usage event with the element's location.
 */
package com.selradex.codeInsight.editorActions.hints

import com.selradex.GoTypes
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoVarOrConstDefinition
import com.selradex.statistics.GoCodeVisionUsageCollector
import com.intellij.codeInsight.hints.VcsCodeVisionCurlyBracketLanguageContext
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType

import java.awt.event.MouseEvent

class GoVcsCodeVisionLanguageContext : VcsCodeVisionCurlyBracketLanguageContext() {
  /**
   * A var/const definition sits three levels below the file (under its spec and declaration), a
   * type spec two levels and a function one level, so nested ones such as local variables are
   * rejected.
   */
  override fun isAccepted(element: PsiElement): Boolean = when (element) {
    is GoVarOrConstDefinition -> element.parent?.parent?.parent is GoFile
    is GoTypeSpec -> element.parent?.parent is GoFile
    is GoFunctionOrMethodDeclaration -> element.parent is GoFile
    else -> false
  }

  override fun handleClick(mouseEvent: MouseEvent, editor: Editor, element: PsiElement) {
    val location = GoCodeVisionUsageCollector.getLocation(element)
    GoCodeVisionUsageCollector.CODE_AUTHOR_CLICKED_EVENT.log(element.project, location)
  }

  /**
   * Compares by identity against the Go right-brace token type.
   */
  override fun isRBrace(element: PsiElement): Boolean = element.elementType === GoTypes.RBRACE
}
