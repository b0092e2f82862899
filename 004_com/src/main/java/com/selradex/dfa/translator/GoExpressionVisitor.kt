/*
 * Walks Go expressions and records what they do in a control-flow graph builder. Dereferences,
 * field accesses and method receivers become dereference records, and variables whose address is
 * taken or that a closure captures become uncontrolled. Composite-literal elements, first indices
 * and type-assertion operands are translated and then marked unsupported. With recursive set,
 * visitElement descends first, so nested expressions are handled before the parent's own statement
 * in unary, reference and local-mode call visits.
 */
package com.selradex.dfa.translator

import com.selradex.dataflow.GoDataFlowUtil
import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaMode
import com.selradex.dfa.translator.global.translateCallExpr
import com.selradex.inspections.GoNilnessInspection
import com.selradex.psi.GoAnonymousFieldDefinition
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeLit
import com.selradex.psi.GoFieldDefinition
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoTypeAssertionExpr
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.util.GoStdlibUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiRecursiveVisitor
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder

internal class GoExpressionVisitor(
    private val cfgBuilder: IrCfgRegionBuilder,
    private val mapper: GoPsiMapper,
    private val recursive: Boolean,
    private val config: GoDfaConfig
) : GoVisitor(), PsiRecursiveVisitor {

    /**
     * Only this method descends into children. The composite-literal, index, type-assertion and
     * function-literal visits never call it, so their children are not walked even when recursive
     * is true.
     */
    override fun visitElement(o: PsiElement) {
        if (recursive) {
            o.acceptChildren(this)
        }
    }

    override fun visitUnaryExpr(expr: GoUnaryExpr) {
        visitElement(expr)
        val operand = expr.expression ?: return
        if (expr.arrow != null || expr.mul != null) {
            // <- operator or pointer dereference
            getVariableOrParameterOrReceiverDefinition(operand)?.let {
                // A dereference is recorded only when the operand resolves to a variable,
                // parameter or receiver definition. The second range strips parentheses, so for
                // *(p) it covers p.
                cfgBuilder.addDereference(
                    it,
                    expr,
                    true,
                    GoDereferenceKind.PointerDereference(expr.textRange, (operand.unwrapParentheses() ?: operand).textRange),
                    mapper
                )
            }
        }
        else if (expr.bitAnd != null) {
            // Taking an address with & marks the variable uncontrolled at this expression's
            // location.
            expr.expression?.let { getVariableOrParameterOrReceiverDefinition(it) }?.let {
                cfgBuilder.addUncontrolledVarStmt(mapper.getVarID(it), mapper.getLocation(expr))
            }
        }
    }

    override fun visitCompositeLit(compositeLit: GoCompositeLit) {
        // Each key and each value is translated and passed to addUnsupportedOperation at its own
        // location.
        compositeLit.literalValue?.elementList?.forEach {
            listOfNotNull(it.key?.expression, it.value?.expression).forEach { e ->
                val expr = translateCoreExpr(e, mapper, cfgBuilder, config)
                cfgBuilder.addUnsupportedOperation(expr, mapper.getLocation(e))
            }
        }
    }

    override fun visitIndexOrSliceExpr(o: GoIndexOrSliceExpr) {
        // Only indices.first is translated.
        o.indices.first?.let { e ->
            val expr = translateCoreExpr(e, mapper, cfgBuilder, config)
            cfgBuilder.addUnsupportedOperation(expr, mapper.getLocation(e))
        }
    }

    override fun visitTypeAssertionExpr(o: GoTypeAssertionExpr) {
        val expr = translateCoreExpr(o.expression, mapper, cfgBuilder, config)
        cfgBuilder.addUnsupportedOperation(expr, mapper.getLocation(o.expression))
    }

    override fun visitReferenceExpression(ref: GoReferenceExpression) {
        visitElement(ref)
        val resolved = ref.resolve()
        // For p.x, the qualifier p serves as both the dereferenced expression and the anchor.
        // Unqualified field references return early.
        if (resolved is GoFieldDefinition || resolved is GoAnonymousFieldDefinition) {
            val referent = ref.resolvableQualifier ?: return
            cfgBuilder.addDereference(referent, referent, true, GoDereferenceKind.FieldAccess, mapper)
        }
    }

    override fun visitCallExpr(callExpr: GoCallExpr) {
        when (config.mode) {
            GoDfaMode.Local -> {
                visitElement(callExpr)
                // Any argument that resolves to a variable of an error-implementing type is
                // invalidated at the call's location, before the receiver dereference below.
                callExpr.argumentList.expressionList.forEach {
                    val v = getVariableOrParameterOrReceiverDefinition(it)
                    if (v != null && GoStdlibUtil.implementsError(v.getGoType(null), v)) {
                        cfgBuilder.addVarInvalidationStmt(mapper.getVarID(v), mapper.getLocation(callExpr))
                    }
                }

                val reference = GoPsiUtil.getCallReference(callExpr) ?: return
                val resolved = reference.resolve()
                if (resolved is GoMethodDeclaration || resolved is GoMethodSpec) {
                    val receiverRef = reference.resolvableQualifier ?: return
                    // Interface method specs pass null here. If nil receivers are allowed, the
                    // dereference is not required and uses MethodCallNilableReceiver; otherwise it
                    // is required and carries the receiver's range.
                    val allowsNilReceiver = GoNilnessInspection.allowsNilReceiver(resolved as? GoMethodDeclaration)
                    val kind = if (allowsNilReceiver) GoDereferenceKind.MethodCallNilableReceiver
                    else GoDereferenceKind.MethodCallNotNilReceiver(receiverRef.textRange)
                    cfgBuilder.addDereference(receiverRef, callExpr, !allowsNilReceiver, kind, mapper)
                }
            }

            // Global mode delegates entirely and does not call visitElement here.
            GoDfaMode.Global -> translateCallExpr(callExpr, mapper, cfgBuilder, config)
        }
    }

    override fun visitFunctionLit(function: GoFunctionLit) {
        // The function literal's body is not visited; only the unpredictable variables found for
        // it become uncontrolled.
        GoDataFlowUtil.findUnpredictableVars(function).forEach {
            cfgBuilder.addUncontrolledVarStmt(mapper.getVarID(it), mapper.getLocation(function))
        }
    }
}
