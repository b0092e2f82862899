// Stand-in for the host platform: only what this project calls.
package com.intellij.usageView;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Segment;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A usage: an element (and a range in it), and the reference found there if any. A usage found through a reference is
 * a code usage, soft or not; non-code usages are the text occurrences made with {@code isNonCodeUsage} set.
 */
public class UsageInfo {
  public static final UsageInfo[] EMPTY_ARRAY = new UsageInfo[0];

  private final SmartPsiElementPointer<?> myPointer;
  private final PsiReference myReference;
  /**
   * The range is held as two fixed offsets in this stub, so it does not follow edits; the platform
   * keeps it in a smart pointer that moves with the document.
   */
  private final int myStartInElement;
  private final int myEndInElement;
  public final boolean isNonCodeUsage;

  public UsageInfo(@NotNull PsiElement element, int startOffset, int endOffset, boolean isNonCodeUsage) {
    myPointer = SmartPointerManager.createPointer(element);
    myReference = null;
    myStartInElement = startOffset;
    myEndInElement = endOffset;
    this.isNonCodeUsage = isNonCodeUsage;
  }

  public UsageInfo(@NotNull PsiElement element, int startOffset, int endOffset) {
    this(element, startOffset, endOffset, false);
  }

  public UsageInfo(@NotNull PsiElement element, boolean isNonCodeUsage) {
    this(element, 0, element.getTextLength(), isNonCodeUsage);
  }

  public UsageInfo(@NotNull PsiElement element) {
    this(element, false);
  }

  public UsageInfo(@NotNull PsiReference reference) {
    PsiElement element = reference.getElement();
    myPointer = SmartPointerManager.createPointer(element);
    myReference = reference;
    TextRange range = reference.getRangeInElement();
    myStartInElement = range.getStartOffset();
    myEndInElement = range.getEndOffset();
    isNonCodeUsage = false;
  }

  public @Nullable PsiElement getElement() {
    return myPointer.getElement();
  }

  public @Nullable PsiReference getReference() {
    return myReference;
  }

  public @NotNull SmartPsiElementPointer<?> getSmartPointer() {
    return myPointer;
  }

  public @Nullable TextRange getRangeInElement() {
    // Never null in this stub, even when the element is gone; the platform gives null once the
    // usage's range is no longer valid.
    return new TextRange(myStartInElement, myEndInElement);
  }

  public @Nullable Segment getSegment() {
    PsiElement element = getElement();
    return element == null ? null : new TextRange(myStartInElement, myEndInElement).shiftRight(element.getTextRange().getStartOffset());
  }

  public int getNavigationOffset() {
    PsiElement element = getElement();
    return element == null ? -1 : element.getTextRange().getStartOffset() + myStartInElement;
  }

  public @Nullable PsiFile getFile() {
    return myPointer.getContainingFile();
  }

  public @Nullable VirtualFile getVirtualFile() {
    return myPointer.getVirtualFile();
  }

  public @NotNull Project getProject() {
    return myPointer.getProject();
  }

  public boolean isValid() {
    return getElement() != null;
  }

  public boolean isWritable() {
    PsiElement element = getElement();
    return element != null && element.isWritable();
  }

  /** The same kind of usage of the same element and range. */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    UsageInfo info = (UsageInfo)o;
    return isNonCodeUsage == info.isNonCodeUsage && myStartInElement == info.myStartInElement && myEndInElement == info.myEndInElement &&
           java.util.Objects.equals(getElement(), info.getElement());
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hash(getElement(), myStartInElement, myEndInElement);
  }

  @Override
  public String toString() {
    return "UsageInfo(" + getElement() + " " + getRangeInElement() + ")";
  }
}
