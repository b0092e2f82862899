package com.selradex.psi.impl.generics

import com.selradex.psi.GoArgumentList
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoParenthesesExpr
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.GoVarSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil

sealed class GoReverseTypeInferenceContext {
  /**
   * Says where the expected type for reverse inference comes from: a call, an assignment target,
   * or a return type.
   */
  data class CallExpr(val expr: GoCallExpr) : GoReverseTypeInferenceContext()
  data class AssignmentStmt(val lhs: GoTypeOwner) : GoReverseTypeInferenceContext()
  data class ReturnStmt(val type: GoType) : GoReverseTypeInferenceContext()
}

/**
 * Where a generic function used as a value ("f" or "f[int]" not called) takes its missing type arguments
 * from: the call it is an argument of, the variable it is assigned to, the result it is returned as. Null
 * elsewhere, and where that place tells no type.
 */
fun getReverseTypeInferenceContext(expr: GoExpression): GoReverseTypeInferenceContext? {
  var place: GoExpression = expr
  while (place.parent is GoParenthesesExpr) place = place.parent as GoParenthesesExpr
  return when (val parent = place.parent) {
    is GoArgumentList -> (parent.parent as? GoCallExpr)?.let { GoReverseTypeInferenceContext.CallExpr(it) }
    is GoAssignmentStatement -> {
      val left = parent.leftHandExprList.expressionList
      val index = parent.expressionList.indexOf(place)
      if (index >= 0 && left.size == parent.expressionList.size) GoReverseTypeInferenceContext.AssignmentStmt(left[index]) else null
    }
    is GoVarSpec -> {
      val index = parent.expressionList.indexOf(place)
      val definitions = parent.varDefinitionList
      if (parent.type != null && index >= 0 && definitions.size == parent.expressionList.size)
        GoReverseTypeInferenceContext.AssignmentStmt(definitions[index])
      else null
    }
    is GoReturnStatement -> {
      val owner = PsiTreeUtil.getParentOfType(parent, GoFunctionLit::class.java, GoFunctionDeclaration::class.java,
                                              GoMethodDeclaration::class.java) as? GoSignatureOwner
      val results = GoTypeUtil.resultTypes(owner?.signature?.result)
      val index = parent.expressionList.indexOf(place)
      if (index >= 0 && results.size == parent.expressionList.size) GoReverseTypeInferenceContext.ReturnStmt(results[index]) else null
    }
    else -> null
  }
}

/**
 * The type arguments of the generic function [expr] stands for, inferred from the place it is used in: the
 * call's own inference takes the function's type parameters in (see [GoTypeInferenceSpecificationBuilder.build]),
 * an assignment or a return unifies the function's type with the type expected there. Null where [expr] names
 * no generic function.
 */
fun inferTypeArguments(expr: GoExpression, context: GoReverseTypeInferenceContext, state: ResolveState?): GoTypeInferenceResult? {
  val function = (expr as? GoIndexOrSliceExpr)?.expression ?: expr
  val owner = (function as? GoReferenceExpression)?.resolve() as? GoNamedSignatureOwner ?: return null
  val typeParameters = GoPsiImplUtil.getTypeParamDefinitions(owner.signature?.typeParameters)
  if (typeParameters.isEmpty()) return null
  val result = when (context) {
    is GoReverseTypeInferenceContext.CallExpr -> {
      val signature = GoPsiImplUtil.getSignature(context.expr) ?: return null
      GoTypeInferenceSpecificationBuilder.fromCall(context.expr, signature).build(state).infer()
    }
    else -> {
      val functionType = function.getGoType(null) ?: return null
      val builder = GoTypeInferenceSpecificationBuilder.fromScratch(expr)
        .addTypeParameters(typeParameters)
        .addParameters(functionType)
      if (expr is GoIndexOrSliceExpr) builder.addTypeArguments(getTypeArguments(expr))
      when (context) {
        is GoReverseTypeInferenceContext.AssignmentStmt -> builder.addArguments(context.lhs)
        is GoReverseTypeInferenceContext.ReturnStmt -> builder.addArgumentTypes(context.type)
        else -> {}
      }
      builder.build(state).infer()
    }
  }
  return result?.filterSubstitution(typeParameters)
}
