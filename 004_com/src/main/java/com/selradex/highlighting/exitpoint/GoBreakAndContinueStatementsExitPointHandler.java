/*
 * Handles highlight usages for jumps out of loops, switches and selects. createForElement accepts
 * the caret element only when it is a direct child of a break or continue statement, or the
 * keyword of a for, switch or select statement. computeUsages marks that statement's keyword and
 * every break or continue inside it whose jump target is that same statement. Both directions use
 * jumpTarget and keyword, so the same rules decide where highlighting starts and what it shows.
 */
package com.selradex.highlighting.exitpoint;

import com.selradex.psi.GoBreakStatement;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoSwitchStatement;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Highlights a 'for', 'switch' or 'select' statement's keyword together with the break and continue statements that
 * leave or restart it; from a 'break' or 'continue' it first finds the statement it jumps out of (by its label, or
 * the innermost enclosing one: any of the three for 'break', a 'for' for 'continue').
 */
final class GoBreakAndContinueStatementsExitPointHandler extends HighlightUsagesHandlerBase<PsiElement> {
  /**
   * The caret element, reported as the only target.
   */
  private final @NotNull PsiElement myTarget;
  /**
   * The for, switch or select statement whose keyword and jumps are highlighted.
   */
  private final @NotNull GoStatement myStatement;

  private GoBreakAndContinueStatementsExitPointHandler(@NotNull Editor editor, @NotNull PsiFile file,
                                                       @NotNull PsiElement target, @NotNull GoStatement statement) {
    super(editor, file);
    myTarget = target;
    myStatement = statement;
  }

  static @Nullable HighlightUsagesHandlerBase<PsiElement> createForElement(@NotNull Editor editor, @NotNull PsiFile file,
                                                                          @NotNull PsiElement target) {
    PsiElement parent = target.getParent();
    GoStatement statement;
    // From a break or continue statement, the statement it leaves is used. A jump with no valid
    // target gives null and no handler.
    if (parent instanceof GoBreakStatement || parent instanceof GoContinueStatement) {
      statement = jumpTarget((GoStatement)parent);
    }
    else {
      // Otherwise the nearest enclosing statement counts only when the caret is on its own
      // keyword, compared by identity. A caret elsewhere in its body yields no handler.
      statement = PsiTreeUtil.getParentOfType(target, GoForStatement.class, GoSwitchStatement.class, GoSelectStatement.class);
      if (statement != null && keyword(statement) != target) statement = null;
    }
    return statement != null ? new GoBreakAndContinueStatementsExitPointHandler(editor, file, target, statement) : null;
  }

  /** The for, switch or select statement a break or continue statement jumps out of, or null when there is none. */
  static @Nullable GoStatement jumpTarget(@NotNull GoStatement jump) {
    // Precondition: jump is a break or continue statement, otherwise the cast throws.
    GoLabelRef label = jump instanceof GoBreakStatement b ? b.getLabelRef() : ((GoContinueStatement)jump).getLabelRef();
    if (label != null) {
      String name = label.getIdentifier().getText();
      // Walks outward through the enclosing labeled statements, stopping at a function literal.
      // The strict search skips the jump itself.
      for (GoLabeledStatement labeled = PsiTreeUtil.getParentOfType(jump, GoLabeledStatement.class, true, GoFunctionLit.class);
           labeled != null;
           labeled = PsiTreeUtil.getParentOfType(labeled, GoLabeledStatement.class, true, GoFunctionLit.class)) {
        if (name.equals(labeled.getLabelDefinition().getName())) {
          GoStatement statement = labeled.getStatement();
          // The first enclosing label with the name decides. A label on a statement with no
          // keyword gives null, and so does a continue to a switch or select. Example: L: switch {
          // ... continue L } gives null.
          return keyword(statement) != null && (jump instanceof GoBreakStatement || statement instanceof GoForStatement) ? statement : null;
        }
      }
      // No enclosing statement carries the label.
      return null;
    }
    // An unlabeled break takes the innermost for, switch or select, while continue looks only for
    // a for. Example: a continue inside a switch inside a for resolves to the for.
    PsiElement enclosing = jump instanceof GoBreakStatement
                           ? PsiTreeUtil.getParentOfType(jump, GoForStatement.class, GoSwitchStatement.class, GoSelectStatement.class, GoFunctionLit.class)
                           : PsiTreeUtil.getParentOfType(jump, GoForStatement.class, GoFunctionLit.class);
    // a function literal ends the search: a jump cannot leave it
    return enclosing instanceof GoStatement statement ? statement : null;
  }

  /**
   * Gives the keyword token to highlight, or null for any other statement. jumpTarget uses that
   * null to reject labels placed on other statements.
   */
  private static @Nullable PsiElement keyword(@Nullable GoStatement statement) {
    if (statement instanceof GoForStatement f) return f.getFor();
    if (statement instanceof GoSwitchStatement s) return s.getSwitchStart().getSwitch();
    if (statement instanceof GoSelectStatement s) return s.getSelect();
    return null;
  }

  @Override
  public @NotNull List<PsiElement> getTargets() {
    return List.of(myTarget);
  }

  @Override
  protected void selectTargets(@NotNull List<? extends PsiElement> targets,
                               @NotNull Consumer<? super List<? extends PsiElement>> selectionConsumer) {
    // Passes every target on without asking the user.
    selectionConsumer.consume(targets);
  }

  @Override
  public void computeUsages(@NotNull List<? extends PsiElement> targets) {
    // The keyword marks the statement itself, alongside its jumps.
    addOccurrence(keyword(myStatement));
    // Every descendant jump is searched, including those in nested loops. The jump-target test
    // keeps only jumps that leave this statement. For example, a break inside an inner switch
    // belongs to that switch and is skipped.
    for (GoStatement jump : PsiTreeUtil.findChildrenOfAnyType(myStatement, GoBreakStatement.class, GoContinueStatement.class)) {
      if (jumpTarget(jump) == myStatement) addOccurrence(jump);
    }
  }
}
