/*
 * Helpers for turning Go PSI into the DFA intermediate representation and mapping analysis results
 * back to source. They resolve expressions to variable, parameter or receiver definitions, sort Go
 * types into a few IrType kinds, and fold constant expressions into IR constants. They also
 * collect a function's inputs and return types, and convert between PSI elements, IrLocation and
 * text ranges. Several readers need user data that GoFunctionPsiToIrTranslator attached under its
 * keys, and they throw when it is absent.
 */
package com.selradex.dfa.translator

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaMode
import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.inspections.GoNilnessInspection
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoResolvable
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.impl.GoExpressionEvaluator
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.util.Complex
import com.selradex.util.Value
import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.endOffset
import com.intellij.psi.util.startOffset
import com.intellij.rml.dfa.DfaAnalysisIrResult
import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.ide.getLocation
import com.intellij.rml.dfa.ide.getPsiElement
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrConstant
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVarID

private val LOG = Logger.getInstance("com.selradex.dfa.translator.GoDfaUtils")

/**
 * Parentheses are stripped first, so (x) resolves like x; any expression that is not a reference
 * gives null.
 */
fun getVariableOrParameterOrReceiverDefinition(expr: GoExpression): GoNamedElement? {
    val ref = expr.unwrapParentheses() as? GoReferenceExpression ?: return null

    return getVariableOrParameterOrReceiverDefinitionFromReference(ref)
}

fun getVariableOrParameterOrReceiverDefinitionFromReference(ref: GoResolvable): GoNamedElement? {
    val definition = ref.resolve()

    return GoNilnessInspection.tryCastToVariableOrParameterOrReceiverDefinition(definition)
}

fun getExprType(expr: GoExpression): IrType = getIrType(expr.getGoType(null), expr)

fun getVarType(definition: GoNamedElement?): IrType {
    if (definition != null) {
        return getIrType(definition.getGoType(null), definition)
    }

    return IrType.Unknown
}

/**
 * Checks run in order and the first match wins; a null type, or one matching no check, maps to
 * Unknown.
 */
fun getIrType(type: GoType?, context: PsiElement?): IrType =
    when {
        type == null -> IrType.Unknown
        GoTypeUtil.isBoolean(type, context) -> IrType.Boolean
        GoTypeUtil.isIntegerType(type, context) -> IrType.Integer
        GoTypeUtil.isFloatType(type, context) -> IrType.Float
        GoTypeUtil.isComplexType(type, context) -> IrType.Complex
        GoTypeUtil.isString(type, context) -> IrType.String
        else -> IrType.Unknown
    }

/**
 * An integer value becomes an int constant via toLong, otherwise a boolean becomes a bool
 * constant, otherwise the value's string form is stored.
 */
fun makeConstExpr(value: Value<*>): IrConstantExpr {
    val v = value.integer?.let { IrConstant.makeIntConst(it.toLong()) }

    return v ?: value.bool?.let { IrConstant.makeBoolConst(it) } ?: IrConstant.makeValueConst(value.toString())
}

fun isConstantExpression(expr: GoExpression): Boolean {
    val value = evaluateExpression(expr)

    return value != null
}

fun evaluateExpression(expr: GoExpression): Value<*>? {
    val value = GoExpressionEvaluator.evaluateExpression(expr)

    // A complex result with a zero imaginary part collapses to its real part, so 3+0i becomes the
    // plain value 3.0, while 3+2i is returned unchanged; require throws if a Complex value yields
    // no complex accessor.
    return if (value != null && value.value is Complex) {
        val complex = value.complex
        require(complex != null)

        if (complex.im() == 0.0) {
            Value.of(complex.re())
        } else {
            value
        }
    } else {
        value
    }
}

/**
 * A null element shows as "?", others as their toString followed by their source text in brackets.
 */
fun getElementDebugRepresentation(element: PsiElement?) = if (element == null) "?" else "${element}[ ${element.text} ]"

fun Instruction.toDebugString(): String {
    val elementDebugRepresentation = getElementDebugRepresentation(element)

    return javaClass.simpleName + "::" + elementDebugRepresentation
}

/**
 * The search is strict, so it starts at the parent and never returns the element itself.
 */
fun GoNamedElement.getVarDeclaration(): GoVarDeclaration? =
    PsiTreeUtil.getParentOfType(this, GoVarDeclaration::class.java, true)

/**
 * A declaration whose direct parent is the file is package-level.
 */
fun GoVarDeclaration.isGlobal(): Boolean = parent is GoFile

/**
 * The identifier must carry the PSI class stored under PSI_ELEMENT_CLASS_KEY, or
 * DfaInternalException is thrown; its location is resolved within the function context and mapped
 * back to an element of that class, giving null when nothing resolves.
 */
fun DfaAnalysisIrResult.getElement(identifier: IrIdentifier, context: IrFunctionID, file: PsiFile): PsiElement? {
    val clazz = identifier.getUserData(GoFunctionPsiToIrTranslator.PSI_ELEMENT_CLASS_KEY) as? Class<*>
            ?: throw DfaInternalException("${identifier.javaClass} ($identifier) doesn't have class attribute")

    val location = environment.resolvedLocation(identifier, context as IrIdentifier?)

    return location?.getPsiElement(file, clazz)
}

fun getSurroundingFunctionOrMethod(file: PsiFile, offset: Int): GoFunctionOrMethodDeclaration? {
    val element = file.findElementAt(offset)

    // Returns null when the offset hits no element or lies outside every function and method.
    return PsiTreeUtil.getParentOfType(element, GoFunctionOrMethodDeclaration::class.java, false)
}

fun GoTypeOwner.hasInterfaceType(): Boolean {
	val goType = getGoType(null)

    return goType?.isInterface() ?: false
}

/**
 * A literal interface type answers at once; otherwise the type's spec is looked up, and a type
 * with no findable spec counts as non-interface.
 */
fun GoType.isInterface(): Boolean {
    if (this is GoInterfaceType) return true
    val spec = GoTypeUtil.findTypeSpec(this, context) ?: return false

    return GoTypeUtil.isInterface(spec)
}

fun GoNamedSignatureOwner.getParamDefs(): List<GoParamDefinition>? {
    return signature?.parameters?.definitionList
}

/**
 * Gives null for a null type or one whose spec cannot be found.
 */
fun getTypeName(type: GoType?) =
    if (type == null) null else GoTypeUtil.findTypeSpec(type, type.context, true)?.qualifiedName

/**
 * A missing signature is logged and gives null; for results (a, b int, err error) the list is
 * [int, int, error].
 */
fun GoNamedSignatureOwner.getReturnTypes(): List<GoType>? {
    val signature = signature

    if (signature == null) {
        LOG.warn("Signature is null for $name function or method declaration during return types calculation")

        return null
    }

    // No result clause means nothing is returned, so the list is empty rather than null.
    val result = signature.result ?: return emptyList()
    val type = result.type

    // A single unnamed result type is returned as a one-element list.
    if (type != null) {
        return listOf(type)
	}

    // A declaration with several names yields its type once per name
    return result.parameters?.parameterDeclarationList?.flatMap { decl ->
        if (decl.paramDefinitionList.isNotEmpty()) {
            (0 until decl.paramDefinitionList.size).mapNotNull { decl.type}
        } else
        listOfNotNull(decl.type)
    }
}

/**
 * For methods the receiver comes first, then parameters in declaration order; a missing parameter
 * list adds nothing.
 */
fun getInputParametersList(decl: GoFunctionOrMethodDeclaration): List<GoNamedElement> {
    val result = arrayListOf<GoNamedElement>()

    if (decl is GoMethodDeclaration) {
        decl.receiver?.let { result.add(it) }
    }

    result.addAll(decl.getParamDefs() ?: emptyList())

    return result
}

fun IrLocation.toTextRange() = TextRange(offset1, offset2)

/**
 * Local mode uses the IDE location; Global mode builds one with an empty first field, the
 * element's start and end offsets, and the start offset repeated in the last two fields.
 */
fun PsiElement.getLocation(config: GoDfaConfig): IrLocation {
	val element = this
	return when (config.mode) {
		GoDfaMode.Local -> element.getLocation()
		GoDfaMode.Global -> IrLocation("", element.startOffset, element.endOffset, element.startOffset, element.startOffset)
	}
}

/**
 * Throws IllegalArgumentException when the translator attached no PSI element to this identifier.
 */
fun IrVarID.getOriginalElement(): PsiElement {
	return getUserData(GoFunctionPsiToIrTranslator.PSI_ELEMENT_KEY) ?: throw IllegalArgumentException("PSI_ELEMENT_KEY is null for $this")
}

/**
 * Read from the statement location's user data; a missing kind throws IllegalArgumentException.
 */
val IrVarDereferenceStmt.kind: GoDereferenceKind get() {
    return location.getUserData(GoFunctionPsiToIrTranslator.DEREFERENCE_KIND) ?: throw IllegalArgumentException("Unknown dereference kind")
}

/**
 * A pointer dereference keeps its own expression and operand ranges, a method call on a receiver
 * uses the receiver range for both, and any other kind falls back to the statement's location
 * range for both.
 */
fun createDereferenceStep(stmt: IrVarDereferenceStmt): LocalStep {
    val kind = stmt.kind

    val exprRange = when (kind) {
        is GoDereferenceKind.PointerDereference -> kind.exprRange
        is GoDereferenceKind.MethodCallNotNilReceiver -> kind.receiverRange
        else -> stmt.location.toTextRange()
    }
    val operandRange = when (kind) {
        is GoDereferenceKind.PointerDereference -> kind.operandRange
        is GoDereferenceKind.MethodCallNotNilReceiver -> kind.receiverRange
        else -> stmt.location.toTextRange()
    }

    return LocalStep.Dereference(kind, exprRange, operandRange)
}
