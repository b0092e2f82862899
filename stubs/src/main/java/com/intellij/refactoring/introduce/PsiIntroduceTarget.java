// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.introduce;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An introduce target that is a PSI element, held so that it survives reparsing. */
public class PsiIntroduceTarget<T extends PsiElement> implements IntroduceTarget {
  protected final @NotNull SmartPsiElementPointer<T> myPointer;

  public PsiIntroduceTarget(@NotNull T psi) {
    myPointer = SmartPointerManager.createPointer(psi);
  }

  @Override
  public @NotNull TextRange getTextRange() {
    T place = getPlace();
    return place != null ? place.getTextRange() : TextRange.EMPTY_RANGE;
  }

  @Override
  public @Nullable T getPlace() {
    return myPointer.getElement();
  }

  @Override
  public @NotNull String render() {
    T place = getPlace();
    return place != null ? place.getText() : "";
  }

  @Override
  public boolean isValid() {
    return getPlace() != null;
  }
}
