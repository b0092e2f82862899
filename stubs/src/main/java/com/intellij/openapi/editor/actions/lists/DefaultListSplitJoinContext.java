// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A list whose elements are children of the list, with separators and white space between them: splitting puts a line
 * break before each element that has none, joining turns the breaks between elements into a space and drops those
 * after the opening and before the closing bracket.
 */
public abstract class DefaultListSplitJoinContext implements ListSplitJoinContext {
  protected abstract boolean isSeparator(@NotNull PsiElement element);

  /** What may stand between two elements of a list that can be split or joined: white space and separators. */
  protected boolean isValidIntermediateElement(@NotNull ListWithElements data, @NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace || isSeparator(element);
  }

  /** Whether the first element goes on a line of its own, after the opening bracket. */
  protected boolean needHeadBreak(@NotNull ListWithElements data, @NotNull PsiElement firstElement, @NotNull JoinOrSplit mode) {
    return false;
  }

  /** Whether the closing bracket goes on a line of its own, after the last element. */
  protected boolean needTailBreak(@NotNull ListWithElements data, @NotNull PsiElement lastElement, @NotNull JoinOrSplit mode) {
    return false;
  }

  /** The white space with a line break after the element, before the next element or the end of the list; null where there is none. */
  protected @Nullable PsiElement nextBreak(@NotNull ListWithElements data, @NotNull PsiElement element) {
    for (PsiElement e = element.getNextSibling(); e != null && !data.getElements().contains(e); e = e.getNextSibling()) {
      if (isBreak(e)) return e;
    }
    return null;
  }

  /** The white space with a line break before the element, after the previous element or the start of the list; null where there is none. */
  protected @Nullable PsiElement prevBreak(@NotNull ListWithElements data, @NotNull PsiElement element) {
    for (PsiElement e = element.getPrevSibling(); e != null && !data.getElements().contains(e); e = e.getPrevSibling()) {
      if (isBreak(e)) return e;
    }
    return null;
  }

  @Override
  public boolean isSplitAvailable(@NotNull ListWithElements data) {
    List<? extends PsiElement> elements = data.getElements();
    if (elements.size() < 2 || !intermediatesValid(data)) return false;
    for (int i = 1; i < elements.size(); i++) {
      if (prevBreak(data, elements.get(i)) == null) return true;
    }
    return false;
  }

  @Override
  public boolean isJoinAvailable(@NotNull ListWithElements data) {
    List<? extends PsiElement> elements = data.getElements();
    if (elements.isEmpty() || !intermediatesValid(data) || !endsValid(data)) return false;
    for (PsiElement element : elements) {
      if (prevBreak(data, element) != null) return true;
    }
    return nextBreak(data, elements.get(elements.size() - 1)) != null;
  }

  @Override
  public @NotNull List<Pair<TextRange, String>> getReplacementsForSplitting(@NotNull ListWithElements data) {
    List<Pair<TextRange, String>> result = new ArrayList<>();
    List<? extends PsiElement> elements = data.getElements();
    for (int i = 0; i < elements.size(); i++) {
      PsiElement element = elements.get(i);
      if ((i > 0 || needHeadBreak(data, element, JoinOrSplit.SPLIT)) && prevBreak(data, element) == null) {
        result.add(Pair.create(spaceBefore(element), "\n"));
      }
    }
    PsiElement last = lastWithSeparator(data);
    if (needTailBreak(data, elements.get(elements.size() - 1), JoinOrSplit.SPLIT) && nextBreak(data, elements.get(elements.size() - 1)) == null) {
      result.add(Pair.create(spaceAfter(last), "\n"));
    }
    return result;
  }

  @Override
  public @NotNull List<Pair<TextRange, String>> getReplacementsForJoining(@NotNull ListWithElements data) {
    List<Pair<TextRange, String>> result = new ArrayList<>();
    List<? extends PsiElement> elements = data.getElements();
    for (int i = 0; i < elements.size(); i++) {
      PsiElement element = elements.get(i);
      TextRange space = spaceBefore(element);
      if (hasBreak(element, space)) {
        boolean keep = i == 0 && needHeadBreak(data, element, JoinOrSplit.JOIN);
        if (!keep) result.add(Pair.create(space, i == 0 ? "" : " "));
      }
    }
    PsiElement lastElement = elements.get(elements.size() - 1);
    TextRange space = spaceAfter(lastWithSeparator(data));
    if (hasBreak(lastElement, space) && !needTailBreak(data, lastElement, JoinOrSplit.JOIN)) {
      result.add(Pair.create(space, ""));
    }
    return result;
  }

  /** The last element, or the separator right after it. */
  protected @NotNull PsiElement lastWithSeparator(@NotNull ListWithElements data) {
    PsiElement last = data.getElements().get(data.getElements().size() - 1);
    PsiElement next = last.getNextSibling();
    while (next instanceof PsiWhiteSpace && !isBreak(next)) next = next.getNextSibling();
    return next != null && isSeparator(next) ? next : last;
  }

  private boolean intermediatesValid(@NotNull ListWithElements data) {
    List<? extends PsiElement> elements = data.getElements();
    PsiElement last = elements.get(elements.size() - 1);
    for (PsiElement e = elements.get(0); e != null && e != last; e = e.getNextSibling()) {
      if (!elements.contains(e) && !isValidIntermediateElement(data, e)) return false;
    }
    return true;
  }

  /**
   * Whether what the context accepts between elements, back from the first element and on from the last, ends at no comment: one it
   * does not accept there (a line comment), after the opening bracket or before the closing one, would take in the rest of the joined line.
   */
  private boolean endsValid(@NotNull ListWithElements data) {
    PsiElement head = data.getElements().get(0).getPrevSibling();
    while (head != null && isValidIntermediateElement(data, head)) head = head.getPrevSibling();
    PsiElement tail = data.getElements().get(data.getElements().size() - 1).getNextSibling();
    while (tail != null && isValidIntermediateElement(data, tail)) tail = tail.getNextSibling();
    return !(head instanceof PsiComment) && !(tail instanceof PsiComment);
  }

  private static boolean isBreak(@NotNull PsiElement element) {
    return element instanceof PsiWhiteSpace && element.getText().contains("\n");
  }

  /** Whether the text of the range (in the element's file) holds a line break. */
  private static boolean hasBreak(@NotNull PsiElement element, @NotNull TextRange range) {
    return range.substring(element.getContainingFile().getText()).contains("\n");
  }

  /** The white space right before the element (the lexer may cut it into several pieces), or an empty range at its start. */
  private static TextRange spaceBefore(@NotNull PsiElement element) {
    PsiElement first = element;
    while (first.getPrevSibling() instanceof PsiWhiteSpace) first = first.getPrevSibling();
    return TextRange.create(first.getTextRange().getStartOffset(), element.getTextRange().getStartOffset());
  }

  /** The white space right after the element, or an empty range at its end. */
  private static TextRange spaceAfter(@NotNull PsiElement element) {
    PsiElement last = element;
    while (last.getNextSibling() instanceof PsiWhiteSpace) last = last.getNextSibling();
    return TextRange.create(element.getTextRange().getEndOffset(), last.getTextRange().getEndOffset());
  }
}
