package com.selradex.refactor.util;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiParserFacade;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An element with the comments that belong to it: those on the lines right above it and those after it on its
 * last line. Moving, replacing or deleting the holder takes the comments along.
 */
public final class GoCommentsHolder<T extends PsiElement> {
  private final List<PsiComment> myUpperComments;
  private final T myElement;
  private final List<PsiComment> myAfterComments;

  private GoCommentsHolder(@NotNull List<PsiComment> upperComments, @NotNull T element, @NotNull List<PsiComment> afterComments) {
    myUpperComments = upperComments;
    myElement = element;
    myAfterComments = afterComments;
  }

  /** The element with its own comments. */
  public static <T extends PsiElement> @NotNull GoCommentsHolder<T> create(@NotNull T element) {
    return create(element, element);
  }

  /** The element with the comments of the owner (the declaration a lone spec stands in). */
  public static <T extends PsiElement> @NotNull GoCommentsHolder<T> create(@NotNull T element, @NotNull PsiElement commentsOwner) {
    return new GoCommentsHolder<>(GoDocumentationProvider.getUpperComments(commentsOwner), element,
                                  GoDocumentationProvider.getAfterComments(commentsOwner));
  }

  public static <T extends PsiElement> @NotNull GoCommentsHolder<T> withComments(@NotNull List<PsiComment> upperComments, @NotNull T element,
                                                                                 @NotNull List<PsiComment> afterComments) {
    return new GoCommentsHolder<>(upperComments, element, afterComments);
  }

  public static <T extends PsiElement> @NotNull GoCommentsHolder<T> withUpperComments(@NotNull List<PsiComment> upperComments, @NotNull T element) {
    return new GoCommentsHolder<>(upperComments, element, Collections.emptyList());
  }

  public static <T extends PsiElement> @NotNull GoCommentsHolder<T> elementOnly(@NotNull T element) {
    return new GoCommentsHolder<>(Collections.emptyList(), element, Collections.emptyList());
  }

  public @NotNull T getElement() {
    return myElement;
  }

  public @NotNull List<PsiComment> getUpperComments() {
    return myUpperComments;
  }

  public @NotNull List<PsiComment> getAfterComments() {
    return myAfterComments;
  }

  /** The first upper comment beside the element, or the element. */
  public @NotNull PsiElement startElement() {
    PsiComment first = ContainerUtil.getFirstItem(myUpperComments);
    return first != null && first.getParent() == myElement.getParent() ? first : myElement;
  }

  /** The last after comment beside the element, or the element. */
  public @NotNull PsiElement endElement() {
    PsiComment last = ContainerUtil.getLastItem(myAfterComments);
    return last != null && last.getParent() == myElement.getParent() ? last : myElement;
  }

  /**
   * Adds copies of the upper comments (each on its own line), the element and the after comments (on its line) before
   * the anchor; the added comments and element, in order.
   */
  public @NotNull List<PsiElement> addBefore(@NotNull PsiElement anchor) {
    PsiElement parent = anchor.getParent();
    List<PsiElement> added = new ArrayList<>();
    for (PsiComment comment : myUpperComments) {
      added.add(parent.addBefore(comment, anchor));
      parent.addBefore(GoElementFactory.createNewLine(anchor.getProject()), anchor);
    }
    added.add(parent.addBefore(myElement, anchor));
    for (PsiComment comment : myAfterComments) {
      parent.addBefore(PsiParserFacade.getInstance(anchor.getProject()).createWhiteSpaceFromText(" "), anchor);
      added.add(parent.addBefore(comment, anchor));
    }
    return added;
  }

  /** Puts the other holder's comments and element where this one's are; the added elements. */
  public @NotNull List<PsiElement> replace(@NotNull GoCommentsHolder<?> other) {
    List<PsiElement> added = other.addBefore(startElement());
    deleteAsChildRange();
    return added;
  }

  /** Deletes the element with its comments and what lies between them. */
  public void deleteAsChildRange() {
    deleteAsChildRange(this, this);
  }

  /** Deletes everything from the first holder's upper comments to the last one's after comments. */
  public static void deleteAsChildRange(@NotNull GoCommentsHolder<?> first, @NotNull GoCommentsHolder<?> last) {
    PsiElement start = first.startElement();
    start.getParent().deleteChildRange(start, last.endElement());
  }
}
