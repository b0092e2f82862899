// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher.compiler;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.CompiledPattern;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;
import com.intellij.structuralsearch.impl.matcher.handlers.SubstitutionHandler;
import org.jetbrains.annotations.NotNull;

/** Gives each pattern node its handler: a template variable gets a substitution handler, anything else the plain one. */
public class GlobalCompilingVisitor {
  private final CompileContext myContext;

  public GlobalCompilingVisitor(@NotNull CompileContext context) {
    myContext = context;
  }

  public @NotNull CompileContext getContext() {
    return myContext;
  }

  public void handle(@NotNull PsiElement element) {
    CompiledPattern pattern = myContext.getPattern();
    String text = element.getText();
    pattern.setHandler(element, text != null && pattern.isTypedVar(text)
                                ? new SubstitutionHandler(pattern.getTypedVarName(text))
                                : new MatchingHandler());
  }
}
