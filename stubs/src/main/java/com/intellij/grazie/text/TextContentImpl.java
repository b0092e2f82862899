// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** A text content: its characters and, for each, the offset in the common parent it comes from. */
final class TextContentImpl implements TextContent {
  private final TextDomain myDomain;
  private final PsiElement myCommonParent;
  private final String myText;
  private final int[] myOffsets;

  TextContentImpl(@NotNull TextDomain domain, @NotNull PsiElement commonParent, @NotNull String text, int @NotNull [] offsets) {
    myDomain = domain;
    myCommonParent = commonParent;
    myText = text;
    myOffsets = offsets;
  }

  /** The whole text of the element. */
  static TextContentImpl of(@NotNull PsiElement element, @NotNull TextDomain domain) {
    String text = element.getText();
    int[] offsets = new int[text.length()];
    for (int i = 0; i < offsets.length; i++) offsets[i] = i;
    return new TextContentImpl(domain, element, text, offsets);
  }

  @Override public @NotNull TextDomain getDomain() { return myDomain; }

  @Override public @NotNull PsiElement getCommonParent() { return myCommonParent; }

  @Override public int textOffsetToParent(int index) {
    return index < myOffsets.length ? myOffsets[index] : myCommonParent.getTextLength();
  }

  @Override public int length() { return myText.length(); }

  @Override public char charAt(int index) { return myText.charAt(index); }

  @Override public @NotNull CharSequence subSequence(int start, int end) { return myText.subSequence(start, end); }

  @Override public @NotNull String toString() { return myText; }

  @Override
  public @NotNull TextContent excludeRanges(@NotNull List<Exclusion> ranges) {
    List<Exclusion> sorted = new ArrayList<>(ranges);
    sorted.sort(Comparator.comparingInt(e -> e.start));
    StringBuilder text = new StringBuilder();
    List<Integer> offsets = new ArrayList<>();
    int index = 0;
    for (Exclusion exclusion : sorted) {
      if (exclusion.start < index) continue;
      for (; index < exclusion.start; index++) {
        text.append(myText.charAt(index));
        offsets.add(myOffsets[index]);
      }
      if (exclusion.markUnknown) {
        text.append(UNKNOWN);
        offsets.add(textOffsetToParent(exclusion.start));
      }
      index = exclusion.end;
    }
    for (; index < myText.length(); index++) {
      text.append(myText.charAt(index));
      offsets.add(myOffsets[index]);
    }
    return new TextContentImpl(myDomain, myCommonParent, text.toString(), offsets.stream().mapToInt(Integer::intValue).toArray());
  }

  @Override
  public @NotNull TextContent replaceRange(@NotNull TextRange range, @NotNull String replacement) {
    int start = range.getStartOffset();
    int end = range.getEndOffset();
    int[] offsets = new int[myText.length() - (end - start) + replacement.length()];
    System.arraycopy(myOffsets, 0, offsets, 0, start);
    for (int i = 0; i < replacement.length(); i++) offsets[start + i] = textOffsetToParent(start);
    System.arraycopy(myOffsets, end, offsets, start + replacement.length(), myText.length() - end);
    return new TextContentImpl(myDomain, myCommonParent, myText.substring(0, start) + replacement + myText.substring(end), offsets);
  }

  static @Nullable TextContent join(char whitespace, @NotNull List<? extends TextContent> components) {
    if (components.isEmpty()) return null;
    if (components.size() == 1) return components.get(0);
    PsiElement parent = components.get(0).getCommonParent();
    for (TextContent component : components) parent = PsiTreeUtil.findCommonParent(parent, component.getCommonParent());
    if (parent == null) parent = components.get(0).getCommonParent().getContainingFile();
    int parentStart = parent.getTextRange().getStartOffset();
    StringBuilder text = new StringBuilder();
    List<Integer> offsets = new ArrayList<>();
    for (TextContent component : components) {
      if (!text.isEmpty()) {
        text.append(whitespace);
        offsets.add(offsets.get(offsets.size() - 1));
      }
      int shift = component.getCommonParent().getTextRange().getStartOffset() - parentStart;
      for (int i = 0; i < component.length(); i++) {
        text.append(component.charAt(i));
        offsets.add(component.textOffsetToParent(i) + shift);
      }
    }
    return new TextContentImpl(components.get(0).getDomain(), parent, text.toString(), offsets.stream().mapToInt(Integer::intValue).toArray());
  }
}
