// Stand-in for the host platform: only what this project calls.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.lang.Language;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads injection comments ("language=SQL") and finds languages by their id. */
public final class InjectorUtils {
  private static final Pattern LANGUAGE_COMMENT = Pattern.compile("language\\s*=\\s*([\\w.+#-]+)");

  private InjectorUtils() { }

  /** What an injection comment asks for. */
  public static final class CommentInjectionData {
    private final String myInjectedLanguageId;

    public CommentInjectionData(@NotNull String injectedLanguageId) {
      myInjectedLanguageId = injectedLanguageId;
    }

    public @NotNull String getInjectedLanguageId() {
      return myInjectedLanguageId;
    }
  }

  /**
   * The nearest injection comment standing before the element or one of its parents (white space between them
   * allowed), with what it asks for; null where there is none.
   */
  public static @Nullable Pair<PsiElement, CommentInjectionData> findClosestCommentInjectionData(@NotNull PsiElement context) {
    for (PsiElement element = context; element != null && !(element instanceof PsiFile); element = element.getParent()) {
      PsiElement previous = element.getPrevSibling();
      while (previous instanceof PsiWhiteSpace) previous = previous.getPrevSibling();
      if (previous instanceof PsiComment comment) {
        Matcher matcher = LANGUAGE_COMMENT.matcher(comment.getText());
        if (matcher.find()) return Pair.create(comment, new CommentInjectionData(matcher.group(1)));
      }
    }
    return null;
  }

  /** The registered language with the id, compared without case when no id is equal. */
  public static @Nullable Language getLanguageByString(@NotNull String languageId) {
    Language language = Language.findLanguageByID(languageId);
    if (language != null) return language;
    for (Language registered : Language.getRegisteredLanguages()) {
      if (registered.getID().equalsIgnoreCase(languageId)) return registered;
    }
    return null;
  }
}
