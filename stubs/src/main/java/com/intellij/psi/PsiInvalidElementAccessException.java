// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

public class PsiInvalidElementAccessException extends RuntimeException {
  private final transient Object myElement;

  public PsiInvalidElementAccessException(Object element) {
    this(element, null);
  }

  public PsiInvalidElementAccessException(Object element, String message) {
    super(message == null ? "Element: " + (element == null ? null : element.getClass()) : message);
    myElement = element;
  }

  public Object getPsiElement() {
    return myElement;
  }
}
