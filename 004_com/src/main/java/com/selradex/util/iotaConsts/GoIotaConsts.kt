/*
 * Finds constants that belong to const declarations using iota. The first function collects those
 * referenced by case clause expressions, grouped by declaration. Its result fits the exclusion
 * parameter of the second function, which lists each candidate declaration's remaining usable
 * constants.
 */
package com.selradex.util.iotaConsts

import com.selradex.psi.GoConstDeclaration
import com.selradex.psi.GoConstDefinition
import com.selradex.psi.GoExprCaseClause
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoIotaUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.util.GoUtil
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

fun findIotaEnumConstsInCaseClauses(exprCaseClauses: List<GoExprCaseClause>): Map<GoConstDeclaration, Set<GoConstDefinition>> {
  val declContainsIota = mutableMapOf<GoConstDeclaration, Boolean>()
  val constantsPerDecl = mutableMapOf<GoConstDeclaration, MutableSet<GoConstDefinition>>()
  for (exprCaseClause in exprCaseClauses) {
    for (expr in exprCaseClause.expressionList) {
      // Only plain or parenthesized references that resolve to constants count; literals and other
      // expressions are skipped.
      val referenceExpression = expr.unwrapParentheses() as? GoReferenceExpression ?: continue
      val definition = referenceExpression.resolve() as? GoConstDefinition ?: continue
      val decl = PsiTreeUtil.getParentOfType(definition, GoConstDeclaration::class.java, true) ?: continue
      // containsIota runs once per declaration and its result is stored even when false, so
      // declarations without iota are never added.
      if (declContainsIota.computeIfAbsent(decl) { GoIotaUtil.containsIota(it) })
        constantsPerDecl.getOrPut(decl) { mutableSetOf() }.add(definition)
    }
  }
  return constantsPerDecl
}

fun findIotaEnumConstsInDeclarations(file: PsiFile,
                                     enumType: GoType?,
                                     candidateConstDeclarations: List<GoConstDeclaration>,
                                     excludedConstDefinitionsByDecl: Map<GoConstDeclaration, Set<GoConstDefinition>>): Map<GoConstDeclaration, List<GoConstDefinition>> {
  val result = candidateConstDeclarations.associateWith { constDecl ->
    val excludedDefinitions = excludedConstDefinitionsByDecl[constDecl]
    val isDeclDirectlyAccessible = GoUtil.isDirectlyAccessible(constDecl.containingFile, file)
    // A constant is kept unless it is the blank identifier, already excluded, non-public in a
    // declaration that is not directly accessible from file, or of a type other than enumType when
    // one is given.
    constDecl.constSpecList.flatMap { constSpec->
      constSpec.constDefinitionList.filter { constDefinition ->
        !constDefinition.identifier.textMatches("_") &&
        excludedDefinitions?.contains(constDefinition) != true &&
        !(!isDeclDirectlyAccessible && !constDefinition.isPublic) &&
        !(enumType != null && !GoTypeUtil.equalTypes(constDefinition.getGoType(null), enumType, null, true))
      }
    }
  }
  // Declarations left without constants are dropped, so no returned list is empty.
  return result.filterValues { it.isNotEmpty() }
}
