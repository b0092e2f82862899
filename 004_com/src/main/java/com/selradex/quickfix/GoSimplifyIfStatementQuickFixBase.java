package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoElseStatement;
import com.selradex.psi.GoIfStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of the fixes that simplify an if statement whose condition is known: they put the statements of a branch
 * in place of the if (or of its "else if"), with what is said when that can't be done.
 */
public abstract class GoSimplifyIfStatementQuickFixBase extends LocalQuickFixAndIntentionActionOnPsiElement {
  protected GoSimplifyIfStatementQuickFixBase(@NotNull PsiElement ifCondition) {
    super(ifCondition);
  }

  /** The statements of the if's own branch (its block); none where it has no block yet. */
  protected static @NotNull List<GoStatement> blockStatements(@NotNull GoIfStatement ifStatement) {
    GoBlock block = ifStatement.getBlock();
    return block != null ? block.getStatementList() : List.of();
  }

  /** Puts the statements in place of the parent's child, one a line, and reformats the parent. */
  protected static void replace(@NotNull PsiElement parent, @NotNull PsiElement toReplace, @NotNull List<? extends PsiElement> statements,
                                @NotNull Project project, @Nullable Editor editor) {
    GoRefactoringUtil.withVerticalScrollingSaved(editor, () -> {
      if (statements.isEmpty()) {
        toReplace.delete();
        return;
      }
      for (PsiElement statement : statements.subList(0, statements.size() - 1)) {
        parent.addBefore(statement, toReplace);
        parent.addBefore(GoElementFactory.createNewLine(project), toReplace);
      }
      toReplace.replace(ContainerUtil.getLastItem(statements));
      if (parent.isValid()) CodeStyleManager.getInstance(project).reformat(parent);
    });
  }

  /** "else { statements }"; null where the statements don't make one. */
  protected static @Nullable GoElseStatement createElseStatement(@NotNull Project project, @NotNull List<? extends GoStatement> statements) {
    String text = statements.stream().map(PsiElement::getText).collect(Collectors.joining("\n"));
    GoIfStatement ifStatement = GoElementFactory.createIfStatement(project, "true", "", text);
    return ifStatement.getElseStatement();
  }

  /** Says that the branch's statements can't be moved out, as they would clash with the names around the if. */
  protected static void handleExtractionError(@NotNull Project project, @Nullable Editor editor, @NotNull GoIfStatement ifStatement) {
    CommonRefactoringUtil.showErrorHint(project, editor, GoBundle.message("go.fix.simplify.if.extraction.error"),
                                        GoBundle.message("go.fix.simplify.if.title"), null);
  }

  /** Says that no else branch could be made of the statements. */
  protected static void handleElseCreationError(@NotNull Project project, @Nullable Editor editor, @NotNull GoIfStatement ifStatement) {
    CommonRefactoringUtil.showErrorHint(project, editor, GoBundle.message("go.fix.simplify.if.else.creation.error"),
                                        GoBundle.message("go.fix.simplify.if.title"), null);
  }
}
