// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The manipulators registered per PSI class ({@code <lang.elementManipulator forClass=… implementationClass=…/>}, or
 * registered directly); the one for the nearest class or interface of the element is used.
 */
public final class ElementManipulators {
  public static final String EP_NAME = "com.intellij.lang.elementManipulator";
  private static final Map<String, ElementManipulator<?>> ourExplicit = new ConcurrentHashMap<>();

  private ElementManipulators() {
  }

  public static void register(@NotNull Class<? extends PsiElement> forClass, @NotNull ElementManipulator<?> manipulator) {
    ourExplicit.put(forClass.getName(), manipulator);
  }

  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> @Nullable ElementManipulator<T> getManipulator(@NotNull T element) {
    return (ElementManipulator<T>)forClass(element.getClass());
  }

  private static ElementManipulator<?> forClass(Class<?> c) {
    if (c == null) return null;
    ElementManipulator<?> m = byName(c.getName());
    if (m != null) return m;
    for (Class<?> i : c.getInterfaces()) {
      m = forClass(i);
      if (m != null) return m;
    }
    return forClass(c.getSuperclass());
  }

  private static ElementManipulator<?> byName(String className) {
    ElementManipulator<?> m = ourExplicit.get(className);
    if (m != null) return m;
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations(EP_NAME)) {
      if (className.equals(r.attr("forClass"))) {
        Object o = PluginDescriptors.instance(r, null);
        if (o instanceof ElementManipulator<?> em) return em;
      }
    }
    return null;
  }

  public static <T extends PsiElement> @NotNull ElementManipulator<T> getNotNullManipulator(@NotNull T element) {
    ElementManipulator<T> m = getManipulator(element);
    if (m == null) throw new IllegalStateException("no manipulator for " + element.getClass());
    return m;
  }

  public static int getOffsetInElement(@NotNull PsiElement element) {
    return getValueTextRange(element).getStartOffset();
  }

  /** The range of the element's value: the manipulator's, else the whole element. */
  public static @NotNull TextRange getValueTextRange(@NotNull PsiElement element) {
    ElementManipulator<PsiElement> m = getManipulator(element);
    return m == null ? TextRange.from(0, element.getTextLength()) : m.getRangeInElement(element);
  }

  public static @NotNull String getValueText(@NotNull PsiElement element) {
    TextRange range = getValueTextRange(element);
    String text = element.getText();
    // When the range runs past the text, this stub quietly returns the whole text; the platform
    // logs an error here instead.
    if (range.getEndOffset() > text.length()) return text;
    return range.substring(text);
  }

  public static <T extends PsiElement> T handleContentChange(@NotNull T element, @NotNull TextRange range, String newContent) {
    ElementManipulator<T> m = getManipulator(element);
    if (m == null) throw new IncorrectOperationException("no manipulator for " + element.getClass());
    return m.handleContentChange(element, range, newContent);
  }

  public static <T extends PsiElement> T handleContentChange(@NotNull T element, String newContent) {
    ElementManipulator<T> m = getManipulator(element);
    if (m == null) throw new IncorrectOperationException("no manipulator for " + element.getClass());
    return m.handleContentChange(element, newContent);
  }
}
