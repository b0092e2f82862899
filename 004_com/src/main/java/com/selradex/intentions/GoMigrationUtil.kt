/*
 * Helpers for rewriting Go function and method declarations in the PSI tree. They read signature
 * parts as text, peel parentheses, find the package a qualified expression names, and pair a
 * right-hand value with its left-hand target. getParameterDeclarations turns a receiver and a
 * signature into parameter declaration strings, with the receiver first. Its private helpers
 * decide when to insert a "_ " name slot, since Go does not allow named and unnamed parameters in
 * one list.
 */
package com.selradex.intentions

import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoParenthesesExpr
import com.selradex.psi.GoReceiver
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoSignature
import com.selradex.psi.GoType
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.sdk.GoPackageUtil
import com.intellij.psi.PsiElement

object GoMigrationUtil {
    fun getFirstParameterDeclaration(funcDecl: GoFunctionDeclaration): GoParameterDeclaration? {
        return funcDecl.signature?.parameters?.parameterDeclarationList?.firstOrNull()
    }

    fun isUnaryExprWithOperator(element: PsiElement?, operator: String) =
        element is GoUnaryExpr && element.operator?.text == operator && element.expression != null

    /**
     * Recurses through nested parentheses, so ((x)) yields x. A parenthesized node with no inner
     * expression is returned as is.
     */
    fun unwrapParentheses(expr: PsiElement): PsiElement {
        return if (expr is GoParenthesesExpr) {
            unwrapParentheses(expr.expression ?: return expr)
        } else {
            expr
        }
    }

    fun getTypeParameters(signature: GoSignature): List<String> {
        return signature.typeParameters?.typeParameterDeclarationList?.map { it.text } ?: emptyList()
    }

    fun getParameterDecls(signature: GoSignature): List<GoParameterDeclaration> {
        return signature.parameters.parameterDeclarationList
    }

    fun getText(element: PsiElement?) = element?.text ?: ""

    /**
     * Removes one outer pair of parentheses, so "(int, error)" becomes "int, error" and "int"
     * stays "int". A signature with no result gives "".
     */
    fun getResult(signature: GoSignature): String {
        val resultText = signature.result?.text ?: return ""
        return if(resultText.startsWith("(") && resultText.endsWith(")")) {
            resultText.substring(1, resultText.length - 1)
        } else {
            resultText
        }
    }

    /**
     * Walks the qualifier chain to its leftmost part, and a call uses its callee. For
     * fmt.Sprintf(...) the call gives fmt.Sprintf, whose qualifier fmt resolves to a package whose
     * name is returned. A bare reference that does not resolve to a Go package gives null.
     */
    fun getPackageName(expr: GoExpression): String? {
        return when(expr) {
            is GoReferenceExpression -> {
                val qualifier = expr.qualifier
                if(qualifier != null) {
                    (qualifier as? GoExpression)?.let { getPackageName(it) }
                } else {
                    expr.resolve()?.takeIf(GoPackageUtil::isGoPackage)?.let(GoPackageUtil::unwrapGoPackage)?.name
                }
            }
            is GoCallExpr -> {
                getPackageName(expr.expression)
            }
            else -> {
                null
            }
        }
    }

    fun findLhsVariableDefinitionForRhsExpression(varSpec: GoVarSpec, rhsExpression: GoReferenceExpression): GoVarDefinition? {
        // When the counts differ, as in var a, b = f(), positions cannot be paired one to one, so
        // the result is null. The === check matches only that exact PSI node.
        if (varSpec.definitionList.size != varSpec.expressionList.size) return null
        return varSpec.definitionList.zip(varSpec.expressionList).firstOrNull { it.second === rhsExpression }?.first
    }

    fun findLhsExprForRhsExpr(assignmentStatement: GoAssignmentStatement, referenceExpression: GoReferenceExpression): GoExpression? {
        val lhsList = assignmentStatement.leftHandExprList.expressionList

        if (lhsList.size != assignmentStatement.expressionList.size) return null

        // Only left-hand sides that are reference expressions count, so a pair whose target is
        // another kind of expression is skipped even when its right side matches.
        return lhsList.zip(assignmentStatement.expressionList).firstOrNull { it.first is GoReferenceExpression && it.second === referenceExpression }?.first
    }

    /**
     * Receiver s *S with parameters (a, b int) gives ["s *S", "a, b int"]. A receiver with no type
     * gives an empty list.
     */
    @JvmStatic
    fun getParameterDeclarations(receiver: GoReceiver, signature: GoSignature): List<String> {
        val receiverBaseType = receiver.type ?: return emptyList()

        val firstParameterDeclaration = getFirstParameterDeclaration(
            signature,
            receiver.name,
            receiverBaseType
        )

        val restOfParameterDeclarations = getRestOfParameterDeclarations(signature, receiver.name)

        return listOf(firstParameterDeclaration, *restOfParameterDeclarations.toTypedArray())
    }

    private fun getFirstParameterDeclaration(
        signature: GoSignature,
        receiverIdentifier: String?,
        receiverBaseType: GoType,
    ): String {
        // allParametersAreNameless is true for an empty parameter list, so an unnamed receiver of
        // a method with no parameters becomes just its type.
        return if(receiverIdentifier == null) {
            if(allParametersAreNameless(signature)) {
                // Return just the type
                receiverBaseType.text!!
            } else {
                // Write explicit "_ " in the name slot
                "_ " + receiverBaseType.text
            }
        } else {
            receiverIdentifier + " " + receiverBaseType.text
        }
    }

    private fun getRestOfParameterDeclarations(signature: GoSignature, receiverIdentifier: String?): List<String> {
        return if(receiverIdentifier != null && allParametersAreNameless(signature)) {
            // If the receiver is named but the parameters are not, we need an explicit "_" before all type-only parameter declarations.
            val allTypesOnlyParameters = getParameterDecls(signature)

            // Parameters (int, ...string) give "_ int" and "_ ...string", with the variadic marker
            // between the blank name and the type.
            allTypesOnlyParameters.map { paramDecl -> "_ " + (if (paramDecl.isVariadic) "..." else "") + paramDecl.type!!.text }
        } else {
            // Just write out all parameter declarations.
            getParameterDecls(signature)
                .map {
                    // Names sharing one declaration are joined in order, so a declaration of a and
                    // b with type int gives "a, b int".
                    val paramIdentifiers = it.paramDefinitionList.joinToString(separator = ", ") { paramDefinition ->
                        paramDefinition.name!!
                    }
                    paramIdentifiers + " " + (if (it.isVariadic) "..." else "") + it.type!!.text
                }
        }
    }

    private fun allParametersAreNameless(signature: GoSignature): Boolean {
        // A declaration with no type does not count as nameless, so one such entry makes the
        // result false.
        return signature.parameters.parameterDeclarationList.all {
            it.paramDefinitionList.isEmpty() && it.type != null
        }
    }
}
