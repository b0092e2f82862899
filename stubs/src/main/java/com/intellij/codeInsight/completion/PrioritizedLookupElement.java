// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementDecorator;

import org.jetbrains.annotations.NotNull;

/** A lookup element with a priority: higher ones are listed first. */
public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElementDecorator<T> {
  private final double myPriority;

  private PrioritizedLookupElement(@NotNull T delegate, double priority) {
    super(delegate);
    myPriority = priority;
  }

  public static @NotNull LookupElement withPriority(@NotNull LookupElement element, double priority) {
    LookupElement plain = element instanceof PrioritizedLookupElement<?> p ? p.getDelegate() : element;
    return new PrioritizedLookupElement<>(plain, priority);
  }

  public double getPriority() {
    return myPriority;
  }
}
