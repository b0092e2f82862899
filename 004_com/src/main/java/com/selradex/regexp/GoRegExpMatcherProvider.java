/*
 * Tests sample text against a regular expression with the RE2J engine for the platform's regexp
 * checking form. It reports a whole-text match, a partial find, no match, a timeout or a bad
 * pattern, and stores match positions on the regexp file whenever anything matched.
 */
package com.selradex.regexp;

import com.google.re2j.Matcher;
import com.google.re2j.Pattern;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.SmartList;

import org.intellij.lang.regexp.RegExpMatch;
import org.intellij.lang.regexp.RegExpMatchResult;
import org.intellij.lang.regexp.RegExpMatcherProvider;
import org.intellij.lang.regexp.intention.CheckRegExpForm;
import org.jetbrains.annotations.NotNull;

public final class GoRegExpMatcherProvider implements RegExpMatcherProvider {
  private static final Logger LOG = Logger.getInstance(GoRegExpMatcherProvider.class);

  @NotNull
  @Override
  public RegExpMatchResult matches(String regExp, PsiFile regExpFile, PsiElement elementInHost, String sampleText, long timeoutMillis) {
    try {
      // The bombed sequence throws ProcessCanceledException once timeoutMillis has passed while
      // the engine reads it, which is caught below as TIMEOUT.
      CharSequence bombedSampleText = StringUtil.newBombedCharSequence(sampleText, timeoutMillis);
      Matcher matcher = Pattern.compile(regExp).matcher(bombedSampleText);
      if (matcher.matches()) {
        CheckRegExpForm.setMatches(regExpFile, collectMatches(matcher));
        return RegExpMatchResult.MATCHES;
      }
      else if (matcher.find()) {
        CheckRegExpForm.setMatches(regExpFile, collectMatches(matcher));
        return RegExpMatchResult.FOUND;
      }
      else {
        return RegExpMatchResult.NO_MATCH;
      }
    }
    catch (ProcessCanceledException ignore) {
      return RegExpMatchResult.TIMEOUT;
    }
    catch (Exception e) {
      // Any other failure, including a pattern RE2J can't compile, is logged and reported as
      // BAD_REGEXP.
      LOG.warn(e);
      return RegExpMatchResult.BAD_REGEXP;
    }
  }

  private static SmartList<RegExpMatch> collectMatches(Matcher matcher) {
    SmartList<RegExpMatch> matches = new SmartList<>();
    // A do-while because the matcher already holds a match: it is recorded first, then find()
    // moves to each later one.
    do {
      RegExpMatch match = new RegExpMatch();
      int count = matcher.groupCount();
      // Group 0 is the whole match, so a pattern with two groups stores three ranges per match.
      for (int i = 0; i <= count; i++) {
        match.add(matcher.start(i), matcher.end(i));
      }
      matches.add(match);
    }
    while (matcher.find());
    return matches;
  }
}
