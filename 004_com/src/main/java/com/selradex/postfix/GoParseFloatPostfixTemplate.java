/*
 * Sets up the parseFloat postfix template, which binds a value and an error from ParseFloat called
 * on the string with 64.
 */
package com.selradex.postfix;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;

import org.jetbrains.annotations.NotNull;

final class GoParseFloatPostfixTemplate extends GoParseNumberPostfixTemplate {
  public GoParseFloatPostfixTemplate(@NotNull PostfixTemplateProvider provider) {
    super("parseFloat", "$VALUE$, $ERR$ := $LOCAL_FUNCTION_NAME$($STRING$, 64)$END$", "ParseFloat", provider);
  }
}
