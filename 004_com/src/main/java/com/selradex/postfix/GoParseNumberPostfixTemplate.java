/*
 * Base for postfix templates that turn a string expression into "value, err := strconv.F(expr)".
 * The constructor builds the template from the text and function name a subclass supplies, and
 * restricts it to string-typed expressions. VALUE and ERR are editable names, LOCAL_FUNCTION_NAME
 * is computed by a macro from the package and function name, and STRING, added at each expansion,
 * is the expression text, wrapped in a conversion when needed.
 */
package com.selradex.postfix;

import com.selradex.editor.template.GoLocalNameMacro;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateProvider;
import com.intellij.psi.PsiElement;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Parses a string expression with a strconv function into a value and an error: the function is named as the file
 * refers to package strconv (importing it where needed).
 */
abstract class GoParseNumberPostfixTemplate extends GoEditablePostfixTemplate {
  private static final String STRCONV = "strconv";

  GoParseNumberPostfixTemplate(@NotNull String name, @NotNull String templateText, @NotNull String functionName,
                               @NotNull PostfixTemplateProvider provider) {
    super(name, name, template(templateText, functionName), "value, err := strconv." + functionName + "(expr)",
          Set.of(new GoPostfixTemplateExpressionCondition.GoStringExpression()), true, provider, true);
  }

  private static @NotNull TemplateImpl template(@NotNull String templateText, @NotNull String functionName) {
    TemplateImpl template = createTemplate(templateText);
    template.addVariable("VALUE", new ConstantNode("value"), true);
    template.addVariable("ERR", new ConstantNode("err"), true);
    MacroCallNode localName = new MacroCallNode(new GoLocalNameMacro());
    localName.addParameter(new ConstantNode(STRCONV));
    localName.addParameter(new ConstantNode(functionName));
    // The macro node is both the expression and the default value, and false keeps the caret from
    // stopping on the function name.
    template.addVariable("LOCAL_FUNCTION_NAME", localName, localName, false);
    return template;
  }

  /** STRING is the expression, converted where its type is a defined string type: "string(name)". */
  @Override
  protected void addTemplateVariables(@NotNull PsiElement element, @NotNull TemplateImpl template) {
    GoType type = element instanceof GoExpression expression ? expression.getGoType(null) : null;
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    PsiElement target = reference != null ? reference.resolve() : null;
    // A type that resolves to a non-builtin declaration, as with type Name string, gives
    // "string(s)" so strconv receives a plain string; the builtin string, or a type that can't be
    // resolved, leaves the text as it is.
    String text = target != null && !GoPsiImplUtil.builtin(target) ? "string(" + element.getText() + ")" : element.getText();
    template.addVariable("STRING", new TextExpression(text), false);
  }
}
