/*
 * Tells the platform's move-element-left/right action which children of a Go PSI element can swap
 * places with their neighbours. These include binary operands, type parameters, parameters and
 * their names, call arguments, composite literal elements, assignment parts, var/const names and
 * values, and struct field names.
 */
package com.selradex.editor

import com.selradex.psi.GoArgumentList
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoLeftHandExprList
import com.selradex.psi.GoLiteralValue
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoParameters
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoVarOrConstDefinition
import com.selradex.psi.GoVarOrConstSpec
import com.intellij.codeInsight.editorActions.moveLeftRight.MoveElementLeftRightHandler
import com.intellij.psi.PsiElement
import com.intellij.psi.util.parentOfType

class GoMoveLeftRightHandler : MoveElementLeftRightHandler() {
  /**
   * Var/const names and values take their siblings from the nearest enclosing GoVarOrConstSpec.
   * For example, in var a, b = 1, 2 the name a yields [a, b] and the value 1 yields [1, 2]. If
   * there is no enclosing spec, the result is empty.
   */
  override fun getMovableSubElements(element: PsiElement): Array<PsiElement> {
    // Branches are tried top to bottom, so the earlier expression kinds win before the general
    // GoExpression branch. An empty array means the element offers nothing to move.
    return when (element) {
      is GoBinaryExpr -> element.expressionList.toTypedArray()
      is GoTypeParameters -> element.typeParameterDeclarationList.toTypedArray()
      is GoParameters -> element.parameterDeclarationList.toTypedArray()
      is GoParameterDeclaration -> element.paramDefinitionList.toTypedArray()
      is GoArgumentList -> element.expressionList.toTypedArray()
      is GoLiteralValue -> element.elementList.toTypedArray()
      is GoLeftHandExprList -> element.expressionList.toTypedArray()
      is GoAssignmentStatement -> element.expressionList.toTypedArray()
      is GoVarOrConstDefinition -> element.parentOfType<GoVarOrConstSpec<*>>()?.definitionList?.toTypedArray() ?: PsiElement.EMPTY_ARRAY
      is GoExpression -> element.parentOfType<GoVarOrConstSpec<*>>()?.expressionList?.toTypedArray() ?: PsiElement.EMPTY_ARRAY
      is GoFieldDeclaration -> element.fieldDefinitionList.toTypedArray()
      else -> PsiElement.EMPTY_ARRAY
    }
  }
}
