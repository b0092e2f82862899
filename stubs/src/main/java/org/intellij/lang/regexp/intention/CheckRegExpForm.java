// Stand-in for the host platform: only what this project calls.
package org.intellij.lang.regexp.intention;

import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import org.intellij.lang.regexp.RegExpMatch;

import java.util.List;

/** The check-regexp form: keeps the matches of the last check on the regexp file. */
public final class CheckRegExpForm {
  private static final Key<List<RegExpMatch>> MATCHES = Key.create("regexp.check.matches");

  private CheckRegExpForm() { }

  public static void setMatches(PsiFile regExpFile, List<RegExpMatch> matches) {
    if (regExpFile != null) regExpFile.putUserData(MATCHES, matches);
  }

  public static List<RegExpMatch> getMatches(PsiFile regExpFile) {
    return regExpFile == null ? null : regExpFile.getUserData(MATCHES);
  }
}
