/*
 * Turns one data-flow finding, a variable whose matching error may be non-nil paired with the
 * place it is used, into a registered inspection problem. The closure holds the analysis result,
 * the IR function, the Go file and the visitor. Each call maps IR identifiers back to PSI elements
 * through getElement and builds the message. It then picks the element to highlight and adds one
 * exclude quick fix for each origin call it can resolve.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.quickfix.GoDfaExcludeFromErrorMayBeNotNilInspectionQuickFix
import com.selradex.dfa.translator.getElement
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.codeInspection.InspectionProfileEntry
import com.intellij.rml.dfa.DfaAnalysisIrResult
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrIdentifier
import com.intellij.rml.dfa.ir.ast.IrObjectID
import com.intellij.rml.dfa.ir.ast.IrVarID

internal class GoDfaInspectionRunnerGoIntraproceduralDfaAnalysisVisitorVisitFunctionOrMethodDeclarationClosure(
    private val result: DfaAnalysisIrResult,
    private val irFunction: IrFunctionDecl,
    private val file: GoFile,
    private val visitor: GoDfaInspectionRunner.GoIntraproceduralDfaAnalysisVisitor
) : (Pair<IrVarID, IrObjectID>, List<Pair<IrVarID, IrObjectID>>) -> Unit {
    override fun invoke(pair: Pair<IrVarID, IrObjectID>, origins: List<Pair<IrVarID, IrObjectID>>) {
        val v = pair.first
        val loc = pair.second

        // If either the variable or its use site has no PSI element in this function, nothing is
        // reported.
        val def = result.getElement(v as IrIdentifier, irFunction.name, file) ?: return
        var usage = result.getElement(loc as IrIdentifier, irFunction.name, file) ?: return

        // The variable's code-formatted text fills the first placeholder, and "nil" fills the next
        // two.
        val message = GoInspectionBase.message(
            "go.inspection.problem.corresponding.error.may.be.not.nil",
            GoInspectionBase.code(def), GoInspectionBase.code("nil"), GoInspectionBase.code("nil")
        )

        // For a call, highlight its receiver when there is one
        if (usage is GoCallExpr) {
            // A call with no reference or no qualifier, such as a plain f(), keeps the whole call
            // as the highlight.
            usage = GoPsiUtil.getCallReference(usage)?.qualifier ?: usage
        }
        // An origin yields no fix when its ID does not map to a GoCallExpr or its callee does not
        // resolve to a named signature owner. The list may therefore be empty, and the problem is
        // then registered with no fixes.
        val excludeFromInspectionFixes = origins.mapNotNull {
            val callID = it.second
            val expr = result.getElement(callID as IrIdentifier, irFunction.name, file) as? GoCallExpr ?: return@mapNotNull null
            val functionName = (GoPsiUtil.getCallReference(expr)?.resolve() as? GoNamedSignatureOwner)?.name ?: return@mapNotNull null
            GoDfaExcludeFromErrorMayBeNotNilInspectionQuickFix(expr, functionName)
        }
        visitor.holder.registerProblem(
            usage,
            message,
            GoProblemGroup((GoDfaErrorMayBeNotNilInspection::class.java.newInstance() as InspectionProfileEntry).shortName),
            *excludeFromInspectionFixes.toTypedArray()
        )
    }
}
