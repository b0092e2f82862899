/*
 * Injects the build-expression language into a "//go:build" comment that appears before the
 * package clause. The injected range runs from the end of the directive prefix, past any extra
 * whitespace, to the end of the comment.
 */
package com.selradex.inspections.buildTag;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.InjectedLanguagePlaces;
import com.intellij.psi.LanguageInjector;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;

public final class GoBuildInjector implements LanguageInjector {
  @Override
  public void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar) {
    if (isCommentBeforePackage(host) && GoPsiUtil.isGoBuildDirective(host)) {
      String text = host.getText();
      // For "//go:build  linux", the prefix is 11 characters; one extra space is skipped, giving
      // start 12 and the range [12, 17).
      int startOffset = StringUtil.skipWhitespaceForward(text, "//go:build ".length());
      // If only whitespace follows the prefix, start equals the length and nothing is injected.
      if (startOffset < host.getTextLength()) {
        injectionPlacesRegistrar.addPlace(GoBuildLanguage.INSTANCE, TextRange.create(startOffset, host.getTextLength()), "", "");
      }
    }
  }

  public static boolean isCommentBeforePackage(@NotNull PsiLanguageInjectionHost element) {
    // Only comments inside a Go file qualify.
    GoFile file = element instanceof PsiComment ? ObjectUtils.tryCast(element.getContainingFile(), GoFile.class) : null;
    GoPackageClause pkg = file != null ? file.getPackage() : null;
    // The comment must end strictly before the package clause starts; a file without a package
    // clause yields false.
    return pkg != null && element.getTextRange().getEndOffset() < pkg.getTextRange().getStartOffset();
  }
}
