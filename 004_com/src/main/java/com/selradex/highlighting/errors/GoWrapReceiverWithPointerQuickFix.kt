/*
 * The fix turns a struct-valued qualifier into an explicit dereference such as (*s), then makes
 * the matching receiver a pointer. applyFix rewrites the flagged expression and passes the operand
 * inside the new (*...) to updateReceiver. If that operand sits inside a call, only the call's
 * first argument gets "&". Otherwise it finds the variable or field that holds a function value
 * and changes that function type's first parameter to a pointer. It also adds "&" to the first
 * argument of calls to it found in project scope, after moving a name that shares its declaration
 * into a declaration of its own.
 */
package com.selradex.highlighting.errors

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoFieldDefinition
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoStructType
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.psi.impl.GoElementFactory.createElement
import com.selradex.psi.impl.GoElementFactory.createExpression
import com.selradex.psi.impl.GoElementFactory.createType
import com.selradex.psi.impl.GoPsiImplUtil.createContextOnElement
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.ResolveState
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.SearchScope
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.parentOfTypes

/**
 * Fixes invalid type for receiver when trying to use a pointer receiver for a struct value
 */
object GoWrapReceiverWithPointerQuickFix : LocalQuickFix {
    override fun getFamilyName(): String = GoBundle.message("go.fix.wrap.receiver.with.pointer")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // Only expression elements are handled; any other element leaves the file unchanged.
        val qualifier = descriptor.psiElement as? GoExpression ?: return
        val qualifierExpression = qualifier.unwrapParentheses() ?: return
        // The new expression is parsed with the qualifier's context, so it resolves where it will
        // live; an operand with text s becomes (*s).
        val newQualifier = createExpression(project, "(*${qualifierExpression.text})", qualifier.context)
        // Work continues on the element that replace returns, because newQualifier itself is not
        // part of the file.
        val physicalNewQualifier = qualifier.replace(newQualifier) as GoExpression
        // This goes back down to the operand of the "*", so the later lookups start from an
        // element in the file.
        val unwrappedQualifier = (physicalNewQualifier.unwrapParentheses() as? GoUnaryExpr)?.expression ?: return

        updateReceiver(project, unwrappedQualifier)
    }

    /**
     * The search for the owning call or definition starts from the operand, so the struct type
     * below is the operand's own type.
     */
    private fun updateReceiver(project: Project, qualifierExpression: GoExpression) {
        val qualifierContext = createContextOnElement(qualifierExpression.context)
        // Only a struct-typed operand continues; for any other type nothing beyond the dereference
        // changes.
        val qualifierType = getGoUnderlyingStructTypeOrNull(qualifierExpression, qualifierContext)
                            ?: return

        // The search is strict, so the operand itself is never the result. When a call encloses
        // it, only that call's first argument is changed, and the method returns before any
        // definition or reference search.
        PsiTreeUtil.getParentOfType(qualifierExpression, GoCallExpr::class.java, true)?.let {
            replaceReceiverArgument(project, it, qualifierType, qualifierContext)
            return
        }

        // With no enclosing call, the operand is taken to belong to a variable or field
        // declaration that holds a function value.
        val definition = findDefinition(qualifierExpression) ?: return
        extractDefinitionType(definition, qualifierContext)?.let {
            replaceReceiverParameter(project, it, qualifierType, qualifierContext)
        }

        // References are searched only within project scope.
        val searchScope = GlobalSearchScope.projectScope(project)
        findMethodCalls(definition, searchScope).forEach {
            // Each call gets its own resolve context because calls can sit in other files.
            val context = createContextOnElement(it.context)
            replaceReceiverArgument(project, it, qualifierType, context)
        }
    }

    /**
     * The first parameter of the function type is treated as the receiver.
     */
    private fun replaceReceiverParameter(
        project: Project,
        definitionType: GoFunctionType,
        qualifierType: GoStructType,
        context: ResolveState
    ) {
        val signature = definitionType.signature ?: return
        val receiverParameter = signature.parameters.parameterDeclarationList.firstOrNull() ?: return
        val receiverParameterType = receiverParameter.type?.getUnderlyingType(context) ?: return
        // A parameter that is already a pointer is left as is, so running the fix twice does not
        // give **T.
        if (GoTypeUtil.isPointer(receiverParameterType, null)) return
        val receiverParameterSpecType = receiverParameterType.specType ?: return
        // The type is only changed when the parameter's spec type equals the qualifier's struct
        // spec type.
        if (!GoTypeUtil.equalTypes(qualifierType.specType, receiverParameterSpecType, null, true)) return

        val newReceiverText = receiverParameterSpecType.identifier.text
        // Only the receiver parameter type is changed, for example "func(T, int)" becomes "func
        // (*T, int)".
        val newReceiverType = createType(project, "*${newReceiverText}", null)
        receiverParameter.type?.replace(newReceiverType)
    }

    /**
     * The call's first argument is the receiver; an argument s becomes &s, unless it is already a
     * pointer or its type does not match the struct.
     */
    private fun replaceReceiverArgument(project: Project, call: GoCallExpr, qualifierType: GoStructType, context: ResolveState) {
        val receiverArgument = call.argumentList.expressionList.firstOrNull() ?: return
        val receiverArgumentType = receiverArgument.getGoUnderlyingType(context) ?: return
        if (GoTypeUtil.isPointer(receiverArgumentType, call)) return
        if (!GoTypeUtil.equalTypes(qualifierType.specType, receiverArgumentType.specType, call, true)) return

        val newReceiverArgument = createExpression(project, "&${receiverArgument.text}", call)
        receiverArgument.replace(newReceiverArgument)
    }

    /**
     * A call is collected only when the reference's direct context is the call, as with the callee
     * f in f(x).
     */
    private fun findMethodCalls(definition: GoNamedElement, searchScope: SearchScope): List<GoCallExpr> {
        val result = mutableListOf<GoCallExpr>()
        for (ref in ReferencesSearch.search(definition, searchScope).asIterable()) {
            (ref.element.context as? GoCallExpr)?.let {
                result.add(it)
            }
        }
        return result
    }

    /**
     * The nearest enclosing var spec or assignment decides how the holding definition is found.
     */
    private fun findDefinition(qualifier: GoExpression): GoNamedElement? {
        when (val parent = qualifier.parentOfTypes(GoVarSpec::class, GoAssignmentStatement::class)) {
            is GoVarSpec -> {
                val definitions = parent.varDefinitionList
                // With one name in the spec, nothing has to be split.
                if (definitions.size == 1) return definitions.first()

                // topmost reference expression above the qualifier
                var topmostReference: GoReferenceExpression? = null
                // The walk goes up to the file and keeps the last reference expression it meets,
                // which is the outermost one.
                var current : PsiElement? = qualifier.parent
                while (current != null) {
                    if (current is GoReferenceExpression) topmostReference = current
                    if (current is PsiFile) break
                    current = current.parent
                }
                // The topmost reference expression is the whole right-hand value holding the
                // qualifier, so its index in the expression list matches the index of the variable
                // it initializes; with no such expression the index is -1 and no definition is
                // returned.
                val targetDefinitionIndex = parent.expressionList.indexOf(topmostReference)
                // There are more values than names, or no value was found, so no definition can be
                // matched.
                if (targetDefinitionIndex !in definitions.indices) return null
                val targetDefinition = definitions[targetDefinitionIndex]
                return createAndGetStandaloneVarDefinition(parent, targetDefinition, topmostReference)
            }
            is GoAssignmentStatement -> {
                // Only a single left-hand target is handled, and it must resolve to a variable or
                // a struct field.
                val expression = parent.leftHandExprList.expressionList.singleOrNull()
                when (val resolve = (expression as? GoReferenceExpression)?.resolve()) {
                    is GoVarDefinition -> {
                        val spec = PsiTreeUtil.getParentOfType(resolve, GoVarSpec::class.java, true) ?: return null
                        val definitions = spec.varDefinitionList
                        if (definitions.size == 1) return definitions.first()
                        // No value text is passed, so the split-off spec has no initializer.
                        return createAndGetStandaloneVarDefinition(spec, resolve, null)
                    }
                    is GoFieldDefinition -> {
                        val declaration = PsiTreeUtil.getParentOfType(resolve, GoFieldDeclaration::class.java, true) ?: return null
                        val definitions = declaration.fieldDefinitionList
                        if (definitions.size == 1) return definitions.first()
                        return createAndGetStandaloneFieldDefinition(declaration, resolve)
                    }
                }
            }
        }
        return null
    }

    private fun createAndGetStandaloneVarDefinition(
        spec: GoVarSpec,
        definition: GoVarDefinition,
        expression: GoExpression?
    ): GoVarDefinition? {
        // The name is removed from the shared spec first, then re-added alone right after it by
        // addSpec.
        spec.deleteDefinition(definition)
        val declaration = PsiTreeUtil.getParentOfType(spec, GoVarDeclaration::class.java, true) ?: return null
        val name = definition.name ?: return null
        // The shared type is copied, so var f, g func(T) with target g yields a separate g func(T)
        // spec.
        val typeText = spec.type?.text
        val valueText = expression?.text
        val standaloneSpec = declaration.addSpec(name, typeText, valueText, spec) as GoVarSpec
        // Null is returned if the new spec does not hold exactly one definition.
        return standaloneSpec.varDefinitionList.singleOrNull()
    }

    private fun createAndGetStandaloneFieldDefinition(
        declaration: GoFieldDeclaration,
        definition: GoFieldDefinition
    ): GoFieldDefinition? {
        // A field with no type gets an empty type text, so only its name is written.
        val fieldTypeText = declaration.type?.text ?: ""
        val targetDefinitionText = definition.name ?: return null

        // A throwaway struct source is parsed just to produce a field declaration node; for f with
        // type func(T) it yields f func(T).
        val declarationText = "package a; type _ struct { $targetDefinitionText $fieldTypeText }"
        val newDeclaration = createElement(declaration.project, declarationText, GoFieldDeclaration::class.java, declaration.context) ?: return null
        // The single-name declaration goes before the original one; the inserted copy that comes
        // back is kept for the result.
        val physical = declaration.parent?.addBefore(newDeclaration, declaration) as? GoFieldDeclaration ?: return null

        val definitions = declaration.fieldDefinitionList
        definitions.remove(definition)
        // The names left over are joined with commas, so a, f, b func(T) with target f becomes a,
        // b func(T).
        val otherDefinitionsText = definitions.mapNotNull { it.name }.joinToString(", ")
        val replaceDeclarationText = "package a; type _ struct { $otherDefinitionsText $fieldTypeText }"
        val replaceDeclaration = createElement(declaration.project, replaceDeclarationText, GoFieldDeclaration::class.java, declaration.context) ?: return null
        declaration.replace(replaceDeclaration)

        // The result comes from the inserted copy, not from the replaced declaration.
        return physical.fieldDefinitionList.singleOrNull()
    }

    /**
     * The type is read from the enclosing var spec or field declaration; only function types
     * count.
     */
    private fun extractDefinitionType(definition: GoNamedElement, context: ResolveState): GoFunctionType? {
        val type = when (definition) {
            is GoVarDefinition -> PsiTreeUtil.getParentOfType(definition, GoVarSpec::class.java, true)?.type
            is GoFieldDefinition -> PsiTreeUtil.getParentOfType(definition, GoFieldDeclaration::class.java, true)?.type
            else -> return null
        }
        return type?.getUnderlyingType(context) as? GoFunctionType
    }

    /**
     * A non-struct underlying type gives null.
     */
    private fun getGoUnderlyingStructTypeOrNull(expression: GoExpression, context: ResolveState): GoStructType? {
        return expression.getGoUnderlyingType(context) as? GoStructType
    }
}
