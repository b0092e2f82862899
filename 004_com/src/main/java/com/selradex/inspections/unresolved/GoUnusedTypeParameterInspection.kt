/*
 * Reports generic type parameters of function declarations that a reference search finds no use
 * of. For each function declaration that has type parameters, the visitor gathers the non-blank
 * parameters with no reference, then picks one way to report them based on parametersCanBeRemoved.
 * Removal is allowed unless the function is public and too costly to search during on-the-fly
 * highlighting, or some non-call reference to it has a function type. When removal is not allowed,
 * each parameter gets a rename-to-blank quick fix. Otherwise it is reported with no fix, on either
 * the parameter or its whole declaration.
 */
package com.selradex.inspections.unresolved

import com.selradex.inspections.GoInspectionUtil
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameterDeclaration
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoVisitor
import com.selradex.quickfix.GoRenameToBlankQuickFix
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.openapi.progress.ProgressManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import java.util.function.Predicate

class GoUnusedTypeParameterInspection : GoInspectionBase() {
    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor =
        object : GoVisitor() {
            override fun visitFunctionDeclaration(function: GoFunctionDeclaration) {
                // Functions without a signature or without type parameters are skipped.
                val parameters = function.signature?.typeParameters ?: return
                val potentiallyUnusedParameters = findPotentiallyUnusedParameters(parameters)
                if (potentiallyUnusedParameters.isEmpty()) {
                    return
                }
                // When removal is not allowed, renaming to blank is the only fix offered, since it
                // leaves the parameter list intact.
                if (!parametersCanBeRemoved(holder, function)) {
                    potentiallyUnusedParameters.forEach(::registerProblemWithRename)
                } else {
                    potentiallyUnusedParameters.forEach(::registerProblemWithDelete)
                }
            }

            private fun findPotentiallyUnusedParameters(parameters: GoTypeParameters): MutableList<GoTypeParamDefinition> {
                val potentiallyUnusedParameters = mutableListOf<GoTypeParamDefinition>()
                for (parameterDeclaration in parameters.typeParameterDeclarationList) {
                    for (parameter in parameterDeclaration.typeParamDefinitionList) {
                        // Cancellation is checked for each parameter because each one starts its
                        // own reference search.
                        ProgressManager.checkCanceled()
                        // A blank `_` parameter cannot be referenced, so it is never reported.
                        if (parameter.isBlank) {
                            continue
                        }
                        // Only the first hit matters: a null result means no reference within the
                        // parameter's use scope.
                        if (GoReferencesSearch.search(parameter, parameter.useScope, true).findFirst() == null) {
                            potentiallyUnusedParameters.add(parameter)
                        }
                    }
                }
                return potentiallyUnusedParameters
            }

            private fun registerProblemWithRename(parameter: GoTypeParamDefinition) {
                registerProblem(holder, parameter, GoRenameToBlankQuickFix(parameter))
            }

            // A declaration holding only this parameter is highlighted as a whole
            private fun registerProblemWithDelete(parameter: GoTypeParamDefinition) {
                val parent = parameter.parent as? GoTypeParameterDeclaration
                // For `[T, U any]` with only T unused, just T is highlighted; for `[T any]` the
                // whole declaration is. If the parent is not a type parameter declaration, the
                // size check fails on null and the parameter itself is used.
                val element = if (parent?.typeParamDefinitionList?.size == 1) parent else parameter
                registerProblem(holder, element)
            }
        }

    private fun registerProblem(
        holder: GoProblemsHolder,
        element: PsiElement,
        vararg fixes: LocalQuickFix,
    ) {
        holder.registerProblem(element, message("go.inspection.unused.type.parameter.message", REF), *fixes)
    }

    /**
     * The cost check runs first, so the reference search in isUsedInFunctionType is skipped for
     * public functions that are too costly to search on the fly.
     */
    fun parametersCanBeRemoved(holder: GoProblemsHolder, function: GoFunctionOrMethodDeclaration) =
        !tooCostlyToSearch(holder, function) && !isUsedInFunctionType(function)

    /**
     * Batch runs are never limited here; only public functions during on-the-fly highlighting go
     * through the cost check.
     */
    private fun tooCostlyToSearch(holder: GoProblemsHolder, function: GoFunctionOrMethodDeclaration) =
        holder.isOnTheFly && function.isPublic && !GoInspectionUtil.isCheapEnoughToSearch(function)

    private fun isUsedInFunctionType(function: GoFunctionOrMethodDeclaration): Boolean {
        // Callees are excluded because they would also have a function type; only references that
        // use the function as a value, such as `g := f`, count.
        val referenceElementPredicate = Predicate<PsiElement> {
            it is GoReferenceExpression && !GoRefactoringUtil.isCall(it)
        }
        for (reference in GoReferencesSearch.search(function, function.getUseScope(), referenceElementPredicate).asIterable()) {
            ProgressManager.checkCanceled()
            val referenceExpression = reference.element as? GoReferenceExpression ?: continue
            // The first such reference ends the search with true.
            if (referenceExpression.getGoType(null) is GoFunctionType) {
                return true
            }
        }
        return false
    }
}
