/*
 * Quick fix that removes an if statement whose condition always holds and keeps its body in place.
 * invoke climbs from the flagged condition expression to its if statement, and
 * handleAlwaysTrueBranch then picks one of two rewrites. A plain if is replaced in its parent by
 * its init statement followed by its block statements. An if chained after else is instead
 * replaced by a new else statement built from those same statements. Both paths stop and report an
 * error, without editing, when the statements cannot be prepared for their new place.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoAlwaysTrueIfQuickFix extends GoSimplifyIfStatementQuickFixBase implements HighPriorityAction {
  public static @Nls @NotNull String getQuickFixName() {
    return GoBundle.message("go.fix.always.true.if.name");
  }

  public GoAlwaysTrueIfQuickFix(@NotNull PsiElement ifCondition) {
    super(ifCondition);
  }

  @Override
  public @NotNull String getText() {
    return getQuickFixName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return getQuickFixName();
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile psiFile,
                     @Nullable Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // The element may no longer be in the tree by the time the fix runs, and a stale element is
    // ignored.
    if (!startElement.isValid()) return;
    // Only an expression is mapped to its enclosing if; any other start element, or an expression
    // with no enclosing if, ends the fix with no change.
    GoIfStatement ifStatement = startElement instanceof GoExpression ? GoPsiUtil.getParentIfStatement(startElement) : null;
    if (ifStatement == null) return;
    handleAlwaysTrueBranch(ifStatement, project, editor);
  }

  private static void handleAlwaysTrueBranch(@NotNull GoIfStatement ifStatement, @NotNull Project project, @Nullable Editor editor) {
    PsiElement parent = ifStatement.getParent();
    if (parent == null) return;
    GoStatement simpleStatement = ifStatement.getInitStatement();
    List<GoStatement> blockStatements = blockStatements(ifStatement);
    // An if whose parent is an else statement is the else-if link of a chain, so its body cannot
    // be spliced in as loose statements and goes through the else path instead.
    boolean currentBranchIsUsualIf = !(parent instanceof GoElseStatement);
    if (currentBranchIsUsualIf) {
      // The init statement, when present, comes first so that names it declares still come before
      // the body that uses them; with no init the list holds only the block statements.
      List<GoStatement> allStatements = ContainerUtil.concat(ContainerUtil.createMaybeSingletonList(simpleStatement), blockStatements);
      // A false result stops the fix before anything is replaced, and the user is told why.
      if (!GoSimplifyIfStatementUtil.prepareToExtractToOuterBlock(allStatements)) {
        handleExtractionError(project, editor, ifStatement);
        return;
      }
      replace(parent, ifStatement, allStatements, project, editor);
    }
    else {
      // Only an init statement needs the embedding check; without one the block statements are
      // used as they are.
      if (simpleStatement != null && !GoSimplifyIfStatementUtil.prepareToEmbedIntoBlock(simpleStatement, blockStatements)) {
        handleExtractionError(project, editor, ifStatement);
        return;
      }

      List<GoStatement> allStatements = ContainerUtil.concat(ContainerUtil.createMaybeSingletonList(simpleStatement), blockStatements);
      // A null result means no else statement could be built, which is reported as its own kind of
      // error, separate from an extraction failure.
      GoElseStatement newElse = createElseStatement(project, allStatements);
      if (newElse == null) {
        handleElseCreationError(project, editor, ifStatement);
        return;
      }

      // The else statement itself is swapped within its own parent, so the outer if of the chain
      // and its condition stay untouched.
      replace(parent.getParent(), parent, new SmartList<>(newElse), project, editor);
    }
  }
}
