/*
 * Translates Go call expressions into global dataflow IR. translateCallExpr rejects Local mode,
 * treats conversions as unsupported, and otherwise uses translateCall to resolve the callee and
 * build the arguments, receiver first. It then adds requirements from the callee's contract and
 * emits either a static call into a temporary or a stop-execution statement. The builder gets the
 * receiver, then the arguments, then the requirements, then the call.
 */
package com.selradex.dfa.translator.global

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaMode
import com.selradex.dfa.translator.GoDereferenceKind
import com.selradex.dfa.translator.GoFunctionContract
import com.selradex.dfa.translator.GoFunctionContractsService
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.dfa.translator.GoFunctionTerminationType
import com.selradex.dfa.translator.GoPsiMapper
import com.selradex.dfa.translator.GoValueContract
import com.selradex.dfa.translator.IrNilnessConstant
import com.selradex.dfa.translator.addDereference
import com.selradex.dfa.translator.addUnsupportedOperation
import com.selradex.dfa.translator.getLocation
import com.selradex.dfa.translator.processElement
import com.selradex.dfa.translator.translateCoreExpr
import com.selradex.inspections.GoInspectionUtil
import com.selradex.inspections.GoNilnessInspection
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.openapi.components.service
import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrConstant
import com.intellij.rml.dfa.ir.ast.IrEqualityKind
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrUnknownExpr
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder

/**
 * Gives the qualifier of the call's reference, such as a in a.M(), or null when there is no
 * reference or the qualifier isn't an expression.
 */
fun getQualifierExpression(call: GoCallExpr): GoExpression? {
    //if function is a method
    val ref = GoPsiUtil.getCallReference(call) ?: return null
    val receiverExpr = (ref.qualifier?.takeIf { it is GoExpression }) ?: return null
    return receiverExpr as GoExpression
}

fun translateCall(
    call: GoCallExpr,
    mapper: GoPsiMapper,
    builder: IrCfgRegionBuilder
): GoIrCallExpr? {
    // Unresolved callee: the callee expression and every argument are still translated, and each
    // argument is marked unsupported; null here makes translateCallExpr return null too.
    val decl = GoInspectionUtil.resolveCall(call) ?: run {
        builder.processElement(call.expression, mapper, true, GoDfaConfig.global)
        call.argumentList.expressionList.forEach { expr ->
            val irExpr = translateCoreExpr(expr, mapper, builder, GoDfaConfig.global)
            builder.addUnsupportedOperation(irExpr, mapper.getLocation(expr))
        }
        return null
    }
    val args = mutableListOf<IrExpr>()
    if (decl is GoMethodDeclaration || decl is GoMethodSpec) {
        val receiver = getQualifierExpression(call)
        if (receiver == null) {
            GoFunctionPsiToIrTranslator.LOG.warn("Receiver expression is null for method call: ${call.text}")
        }
        receiver?.let {
            val receiverIrExpr: IrExpr =
                if (decl is GoMethodDeclaration && isImplicitAddressOfOperation(it, decl)) {
                    builder.processElement(it, mapper, true, GoDfaConfig.global)
                    IrNilnessConstant.NotNil // it is not null, because we're allowed to take address
                } else {
                    translateCoreExpr(it, mapper, builder, GoDfaConfig.global)
                }
            args += receiverIrExpr
            // A nil check is added unless allowsNilReceiver accepts the declaration, and only as a
            // dereference of a variable-reference receiver; other receiver forms, including the
            // implicit not-nil constant, get none.
            val needNilCheck = !GoNilnessInspection.allowsNilReceiver(decl as? GoMethodDeclaration)
            if (!needNilCheck) return@let
            if (receiverIrExpr is IrVarRefExpr) {
                builder.addDereference(receiverIrExpr.variable, call, true, GoDereferenceKind.MethodCallNotNilReceiver(it.textRange), mapper)
            }
        }
    }
    // Explicit arguments follow the receiver, so x.M(a, b) yields [x, a, b].
    args +=
        call
            .argumentList
            .expressionList
            .map { translateCoreExpr(it, mapper, builder, GoDfaConfig.global) }
    // With no function id, no call is built, although the arguments were already emitted.
    val resolvedFunction =
        mapper.getFunctionId(decl) ?: return null
    val callExpr = GoIrCallExpr(resolvedFunction, args)
    return callExpr
}

private fun isImplicitAddressOfOperation(callQualifier: GoExpression, methodDecl: GoMethodDeclaration): Boolean {
    val receiverType = methodDecl.receiverType ?: return false
    val qualifierType = callQualifier.getGoType(GoPsiImplUtil.createContextOnElement(callQualifier)) ?: return false
    // True only when a non-pointer qualifier calls a pointer-receiver method; an unknown type on
    // either side gives false.
    return !GoTypeUtil.isPointer(qualifierType, callQualifier) && GoTypeUtil.isPointer(receiverType, callQualifier)
}

internal fun translateCallExpr(
    call: GoCallExpr,
    mapper: GoPsiMapper,
    builder: IrCfgRegionBuilder,
    config: GoDfaConfig,
): IrExpr? {
    if (config.mode == GoDfaMode.Local) {
        throw DfaInternalException("Local DFA mode should not process static calls")
    }
    // A conversion such as T(x) is not modeled: the operand is marked unsupported and the result
    // is unknown; with no operand, null.
    if (GoPsiUtil.isConversionExpression(call)) {
        val expr = call.argumentList.expressionList.firstOrNull() ?: return null
        val irExpr = translateCoreExpr(expr, mapper, builder, config)
        builder.addUnsupportedOperation(irExpr, mapper.getLocation(call))
        return IrUnknownExpr
    }
    val callExpr =
        translateCall(call, mapper, builder) ?: return null
    // The returned reference always points at this temporary, whichever termination case applies.
    val callResult = mapper.makeTmpVar(call)
    val callLoc = call.getLocation(config)
    val functionContracts = service<GoFunctionContractsService>().lookup(call) ?: GoFunctionContract.Default
    addArgumentsRequirementStmts(callExpr, functionContracts, builder, callLoc)
    when (functionContracts.terminationType) {
        // A normally returning call stores into the temporary; NOT_TERMINATES emits a stop
        // statement instead, leaving the temporary unassigned.
        GoFunctionTerminationType.TERMINATES -> builder.addStaticCallStmt(
            callResult,
            callExpr.callee,
            callExpr.arguments,
            null,
            callLoc
        )

        GoFunctionTerminationType.NOT_TERMINATES -> builder.addStatement(
            GoIrStopExecutionStmt(
                callExpr.callee,
                functionContracts.terminationType,
                callLoc
            )
        )
    }
    return IrVarRefExpr(callResult, callLoc)
}

/**
 * Add requirement asserts based on provided contract
 */
private fun addArgumentsRequirementStmts(
    callExpr: GoIrCallExpr,
    functionContracts: GoFunctionContract,
    builder: IrCfgRegionBuilder,
    callLoc: IrLocation
) {
    // Pairs arguments with contract entries by position, receiver included, up to the shorter
    // list; arguments [p, 5] with accepts [NotNil, True] require p == NotNil and skip 5, which is
    // no variable reference.
    callExpr.arguments.zip(functionContracts.accepts).forEach { (arg, acceptAnnotation) ->
        if (arg !is IrVarRefExpr) return@forEach
        val contractCondition = toIrCondition(acceptAnnotation, arg, callLoc) ?: return@forEach
        builder.addRequirementStmt(contractCondition, callLoc)
    }
}

private fun toIrCondition(
    acceptAnnotation: GoValueContract,
    arg: IrVarRefExpr,
    callLoc: IrLocation
): IrCondition? {
    // Only these four contracts become an EQ comparison with the argument; any other gives null
    // and no requirement.
    when (acceptAnnotation) {
        GoValueContract.True -> IrConstant.makeBoolConst(true)
        GoValueContract.False -> IrConstant.makeBoolConst(false)
        GoValueContract.Nil -> IrNilnessConstant.Nil
        GoValueContract.NotNil -> IrNilnessConstant.NotNil
        else -> null
    }?.let { constant ->
        return IrComparisonCondition(arg, constant, IrEqualityKind.EQ, callLoc)
    }
    return null
}
