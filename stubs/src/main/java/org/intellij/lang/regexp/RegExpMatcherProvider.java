// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/** Matches sample text with a language's own regular expression engine. */
public interface RegExpMatcherProvider {
  RegExpMatchResult matches(String regExp, PsiFile regExpFile, PsiElement elementInHost, String sampleText, long timeoutMillis);
}
