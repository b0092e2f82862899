/*
 * Decides how Go PSI elements are fed to the IDE spellchecker. String and raw-string tokens are
 * routed by context: import paths and strings inside formatting-call arguments fall back to the
 * default tokenizer. Other strings go to a custom escape-aware tokenizer, unless the text-level
 * spellchecking registry flag is set, in which case they get no tokens here. Import spec elements
 * produce no tokens, and everything else uses the base strategy.
 */
package com.selradex.inspections;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.inspections.fmtstring.GoFmtStringUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoStringLiteral;
import com.selradex.utils.GoStringUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.tokenizer.EscapeSequenceTokenizer;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

public final class GoSpellcheckingStrategy extends SpellcheckingStrategy implements DumbAware {
  /**
   * The tokenizer class has no fields, so one instance serves every element.
   */
  private static final Tokenizer STRING_TOKENIZER = new StringTokenizer();

  public boolean isMyContext(@NotNull PsiElement element) {
    return GoLanguage.INSTANCE.is(element.getLanguage());
  }

  @Override
  public @NotNull Tokenizer getTokenizer(@NotNull PsiElement e) {
    // Only leaf tokens carry a Go element type here; composite elements yield null and fall
    // through to the later checks.
    IElementType elementType = e instanceof LeafPsiElement ? ((LeafPsiElement)e).getElementType() : null;
    if (elementType == GoTypes.STRING || elementType == GoTypes.RAW_STRING) {
      if (inImportSpec(e)) {
        // An import path string, reached through its GoStringLiteral parent, keeps the base
        // tokenizer.
        return super.getTokenizer(e);
      }
      if (containsPlaceholders(e)) {
        // Strings inside the arguments of calls recognised as formatting functions also keep the
        // base tokenizer.
        return super.getTokenizer(e);
      }
      // When the registry flag is on, the empty tokenizer makes these literals produce no tokens
      // here.
      return useTextLevelSpellchecking() ? EMPTY_TOKENIZER : STRING_TOKENIZER;
    }
    if (e instanceof GoImportSpec) {
      // Whole import spec nodes produce no tokens.
      return EMPTY_TOKENIZER;
    }
    return super.getTokenizer(e);
  }

  private static boolean containsPlaceholders(PsiElement element) {
    PsiElement parent = element.getParent();
    GoStringLiteral stringLiteral = parent instanceof GoStringLiteral ? (GoStringLiteral)parent : null;
    if (stringLiteral == null) return false;

    // Uses the nearest enclosing argument list, not necessarily the immediate one, so a literal
    // nested deeper inside a formatting call's arguments also counts; without a list the lookup
    // receives null.
    GoArgumentList list = PsiTreeUtil.getParentOfType(stringLiteral, GoArgumentList.class);
    PsiElement call = list != null ? list.getParent() : null; 
    return GoFmtStringUtil.findFormattingFunction(call) != null;
  }

  private static boolean inImportSpec(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    // Matches exactly the chain leaf, GoStringLiteral, GoImportSpec; any other nesting returns
    // false.
    PsiElement literal = parent instanceof GoStringLiteral ? parent.getParent() : null;
    return literal instanceof GoImportSpec;
  }

  /**
   * Tokenizes string literals; literals with escape sequences are decoded first and checked
   * through the offset map, so that escaped words are matched against their decoded text.
   */
  private static class StringTokenizer extends EscapeSequenceTokenizer<PsiElement> {
    public void tokenize(@NotNull PsiElement element, @NotNull TokenConsumer consumer) {
      // Literals whose parent carries injected language files produce no tokens here.
      if (InjectedLanguageManager.getInstance(element.getProject()).getInjectedPsiFiles(element.getParent()) != null) {
        return;
      }
      String text = element.getText();
      if (text.contains("\\")) {
        GoStringUtil.GoDecodedString decoded = GoStringUtil.decode(text);
        // Escaped text is decoded, and the offsets array maps each decoded character back to the
        // source text so reported ranges land on the original characters.
        processTextWithOffsets(element, consumer, new StringBuilder(decoded.unescapedString), decoded.offsets, 0);
      }
      else {
        // Without backslashes the whole leaf text is one token covering its full range, split into
        // words by the plain-text splitter; the false flag turns off rename suggestions.
        TextRange range = TextRange.create(0, element.getTextLength());
        consumer.consumeToken(element, text, false, 0, range, PlainTextSplitter.getInstance());
      }
    }
  }

  public boolean useTextLevelSpellchecking() {
    // Reads the registry key, with false as the fallback when the key is absent.
    return Registry.is("spellchecker.grazie.enabled", false);
  }
}
