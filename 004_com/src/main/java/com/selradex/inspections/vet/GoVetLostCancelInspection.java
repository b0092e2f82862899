/*
 * Finds context cancel functions from context.WithCancel, WithTimeout or WithDeadline that are
 * either assigned to the blank identifier or can reach the end of their enclosing function without
 * being referenced again. For each matching call, the visitor takes the second variable of the
 * enclosing var spec or assignment. It builds the control flow of the nearest enclosing function
 * or function literal and walks forward from the assignment. The first path that reaches an
 * execution end before any reference to the variable yields a problem on the variable and one on
 * that path's end, with navigate fixes linking the two. Calls outside functions and inside func
 * main are skipped.
 */
package com.selradex.inspections.vet;

import com.selradex.controlflow.GoControlFlowBuilder;
import com.selradex.controlflow.GoControlFlowProvider;
import com.selradex.controlflow.GoControlFlowUtil;
import com.selradex.controlflow.instructions.GoBranchInstructionBase;
import com.selradex.controlflow.instructions.GoExpressionStatementInstruction;
import com.selradex.controlflow.instructions.GoForLoopEndInstruction;
import com.selradex.controlflow.instructions.GoPsiInstruction;
import com.selradex.dataflow.GoDataFlowUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoAssignedVariable;
import com.selradex.inspections.core.GoCallableDescriptorSet;
import com.selradex.inspections.core.GoFunctionDescriptor;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoNavigateToQuickFix;
import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports context cancel functions that are discarded or not called on every execution path.
 */
public final class GoVetLostCancelInspection extends GoInspectionBase {
  /**
   * Constructors whose second result is the cancel function, which is why index 1 is used when
   * picking the assigned variable below.
   */
  private static final GoCallableDescriptorSet CANCEL_FUNCTIONS_CONSTRUCTORS = new GoCallableDescriptorSet(Set.of(
    GoFunctionDescriptor.of("context.WithCancel"),
    GoFunctionDescriptor.of("context.WithTimeout"),
    GoFunctionDescriptor.of("context.WithDeadline")
  ));

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(final @NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr call) {
        if (!CANCEL_FUNCTIONS_CONSTRUCTORS.contains(call, true)) return;
        // Takes the nearest ancestor of either kind; a call with neither ancestor, such as one
        // used directly as an argument or in a return, is not checked.
        PsiElement varSpecOrAssignment = PsiTreeUtil.getParentOfType(call, GoVarSpec.class, GoAssignmentStatement.class);
        if (varSpecOrAssignment == null) return;
        GoAssignedVariable cancelVariable;
        if (varSpecOrAssignment instanceof GoVarSpec) {
          // Index 1 selects the second left-hand name, e.g. cancel in ctx, cancel :=
          // context.WithCancel(parent); a null result is handled just below.
          cancelVariable = GoAssignedVariable.from((GoVarSpec)varSpecOrAssignment, 1);
        }
        else {
          assert varSpecOrAssignment instanceof GoAssignmentStatement;
          cancelVariable = GoAssignedVariable.from((GoAssignmentStatement)varSpecOrAssignment, 1);
        }
        if (cancelVariable == null) return;
        // A blank identifier can never be called, so it is reported at once and flow analysis is
        // skipped.
        if (cancelVariable.getAssignedElement().textMatches("_")) {
          holder.registerProblem(cancelVariable.getAssignedElement(), message("go.inspection.discarded.context.cancel.function"));
          return;
        }
        // Skips variables with no resolved definition, and plain assignments to a variable defined
        // outside the current function block, whose other uses would lie outside the control flow
        // analysed here.
        if (cancelVariable.getDefinition() == null
            || cancelVariable instanceof GoAssignedVariable.FromAssignment &&
            !GoDataFlowUtil.isInSameFunctionBlock(((GoAssignedVariable.FromAssignment)cancelVariable).getAssignedElement(), cancelVariable.getDefinition())) {
          return;
        }

        // Flow is analysed per innermost function or literal body, so a cancel created inside a
        // closure is checked only against the closure's own paths.
        GoSignatureOwner enclosingFunction =
          (GoSignatureOwner)PsiTreeUtil.getParentOfType(call, GoFunctionOrMethodDeclaration.class, GoFunctionLit.class);
        if (enclosingFunction == null
            || enclosingFunction instanceof GoFunctionDeclaration && GoPsiUtil.isMainFunction((GoFunctionDeclaration)enclosingFunction)) {
          // Calls outside of functions and inside func main are not reported.
          return;
        }
        ControlFlow controlFlow = GoControlFlowProvider.INSTANCE.getControlFlow(enclosingFunction);
        if (controlFlow == null) return;
        // The instruction for the assignment itself; the forward walk starts here.
        Instruction startInstruction = GoControlFlowUtil.correspondingInstruction(varSpecOrAssignment, enclosingFunction, controlFlow);
        if (startInstruction == null) {
          return;
        }
        // For a named result parameter, a bare return hands the cancel function back to the
        // caller, so usesVariable counts it as a use.
        boolean variableIsNamedResultParameter = cancelVariable.getDefinition() instanceof GoParamDefinition
                                                 && isNamedResultParameter((GoParamDefinition)cancelVariable.getDefinition());
        // NEXT follows successors, CONTINUE stops exploring past this instruction because the
        // variable is referenced there, and BREAK ends the whole walk, so at most one problem path
        // is reported per constructor call.
        ControlFlowUtil.iterate(startInstruction.num(), controlFlow.getInstructions(), instruction -> {
          // The start instruction references the variable by assigning it; without this check
          // every walk would stop at once and nothing would ever be reported.
          if (instruction == startInstruction) return ControlFlowUtil.Operation.NEXT;
          if (usesVariable(instruction, cancelVariable.getDefinition(), variableIsNamedResultParameter)) {
            return ControlFlowUtil.Operation.CONTINUE;
          }
          // An end is an instruction whose single successor is the exit node; terminating calls,
          // as decided by GoControlFlowBuilder.isTerminatingCall, are excluded so paths that end
          // in them are not reported.
          if (isExecutionEnd(instruction) && !isTerminatingCallInstruction(instruction)) {
            reportProblem(instruction, cancelVariable);
            return ControlFlowUtil.Operation.BREAK;
          }
          return ControlFlowUtil.Operation.NEXT;
        }, false);
      }

      // Always registers the main problem on the cancel variable; when the end maps to an element,
      // reportEndInstruction has already put a second problem there and the main problem gets a
      // fix navigating to it.
      private void reportProblem(@NotNull Instruction end, @NotNull GoAssignedVariable cancelVariable) {
        PsiElement reportedElement = reportEndInstruction(end, cancelVariable);
        if (reportedElement != null) {
          GoNavigateToQuickFix fix =
            new GoNavigateToQuickFix(reportedElement, GoBundle.message("go.inspection.problematic.execution.path.end"));
          holder.registerProblem(cancelVariable.getAssignedElement(),
                                 message("go.inspection.function.returns.without.calling.context.cancel.function"),
                                 fix);
        }
        else {
          holder.registerProblem(cancelVariable.getAssignedElement(),
                                 message("go.inspection.function.returns.without.calling.context.cancel.function"));
        }
      }

      @Nullable
      private PsiElement reportEndInstruction(@NotNull Instruction end, @NotNull GoAssignedVariable cancelVariable) {
        // A statement-level instruction, such as a return or the last statement, is reported on
        // its own element.
        if (end instanceof GoPsiInstruction) {
          PsiElement element = ((GoPsiInstruction)end).getPsi();
          reportPsiElement(element, cancelVariable);
          return element;
        }
        // The end of a for loop is anchored on the loop's for keyword.
        if (end instanceof GoForLoopEndInstruction) {
          PsiElement forKeyword = ((GoForLoopEndInstruction)end).getLoopStartInstruction().getForStatement().getFor();
          reportIfForSwitchStatement(forKeyword, cancelVariable);
          return forKeyword;
        }
        // For a branch, a condition inside an if, for or switch header is reported on that
        // statement's keyword; any other condition is reported on itself. A branch without a
        // condition returns null, leaving only the main problem.
        if (end instanceof GoBranchInstructionBase) {
          PsiElement conditionElement = ((GoBranchInstructionBase)end).getCondition();
          if (conditionElement != null) {
            GoStatement statement = GoExpressionUtil.getParentIfForSwitchStatement(conditionElement);
            PsiElement keyword = getKeywordOfIfForSwitchStatement(statement);
            if (keyword != null) {
              reportIfForSwitchStatement(keyword, cancelVariable);
              return keyword;
            }
            reportPsiElement(conditionElement, cancelVariable);
            return conditionElement;
          }
        }
        return null;
      }

      private void reportPsiElement(@NotNull PsiElement element, @NotNull GoAssignedVariable cancelVariable) {
        // The variable's text is used both in the message and in the fix label.
        String assignedElementText = cancelVariable.getAssignedElement().getText();
        holder.registerProblem(element,
                               message("go.inspection.execution.ends.without.context.cancel.function.after.instruction",
                                       assignedElementText),
                               createNavigateFix(cancelVariable, assignedElementText));
      }

      private void reportIfForSwitchStatement(@NotNull PsiElement statementKeyword, @NotNull GoAssignedVariable cancelVariable) {
        String assignedElementText = cancelVariable.getAssignedElement().getText();
        holder.registerProblem(statementKeyword,
                               message("go.inspection.execution.ends.without.context.cancel.function.after.statement",
                                       statementKeyword.getText(),
                                       assignedElementText),
                               createNavigateFix(cancelVariable, assignedElementText));
      }

      @NotNull
      private static GoNavigateToQuickFix createNavigateFix(@NotNull GoAssignedVariable cancelVariable, @Nls @NotNull String assignedElementText) {
        // The label quotes the variable name and appends the bundled term for a function.
        return new GoNavigateToQuickFix(
          cancelVariable.getAssignedElement(),
          "'" + assignedElementText + "' " + GoBundle.message("go.terms.function"));
      }
    };
  }

  /**
   * Determines whether the given parameter declaration is a named result parameter.
   *
   * @param parameter the parameter declaration
   * @return {@code true} for a named result parameter, {@code false} otherwise
   */
  private static boolean isNamedResultParameter(@NotNull GoParamDefinition parameter) {
    // The search includes the parameter itself and stops at the first GoSignature ancestor, so it
    // is true only when a GoResult lies between the parameter and its own signature, not for
    // ordinary parameters.
    return PsiTreeUtil.getParentOfType(parameter, GoResult.class, false, GoSignature.class) != null;
  }

  /**
   * Checks if the instruction somehow uses the {@code variableDefinition}.
   *
   * @param instruction                 instruction which may use the {@code variableDefinition}
   * @param variableDefinition          the variable definition
   * @param variableIsNamedResultParameter flag that denotes whether the {@code variableDefinition} is a named result parameter.
   */
  private static boolean usesVariable(
    @NotNull Instruction instruction,
    @NotNull GoNamedElement variableDefinition,
    boolean variableIsNamedResultParameter
  ) {
    // Only statement-level instructions can count as uses; their whole PSI subtree is searched.
    // Any reference resolving to the definition counts, e.g. defer cancel(), passing cancel on, or
    // returning it, and a bare return counts when the variable is a named result.
    return Optional.of(instruction)
      .map(i -> ObjectUtils.tryCast(i, GoPsiInstruction.class))
      .map(GoPsiInstruction::getPsi)
      .map(rootElement -> GoPsiTreeUtil.goTraverser().withRoot(rootElement).traverse()
        .find(element -> element instanceof GoReferenceExpression && ((GoReferenceExpression)element).resolve() == variableDefinition ||
                         element instanceof GoReturnStatement &&
                         ((GoReturnStatement)element).getExpressionList().isEmpty() && variableIsNamedResultParameter)
      ).isPresent();
  }

  /**
   * Checks whether the instruction is the last one before the end of execution,
   * i.e. its only successor has no successors itself.
   *
   * @param instruction the instruction to check
   * @return {@code true} if instruction is the end of execution, {@code false} otherwise
   */
  private static boolean isExecutionEnd(@NotNull Instruction instruction) {
    // Example: a return instruction whose only successor is the exit node, which has no
    // successors, gives true; an instruction with zero or several successors always gives false.
    Collection<Instruction> successors = instruction.allSucc();
    return successors.size() == 1 && ContainerUtil.getFirstItem(successors).allSucc().isEmpty();
  }

  /**
   * Checks whether the {@code instruction} is the terminating function call.
   *
   * @see com.selradex.controlflow.GoControlFlowBuilder#isTerminatingCall
   */
  private static boolean isTerminatingCallInstruction(@NotNull Instruction instruction) {
    // Only expression statement instructions qualify; tryCast yields null for any other
    // instruction, which empties the Optional and gives false.
    return Optional.of(instruction)
      .map(i -> ObjectUtils.tryCast(i, GoExpressionStatementInstruction.class))
      .map(GoExpressionStatementInstruction::getPsi)
      .filter(GoControlFlowBuilder::isTerminatingCall)
      .isPresent();
  }

  /**
   * Returns keyword for {@link GoIfStatement}, {@link GoForStatement},
   * {@link GoExprSwitchStatement}, {@link GoTypeSwitchStatement}.
   *
   * @param statement the statement where to search for the keyword
   * @return keyword if would find one in the {@code statement} or {@code null} otherwise
   */
  @Nullable
  private static PsiElement getKeywordOfIfForSwitchStatement(@Nullable GoStatement statement) {
    // The keyword serves as the report anchor; a null or any other statement gives null, and the
    // caller then reports on the condition itself.
    if (statement instanceof GoIfStatement) {
      return ((GoIfStatement)statement).getIf();
    }
    if (statement instanceof GoForStatement) {
      return ((GoForStatement)statement).getFor();
    }
    if (statement instanceof GoExprSwitchStatement) {
      // Both switch forms keep their keyword in the switch start clause.
      return ((GoExprSwitchStatement)statement).getSwitchStart().getSwitch();
    }
    if (statement instanceof GoTypeSwitchStatement) {
      return ((GoTypeSwitchStatement)statement).getSwitchStart().getSwitch();
    }
    return null;
  }
}
