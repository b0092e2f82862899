/*
 * Adds a parameter named parameterName to the function or method that encloses an unresolved
 * reference. The parameter's type comes from the type expected at the reference; when the
 * reference is the unqualified callee of a call, a func type is built instead from the argument
 * types and the expected result. The new parameter goes last, or just before a trailing variadic
 * one. The preview compares only the declaration's header line before and after, while invoke
 * passes the merged list to GoChangeSignatureBuilder.
 */
package com.selradex.inspections.unresolved

import com.selradex.codeInsight.imports.GoImport
import com.selradex.i18n.GoBundle
import com.selradex.intentions.GoMigrationUtil
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoElementFactory
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder
import com.selradex.refactor.changeSignature.GoChangeSignatureUsageProcessor
import com.selradex.refactor.changeSignature.GoParameterInfo
import com.selradex.refactor.util.GoRefactoringUtil
import com.selradex.sdk.GoSdkUtil
import com.selradex.sdk.GoSdkVersion
import com.intellij.codeInsight.FileModificationService
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.CommonQuickFixBundle
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil

class GoCreateParameterQuickFix(element: PsiElement, private val parameterName: String) :
    LocalQuickFixAndIntentionActionOnPsiElement(element) {

    /**
     * Computed once, when the fix is built, from the element's SDK; only a YES answer counts. It
     * decides whether convertToAnyType writes "any" or "interface{}".
     */
    private val anyTypeSupported = GoSdkUtil.featureSupported(element, true, GoSdkVersion::supportsGenerics) == GoSdkUtil.FeatureSupported.YES

    override fun getFamilyName(): String = getName()

    /**
     * invoke edits no PSI itself: it makes the file writable and then hands the new parameter list
     * to GoChangeSignatureBuilder.
     */
    override fun startInWriteAction() = false

    override fun getText() = CommonQuickFixBundle.message("fix.create.title.x", GoBundle.message("go.terms.parameter"), parameterName)

    override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
        // The preview finds the reference from the caret instead of startElement, then repeats
        // invoke's steps up to the merge.
        val reference = findReferenceAtCaret(editor, psiFile) ?: return IntentionPreviewInfo.EMPTY
        val decl = PsiTreeUtil.getParentOfType(reference, GoFunctionOrMethodDeclaration::class.java, true) ?: return IntentionPreviewInfo.EMPTY
        val signature = decl.signature ?: return IntentionPreviewInfo.EMPTY
        val existingParameters = GoChangeSignatureBuilder.getParameters(signature)
        val newParameter = if (isUnresolvedFunctionCallExpr(reference)) {
            createNewParameterForFunctionType(reference)
        }
        else {
            createNewParameter(reference, reference)
        }
        val newParameters = mergeParameters(newParameter, existingParameters)
        // An empty preview is shown when the merge would mix named and unnamed parameters; for
        // example, existing (int, string) plus the named new parameter gives a list that Go
        // rejects. invoke makes no such check.
        if (!areAllParametersNamedOrUnnamed(newParameters)) return IntentionPreviewInfo.EMPTY

        return IntentionPreviewInfo.CustomDiff(
            /* fileType = */ psiFile.fileType,
            /* oldText = */ getDeclFirstLineText(decl, existingParameters),
            /* newText = */ getDeclFirstLineText(decl, newParameters)
        )
    }

    // Parameters must be either all named or all unnamed
    private fun areAllParametersNamedOrUnnamed(parameters: List<GoParameterInfo>): Boolean {
        // An empty name counts as unnamed. Names ["a", "b"] plus "c" give 3 of 3 named, which is
        // true; ["", ""] plus "c" give 1 of 3, which is false.
        val countNamed = parameters.count { it.name != "" }
        return countNamed == 0 || countNamed == parameters.size
    }

    private fun findReferenceAtCaret(editor: Editor, file: PsiFile): GoReferenceExpression? {
        val offset = editor.caretModel.offset
        val elementAtOffset = file.findElementAt(offset)
        val reference = elementAtOffset?.let { PsiTreeUtil.getParentOfType(elementAtOffset, GoReferenceExpression::class.java, true) }
        // Falls back to the character before the caret when the caret is past the end, on
        // whitespace, or outside a reference, as with the caret just after "foo|". The offset > 0
        // check keeps the lookup from reaching offset -1.
        if ((elementAtOffset == null || elementAtOffset is PsiWhiteSpace || reference == null) && offset > 0) {
            return file.findElementAt(offset - 1)?.let { PsiTreeUtil.getParentOfType(it, GoReferenceExpression::class.java, true) }
        }
        return reference
    }

    private fun getDeclFirstLineText(decl: GoFunctionOrMethodDeclaration, parameters: List<GoParameterInfo>): String {
        // For a method, the receiver text plus a space goes before the name; plain functions get
        // nothing here.
        val receiverText = if (decl is GoMethodDeclaration) decl.receiver?.text + " " else ""
        val typeParameters = decl.signature?.let { GoMigrationUtil.getTypeParameters(it) }
        // The type parameters are joined with ", " inside square brackets; if there are none, no
        // brackets are written.
        val typeParametersText = if (typeParameters.isNullOrEmpty()) "" else "[" + typeParameters.joinToString(", ") + "]"
        // Builds a single line such as "func (r *S) Name(a int, x string) {". Because only this
        // header is rebuilt, the diff shows nothing of the body.
        return "func " + receiverText + typeParametersText + decl.name!! + "(" + parametersText(decl.containingFile as GoFile, parameters) + ") {"
    }

    private fun mergeParameters(newParameter: GoParameterInfo, existingParameters: List<GoParameterInfo>): List<GoParameterInfo> {
        // Go lets only the last parameter be variadic. So (a int, rest ...string) plus x becomes
        // (a int, x T, rest ...string), not (a int, rest ...string, x T).
        return if (existingParameters.lastOrNull()?.isVariadic == true) {
            existingParameters.dropLast(1) + listOf(newParameter) + existingParameters.last()
        }
        else {
            existingParameters + newParameter
        }
    }

    @Suppress("UnstableApiUsage")
    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        val reference = startElement as? GoReferenceExpression ?: return
        val decl = PsiTreeUtil.getParentOfType(reference, GoFunctionOrMethodDeclaration::class.java, true) ?: return
        val signature = decl.signature ?: return
        val existingParameters = GoChangeSignatureBuilder.getParameters(signature)
        val newParameter = if (isUnresolvedFunctionCallExpr(reference)) {
            createNewParameterForFunctionType(reference)
        }
        else {
            createNewParameter(reference, reference)
        }
        val newParameters = mergeParameters(newParameter, existingParameters)
        // If the declaration's file can't be made writable, nothing happens.
        if (FileModificationService.getInstance().preparePsiElementsForWrite(decl)) {
            GoChangeSignatureBuilder.create(decl).withParameters(newParameters).show()
        }
    }

    private fun createNewParameterForFunctionType(reference: GoReferenceExpression): GoParameterInfo {
        // The cast relies on isUnresolvedFunctionCallExpr having already confirmed that the parent
        // is a GoCallExpr.
        val expr = reference.parent as GoCallExpr
        val (expectedType, imports) = getExpectedFunctionType(expr, reference.parent)
        // The parameter has no old position, hence -1. The imports needed by the argument types
        // travel with it, so the packages they name can be added.
        return GoParameterInfo(/* oldParameterIndex = */ -1, /* name = */ parameterName, /* type = */ expectedType, /* isVariadic = */ false, /* imports = */ imports)
    }

    private fun createNewParameter(reference: GoReferenceExpression, context: PsiElement): GoParameterInfo {
        val expectedType = getExpectedTypeFromReference(reference, context)
        return GoParameterInfo(/* oldParameterIndex = */ -1, /* name = */ parameterName, /* type = */ expectedType, /* isVariadic = */ false)
    }

    private fun parametersText(file: GoFile, parameters: List<GoParameterInfo>): String {
        return buildString {
            GoChangeSignatureUsageProcessor.appendParameters(
                this,
                parameters.toTypedArray(),
                { it.getName() },
                { getTypeText(file, it) },
                /* multiline = */ false,
                /* includeTypeName = */ true
            )
        }
    }

    private fun getTypeText(file: GoFile, paramInfo: GoParameterInfo): String {
        // A variadic parameter's type is prefixed with "...", giving text like "rest ...string".
        val spread = if (paramInfo.isVariadic) "..." else ""
        return spread + GoRefactoringUtil.getTypeTextWithImports(file, paramInfo.type).typeText
    }

    private fun getExpectedTypeFromReference(reference: GoReferenceExpression, context: PsiElement): GoType {
        // Only the first expected type is used; convertToAnyType widens a missing or vague one.
        val type = GoTypeUtil.getExpectedTypes(reference, context).firstType
        return convertToAnyType(type, reference)
    }

    private fun isUnresolvedFunctionCallExpr(reference: GoReferenceExpression): Boolean {
        val parent = reference.parent
        if (parent !is GoCallExpr) return false
        val call = parent.expression
        // True for a callee like "handler(x)". A qualified callee such as "pkg.handler(x)" gives
        // false.
        return call is GoReferenceExpression && call.qualifier == null
    }

    private fun getExpectedFunctionType(callExpr: GoCallExpr, context: PsiElement): Pair<GoType, Set<GoImport>> {
        // Each argument's type is turned into text plus the imports that text needs, all relative
        // to the call's file.
        val argumentTypes = callExpr.argumentList.expressionList.map { it.getGoType(null) }
        val argumentTypeTextWithImports = argumentTypes.map { GoRefactoringUtil.getTypeTextWithImports(callExpr.containingFile as GoFile, it) }
        val argumentsTypeText = argumentTypeTextWithImports.joinToString(", ") { it.typeText }

        val returnType = GoTypeUtil.getExpectedTypes(callExpr, context).firstType
        // A missing or void expected result leaves the result empty. So "handler(1, "s")" used as
        // a statement gives "func (int, string) ", while "var n int = handler(1)" gives "func
        // (int) int".
        val returnTypeText = if (returnType != null && returnType !is GoLightType.LightVoidType) convertToAnyType(returnType, callExpr).text else ""

        val functionTypeText = "func ($argumentsTypeText) $returnTypeText"
        // The type is built by parsing the assembled text, with the argument list as context.
        val type = GoElementFactory.createTypeCheap(callExpr.project, functionTypeText, callExpr.argumentList)
        // Imports from all arguments are merged into a set, so a package used by two arguments
        // appears once.
        val imports = argumentTypeTextWithImports.flatMap { it.imports }.toSet()
        return Pair(type, imports)
    }

    private fun convertToAnyType(type: GoType?, context: PsiElement): GoType {
        // Both spellings name the empty interface; "any" is only chosen when the SDK supports
        // generics.
        val anyType = if (anyTypeSupported) {
            GoElementFactory.createTypeCheap(context.project, "any")
        } else {
            GoElementFactory.createTypeCheap(context.project, "interface{}")
        }
        // A missing type, a void type, or the doc-only any type all widen to the empty interface.
        if (type == null || type is GoLightType.LightVoidType || GoTypeUtil.isDocOnlyAnyType(type, context)) {
            return anyType!!
        }
        // With generics, an explicit "interface{}" is rewritten as "any", so the new parameter's
        // text is the same whichever spelling the context used.
        if (anyTypeSupported && type.presentationText == "interface{}") return anyType!!
        return type
    }
}
