/*
 * Template macro that evaluates its first parameter to a comma-separated list and yields the first
 * trimmed entry that is not a lone underscore, or empty text when every entry is one; it is
 * offered only in Go live-template contexts.
 */
package com.selradex.editor.template;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.macro.MacroBase;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoNonBlankVariableMacro extends MacroBase {
  public GoNonBlankVariableMacro() {
    super("nonBlankVariable", "nonBlankVariable(commaSeparatedList)");
  }
  
  @Nullable
  @Override
  protected Result calculateResult(@NotNull Expression @NotNull [] params, ExpressionContext context, boolean quick) {
    Expression param = ArrayUtil.getFirstElement(params);
    Result result = param != null ? param.calculateResult(context) : null;
    String text = result != null ? result.toString() : null;
    // A missing parameter or a parameter with no result gives no result at all, rather than empty
    // text.
    if (text == null) return null;
    // Splitting and trimming turn "_, err" into ["_", "err"], so the next line yields "err".
    List<String> list = ContainerUtil.map(StringUtil.split(text, ","), s -> StringUtil.trim(s));
    return new TextResult(StringUtil.notNullize(ContainerUtil.find(list, s -> !"_".equals(s))));
  }
  
  @Override
  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof GoLiveTemplateContextType;
  }
}
