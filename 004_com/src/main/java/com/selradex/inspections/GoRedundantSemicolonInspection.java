/*
 * Finds semicolons that can be deleted without changing the Go code, and offers to delete them.
 * The Visitor checks the direct semicolon children of blocks, non-function top-level declarations,
 * import declarations and lists, and the file itself. It judges each semicolon from the nearest
 * code before and after it, and hands redundant ones to a consumer.
 */
package com.selradex.inspections;

import com.selradex.GoTypes;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoEmptyStatement;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoLabeledStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.stubs.GoTokenSets;
import com.intellij.codeInspection.CleanupLocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoRedundantSemicolonInspection extends GoInspectionBase implements CleanupLocalInspectionTool {
  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new Visitor(semicolon -> holder.registerProblem(semicolon,
                                                           message("go.inspection.problem.redundant.semicolon"),
                                                           GoDeleteQuickFix.Fixes.DELETE_SEMICOLON_FIX));
  }
  
  public static class Visitor extends GoVisitor {
    private final @NotNull Consumer<? super PsiElement> problemConsumer;

    public Visitor(@NotNull Consumer<? super PsiElement> problemConsumer) {
      this.problemConsumer = problemConsumer;
    }

    @Override
    public void visitCompositeElement(@NotNull GoCompositeElement o) {
      super.visitCompositeElement(o);
      // Only these containers are scanned, and only their direct children, so each semicolon is
      // examined by the container that owns it.
      if (GoTokenSets.BLOCKS.contains(o.getNode().getElementType()) ||
          o instanceof GoTopLevelDeclaration && !(o instanceof GoFunctionOrMethodDeclaration) ||
          o instanceof GoImportDeclaration ||
          o instanceof GoImportList) {
        checkBlock(o);
      }
    }

    @Override
    public void visitGoFile(@NotNull GoFile file) {
      super.visitGoFile(file);
      checkBlock(file);
    }

    private void checkBlock(@NotNull PsiElement o) {
      ASTNode[] semicolons = o.getNode().getChildren(TokenSet.create(GoTypes.SEMICOLON));
      Arrays.stream(semicolons).forEach(this::checkSemicolon);
    }

    private void checkSemicolon(@NotNull ASTNode semicolon) {
      PsiElement semicolonPsi = semicolon.getPsi();
      // The previous neighbour is a sibling found by skipping whitespace and comments. The next
      // one is the following leaf, which may lie outside the parent, such as a closing brace.
      PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(semicolonPsi);
      PsiElement next = nextSignificantNode(semicolonPsi);
      IElementType nextElementType = next != null ? next.getNode().getElementType() : null;
      // A semicolon after a label on an empty statement, as in L: ;, is kept unless a closing
      // brace follows it.
      if (prev instanceof GoLabeledStatement &&
          ((GoLabeledStatement)prev).getStatement() instanceof GoEmptyStatement &&
          (next == null || nextElementType != GoTypes.RBRACE)) {
        return;
      }

      PsiElement parent = semicolonPsi.getParent();
      // Otherwise the semicolon is redundant at the end of input, before a line break, or before )
      // or }. Among statements it is also redundant after an empty statement or before another
      // semicolon. So x := 1; y := 2 on one line keeps its semicolon.
      if (next == null 
          || GoPsiUtil.onDifferentLines(semicolonPsi, next)
          || nextElementType == GoTypes.RBRACE
          || nextElementType == GoTypes.RPAREN
          || parent instanceof GoStatementsHolder && (prev instanceof GoEmptyStatement || nextElementType == GoTypes.SEMICOLON)) {
        registerProblem(semicolonPsi);
      }
    }

    private static @Nullable PsiElement nextSignificantNode(@NotNull PsiElement node) {
      // Loops because a visible leaf can still be a comment or an empty element; null means
      // nothing significant follows.
      PsiElement nextLeaf = PsiTreeUtil.nextVisibleLeaf(node);
      while (nextLeaf != null && GoPsiUtil.isWhiteSpaceOrCommentOrEmpty(nextLeaf)) {
        nextLeaf = PsiTreeUtil.nextVisibleLeaf(nextLeaf);
      }
      return nextLeaf;
    }

    private void registerProblem(@NotNull PsiElement semicolon) {
      problemConsumer.accept(semicolon);
    }
  }
}
