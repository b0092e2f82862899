/*
 * Reports a variable used inside a function literal when that literal is called directly as a go
 * or defer statement, the statement is the last one in a for loop body, and the variable belongs
 * to that loop. A variable belongs to the loop when it is defined by a range clause, is assigned
 * by a range clause, or is the target of the for clause's post statement. The visitor resolves
 * each field name and reference expression and checks it against every enclosing function literal.
 * The attached quick fix adds a declaration before the go or defer statement that reuses the
 * variable's name on both sides, giving the closure a copy made in each iteration.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLoopClosureInspection extends GoInspectionBase {

  @Override
  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    // Any result other than YES keeps the inspection on, including an unknown SDK level; only
    // files known to have per-iteration loop variables skip it.
    return super.isEnabledOnFile(file) && GoSdkUtil.featureSupported(file, false, GoSdkVersion::hasPerIterationScopeLoopVar) != GoSdkUtil.FeatureSupported.YES;
  }

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(final @NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitFieldName(@NotNull GoFieldName o) {
        super.visitFieldName(o);
        checkReferenceElement(o);
      }

      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression o) {
        super.visitReferenceExpression(o);
        checkReferenceElement(o);
      }

      // Each enclosing literal is tried, from the innermost outward, so a reference in a nested
      // literal is still reported when an outer literal is the one started by go or defer.
      private void checkReferenceElement(@NotNull GoResolvable o) {
        GoFunctionLit functionLit = PsiTreeUtil.getParentOfType(o, GoFunctionLit.class);
        while (functionLit != null) {
          checkFunctionLiteral(o, functionLit);
          functionLit = PsiTreeUtil.getParentOfType(functionLit, GoFunctionLit.class);
        }
      }

      // Each guard below returns early. The literal must be the direct child of a call, the call
      // must form a go or defer statement, and that statement must sit directly in a block that is
      // a for statement's body.
      private void checkFunctionLiteral(@NotNull GoResolvable o, @NotNull GoFunctionLit functionLit) {
        PsiElement call = functionLit.getParent();
        if (!(call instanceof GoCallExpr)) return;
        PsiElement statement = call.getParent();
        if (!(statement instanceof GoGoStatement) && !(statement instanceof GoDeferStatement)) return;
        GoBlock block = ObjectUtils.tryCast(statement.getParent(), GoBlock.class);
        if (block == null) return;
        List<GoStatement> statementList = block.getStatementList();
        // A go or defer that is not the last statement of the body is never reported here.
        if (ContainerUtil.getLastItem(statementList) != statement) return;
        GoForStatement forStatement = ObjectUtils.tryCast(block.getParent(), GoForStatement.class);
        if (forStatement == null) return;
        // Targets that do not resolve to a named element, or that have no name, are skipped
        // because the fix has to write that name.
        GoNamedElement resolve = ObjectUtils.tryCast(o.resolve(), GoNamedElement.class);
        if (resolve == null) return;
        String name = resolve.getName();
        if (name == null) return;

        if (checkRangeClause(forStatement.getRangeClause(), resolve) || checkForClause(forStatement.getForClause(), resolve)) {
          // Only the keyword is inserted into the message, so it is not translated.
          @NlsSafe String statementName = statement instanceof GoGoStatement ? "go" : "defer";
          holder.registerProblem(o, message("go.inspection.loop.closure.message", statementName),
                                 new GoCreateVariableDeclarationFix(statement, name));
        }
      }

      // Only the post statement counts. A variable is matched by an assignment target or by the
      // operand of an increment or decrement, e.g. `i` in `for i := 0; i < n; i++`.
      private boolean checkForClause(@Nullable GoForClause forClause, @NotNull GoNamedElement resolve) {
        if (forClause == null) return false;
        GoStatement statement = forClause.getPostStatement();
        if (statement instanceof GoAssignmentStatement) {
          for (GoExpression expression : ((GoAssignmentStatement)statement).getLeftHandExprList().getExpressionList()) {
            if (checkExpression(expression, resolve)) return true;
          }
        }
        if (statement instanceof GoIncDecStatement) {
          return checkExpression(((GoIncDecStatement)statement).getExpression(), resolve);
        }
        return false;
      }

      // Only a bare reference that resolves to the same element matches. Selectors, index
      // expressions and other forms on the left side return false.
      private static boolean checkExpression(@Nullable GoExpression expression, @NotNull GoNamedElement resolve) {
        if (expression == null) return false;
        if (expression instanceof GoReferenceExpression && resolve.equals(((GoReferenceExpression)expression).resolve())) return true;
        return false;
      }

      private boolean checkRangeClause(@Nullable GoRangeClause rangeClause, @NotNull GoNamedElement resolve) {
        if (rangeClause == null) return false;
        // A var-assign token means the clause defines its variables, as in `for k, v := range m`,
        // so the target is looked up among those definitions. Otherwise the clause assigns to
        // existing expressions, as in `for k, v = range m`, and each one is resolved.
        PsiElement varAssign = rangeClause.getVarAssign();
        if (varAssign != null) {
          if (resolve instanceof GoVarDefinition && rangeClause.getVarDefinitionList().contains(resolve)) return true;
        }
        else {
          for (GoExpression expression : rangeClause.getLeftExpressionsList()) {
            if (checkExpression(expression, resolve)) return true;
          }
        }
        return false;
      }
    };
  }

  /**
   * The quick fix is bound to the go or defer statement, not to the reported reference, so the
   * declaration lands in the loop body.
   */
  private static final class GoCreateVariableDeclarationFix extends LocalQuickFixOnPsiElement {
    private final String myVariableName;

    private GoCreateVariableDeclarationFix(@NotNull PsiElement statement, @NotNull String name) {
      super(statement);
      myVariableName = name;
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull PsiFile psiFile, @NotNull PsiElement startElement, @NotNull PsiElement endElement) {
      // Building the declaration with the same name on both sides shadows the loop variable inside
      // the body. The closure then captures that per-iteration variable instead of the shared one.
      if (startElement instanceof GoStatement) {
        GoStatement declaration = GoElementFactory.createShortVarDeclarationStatement(project, myVariableName, myVariableName);
        startElement.getParent().addBefore(declaration, startElement);
      }
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
      // The fix's label and family name use the same bundle key.
      return GoBundle.message("go.create.intermediate.variable.declaration.fix.name");
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      return GoBundle.message("go.create.intermediate.variable.declaration.fix.name");
    }
  }
}
