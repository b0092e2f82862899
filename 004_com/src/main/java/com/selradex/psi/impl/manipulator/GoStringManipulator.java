/*
 * Gives the editable value range of Go string literals, rewrites their text on edits, and offers
 * helpers that strip surrounding quotes. handleContentChange splices new content into the
 * literal's text and rebuilds the literal through updateText. getRangeInElement first looks for an
 * injection host holding the literal. If one is found, it decodes the host text for the literal's
 * span, finds the unquoted part and maps that back through the host's escaper. Otherwise it drops
 * the quotes from the literal's own text.
 */
package com.selradex.psi.impl.manipulator;

import com.selradex.psi.GoStringLiteral;
import com.selradex.utils.GoStringUtil;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.AbstractElementManipulator;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.impl.source.tree.injected.Place;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoStringManipulator extends AbstractElementManipulator<GoStringLiteral> {

    @Override
    public GoStringLiteral handleContentChange(@NotNull GoStringLiteral literal,
                                               @NotNull TextRange range,
                                               String newContent) throws IncorrectOperationException {
        // An invalid literal, or a range reaching outside its text, leaves the literal unchanged
        // and returns it.
        if (!literal.isValid() || !TextRange.from(0, literal.getTextLength()).contains(range)) return literal;
        // Escaping applies only to content longer than two characters in a literal whose escaper
        // reports one line; other content is inserted as is.
        if (newContent.length() > 2 && literal.createLiteralTextEscaper().isOneLine()) {
            newContent = GoStringUtil.escapeString(newContent);
        }
        // For the text "abc" in quotes (length 5), range 1..4 and new content xy give "xy" in
        // quotes.
        String newLiteralText = range.replace(literal.getText(), newContent);
        return literal.updateText(newLiteralText);
    }

    @Override
    @NotNull
    public TextRange getRangeInElement(@NotNull GoStringLiteral element) {
        PsiLanguageInjectionHost host = getHost(element);
        if (host != null) {
            TextRange elementRangeInHost = getRangeInHost(host, element);
            if (elementRangeInHost != null) {
                LiteralTextEscaper<? extends PsiLanguageInjectionHost> escaper = host.createLiteralTextEscaper();
                StringBuilder actualTextB = new StringBuilder();
                // The literal's span in the host must lie inside the part of the host the escaper
                // can decode.
                assert escaper.getRelevantTextRange().contains(elementRangeInHost) :
                    escaper.getRelevantTextRange() + " " + elementRangeInHost;
                if (escaper.decode(elementRangeInHost, actualTextB)) {
                    TextRange unquoted = unquotedRange(actualTextB.toString());
                    // Offsets in the decoded text are mapped back to host offsets. A -1 at either
                    // end means the mapping failed, and the plain unquote below is used instead.
                    int escStart = escaper.getOffsetInHost(unquoted.getStartOffset(), elementRangeInHost);
                    int escEnd = escaper.getOffsetInHost(unquoted.getEndOffset(), elementRangeInHost);
                    if (escStart != -1 && escEnd != -1) {
                        // Shifting makes the result relative to the literal; host range 13..18
                        // with the literal starting at 12 gives 1..6.
                        return TextRange.create(escStart, escEnd).shiftLeft(elementRangeInHost.getStartOffset());
                    }
                }
            }
        }
        String text = element.getText();
        return unquotedRange(text);
    }

    @Nullable
    private static PsiLanguageInjectionHost getHost(@NotNull GoStringLiteral element) {
        // The chosen host is the one whose shred range contains the literal's start offset. With
        // no shreds or no matching shred, no host is returned.
        Place shreds = InjectedLanguageUtilBase.getShreds(element.getContainingFile());
        if (shreds != null) {
            for (PsiLanguageInjectionHost.Shred shred : shreds) {
                if (shred.getRange().contains(element.getTextRange().getStartOffset())) {
                    return shred.getHost();
                }
            }
        }
        return null;
    }

    @Nullable
    private static TextRange getRangeInHost(@NotNull PsiLanguageInjectionHost host, @NotNull GoStringLiteral element) {
        TextRange injectedRange = element.getTextRange();
        InjectedLanguageManager manager = InjectedLanguageManager.getInstance(element.getProject());
        TextRange hostRange = manager.injectedToHost(element, injectedRange);
        int hostStart = host.getTextRange().getStartOffset();
        // A range that comes back unchanged or starts before the host gives null, meaning there is
        // no usable mapping; otherwise the range is made relative to the host.
        return hostRange.equals(injectedRange) || hostRange.getStartOffset() < hostStart ? null : hostRange.shiftLeft(hostStart);
    }

    @NotNull
    public static TextRange unquotedRange(@Nullable String s) {
        // Null or empty input gives an empty range.
        if (StringUtil.isEmpty(s)) return TextRange.EMPTY_RANGE;
        char firstSymbol = s.charAt(0);
        // A leading quote is dropped, and so is a trailing quote matching it. A lone trailing
        // quote after a non-quote is dropped too. For example, "fmt" in quotes gives 1..4, 'a
        // gives 1..2, and fmt followed by a quote gives 0..3.
        int startOffset = isQuote(firstSymbol) ? 1 : 0;
        int endOffset = s.length();
        if (s.length() > 1) {
            char lastSymbol = s.charAt(s.length() - 1);
            //noinspection ConstantConditions
            if (isQuote(firstSymbol) && lastSymbol == firstSymbol) {
                endOffset = s.length() - 1;
            }
            if (!isQuote(firstSymbol) && isQuote(lastSymbol)) {
                endOffset = s.length() - 1;
            }
        }
        return TextRange.create(startOffset, endOffset);
    }

    @NotNull
    public static String unquote(@Nullable String s) {
        // Null gives an empty string; otherwise the text inside unquotedRange is returned.
        return s != null ? unquotedRange(s).substring(s) : "";
    }

    public static boolean isQuotedImportString(@NotNull String s) {
        // At least two characters are needed, with the same quote character at both ends, so a
        // lone quote or mixed quotes fail.
        return s.length() > 1 && isQuote(s.charAt(0)) && s.charAt(0) == s.charAt(s.length() - 1);
    }

    private static boolean isQuote(char c) {
        // A double quote, single quote or backtick counts as a quote.
        return c == '"' || c == '\'' || c == '`';
    }
}
