// Stand-in for the host platform: only what this project calls.
package org.intellij.plugins.intelliLang.inject;

import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A language's support of user-configured injections: which hosts it takes and which injectors apply to them. */
public abstract class AbstractLanguageInjectionSupport {
  public abstract @NotNull String getId();

  public abstract Class<?> @NotNull [] getPatternClasses();

  public boolean isApplicableTo(@Nullable PsiLanguageInjectionHost host) {
    return false;
  }

  public boolean useDefaultInjector(@Nullable PsiLanguageInjectionHost host) {
    return false;
  }

  public boolean useDefaultCommentInjector() {
    return true;
  }
}
