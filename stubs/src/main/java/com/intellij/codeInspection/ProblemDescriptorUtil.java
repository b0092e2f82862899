// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

/** Renders a problem's description: "#ref" becomes the text the problem is on, "#loc" is dropped. */
public final class ProblemDescriptorUtil {
  private ProblemDescriptorUtil() {
  }

  public record ProblemPresentation(String description, String tooltip) {
    public String getDescription() { return description; }
    public String getTooltip() { return tooltip; }
  }

  /** The text of the element within the range (the whole element for null). */
  public static String extractHighlightedText(TextRange range, PsiElement element) {
    if (element == null) return "";
    String text = element.getText();
    if (text == null) return "";
    if (range == null || range.getEndOffset() > text.length()) return text;
    return range.substring(text);
  }

  public static ProblemPresentation renderDescriptor(ProblemDescriptor descriptor, PsiElement element, int flags) {
    String text = descriptor.getDescriptionTemplate();
    if (text.contains("#ref")) text = text.replace("#ref", extractHighlightedText(descriptor.getTextRangeInElement(), element));
    text = text.replace(" #loc", "").replace("#loc", "").trim();
    return new ProblemPresentation(text, text);
  }
}
