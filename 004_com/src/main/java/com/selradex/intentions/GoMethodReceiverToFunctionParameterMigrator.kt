/*
 * Rewrites a Go method into a top-level function that takes its receiver as the first parameter,
 * and rewrites the code that uses it. createNewDeclaration builds the new function from the
 * method's signature and body, and addConflicts flags same-named functions in a file.
 * getReferenceReplacements walks every reference to the method and records old-to-new element
 * pairs in one map. Each reference is routed by its parent: direct calls get the receiver moved
 * into the argument list, method values become bare function names, and variables holding them get
 * their function type and call sites rewritten, with the private helpers all writing into that
 * shared map.
 */
package com.selradex.intentions

import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoQualifier
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoStructType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.containers.MultiMap

class GoMethodReceiverToFunctionParameterMigrator : GoMigratorBase<GoMethodDeclaration, GoFunctionDeclaration>() {
    /**
     * Returns null when the method lacks a signature, receiver or name. The receiver joins the
     * parameter list through getParameterDeclarations, type parameters and result are carried over
     * from the old signature, and the body text is taken from the method block.
     */
    override fun createNewDeclaration(project: Project, decl: GoMethodDeclaration): GoFunctionDeclaration? =
            decl.signature?.let { signature ->
                decl.receiver?.let { receiver ->
                    decl.identifier?.let { declIdentifier ->
                        val parameters = GoMigrationUtil.getParameterDeclarations(receiver, signature)
                        val newSignature = GoElementFactory.createFunctionSignature(project,
                                GoMigrationUtil.getTypeParameters(signature), parameters, GoMigrationUtil.getResult(signature), signature)
                        GoElementFactory.createFunctionDeclaration(project, declIdentifier.text, newSignature.text, GoMigrationUtil.getText(decl.block), decl)
                    }
                }
            }

    override fun addConflicts(file: GoFile, name: String, conflicts: MultiMap<PsiElement, String>) {
        // Every function already called name in the file is reported, since the converted method
        // would then clash with it.
        file.getFunctions(name).forEach {
            conflicts.putValue(it, "Function with name '$name' is already declared in this package")
        }
    }

    /**
     * A LinkedHashMap keeps entries in the order references are visited, and a later put for the
     * same element overwrites an earlier one. Nothing is recorded when the receiver has no type.
     */
    override fun getReferenceReplacements(project: Project, decl: GoMethodDeclaration): MutableMap<PsiElement, PsiElement> =
            LinkedHashMap<PsiElement, PsiElement>().also { replacements ->
                decl.receiver?.type?.let { receiverType ->
                    val references = GoReferencesSearch.search(decl).asIterable()
                    references.forEach { reference ->
                        val referenceExpression = reference.element
                        // References that are not reference expressions are skipped.
                        if (referenceExpression is GoReferenceExpression) {
                            val parent = reference.element.parent
                            // For p.Move(1) the parent is a call, for f = p.Move an assignment,
                            // for var f = p.Move a var spec, and anything else is a method value
                            // in some other position.
                            when (parent) {
                                is GoCallExpr -> replaceCallExpr(project, referenceExpression, parent, receiverType, replacements)
                                is GoAssignmentStatement -> replaceMethodValueReferenceInAssignment(project, referenceExpression, parent,
                                        receiverType, replacements)
                                is GoVarSpec -> {
                                    // Finds the variable on the left that takes this right-hand
                                    // value; if none is found the list is empty and no call sites
                                    // through a variable are rewritten.
                                    val varDefinitions = listOfNotNull(GoMigrationUtil.findLhsVariableDefinitionForRhsExpression(parent,
                                            referenceExpression))
                                    replaceReferencesToMethodValue(project, referenceExpression, varDefinitions, receiverType, replacements)
                                    replaceMethodValue(project, referenceExpression, replacements)
                                    replaceVarDeclarationType(project, parent, receiverType, replacements)
                                }
                                else -> {
                                    // Unsupported positions are logged and only the method value
                                    // becomes a bare name, leaving surrounding types and calls as
                                    // they were.
                                    LOGGER.warn("Method value in unsupported case: " + parent.javaClass.simpleName)
                                    replaceMethodValue(project, referenceExpression, replacements)
                                }
                            }
                        }
                    }
                }
            }


    private fun replaceCallExpr(
            project: Project,
            referenceExpression: GoReferenceExpression,
            callExpr: GoCallExpr,
            receiverType: GoType,
            replacements: MutableMap<PsiElement, PsiElement>
    ) {
        // A call with no qualifier is left out of the map. With receiver *Point and p of type
        // Point, p.Move(1) becomes Move(&p, 1). For Point.Move(p, 1) getFirstArgument returns
        // null, so the existing arguments, which already start with the receiver, give Move(p, 1).
        referenceExpression.qualifier?.let { qualifier ->
            val firstArgument = getFirstArgument(qualifier, receiverType)
            val arguments = listOfNotNull(firstArgument) +
                    callExpr.argumentList.expressionList.map { it.text }
            val functionName = getFunctionName(callExpr)
            val newCallExpression = GoElementFactory.createCallExpression(project, functionName, arguments)
            replacements[callExpr] = newCallExpression
        }

    }

    private fun replaceMethodValueReferenceInAssignment(
            project: Project,
            methodValueReference: GoReferenceExpression,
            assignmentStatement: GoAssignmentStatement,
            receiverType: GoType,
            replacements: MutableMap<PsiElement, PsiElement>
    ) {
        // Only a left-hand side that is a reference expression is resolved; any other form only
        // has the method value replaced.
        val lhsExpr = GoMigrationUtil.findLhsExprForRhsExpr(assignmentStatement, methodValueReference) as? GoReferenceExpression
        // If the left side resolves to a variable declared in a var spec, every definition in that
        // spec is treated as holding the method value, so calls through them and the declared
        // function type are rewritten too.
        val ref = lhsExpr?.resolve()
        val parent = ref?.parent
        if (parent is GoVarSpec) {
            replaceReferencesToMethodValue(project, methodValueReference, parent.varDefinitionList, receiverType, replacements)
            replaceVarDeclarationType(project, parent, receiverType, replacements)
        }
        // The method value itself is replaced whether or not the declaration was found.
        replaceMethodValue(project, methodValueReference, replacements)
    }

    private fun replaceVarDeclarationType(
            project: Project,
            varSpec: GoVarSpec,
            receiverType: GoType,
            replacements: MutableMap<PsiElement, PsiElement>
    ) {
        val functionType = varSpec.type
        // Only an explicit function type is rewritten; a spec without a declared type is left
        // alone.
        if (functionType !is GoFunctionType) {
            return
        }
        val signature = functionType.signature ?: return
        val receiverTypeText = receiverType.text
        if (receiverTypeText.isEmpty()) {
            return
        }
        // The new leading parameter is named after the lowercased first character of the receiver
        // type text without its leading `*`, so a `*T` receiver yields the name `t`. Go does not mix
        // named and unnamed parameters, so beside unnamed ones it is the type alone.
        val firstParameterName = receiverTypeText.trimStart('*').first().lowercaseChar()
        val parameterDeclarations = signature.parameters.parameterDeclarationList
        // all is true on an empty list, so with receiver *Point func() becomes func(*Point).
        // Likewise func(int) becomes func(*Point, int), while func(n int) becomes func(p *Point, n
        // int).
        val firstParameter = if (parameterDeclarations.all { it.paramDefinitionList.isEmpty() }) receiverType.text
                             else "$firstParameterName ${receiverType.text}"
        val newParameters = listOf(firstParameter) + parameterDeclarations.map { it.text }
        // createFunctionSignature yields only the parameter and result part, so the func keyword
        // is put in front before parsing it as a type; no type parameters are passed because a
        // function type takes none.
        val newFunctionTypeText = "func" +
                GoElementFactory.createFunctionSignature(project, emptyList(), newParameters,
                        GoMigrationUtil.getResult(signature), signature).text
        val newFunctionType = GoElementFactory.createType(project, newFunctionTypeText, functionType)
        // If the factory cannot build the type, no entry is recorded.
        newFunctionType?.let { replacements[functionType] = it }
    }

    private fun replaceMethodValue(
            project: Project,
            methodValueReferenceExpression: GoReferenceExpression,
            replacements: MutableMap<PsiElement, PsiElement>
    ) {
        val funcName = methodValueReferenceExpression.identifier
        // Keeps only the method name, so p.Move becomes Move; the receiver is passed later at the
        // call sites instead.
        val functionReferenceExpression = GoElementFactory.createReferenceExpression(project, funcName.text)
        replacements[methodValueReferenceExpression] = functionReferenceExpression
    }

    private fun replaceReferencesToMethodValue(
            project: Project,
            referenceExpression: GoReferenceExpression,
            varDefinitions: List<GoVarDefinition>,
            receiverType: GoType,
            replacements: MutableMap<PsiElement, PsiElement>
    ) {
        // Without a qualifier there is no receiver to pass, so nothing is rewritten.
        referenceExpression.qualifier?.let { qualifier ->
            varDefinitions.forEach { varDefinition ->
                val references = GoReferencesSearch.search(varDefinition).asIterable()
                references.forEach { ref ->
                    val refElement = ref.element
                    // Only uses where the variable is the callee are rewritten. With var f =
                    // p.Move and receiver *Point, f(1) becomes f(&p, 1).
                    if (refElement.parent is GoCallExpr) {
                        val callExpr = refElement.parent as GoCallExpr
                        val newFirstArgument = getFirstArgument(qualifier, receiverType)
                        // When the callee carries a package qualifier, the same package name is
                        // put in front of the receiver argument.
                        val packageName = GoMigrationUtil.getPackageName(callExpr.expression)
                        val prefix = if (packageName == null) "" else "$packageName."

                        val newArgumentList = listOfNotNull(newFirstArgument?.let { prefix + it }) +
                                callExpr.argumentList.expressionList.map { it.text }
                        val newCallExpr = GoElementFactory.createCallExpression(project, callExpr.expression.text, newArgumentList)
                        replacements[callExpr] = newCallExpr
                    }
                }
            }
        }
    }

    private fun getFunctionName(callExpr: GoCallExpr): String {
        // The cast expects the callee to be a plain reference expression, as the searched method
        // reference is on the call path. A package name, when present, stays in front of the
        // method name.
        val callExprExpression = callExpr.expression as GoReferenceExpression
        val packageName = GoMigrationUtil.getPackageName(callExpr)
        val prefix = if (packageName == null) "" else "$packageName."
        return prefix + callExprExpression.identifier.text
    }

    private fun getFirstArgument(qualifier: GoQualifier, receiverType: GoType): String? {
        val unwrappedQualifier = GoMigrationUtil.unwrapParentheses(qualifier)
        // A qualifier naming a type, as in Point.Move, already has its receiver as the first
        // argument, so null is returned.
        if (unwrappedQualifier is GoReferenceExpression) {
            val resolvedQualifier = unwrappedQualifier.resolve()
            if (resolvedQualifier is GoTypeSpec) return null
            if (resolvedQualifier is GoNamedElement) {
                val qualifierType = resolvedQualifier.getGoType(null)
                val qualifierName = getQualifierName(qualifier, qualifierType, receiverType)
                // Pointer receivers need an address: with receiver *Point, p of type Point gives
                // &p and p of type *Point gives p. A value receiver with a pointer variable gets
                // *p, unless a field path was chosen by getQualifierName.
                return if (receiverType is GoPointerType) {
                    if (qualifierType is GoPointerType) qualifierName else "&$qualifierName"
                } else {
                    if (qualifierType is GoPointerType && qualifierName == qualifier.text) "*$qualifierName" else qualifierName
                }
            }
        }

        // For other qualifiers, &x is passed as written, a * unary yields null so no leading
        // argument is added, as in (*Point).Move(p, 1), and anything else, such as a call result,
        // is passed as its text.
        if (GoMigrationUtil.isUnaryExprWithOperator(unwrappedQualifier, "&")) {
            return unwrappedQualifier.text
        } else if (GoMigrationUtil.isUnaryExprWithOperator(unwrappedQualifier, "*")) {
            return null
        }

        return qualifier.text
    }

    private fun getQualifierName(
            qualifier: GoQualifier,
            qualifierType: GoType?,
            receiverType: GoType
    ): String {
        // Pointer wrappers are stripped on both sides so Point and *Point compare as the same base
        // type.
        val qualifierBaseType = GoTypeUtil.getBasePointerType(qualifierType, qualifierType) ?: qualifierType
        val receiverBaseType = GoTypeUtil.getBasePointerType(receiverType, receiverType) ?: receiverType
        // A matching type means the qualifier itself is the receiver.
        if (GoTypeUtil.identical(qualifierBaseType, receiverBaseType, qualifier)) return qualifier.text
        val underlyingType = qualifierBaseType?.getContextlessUnderlyingType()
        val structType = underlyingType as? GoStructType
        if (structType != null) {
            // Otherwise the first struct field whose type matches the receiver base type is
            // picked, so for s of a struct with a Point field, s.Move() reaches the receiver
            // through s.Point.
            val embeddedField = structType.fieldDefinitions.firstOrNull {
                GoTypeUtil.identical(it.getGoType(null), receiverBaseType, qualifierBaseType)
            }

            embeddedField?.name?.let { name ->
                return qualifier.text + "." + name
            }
        }
        // With no matching field, the qualifier text is used as it is.
        return qualifier.text
    }
}
