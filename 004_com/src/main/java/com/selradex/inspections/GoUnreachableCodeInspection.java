/*
 * Reports code that cannot be reached in Go function and method declarations and in function
 * literals. For each one it takes the control flow from GoControlFlowProvider, walks it from the
 * first instruction to mark what is reachable, and reports the elements of the remaining
 * instructions. Two flags gathered during the walk suppress reports: one for terminating calls and
 * one for testing skip calls.
 */
package com.selradex.inspections;

import com.selradex.controlflow.GoControlFlowBuilder;
import com.selradex.controlflow.GoControlFlowProvider;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoVisitor;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInsight.controlflow.ControlFlow;
import com.intellij.codeInsight.controlflow.ControlFlowUtil;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GoUnreachableCodeInspection extends GoInspectionBase {

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitFunctionOrMethodDeclaration(@NotNull GoFunctionOrMethodDeclaration o) {
        reportUnreachable(o);
      }

      @Override
      public void visitFunctionLit(@NotNull GoFunctionLit o) {
        reportUnreachable(o);
      }

      private void reportUnreachable(@NotNull PsiElement element) {
        ControlFlow controlFlow = GoControlFlowProvider.INSTANCE.getControlFlow(element);
        // A function with no control flow is skipped.
        if (controlFlow == null) return;
        Instruction[] allInstructions = controlFlow.getInstructions();
        Set<Instruction> reachable = new HashSet<>();
        // Both refs start unset, so they are read with Boolean.TRUE.equals, which treats an unset
        // ref as false.
        Ref<Boolean> controlFlowHasTerminatingCalls = Ref.create();
        Ref<Boolean> controlFlowHasTestingSkipCalls = Ref.create();
        ControlFlowUtil.process(allInstructions, 0, instruction -> {
          reachable.add(instruction);

          GoCallExpr callExpr = ObjectUtils.tryCast(instruction.getElement(), GoCallExpr.class);
          if (callExpr != null && GoControlFlowBuilder.isTerminatingCall(callExpr)) {
            controlFlowHasTerminatingCalls.set(Boolean.TRUE);
            if (GoStdlibUtil.isTestingSkipCall(callExpr)) {
              controlFlowHasTestingSkipCalls.set(Boolean.TRUE);
              // Once a testing skip call is seen nothing will be reported, so the walk need not
              // continue past it.
              return false;
            }
          }
          return true;
        });
        if (Boolean.TRUE.equals(controlFlowHasTestingSkipCalls.get())) {
          // Nothing is reported when the function contains a testing skip call
          return;
        }
        // A set is used because several instructions may share one element, and each element
        // should be reported once.
        Set<PsiElement> allUnreachableElements = new HashSet<>();
        for (Instruction instruction : allInstructions) {
          PsiElement instructionElement = instruction.getElement();
          if (instructionElement != null && !reachable.contains(instruction)) {
            allUnreachableElements.add(instructionElement);
          }
        }

        for (PsiElement unreachable : allUnreachableElements) {
          // Only the outermost unreachable element is highlighted: an element whose direct parent
          // is also unreachable is skipped, which avoids nested duplicate warnings.
          if (allUnreachableElements.contains(unreachable.getParent())) {
            continue;
          }
          // Unreachable return statements are skipped when the function contains terminating calls
          if (unreachable instanceof GoReturnStatement && Boolean.TRUE.equals(controlFlowHasTerminatingCalls.get())) {
            continue;
          }
          holder.registerProblem(unreachable, message("go.inspection.problem.unreachable.code"));
        }
      }
    };
  }
}
