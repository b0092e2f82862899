// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.unwrap;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * An unwrapper whose {@link #doUnwrap} runs twice: once on a context that only notes the elements it would keep (to
 * show them), once on an effective context that changes the tree.
 */
public abstract class AbstractUnwrapper<C extends AbstractUnwrapper.AbstractContext> implements Unwrapper {
  private final String myDescription;

  protected AbstractUnwrapper(@NotNull String description) {
    myDescription = description;
  }

  @Override
  public void collectElementsToIgnore(@NotNull PsiElement element, @NotNull Set<PsiElement> result) {
  }

  @Override
  public @NotNull String getDescription(@NotNull PsiElement e) {
    return myDescription;
  }

  @Override
  public PsiElement collectAffectedElements(@NotNull PsiElement e, @NotNull List<? super PsiElement> toExtract) {
    C context = createContext();
    doUnwrap(e, context);
    toExtract.addAll(context.myElementsToExtract);
    return e;
  }

  @Override
  public @NotNull List<PsiElement> unwrap(@NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    C context = createContext();
    context.myIsEffective = true;
    doUnwrap(element, context);
    return context.myElementsToExtract;
  }

  protected abstract void doUnwrap(PsiElement element, C context) throws IncorrectOperationException;

  protected abstract C createContext();

  /** Notes the elements kept; only an effective context moves and deletes. */
  public abstract static class AbstractContext {
    protected final List<PsiElement> myElementsToExtract = new ArrayList<>();
    protected boolean myIsEffective;

    public void addElementToExtract(PsiElement e) {
      myElementsToExtract.add(e);
    }

    public void extractElement(@NotNull PsiElement element, @NotNull PsiElement from) throws IncorrectOperationException {
      extract(element, element, from);
    }

    protected abstract boolean isWhiteSpace(PsiElement element);

    /** The siblings first..last (blank ones at either end left out) go before {@code from}. */
    protected void extract(PsiElement first, PsiElement last, @NotNull PsiElement from) throws IncorrectOperationException {
      while (first != null && first != last && isWhiteSpace(first)) first = first.getNextSibling();
      while (last != null && last != first && isWhiteSpace(last)) last = last.getPrevSibling();
      if (first == null || last == null) return;
      List<PsiElement> originals = new ArrayList<>();
      for (PsiElement e = first; e != null; e = e.getNextSibling()) {
        originals.add(e);
        if (e == last) break;
      }
      PsiElement e = myIsEffective ? from.getParent().addRangeBefore(first, last, from) : first;
      for (int i = 0; i < originals.size() && e != null; i++, e = e.getNextSibling()) {
        if (!isWhiteSpace(e)) addElementToExtract(e);
      }
    }

    public void delete(@NotNull PsiElement e) throws IncorrectOperationException {
      if (myIsEffective) e.delete();
    }

    public final boolean isEffective() {
      return myIsEffective;
    }
  }
}
