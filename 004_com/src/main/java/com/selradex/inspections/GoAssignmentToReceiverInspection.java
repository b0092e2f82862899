/*
 * Flags writes to a Go method receiver. The visitor checks each reference expression that is
 * written to and resolves to a receiver, then reports one of two messages depending on whether the
 * receiver's type is a pointer. A write through a dereference of a pointer receiver is skipped,
 * and so is a send on the receiver.
 */
package com.selradex.inspections;

import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSendStatement;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public final class GoAssignmentToReceiverInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder,
                                           @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
        super.visitReferenceExpression(o);
        // Only write accesses matter; reads of the receiver are never reported.
        if (o.getReadWriteAccess() == ReadWriteAccessDetector.Access.Write) {
          PsiElement resolve = o.resolve();
          if (resolve instanceof GoReceiver) {
            // The receiver's declared type picks the message below: a pointer type, as in func (p
            // *T), gets the callee-only message, and any other type gets the does-not-propagate
            // one.
            boolean isPointerReceiver = ((GoReceiver)resolve).getType() instanceof GoPointerType;
            PsiElement parent = o.getParent();
            // A write through the pointer, as in *p = v, changes the pointed-to value rather than
            // the receiver, so it is not reported.
            if (isPointerReceiver && parent instanceof GoUnaryExpr && ((GoUnaryExpr)parent).getMul() != null) return;
            // A send such as r <- v reaches this point because it counts as a write access, but it
            // does not reassign the receiver.
            if (parent instanceof GoSendStatement) return;
            if (isPointerReceiver) {
              holder.registerProblem(o, message(
                "go.inspection.problem.assignment.to.method.receiver.propagates.only.to.callees"));
            }
            else {
              holder.registerProblem(o, message(
                "go.inspection.problem.assignment.to.method.receiver.doesnt.propagate"));
            }
          }
        }
      }
    };
  }
}
