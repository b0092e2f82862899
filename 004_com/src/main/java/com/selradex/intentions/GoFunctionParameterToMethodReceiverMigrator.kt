/*
 * Turns a Go function into a method whose receiver is the function's first parameter.
 * createNewDeclaration builds the method from the old signature and body, and addConflicts reports
 * same-named methods. getReferenceReplacements walks every reference to the function and collects
 * a map from old elements to newly built ones without touching the tree. Direct calls become
 * method calls on the first argument. Function values stored in variables get their later calls
 * stripped of the first argument and their declared func type stripped of its first parameter.
 */
package com.selradex.intentions

import com.selradex.intentions.GoMigrationUtil.findLhsExprForRhsExpr
import com.selradex.intentions.GoMigrationUtil.findLhsVariableDefinitionForRhsExpression
import com.selradex.intentions.GoMigrationUtil.getFirstParameterDeclaration
import com.selradex.intentions.GoMigrationUtil.getPackageName
import com.selradex.intentions.GoMigrationUtil.getParameterDecls
import com.selradex.intentions.GoMigrationUtil.getResult
import com.selradex.intentions.GoMigrationUtil.getText
import com.selradex.intentions.GoMigrationUtil.getTypeParameters
import com.selradex.intentions.GoMigrationUtil.isUnaryExprWithOperator
import com.selradex.intentions.GoMigrationUtil.unwrapParentheses
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionDeclaration
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoType
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVarDefinition
import com.selradex.psi.GoVarSpec
import com.selradex.psi.impl.GoElementFactory.createCallExpression
import com.selradex.psi.impl.GoElementFactory.createFunctionSignature
import com.selradex.psi.impl.GoElementFactory.createMethodDeclaration
import com.selradex.psi.impl.GoElementFactory.createType
import com.selradex.psi.impl.GoExpressionUtil
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.util.containers.MultiMap
import com.intellij.util.containers.tail
import com.intellij.util.containers.tailOrEmpty

class GoFunctionParameterToMethodReceiverMigrator : GoMigratorBase<GoFunctionDeclaration, GoMethodDeclaration>() {

	override fun createNewDeclaration(project: Project, decl: GoFunctionDeclaration): GoMethodDeclaration? {
		val signature = decl.signature ?: return null
		val parameterDecls = getParameterDecls(signature)
		val firstParameter = parameterDecls.first()

		val firstParameterType = firstParameter.type ?: return null

		val paramDefinitionList = firstParameter.paramDefinitionList
		// This is null when the first parameter has no name, as in "func F(T)".
		val receiverIdentifierName = paramDefinitionList.firstOrNull()?.identifier?.text
		val receiverBaseTypeName = firstParameterType.text
		// Remaining names of a grouped first parameter (e.g. "a, b T") stay as ordinary parameters
		val newParameterDecls = if (paramDefinitionList.size > 1) {
			// For "a, b T, c int", a becomes the receiver and the new list is "b T", "c int",
			// because tail() drops only the first name.
			val firstParameterDecl = paramDefinitionList.tail().joinToString { it.text } + " $receiverBaseTypeName"
			listOf(firstParameterDecl) + parameterDecls.tail().map { it.text }
		} else {
			getParameterDecls(signature).tail().map { it.text }
		}
		val newSignature =
			createFunctionSignature(project, getTypeParameters(signature), newParameterDecls, getResult(signature), signature)

		// The receiver is given as name plus type text, while the method keeps the old name, the
		// shortened signature and the original body.
		return createMethodDeclaration(project,
		                               receiverIdentifierName,
		                               receiverBaseTypeName,
		                               decl.identifier.text,
		                               newSignature.text,
		                               getText(decl.block),
		                               decl)
	}

	override fun addConflicts(file: GoFile, name: String, conflicts: MultiMap<PsiElement, String>) {
		// Each existing method with this name gets its own conflict entry.
		for (existingMethod in file.getMethods(name)) {
			conflicts.putValue(existingMethod, "Method with name '$name' is already declared in this package")
		}
	}

	override fun getReferenceReplacements(project: Project, decl: GoFunctionDeclaration): Map<PsiElement, PsiElement> {
		val replacements = mutableMapOf<PsiElement, PsiElement>()
		// Only reference-expression usages are handled, and each is routed by its parent: a call,
		// a var spec such as "var f = F", or an assignment such as "f = F". Any other parent is
		// logged and left unchanged.
		for (reference in GoReferencesSearch.search(decl).asIterable()) {
			val referenceExpression = reference.element as? GoReferenceExpression ?: continue
			val parent = reference.element.parent
			if (parent is GoCallExpr) {
				replaceCallExpr(project, parent, decl, replacements)
			} else if (parent is GoVarSpec) {
				// When no left-hand definition matches, listOfNotNull yields an empty list, so
				// only the declared type can still change.
				val varDefinitions = listOfNotNull(findLhsVariableDefinitionForRhsExpression(parent, referenceExpression))
				replaceReferencesToFunctionValue(project, varDefinitions, replacements)
				replaceVarDeclarationType(project, parent, replacements)
			} else if (parent is GoAssignmentStatement) {
				replaceFunctionValueReferenceInAssignment(project, referenceExpression, parent, replacements)
			} else {
				LOGGER.warn("Function value in unsupported case: ${parent.javaClass.simpleName}")
			}
		}

		return replacements
	}

	private fun replaceFunctionValueReferenceInAssignment(project: Project,
	                                                      functionValueReference: GoReferenceExpression,
	                                                      assignmentStatement: GoAssignmentStatement,
	                                                      replacements: MutableMap<PsiElement, PsiElement>) {
		// Nothing is rewritten when the left-hand side matching this value is not a plain reference.
		val lhsExpr = findLhsExprForRhsExpr(assignmentStatement, functionValueReference) as? GoReferenceExpression ?: return
		// Only a left-hand variable whose declaration is a var spec is followed; any other
		// declaration leaves nothing to rewrite.
		val varSpec = lhsExpr.resolve()?.parent
		if (varSpec is GoVarSpec) {
			replaceReferencesToFunctionValue(project, varSpec.varDefinitionList, replacements)
			replaceVarDeclarationType(project, varSpec, replacements)
		}
	}

	private fun replaceVarDeclarationType(project: Project,
	                                      varSpec: GoVarSpec,
	                                      replacements: MutableMap<PsiElement, PsiElement>) {
		val functionType = varSpec.type
		// A var spec with no explicit func type, such as "var f = F", keeps its inferred type and
		// needs no rewrite.
		if (functionType !is GoFunctionType) {
			return
		}
		val signature = functionType.signature ?: return
		// For "var f func(T, int) error" the new type text is "func(int) error"; tailOrEmpty keeps
		// an empty parameter list empty, and func types take no type parameters.
		val newFunctionTypeText = "func" + createFunctionSignature(
			project,
			emptyList(),
			signature.parameters.parameterDeclarationList.tailOrEmpty().map { it.text },
			getResult(signature),
			signature).text
		createType(project, newFunctionTypeText, functionType)?.let { newFunctionType ->
			replacements[functionType] = newFunctionType
		}
	}

	private fun replaceReferencesToFunctionValue(
		project: Project,
		varDefinitions: List<GoVarDefinition>,
		replacements: MutableMap<PsiElement, PsiElement>) {

		for (varDefinition in varDefinitions) {
			for (ref in GoReferencesSearch.search(varDefinition).asIterable()) {
				val parent = ref.element.parent
				if (parent is GoCallExpr) {
					// A call through the variable drops its first argument, so "f(x, 1)" becomes
					// "f(1)". References that are not calls are not rewritten.
					val newArgumentList = parent.argumentList.expressionList.tailOrEmpty().map { it.text }
					val newCallExpr = createCallExpression(project, parent.expression.text, newArgumentList)
					replacements.put(parent, newCallExpr)
				}
			}
		}
	}

	private fun replaceCallExpr(project: Project,
	                            callExpr: GoCallExpr,
	                            decl: GoFunctionDeclaration,
	                            replacements: MutableMap<PsiElement, PsiElement>) {
		// A call with no arguments has nothing to become the receiver and is left unchanged.
		val firstArgument: GoExpression = callExpr.argumentList.expressionList.firstOrNull() ?: return

		val parameterDeclarationType = getFirstParameterDeclaration(decl)?.type ?: return

		val newCallExpression = getMethodCallExpression(firstArgument, parameterDeclarationType, callExpr)
		val newArguments = callExpr.argumentList.expressionList.tail().map { it.text }
		// The remaining arguments keep their order, so "F(x, 1)" becomes "x.F(1)".
		replacements[callExpr] = createCallExpression(project, newCallExpression, newArguments)
	}

	private fun getMethodCallExpression(firstArgument: GoExpression, parameterDeclarationType: GoType, callExpr: GoCallExpr): String {
		val qualifier = getQualifier(firstArgument, parameterDeclarationType)
		val firstArgumentPackageName = getPackageName(firstArgument)
		val methodCallExprPackageName = getPackageName(callExpr.expression)
		return if (firstArgumentPackageName != null && methodCallExprPackageName != null
			&& firstArgumentPackageName == methodCallExprPackageName) {
			// When the argument and the callee share a package name, that name plus one character
			// for the dot is cut from the callee text, so with callee "pkg.F" the suffix becomes
			// "F".
			val withoutPackageName = callExpr.expression.text.substring(methodCallExprPackageName.length + 1)
			"$qualifier.$withoutPackageName"
		} else {
			"$qualifier.${callExpr.expression.text}"
		}
	}

	private fun getQualifier(argument: GoExpression, parameterDeclarationType: GoType): String {
		// Only a pointer-typed first parameter gets special handling for an explicit "&" argument.
		if (parameterDeclarationType is GoPointerType) {
			val expressionWithoutParens = unwrapParentheses(argument)
			if (isUnaryExprWithOperator(expressionWithoutParens, "&")) {
				(expressionWithoutParens as GoUnaryExpr).expression?.let { expression ->
					if (!GoExpressionUtil.isAddressable(expression, expression)) {
						// A non-addressable operand, such as a composite literal in "&T{}", keeps
						// the whole argument in parentheses: "(&T{}).F()".
						return "(${argument.text})"
					}
					// an addressable operand is the receiver itself: "F(&r)" becomes "r.F()"
					return expression.text
				}
			}
		}
		// Other unary or binary arguments are parenthesised so the method selector binds to the
		// whole value: "a + b" gives "(a + b).F".
		if (argument is GoUnaryExpr || argument is GoBinaryExpr) {
			return "(${argument.text})"
		}
		return argument.text
	}
}
