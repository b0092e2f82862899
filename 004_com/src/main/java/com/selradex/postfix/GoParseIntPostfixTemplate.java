/*
 * Sets up the parseInt postfix template, which binds a value and an error from ParseInt called on
 * the string with arguments 10 and 64.
 */
package com.selradex.postfix;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;

import org.jetbrains.annotations.NotNull;

final class GoParseIntPostfixTemplate extends GoParseNumberPostfixTemplate {
  public GoParseIntPostfixTemplate(@NotNull PostfixTemplateProvider provider) {
    super("parseInt", "$VALUE$, $ERR$ := $LOCAL_FUNCTION_NAME$($STRING$, 10, 64)$END$", "ParseInt", provider);
  }
}
