/*
 * Stub-backed PSI node for a file's package clause: the package keyword, the package name and an
 * optional semicolon. The name comes from the stub when one exists and otherwise from the
 * identifier text. getCanonicalPath reads the raw file text after the name, not the PSI children,
 * to pick up an import comment.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPackageClauseImpl extends GoStubbedElementImpl<GoPackageClauseStub> implements GoPackageClause {
  public GoPackageClauseImpl(@NotNull GoPackageClauseStub stub, @NotNull IStubElementType<?, ?> type) {
    super(stub, type);
  }

  public GoPackageClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitPackageClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getPackage() {
    return notNullChild(findChildByType(GoTypes.PACKAGE));
  }

  @Override
  @Nullable
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Override
  @Nullable
  public PsiElement getSemicolon() {
    return findChildByType(GoTypes.SEMICOLON);
  }

  /**
   * Reading the stub first means the tree need not be loaded. Without a stub, the name falls back
   * to the identifier text and is null when the clause has no name.
   */
  @Override
  @Nullable
  public String getName() {
    GoPackageClauseStub stub = getStub();
    if (stub != null) return stub.getName();
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public void setName(@NotNull String name) {
    // With no identifier the call silently does nothing, whereas GoNamedElementImpl.setName throws
    // in that case.
    PsiElement identifier = getIdentifier();
    if (identifier != null) identifier.replace(GoElementFactory.createIdentifierFromText(getProject(), name));
  }

  @Override
  @Nullable
  public String getCanonicalPath() {
    PsiElement identifier = getIdentifier();
    if (identifier == null) return null;
    // The import comment follows the package name on the same line.
    CharSequence text = getContainingFile().getViewProvider().getContents();
    // The scan starts just past the package name and stops before the next newline or at end of
    // file, so only the rest of that line is matched.
    int start = identifier.getTextRange().getEndOffset();
    int end = start;
    while (end < text.length() && text.charAt(end) != '\n') end++;
    java.util.regex.Matcher matcher = IMPORT_COMMENT.matcher(text.subSequence(start, end));
    return matcher.lookingAt() ? matcher.group(1) : null;
  }

  private static final java.util.regex.Pattern IMPORT_COMMENT = java.util.regex.Pattern.compile("\\s*(?://|/\\*)\\s*import\\s+\"([^\"]+)\"");
}
