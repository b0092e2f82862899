/*
 * Reports Go code that copies, by value, a struct that is or holds a sync.Locker: assignments, var
 * declarations, range variables, function and method parameters, receivers, return values, call
 * arguments and composite literal elements. Each visitor method picks the expressions or types
 * that are copied and asks calculateSyncLockerPath for a chain of type names, from the outer type
 * down to the lock type. A non-empty chain is reported with a message built by buildLockPath.
 * Parameters and receivers also get a quick fix that adds a pointer. The resolved Locker interface
 * is cached in the inspection session once found.
 */
package com.selradex.inspections.vet;

import com.selradex.highlighting.legacyErrorInspections.GoRecursiveTypeInspection;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.quickfix.GoAddPointerQuickFix;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Stack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoVetCopyLockInspection extends GoInspectionBase {
  /**
   * Session user-data key under which the resolved sync Locker interface is stored, so one
   * inspection session shares a single lookup.
   */
  private static final Key<GoInterfaceType> SYNC_LOCKER_INTERFACE = Key.create("GO_SYNC_LOCKER_INTERFACE");
  @NonNls private static final String LOCKER_INTERFACE_NAME = "Locker";
  @NonNls private static final String SYNC_PACKAGE_NAME = "sync";
  /**
   * Calls to len and cap, and to unsafe Sizeof and Offsetof, are skipped in visitCallExpr, so
   * their arguments are never reported.
   */
  @NonNls private static final String LEN_FUNCTION_NAME = "len";
  @NonNls private static final String CAP_FUNCTION_NAME = "cap";
  @NonNls private static final String SIZE_OF_FUNCTION_NAME = "Sizeof";
  @NonNls private static final String OFFSET_OF_FUNCTION_NAME = "Offsetof";
  /**
   * Name shown in the message for function literals, which have no identifier of their own.
   */
  @NonNls private static final String FUNC_TOKEN_TEXT = "func";
  /**
   * Range variables spelled as the blank identifier are skipped.
   */
  @NonNls private static final String BLANK_NAME = "_";

  @NotNull
  @Override
  protected PsiElementVisitor buildVisitor(@NotNull final GoProblemsHolder holder, @NotNull final LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitAssignmentStatement(@NotNull GoAssignmentStatement assignment) {
        super.visitAssignmentStatement(assignment);
        // Left and right sides are paired by index in checkAssignments.
        checkAssignments(assignment.getLeftHandExprList().getExpressionList(), assignment.getExpressionList(), assignment);
      }

      @Override
      public void visitVarSpec(@NotNull GoVarSpec varSpec) {
        super.visitVarSpec(varSpec);
        // Range clauses are handled by visitForStatement, which reports on the range operator
        // rather than on an expression.
        if (varSpec instanceof GoRangeClause) return;
        checkAssignments(varSpec.getVarDefinitionList(), varSpec.getExpressionList(), varSpec);
      }

      @Override
      public void visitForStatement(@NotNull GoForStatement forStatement) {
        super.visitForStatement(forStatement);
        GoRangeClause rangeClause = forStatement.getRangeClause();
        if (rangeClause == null) return;
        PsiElement varAssign = rangeClause.getVarAssign();
        // The short-declaration operator is used when present, otherwise the plain assignment
        // operator; the problem is attached to that token.
        PsiElement operator = varAssign != null ? varAssign : rangeClause.getAssign();
        if (operator == null) return;
        // New variables for the declaring form, existing left-hand expressions for the assigning
        // form.
        List<? extends GoTypeOwner> typeOwners = varAssign != null
                                                 ? rangeClause.getVarDefinitionList()
                                                 : rangeClause.getLeftExpressionsList();
        for (GoTypeOwner typeOwner : typeOwners) {
          if (typeOwner.textMatches(BLANK_NAME)) continue;
          // Types come from the range variables themselves: for `for _, v := range items` with
          // items of type []T, where T holds a mutex, the `:=` is reported for v.
          List<String> lockPath = calculateSyncLockerPath(typeOwner.getGoType(null), typeOwner);
          if (!lockPath.isEmpty()) {
            holder.registerProblem(operator, message("go.inspection.problem.range.var.copies.lock", code(typeOwner),
                                                     buildLockPath(lockPath)));
          }
        }
      }

      @Override
      public void visitMethodDeclaration(@NotNull GoMethodDeclaration methodDeclaration) {
        super.visitMethodDeclaration(methodDeclaration);
        GoSignature signature = methodDeclaration.getSignature();
        if (signature == null) return;
        PsiElement identifier = methodDeclaration.getIdentifier();
        if (identifier == null) return;
        // Parameters are checked before the receiver, and are still checked when the receiver is
        // absent.
        checkSignature(signature, identifier.getText());
        GoReceiver receiver = methodDeclaration.getReceiver();
        if (receiver == null) return;
        GoType receiverType = methodDeclaration.getReceiverType();
        if (receiverType == null) return;
        // A pointer receiver has a pointer as its underlying type, not a struct, so its path is
        // empty and nothing is reported.
        List<String> lockPath = calculateSyncLockerPath(receiver.getType(), receiver);
        if (lockPath.isEmpty()) return;
        GoInspectionMessage message = message("go.inspection.problem.function.passes.lock.by.value",
                                              code(identifier), buildLockPath(lockPath));
        // The problem sits on the receiver type, and the quick fix turns that type into a pointer.
        holder.registerProblem(receiverType, message, new GoAddPointerQuickFix(receiverType));
      }

      @Override
      public void visitFunctionDeclaration(@NotNull GoFunctionDeclaration functionDeclaration) {
        super.visitFunctionDeclaration(functionDeclaration);
        GoSignature signature = functionDeclaration.getSignature();
        if (signature == null) return;
        checkSignature(signature, functionDeclaration.getIdentifier().getText());
      }

      @Override
      public void visitFunctionLit(@NotNull GoFunctionLit functionLiteral) {
        super.visitFunctionLit(functionLiteral);
        GoSignature signature = functionLiteral.getSignature();
        if (signature == null) return;
        checkSignature(signature, FUNC_TOKEN_TEXT);
      }

      @Override
      public void visitReturnStatement(@NotNull GoReturnStatement returnStatement) {
        super.visitReturnStatement(returnStatement);
        // Each returned expression is checked on its own, so one statement can yield several
        // problems.
        for (GoExpression returnExpression : returnStatement.getExpressionList()) {
          List<String> lockPath = calculateSyncLockerPath(returnExpression);
          if (!lockPath.isEmpty()) {
            holder.registerProblem(returnExpression, message("go.inspection.problem.return.copies.lock.value", buildLockPath(lockPath)));
          }
        }
      }

      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpression) {
        super.visitCallExpr(callExpression);
        // These calls only inspect their argument's type or layout, so none of their arguments are
        // checked.
        if (GoPsiUtil.isBuiltinFunctionCall(callExpression, LEN_FUNCTION_NAME, CAP_FUNCTION_NAME) ||
            GoStdlibUtil.isUnsafeFunctionCall(callExpression, SIZE_OF_FUNCTION_NAME, OFFSET_OF_FUNCTION_NAME)) {
          return;
        }
        for (GoExpression argumentExpression : callExpression.getArgumentList().getExpressionList()) {
          List<String> lockPath = calculateSyncLockerPath(argumentExpression);
          if (!lockPath.isEmpty()) {
            holder.registerProblem(argumentExpression, message("go.inspection.problem.call.copies.lock.value",
                                                               code(callExpression.getExpression()), buildLockPath(lockPath)));
          }
        }
      }

      @Override
      public void visitCompositeLit(@NotNull GoCompositeLit compositeLiteral) {
        super.visitCompositeLit(compositeLiteral);
        GoLiteralValue literalValue = compositeLiteral.getLiteralValue();
        if (literalValue == null) return;
        // Only element values are checked; keys of keyed elements are ignored.
        List<GoElement> elements = literalValue.getElementList();
        for (GoElement element : elements) {
          GoValue value = element.getValue();
          if (value == null) continue;
          GoExpression expression = value.getExpression();
          if (expression == null) continue;
          List<String> lockPath = calculateSyncLockerPath(expression);
          if (!lockPath.isEmpty()) {
            holder.registerProblem(expression, message("go.inspection.problem.literal.copies.lock.value",
                                                       REF, buildLockPath(lockPath)));
          }
        }
      }

      private void checkAssignments(@NotNull List<? extends PsiElement> leftElements,
                                    @NotNull List<GoExpression> rightExpressions,
                                    @NotNull PsiElement sourceElement) {
        // Counts that differ, as in `a, b := f()`, are skipped because the two sides cannot be
        // paired by index.
        if (leftElements.size() != rightExpressions.size()) return;
        for (int i = 0; i < rightExpressions.size(); i++) {
          GoExpression rightExpression = rightExpressions.get(i);
          List<String> lockPath = calculateSyncLockerPath(rightExpression);
          if (!lockPath.isEmpty()) {
            if (sourceElement instanceof GoAssignmentStatement) {
              holder.registerProblem(rightExpression, message("go.inspection.problem.assignment.copies.lock.value",
                                                              code(leftElements.get(i)), buildLockPath(lockPath)));
            }
            else {
              // Only assignment statements and var specs call this method.
              assert sourceElement instanceof GoVarSpec;
              holder.registerProblem(rightExpression, message("go.inspection.problem.variable.declaration.copies.lock.value",
                                                              code(leftElements.get(i)), buildLockPath(lockPath)));
            }
          }
        }
      }

      // signatureName is used only in the message text.
      private void checkSignature(@NotNull GoSignature signature, @NotNull String signatureName) {
        for (GoParameterDeclaration parameterDeclaration : signature.getParameters().getParameterDeclarationList()) {
          GoType parameterType = parameterDeclaration.getType();
          // Parameter declarations without a type are skipped.
          if (parameterType == null) continue;
          List<String> lockPath = calculateSyncLockerPath(parameterType, parameterDeclaration);
          if (!lockPath.isEmpty()) {
            GoInspectionMessage message = message("go.inspection.problem.function.passes.lock.by.value",
                                                  code(signatureName), buildLockPath(lockPath));
            holder.registerProblem(parameterType, message, new GoAddPointerQuickFix(parameterType));
          }
        }
      }


      @NotNull
      private List<String> calculateSyncLockerPath(@NotNull GoExpression expression) {
        // Composite literals, call expressions and unary expressions applied directly to a call
        // are exempt and always yield an empty path.
        if (expression instanceof GoCompositeLit ||
            expression instanceof GoCallExpr ||
            expression instanceof GoUnaryExpr && ((GoUnaryExpr)expression).getExpression() instanceof GoCallExpr) {
          return ContainerUtil.emptyList();
        }
        return calculateSyncLockerPath(expression.getGoType(null), expression);
      }

      @NotNull
      private List<String> calculateSyncLockerPath(@Nullable GoType type, @Nullable PsiElement context) {
        if (type == null) return ContainerUtil.emptyList();
        // The recursion check runs on the underlying type, before the walk below begins.
        GoType underlyingType = type.getUnderlyingType(context);
        // recursive types are skipped to avoid endless traversal
        if (GoRecursiveTypeInspection
          .hasRecursiveReference(underlyingType, underlyingType, new Stack<>(), new Ref<>(), new HashSet<>(),
                                 underlyingType, true)) {
          return ContainerUtil.emptyList();
        }

        // The walk appends names innermost-first as recursion unwinds. For Outer{in Inner} and
        // Inner{mu sync.Mutex} it collects [sync.Mutex, Inner, Outer], which reversal turns into
        // Outer, Inner, sync.Mutex.
        List<String> reversedLockPath = new ArrayList<>();
        return calculateSyncLockerPath(type, context, reversedLockPath, new HashSet<>())
               ? ContainerUtil.reverse(reversedLockPath)
               : ContainerUtil.emptyList();
      }

      private boolean calculateSyncLockerPath(@Nullable GoType type,
                                              @Nullable PsiElement context,
                                              @NotNull List<String> lockPath,
                                              @NotNull Set<GoType> visited) {
        // visited is shared by the whole walk, so a type already explored through one field
        // returns false when it is reached again through another.
        if (type == null || !visited.add(type)) return false;
        // arrays are copied by value, so look at their element type
        while (true) {
          // Nested arrays such as [2][3]T unwrap down to T, and the path records T, not the array
          // type. Slices end the loop and, as they are not structs, yield no path.
          GoArrayOrSliceType arrayOrSliceType = ObjectUtils.tryCast(type.getUnderlyingType(context), GoArrayOrSliceType.class);
          if (arrayOrSliceType != null && arrayOrSliceType.isArray()) {
            type = arrayOrSliceType.getType();
            continue;
          }
          break;
        }
        // Only structs are searched; pointers, maps, interfaces and other kinds end the walk with
        // false.
        GoStructType structType = ObjectUtils.tryCast(type.getUnderlyingType(context), GoStructType.class);
        if (structType == null) return false;
        GoInterfaceType lockerInterface = getLockerInterface();
        // When the Locker interface cannot be resolved, nothing is reported.
        if (lockerInterface == null) return false;
        // A type counts as the lock itself when the two isImplementsInterface checks, which differ
        // only in their fourth argument, disagree: false with true and true with false.
        if (!GoTypeUtil.isImplementsInterface(lockerInterface, type, false, true, context) &&
            GoTypeUtil.isImplementsInterface(lockerInterface, type, false, false, context)) {
          // Type text is rendered relative to the current file's imports.
          lockPath.add(GoRefactoringUtil.getTypeTextWithImports((GoFile)holder.getFile(), type).typeText);
          return true;
        }

        // The first field that leads to a lock wins; later fields are not searched, so at most one
        // path is reported.
        for (GoNamedElement fieldDefinition : structType.getFieldDefinitions()) {
          if (calculateSyncLockerPath(fieldDefinition.getGoType(null), fieldDefinition, lockPath, visited)) {
            lockPath.add(GoRefactoringUtil.getTypeTextWithImports((GoFile)holder.getFile(), type).typeText);
            return true;
          }
        }
        return false;
      }

      @Nullable
      private GoInterfaceType getLockerInterface() {
        // Cached value from an earlier call in the same session, if any.
        GoInterfaceType syncLockerInterface = session.getUserData(SYNC_LOCKER_INTERFACE);
        if (syncLockerInterface == null) {
          syncLockerInterface = GoStdlibUtil.findInterface(holder.getFile(), SYNC_PACKAGE_NAME, LOCKER_INTERFACE_NAME);
          // Only a found interface is cached; a failed lookup is repeated on the next call.
          if (syncLockerInterface != null) {
            session.putUserData(SYNC_LOCKER_INTERFACE, syncLockerInterface);
          }
        }
        return syncLockerInterface;
      }

      @NotNull
      private static String buildLockPath(@NotNull List<String> lockPath) {
        // The localized "contains" word joins consecutive type names.
        String separator = " " + GoBundle.message("go.inspection.problem.contains") + " ";
        // Each name is wrapped by code before joining, so [Outer, sync.Mutex] becomes the two
        // wrapped names joined by the separator.
        String path = StringUtil.join(ContainerUtil.map(lockPath, lockedType -> code(lockedType)), separator);
        // A single name uses the "is a locker" template; a longer chain uses the "which is a
        // locker" template.
        return lockPath.size() > 1
               ? String.format(GoBundle.message("go.inspection.problem.type.which.is.sync.locker"), path)
               : String.format(GoBundle.message("go.inspection.problem.type.is.sync.locker"), path);
      }
    };
  }
}
