// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.lookup;

/** Fills in how a lookup element is shown. */
public abstract class LookupElementRenderer<T extends LookupElement> {
  public abstract void renderElement(T element, LookupElementPresentation presentation);
}
