// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher.handlers;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.MatchContext;
import org.jetbrains.annotations.NotNull;

/**
 * The handler of a template variable: it matches any element and binds it to the variable's name; a variable met
 * again must match the same text as the first time.
 */
public class SubstitutionHandler extends MatchingHandler {
  private final String myName;

  public SubstitutionHandler(@NotNull String name) {
    myName = name;
  }

  public @NotNull String getName() {
    return myName;
  }

  public boolean validate(@NotNull PsiElement match, @NotNull MatchContext context) {
    PsiElement bound = context.getBinding(myName);
    if (bound != null) return bound.getText().equals(match.getText());
    context.bind(myName, match);
    return true;
  }
}
