// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;
import com.intellij.structuralsearch.impl.matcher.handlers.SubstitutionHandler;
import com.intellij.structuralsearch.impl.matcher.handlers.TopLevelMatchingHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Matches a pattern node against a code element: a template variable through its substitution handler, anything
 * else by visiting the pattern node with the language's matching visitor, which reads {@link #getElement()} and
 * writes {@link #setResult(boolean)}. White space and comments are left out when sequences are compared.
 */
public class GlobalMatchingVisitor {
  private final MatchContext myMatchContext;
  private PsiElementVisitor myLanguageVisitor;
  private PsiElement myElement;
  private boolean myResult;

  public GlobalMatchingVisitor(@NotNull MatchContext matchContext) {
    myMatchContext = matchContext;
  }

  /** Sets the language's matching visitor, made for this global visitor. */
  public void setLanguageVisitor(@NotNull Function<? super GlobalMatchingVisitor, ? extends PsiElementVisitor> factory) {
    myLanguageVisitor = factory.apply(this);
  }

  public @NotNull MatchContext getMatchContext() { return myMatchContext; }

  /** The code element the pattern node being visited is matched against. */
  public PsiElement getElement() { return myElement; }

  public void setElement(PsiElement element) { myElement = element; }

  public boolean getResult() { return myResult; }

  public void setResult(boolean result) { myResult = result; }

  public boolean match(@Nullable PsiElement patternNode, @Nullable PsiElement matchedNode) {
    if (patternNode == null || matchedNode == null) return patternNode == matchedNode;
    MatchingHandler handler = myMatchContext.getPattern().getHandler(patternNode);
    if (handler instanceof TopLevelMatchingHandler topLevel) handler = topLevel.getDelegate();
    // a variable stands for a node of the kind it stands as in the pattern: a tree node (an expression, a statement) or a token
    if (handler instanceof SubstitutionHandler substitution) {
      return (patternNode.getFirstChild() == null) == (matchedNode.getFirstChild() == null) && substitution.validate(matchedNode, myMatchContext);
    }
    PsiElement savedElement = myElement;
    boolean savedResult = myResult;
    try {
      myElement = matchedNode;
      myResult = false;
      patternNode.accept(myLanguageVisitor);
      return myResult;
    }
    finally {
      myElement = savedElement;
      myResult = savedResult;
    }
  }

  /** The children of both, matched in order. */
  public boolean matchSons(@Nullable PsiElement el1, @Nullable PsiElement el2) {
    if (el1 == null || el2 == null) return el1 == el2;
    return matchSequentially(el1.getFirstChild(), el2.getFirstChild());
  }

  /** The elements from each one to its last sibling, matched in order. */
  public boolean matchSequentially(@Nullable PsiElement el1, @Nullable PsiElement el2) {
    return matchSequentially(siblings(el1), siblings(el2));
  }

  public boolean matchSequentially(PsiElement @NotNull [] elements, PsiElement @NotNull [] elements2) {
    return matchSequentially(significant(elements), significant(elements2));
  }

  private boolean matchSequentially(List<PsiElement> patterns, List<PsiElement> elements) {
    if (patterns.size() != elements.size()) return false;
    for (int i = 0; i < patterns.size(); i++) {
      if (!match(patterns.get(i), elements.get(i))) return false;
    }
    return true;
  }

  /** Each pattern element matches a different one of the elements, whatever their order; elements may be left over. */
  public boolean matchInAnyOrder(PsiElement @NotNull [] elements, PsiElement @NotNull [] elements2) {
    List<PsiElement> remaining = significant(elements2);
    for (PsiElement pattern : significant(elements)) {
      PsiElement found = null;
      for (PsiElement candidate : remaining) {
        if (match(pattern, candidate)) {
          found = candidate;
          break;
        }
      }
      if (found == null) return false;
      remaining.remove(found);
    }
    return true;
  }

  /** Whether both have the same text. */
  public boolean matchText(@Nullable PsiElement left, @Nullable PsiElement right) {
    if (left == null || right == null) return left == right;
    return left.getText().equals(right.getText());
  }

  private static List<PsiElement> siblings(@Nullable PsiElement first) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement e = first; e != null; e = e.getNextSibling()) {
      if (isSignificant(e)) result.add(e);
    }
    return result;
  }

  private static List<PsiElement> significant(PsiElement[] elements) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement e : elements) {
      if (e != null && isSignificant(e)) result.add(e);
    }
    return result;
  }

  private static boolean isSignificant(PsiElement e) {
    return !(e instanceof PsiWhiteSpace) && !(e instanceof PsiComment) && e.getTextLength() > 0;
  }
}
