/*
 * Completes option words inside struct tag values for a fixed set of keys. For a caret in a
 * raw-string tag, the provider parses the tag, finds the entry under the caret, looks its key up
 * in OPTIONS, and works out the word being typed between the value's quotes. In the first
 * comma-separated position it offers the field name in each GoTagFieldNameStyle, unless the key's
 * options turn that off. Everywhere else it offers the key's fixed option words.
 */
package com.selradex.inspections.tag;

import com.selradex.psi.GoStringLiteral;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PlainPrefixMatcher;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ProcessingContext;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoTagValueCompletionContributor extends CompletionContributor {
  public static final char OPTIONS_DELIMITER = ',';

  /**
   * Keyed by the exact tag key text; keys with no entry get no completion. It is filled once in
   * the static block below.
   */
  static final Map<String, Options> OPTIONS = new HashMap<>();

  static {
    OPTIONS.put("json", new Options("omitempty"));
    OPTIONS.put("xml", new Options("attr", "cdata", "chardata", "innerxml", "comment", "any", "omitempty"));
    // asn1 passes false, so even the first position of its value is completed with option words
    // rather than a field name.
    OPTIONS.put("asn1", new Options(false,
                                    "optional", "explicit", "generalized", "utc", "ia5", "printable", "numeric", "utf8", "default:",
                                    "tag:", "set", "application", "private", "omitempty"));
    OPTIONS.put("bson", new Options("omitempty", "minsize", "inline"));
    OPTIONS.put("yaml", new Options("omitempty", "inline", "flow"));
  }

  public GoTagValueCompletionContributor() {
    extend(CompletionType.BASIC, rawStringInStructTag(), new GoTagValueCompletionProvider());
  }

  @NotNull
  static PsiElementPattern.Capture<PsiElement> rawStringInStructTag() {
    return GoTagUtil.RAW_STRING_IN_STRUCT_TAG;
  }

  private static class GoTagValueCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      GoStringLiteral tagStringLiteral = PsiTreeUtil.getParentOfType(parameters.getPosition(), GoStringLiteral.class, false);
      if (tagStringLiteral == null) return;

      GoTagFile goTag = GoTagUtil.parseTagLiteral(tagStringLiteral);
      if (goTag == null) return;

      // Converts the caret to an offset within the parsed tag content, the same coordinates as the
      // entry and value ranges used in getPrefix.
      int offsetInTag = parameters.getOffset() - GoTagUtil.getTagStartOffset(tagStringLiteral);
      GoTagEntry entry = PsiTreeUtil.getParentOfType(goTag.findElementAt(offsetInTag), GoTagEntry.class, false);
      if (entry == null) return;

      Options options = OPTIONS.get(entry.getKey().getText());
      if (options == null) return;

      PrefixInfo prefix = getPrefix(entry, offsetInTag);
      if (prefix == null) {
        return;
      }

      // The matcher uses the word found inside the value rather than the platform's default
      // prefix.
      result = result.withPrefixMatcher(new PlainPrefixMatcher(prefix.myPrefix, false));
      if (prefix.myIsInFirstPosition && options.isStartsWithFieldName()) {
        String fieldName = GoTagUtil.getFieldNameForTag(tagStringLiteral);
        if (StringUtil.isNotEmpty(fieldName)) {
          // A name exists only for a single-named or embedded field. Accepting an item records its
          // style through setLastUsedStyle.
          for (GoTagFieldNameStyle style : GoTagFieldNameStyle.getStyles()) {
            result.addElement(LookupElementBuilder.create(style.apply(fieldName))
                                .withInsertHandler((ctx, item) -> GoTagFieldNameStyle.setLastUsedStyle(style)));
          }
        }
      } else {
        for (String item : options.getLookupItems()) {
          result.addElement(LookupElementBuilder.create(item));
        }
      }
    }

    @Nullable
    private static PrefixInfo getPrefix(@NotNull GoTagEntry entry, int offsetInTag) {
      PsiElement value = entry.getValue();
      TextRange valueRange = value.getTextRange();
      int valueStart = valueRange.getStartOffset() + 1; // "+1" skip opening quote
      int valueEnd = valueRange.getEndOffset() - 1; // "-1" skip closing quote
      // The caret may sit right after the opening quote or right before the closing one; any
      // position outside those bounds gives null and no completion.
      if (offsetInTag < valueStart || offsetInTag > valueEnd) {
        return null;
      }
      int offset = offsetInTag - valueStart;
      String text = value.getText();
      text = text.substring(1, text.length() - 1);
      // Scans back from the character before the caret over letters, digits and colons, so words
      // like tag: count as one word.
      int i = offset - 1;
      for (; i >= 0; i--) {
        char c = text.charAt(i);
        if (!(c == ':' || Character.isAlphabetic(c) || Character.isDigit(c))) {
          break;
        }
      }
      // Example: for the value "name,omi" with the caret after omi, offset is 8 and the scan stops
      // at the comma at index 4, giving prefix omi in a later position. For "na" with the caret at
      // the end, the scan passes index 0, giving na in the first position. Any other stopping
      // character, such as _ or a space, yields null.
      if (i == -1) {
        return new PrefixInfo(text.substring(0, offset), true);
      } else if (text.charAt(i) == OPTIONS_DELIMITER) {
        return new PrefixInfo(text.substring(i + 1, offset), false);
      } else {
        return null;
      }
    }

    /**
     * Holds the word being completed and whether it is the first comma-separated part of the
     * value.
     */
    private static class PrefixInfo {
      private final String myPrefix;
      private final boolean myIsInFirstPosition;

      private PrefixInfo(String prefix, boolean isInFirstPosition) {
        myPrefix = prefix;
        myIsInFirstPosition = isInFirstPosition;
      }
    }
  }

  /**
   * Per-key completion data: whether the first position takes a field name, and the option words
   * offered elsewhere.
   */
  static class Options {
    private final boolean myStartsWithFieldName;
    private final String[] myLookupItems;

    private Options(String... lookupItems) {
      this(true, lookupItems);
    }

    private Options(boolean startsWithFieldName, String... lookupItems) {
      myStartsWithFieldName = startsWithFieldName;
      myLookupItems = lookupItems;
    }

    boolean isStartsWithFieldName() {
      return myStartsWithFieldName;
    }

    /**
     * Returns the stored array itself, which is shared by every completion for that key.
     */
    private String[] getLookupItems() {
      return myLookupItems;
    }
  }
}
