/*
 * Live template macro that inserts the name of the Go function or closure enclosing the template's
 * start position. calculateResult walks up to the nearest signature owner. A declaration gives its
 * identifier, while a function literal is named from the context holding it: a var spec, an
 * assignment, a call or a composite-literal value. When no name can be found the result is null,
 * and the macro is offered only in Go live template contexts.
 */
package com.selradex.editor.template

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoElement
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoValue
import com.selradex.psi.GoVarSpec
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.codeInsight.template.Expression
import com.intellij.codeInsight.template.ExpressionContext
import com.intellij.codeInsight.template.Result
import com.intellij.codeInsight.template.TemplateContextType
import com.intellij.codeInsight.template.TextResult
import com.intellij.codeInsight.template.macro.MacroBase
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.util.PsiTreeUtil

class GoFunctionNameMacro : MacroBase("goFunctionName", "goFunctionName()") {
  override fun calculateResult(params: Array<Expression?>, context: ExpressionContext, quick: Boolean): Result? {
    val currentOffset = context.psiElementAtStartOffset
    // Takes the nearest enclosing signature owner, so inside a closure nested in a function the
    // closure is named, not the outer function.
    val functionOrClosure = PsiTreeUtil.getParentOfType(currentOffset, GoSignatureOwner::class.java)
    return when (functionOrClosure) {
      is GoFunctionOrMethodDeclaration -> getFunctionOrMethodName(functionOrClosure)
      is GoFunctionLit -> getAnonymousFunctionName(functionOrClosure)
      else -> null
    }
  }

  override fun isAcceptableInContext(context: TemplateContextType?): Boolean {
    return context is GoLiveTemplateContextType
  }

  private fun getFunctionOrMethodName(functionOrMethodDeclaration: GoFunctionOrMethodDeclaration): TextResult? {
    // A declaration without an identifier yields no result rather than empty text.
    val identifier = functionOrMethodDeclaration.identifier ?: return null
    return TextResult(identifier.text)
  }

  private fun getAnonymousFunctionName(anonymousFunction: GoFunctionLit): TextResult? {
    // handle var Foo = func
    // handle Foo = func()
    // handle Foo := func
    val anonymousFunctionName: String?
    val assignmentContext = anonymousFunction.context
    // Placeholder name used when the closure is assigned to the blank identifier or called in
    // place.
    val anonymousNameInQuestionMark = GoBundle.message("go.live.template.context.type.function.anonymous.name")
    // For var specs and assignments, getCorrespondingLeftExpr picks the left-hand expression that
    // matches this closure in the right-hand list. A GoValue context takes the key of its parent
    // element, as in a keyed composite-literal entry.
    anonymousFunctionName = when (assignmentContext) {
      is GoVarSpec -> GoPsiUtil.getCorrespondingLeftExpr(anonymousFunction, assignmentContext.expressionList, assignmentContext.varDefinitionList)
        ?.let { if (it.isBlank) anonymousNameInQuestionMark else it.name }
      is GoAssignmentStatement -> GoPsiUtil.getCorrespondingLeftExpr(anonymousFunction, assignmentContext.expressionList, assignmentContext.leftHandExprList.expressionList)
        ?.let { if (StringUtil.equals(it.text, "_")) anonymousNameInQuestionMark else it.text }
      is GoCallExpr -> anonymousNameInQuestionMark // anonymous function immediately executed
      is GoValue -> (assignmentContext.parent as? GoElement)?.key?.text
      else -> null
    }

    // A null name, from an unhandled context or no matching left side, gives no result.
    return anonymousFunctionName?.let { TextResult(it) }
  }
}
