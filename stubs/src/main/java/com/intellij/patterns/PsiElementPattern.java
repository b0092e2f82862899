// Stand-in for the host platform: only what this project calls.
package com.intellij.patterns;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.psi.*;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Patterns on PSI elements: their type, text, parents, siblings and file. */
public abstract class PsiElementPattern<T extends PsiElement, Self extends PsiElementPattern<T, Self>> extends ObjectPattern<T, Self> {
  protected PsiElementPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  private Self test(String name, java.util.function.BiPredicate<T, ProcessingContext> p) {
    return with(new PatternCondition<T>(name) {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return p.test(t, context);
      }
    });
  }

  private static ElementPattern<?> of(Class<?> aClass) {
    return new ObjectPattern.Capture<>(aClass);
  }

  private static @Nullable PsiElement parentOf(@NotNull PsiElement e) {
    return e instanceof PsiFile ? null : e.getParent();
  }

  public @NotNull Self withParent(@NotNull Class<?> aClass) { return withParent(of(aClass)); }
  public @NotNull Self withParent(@NotNull ElementPattern<?> pattern) { return withSuperParent(1, pattern); }
  public @NotNull Self withSuperParent(int level, @NotNull Class<?> aClass) { return withSuperParent(level, of(aClass)); }

  public @NotNull Self withSuperParent(int level, @NotNull ElementPattern<?> pattern) {
    return test("withSuperParent", (t, ctx) -> {
      PsiElement e = t;
      for (int i = 0; i < level && e != null; i++) e = parentOf(e);
      return e != null && pattern.accepts(e, ctx);
    });
  }

  public @NotNull Self withTreeParent(@NotNull ElementPattern<?> pattern) {
    return test("withTreeParent", (t, ctx) -> {
      ASTNode node = t.getNode();
      ASTNode parent = node == null ? null : node.getTreeParent();
      return parent != null && pattern.accepts(parent.getPsi(), ctx);
    });
  }

  /**
   * Both one-argument inside forms here pass strict as true, so the element itself is never
   * tested, only its parents. In the platform, these forms are non-strict and also accept an
   * element that itself matches.
   */
  public @NotNull Self inside(@NotNull Class<?> aClass) { return inside(true, of(aClass)); }
  public @NotNull Self inside(@NotNull ElementPattern<?> pattern) { return inside(true, pattern); }

  public @NotNull Self inside(boolean strict, @NotNull ElementPattern<?> pattern) {
    return test("inside", (t, ctx) -> {
      for (PsiElement e = strict ? parentOf(t) : t; e != null; e = parentOf(e)) {
        if (pattern.accepts(e, ctx)) return true;
      }
      return false;
    });
  }

  public @NotNull Self withChild(@NotNull ElementPattern<?> pattern) {
    return test("withChild", (t, ctx) -> {
      for (PsiElement c = t.getFirstChild(); c != null; c = c.getNextSibling()) if (pattern.accepts(c, ctx)) return true;
      return false;
    });
  }

  public @NotNull Self withFirstChild(@NotNull ElementPattern<?> pattern) {
    return test("withFirstChild", (t, ctx) -> t.getFirstChild() != null && pattern.accepts(t.getFirstChild(), ctx));
  }

  public @NotNull Self withLastChild(@NotNull ElementPattern<?> pattern) {
    return test("withLastChild", (t, ctx) -> t.getLastChild() != null && pattern.accepts(t.getLastChild(), ctx));
  }

  public @NotNull Self withElementType(@NotNull IElementType type) {
    return test("withElementType", (t, ctx) -> t.getNode() != null && t.getNode().getElementType() == type);
  }

  public @NotNull Self withElementType(@NotNull TokenSet types) {
    return test("withElementType", (t, ctx) -> t.getNode() != null && types.contains(t.getNode().getElementType()));
  }

  public @NotNull Self withElementType(@NotNull ElementPattern<IElementType> pattern) {
    return test("withElementType", (t, ctx) -> t.getNode() != null && pattern.accepts(t.getNode().getElementType(), ctx));
  }

  public @NotNull Self withText(@NotNull String text) { return test("withText", (t, ctx) -> text.equals(t.getText())); }
  public @NotNull Self withText(@NotNull ElementPattern<?> pattern) { return test("withText", (t, ctx) -> pattern.accepts(t.getText(), ctx)); }
  public @NotNull Self withTextLength(@NotNull ElementPattern<?> pattern) { return test("withTextLength", (t, ctx) -> pattern.accepts(t.getTextLength(), ctx)); }
  public @NotNull Self notEmpty() { return test("notEmpty", (t, ctx) -> t.getTextLength() > 0); }
  public @NotNull Self isPhysical() { return test("isPhysical", (t, ctx) -> t.isPhysical()); }
  public @NotNull Self withLanguage(@NotNull Language language) { return test("withLanguage", (t, ctx) -> t.getLanguage().isKindOf(language)); }

  public @NotNull Self withName(@NotNull String name) {
    return test("withName", (t, ctx) -> t instanceof PsiNamedElement n && name.equals(n.getName()));
  }

  public @NotNull Self withName(@NotNull ElementPattern<String> pattern) {
    return test("withName", (t, ctx) -> t instanceof PsiNamedElement n && n.getName() != null && pattern.accepts(n.getName(), ctx));
  }

  public @NotNull Self inFile(@NotNull ElementPattern<?> filePattern) {
    return test("inFile", (t, ctx) -> {
      PsiFile f = t.getContainingFile();
      return f != null && filePattern.accepts(f, ctx);
    });
  }

  public @NotNull Self inVirtualFile(@NotNull ElementPattern<?> filePattern) {
    return test("inVirtualFile", (t, ctx) -> {
      PsiFile f = t.getContainingFile();
      return f != null && filePattern.accepts(f.getViewProvider().getVirtualFile(), ctx);
    });
  }

  public @NotNull Self afterLeaf(String @NotNull ... texts) {
    java.util.List<String> list = java.util.Arrays.asList(texts);
    return afterLeaf(new ObjectPattern.Capture<>(PsiElement.class).with(new PatternCondition<PsiElement>("withText") {
      @Override
      public boolean accepts(@NotNull PsiElement e, ProcessingContext context) {
        return list.contains(e.getText());
      }
    }));
  }

  public @NotNull Self afterLeaf(@NotNull ElementPattern<?> pattern) {
    return test("afterLeaf", (t, ctx) -> {
      PsiElement prev = PsiTreeUtil.prevLeaf(t);
      while (prev != null && (prev instanceof PsiWhiteSpace || prev instanceof PsiComment || prev.getTextLength() == 0)) prev = PsiTreeUtil.prevLeaf(prev);
      return prev != null && pattern.accepts(prev, ctx);
    });
  }

  public @NotNull Self beforeLeaf(@NotNull ElementPattern<?> pattern) {
    return test("beforeLeaf", (t, ctx) -> {
      PsiElement next = PsiTreeUtil.nextLeaf(t);
      while (next != null && (next instanceof PsiWhiteSpace || next instanceof PsiComment || next.getTextLength() == 0)) next = PsiTreeUtil.nextLeaf(next);
      return next != null && pattern.accepts(next, ctx);
    });
  }

  public @NotNull Self afterSibling(@NotNull ElementPattern<?> pattern) {
    return test("afterSibling", (t, ctx) -> {
      PsiElement prev = PsiTreeUtil.skipWhitespacesAndCommentsBackward(t);
      return prev != null && pattern.accepts(prev, ctx);
    });
  }

  public @NotNull Self beforeSibling(@NotNull ElementPattern<?> pattern) {
    return test("beforeSibling", (t, ctx) -> {
      PsiElement next = PsiTreeUtil.skipWhitespacesAndCommentsForward(t);
      return next != null && pattern.accepts(next, ctx);
    });
  }

  public @NotNull Self whitespace() { return test("whitespace", (t, ctx) -> t instanceof PsiWhiteSpace); }

  public @NotNull Self whitespaceCommentOrError() {
    return test("whitespaceCommentOrError", (t, ctx) -> t instanceof PsiWhiteSpace || t instanceof PsiComment || t instanceof PsiErrorElement);
  }

  public @NotNull Self whitespaceCommentEmptyOrError() {
    return test("whitespaceCommentEmptyOrError", (t, ctx) -> t instanceof PsiWhiteSpace || t instanceof PsiComment || t instanceof PsiErrorElement || t.getTextLength() == 0);
  }

  /** The plain PSI pattern of a class. */
  public static class Capture<T extends PsiElement> extends PsiElementPattern<T, Capture<T>> {
    public Capture(@NotNull Class<T> aClass) {
      super(aClass);
    }
  }
}
