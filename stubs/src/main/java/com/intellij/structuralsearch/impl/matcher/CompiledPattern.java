// Stand-in for the host platform: only what this project calls.
package com.intellij.structuralsearch.impl.matcher;

import com.intellij.psi.PsiElement;
import com.intellij.structuralsearch.impl.matcher.handlers.MatchingHandler;
import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Map;

/** A compiled structural search pattern: the handler of each pattern node, and how template variables are spelled. */
public class CompiledPattern {
  private static final MatchingHandler DEFAULT_HANDLER = new MatchingHandler();
  private final String myTypedVarPrefix;
  private final Map<PsiElement, MatchingHandler> myHandlers = new HashMap<>();

  /** @param typedVarPrefix the prefix a template variable's name is written with in the pattern's code */
  public CompiledPattern(@NotNull String typedVarPrefix) {
    myTypedVarPrefix = typedVarPrefix;
  }

  public @NotNull MatchingHandler getHandler(@NotNull PsiElement node) {
    MatchingHandler handler = myHandlers.get(node);
    return handler != null ? handler : DEFAULT_HANDLER;
  }

  public void setHandler(@NotNull PsiElement node, @NotNull MatchingHandler handler) {
    myHandlers.put(node, handler);
  }

  /** The prefixes a template variable's name is written with in the pattern's code. */
  public String @NotNull [] getTypedVarPrefixes() {
    return new String[]{myTypedVarPrefix};
  }

  /** Whether the text is a template variable as a whole: the prefix and a name. */
  public boolean isTypedVar(@NotNull String text) {
    return text.length() > myTypedVarPrefix.length() && text.startsWith(myTypedVarPrefix) &&
           text.substring(myTypedVarPrefix.length()).chars().allMatch(Character::isJavaIdentifierPart);
  }

  /** The variable's name without its prefix. */
  public @NotNull String getTypedVarName(@NotNull String text) {
    return text.substring(myTypedVarPrefix.length());
  }
}
