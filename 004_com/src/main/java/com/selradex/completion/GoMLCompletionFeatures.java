package com.selradex.completion;

import com.selradex.psi.GoNamedElement;
import com.selradex.statistics.GoCompletionUsageCollector;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.util.Key;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The facts completion ranking may weigh about an item, kept on the item: which insert handler it runs (the same id
 * the usage statistics record) and what kind of named element it offers.
 */
public final class GoMLCompletionFeatures {
  public static final Key<GoCompletionUsageCollector.HandlerId> HANDLER_ID = Key.create("go.ml.completion.handler.id");
  public static final Key<String> NAMED_ELEMENT_KIND = Key.create("go.ml.completion.named.element.kind");

  private GoMLCompletionFeatures() {
  }

  public static void addHandlerId(@NotNull LookupElement element, @NotNull GoCompletionUsageCollector.HandlerId handlerId) {
    element.putUserData(HANDLER_ID, handlerId);
  }

  /** The kind is the element's PSI interface name without the "Go" prefix, e.g. "FunctionDeclaration". */
  public static void addNamedElementKind(@NotNull LookupElement element, @NotNull GoNamedElement namedElement) {
    element.putUserData(NAMED_ELEMENT_KIND, kind(namedElement));
  }

  public static @Nullable GoCompletionUsageCollector.HandlerId getHandlerId(@NotNull LookupElement element) {
    return element.getUserData(HANDLER_ID);
  }

  private static @NotNull String kind(@NotNull GoNamedElement element) {
    for (Class<?> i : element.getClass().getInterfaces()) {
      if (GoNamedElement.class.isAssignableFrom(i) && i.getSimpleName().startsWith("Go")) return i.getSimpleName().substring(2);
    }
    return element.getClass().getSimpleName();
  }
}
