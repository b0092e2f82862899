// Stand-in for the host platform: only what this project calls.
package training.onboarding;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

/** Shows the onboarding tips written in comments of the learning project's files; the tips UI is not rebuilt. */
public abstract class AbstractOnboardingTipsDocumentationProvider {
  private final IElementType tipCommentTokenType;

  protected AbstractOnboardingTipsDocumentationProvider(IElementType tipCommentTokenType) {
    this.tipCommentTokenType = tipCommentTokenType;
  }

  public IElementType getTipCommentTokenType() { return tipCommentTokenType; }

  protected abstract boolean isLanguageFile(PsiFile file);
}
