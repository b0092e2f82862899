/*
 * Builds the control-flow graph used by the Go data-flow analysis by overriding the visitor hooks
 * of GoControlFlowBuilder. Each visited construct adds one instruction that wraps its PSI element
 * and myBuilder. The mode decides whether the children of call expressions get their own
 * instructions. The constructor flag decides whether comments produce instructions. Most hooks
 * check for cancellation first, so a long build can be stopped.
 */
package com.selradex.dfa.translator

import com.selradex.controlflow.GoControlFlowBuilder
import com.selradex.controlflow.instructions.GoAssignmentStatementInstruction
import com.selradex.controlflow.instructions.GoCommentInstruction
import com.selradex.controlflow.instructions.GoDeferStatementInstruction
import com.selradex.controlflow.instructions.GoExpressionInstruction
import com.selradex.controlflow.instructions.GoReceiverInstruction
import com.selradex.controlflow.instructions.GoReturnStatementInstruction
import com.selradex.controlflow.instructions.GoShortVarDeclarationInstruction
import com.selradex.controlflow.instructions.GoVarDeclarationInstruction
import com.selradex.dfa.GoDfaMode
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoReceiver
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoVarDeclaration
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.psi.PsiComment

internal class GoDfaControlFlowBuilder(
  val mode: GoDfaMode,
  val shouldAddCommentInstructions: Boolean = false,
) : GoControlFlowBuilder() {

  /**
   * Children are visited before the node is added, so operand instructions come before the
   * instruction of the expression that uses them.
   */
  override fun visitExpression(o: GoExpression) {
    ProgressIndicatorProvider.checkCanceled()
    acceptExpressionChildren(o)
    addNode(GoExpressionInstruction(myBuilder, o))
  }

  override fun visitReturnStatement(o: GoReturnStatement) {
    ProgressIndicatorProvider.checkCanceled()
    // Added as a flow-breaking node rather than through addNode like the other statements.
    addFlowBreakingNode(GoReturnStatementInstruction(myBuilder, o), null)
  }

  override fun visitAssignmentStatement(o: GoAssignmentStatement) {
    ProgressIndicatorProvider.checkCanceled()
    addNode(GoAssignmentStatementInstruction(myBuilder, o))
  }

  override fun processShortVarDeclaration(o: GoShortVarDeclaration) {
    addNode(GoShortVarDeclarationInstruction(myBuilder, o))
  }

  override fun processVarDeclaration(o: GoVarDeclaration?) {
    // Throws if the declaration is null.
    addNode(GoVarDeclarationInstruction(myBuilder, o!!))
  }

  override fun processTerminalCondition(condition: GoExpression) {
    addNode(GoExpressionInstruction(myBuilder, condition))
  }

  /**
   * Always true for this builder.
   */
  override fun isAddedFalseBranchInstructionInSwitchCases(): Boolean = true

  override fun shouldIncludeCommentInstructions(): Boolean = shouldAddCommentInstructions

  override fun visitReceiver(o: GoReceiver) {
    ProgressIndicatorProvider.checkCanceled()
    addNode(GoReceiverInstruction(myBuilder, o))
  }

  /**
   * Without the flag, comments add nothing to the graph.
   */
  override fun visitComment(comment: PsiComment) {
    ProgressIndicatorProvider.checkCanceled()
    if (shouldAddCommentInstructions) {
      addNode(GoCommentInstruction(myBuilder, comment))
    }
  }

  override fun acceptExpressionChildren(e: GoExpression) {
    when (mode) {
      GoDfaMode.Local -> {
        e.acceptChildren(this)
      }

      // Example: for f(g(x)), Local mode adds instructions for the nested expressions and then the
      // call, while Global mode adds only the outer call.
      GoDfaMode.Global -> {
        when (e) {
          // In global mode, the children of call expressions are not visited.
          is GoCallExpr -> return
          else -> e.acceptChildren(this)
        }
      }
    }
  }

  override fun visitDeferStatement(o: GoDeferStatement) {
    ProgressIndicatorProvider.checkCanceled()
    // The deferred expression's instructions come before the defer instruction; when there is no
    // expression, only the defer instruction is added.
    o.expression?.let(::visitExpression)
    addNode(GoDeferStatementInstruction(myBuilder, o))
  }
}
