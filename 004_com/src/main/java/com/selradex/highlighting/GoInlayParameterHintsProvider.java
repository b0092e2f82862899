/*
 * Supplies inline name hints for Go code in three places: call arguments get parameter names,
 * unkeyed struct literal elements get field names, and return values get result parameter names.
 * getParameterHints picks the case from the PSI element type, and the struct and return cases are
 * each gated by a user option. annotateParameters holds the index-pairing logic shared by calls
 * and returns. Hints appear only before simple expressions such as literals, operators over
 * literals or nil. getHintInfo describes the same elements to the platform: as a method with its
 * parameter list for calls, and as the controlling option otherwise.
 */
package com.selradex.highlighting;

import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.editor.GoParameterInfoHandler;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoBinaryExpr;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoCompositeLit;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoLiteral;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoParenthesesExpr;
import com.selradex.psi.GoPsiTreeUtil;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoValue;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.quickfix.GoAddKeysToStructLiteralValueQuickFix;
import com.intellij.codeInsight.hints.HintInfo;
import com.intellij.codeInsight.hints.InlayInfo;
import com.intellij.codeInsight.hints.InlayParameterHintsProvider;
import com.intellij.codeInsight.hints.Option;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoInlayParameterHintsProvider implements InlayParameterHintsProvider {
  /**
   * Both options are enabled by default and are offered to the platform through
   * getSupportedOptions.
   */
  private static final Option SHOW_UNNAMED_FIELDS = new Option("go.struct.unnamed.struct.fields",
                                                               GoBundle.messagePointer("go.inlays.show.unnamed.fields.in.structure.values.option"),
                                                               true);

  private static final Option SHOW_RETURN_PARAMETERS = new Option("go.return.parameters",
                                                                  GoBundle.messagePointer("go.inlays.show.return.parameters.option"),
                                                                  true);

  @NotNull
  @Override
  public List<InlayInfo> getParameterHints(@NotNull PsiElement o) {
    if (o instanceof GoArgumentList) {
      PsiElement parent = o.getParent();
      if (parent instanceof GoCallExpr) {
        // A call whose function type or signature cannot be found falls through to the empty list
        // at the end.
        GoFunctionType type = GoParameterInfoHandler.findCallType((GoCallExpr)parent);
        GoSignature signature = type != null ? type.getSignature() : null;
        if (signature != null) {
          return annotateParameters(signature.getParameters(), ((GoArgumentList)o).getExpressionList());
        }
      }
    }
    else if (o instanceof GoLiteralValue && SHOW_UNNAMED_FIELDS.get()) {
      GoStructType type = GoInspectionUtil.findStructTypeForLiteralValue((GoLiteralValue)o);
      if (type == null) {
        return Collections.emptyList();
      }
      List<GoNamedElement> fields = type.getFieldDefinitions();

      List<GoElement> elements = ((GoLiteralValue)o).getElementList();
      // If even one element has a key, the literal gets no field hints at all.
      if (ContainerUtil.exists(elements, element -> element.getKey() != null)) {
        return Collections.emptyList();
      }

      List<InlayInfo> result = new ArrayList<>(fields.size());
      // createFieldInlay may return null, which addIfNotNull drops. If processElements returns
      // false, the hints gathered so far are discarded and the empty list at the end is returned.
      if (GoAddKeysToStructLiteralValueQuickFix.processElements(elements, fields,
                                                                (e, f) -> ContainerUtil.addIfNotNull(result, createFieldInlay(e, f)))) {
        return result;
      }
    }
    else if (o instanceof GoReturnStatement && SHOW_RETURN_PARAMETERS.get()) {
      // The nearest enclosing signature owner supplies the result list; when it has no result
      // parameters, no hints are made.
      GoSignatureOwner parent = PsiTreeUtil.getParentOfType(o, GoSignatureOwner.class);
      GoSignature signature = parent != null ? parent.getSignature() : null;
      GoResult goResult = signature != null ? signature.getResult() : null;
      GoParameters parameters = goResult != null ? goResult.getParameters() : null;
      if (parameters != null) {
        return annotateParameters(parameters, ((GoReturnStatement)o).getExpressionList());
      }
    }
    return Collections.emptyList();
  }

  @NotNull
  private static List<InlayInfo> annotateParameters(@NotNull GoParameters parameters, @NotNull List<GoExpression> exprs) {
    // Presentations are built with a callback that renders every type as an empty string.
    List<String> parametersPresentations = GoParameterInfoHandler.getParameterPresentations(parameters, type -> "");
    List<InlayInfo> result = new ArrayList<>(parametersPresentations.size());

    // Arguments and parameters are paired by index, and the loop stops at the shorter list; for
    // example, three arguments against two parameters produce at most two hints.
    for (int i = 0; i < exprs.size() && i < parametersPresentations.size(); i++) {
      GoExpression e = exprs.get(i);
      String text = parametersPresentations.get(i);
      // Empty names and the blank identifier _ give no hint.
      if (StringUtil.isNotEmpty(text) && !"_".equals(text) && showInlay(e)) {
        result.add(new InlayInfo(text, e.getTextRange().getStartOffset()));
      }
    }
    return result;
  }

  @Nullable
  private static InlayInfo createFieldInlay(@NotNull GoElement e, @NotNull GoNamedElement field) {
    // Keyed elements and fields without a name give no hint.
    if (e.getKey() != null) return null;
    String name = field.getName();
    if (name == null) return null;
    GoValue value = e.getValue();
    // A value like Point{1, 2} for a field named point already shows the name, so it gets no hint.
    if (value != null && isCompositeLiteralWithSimilarName(value, name)) return null;
    return new InlayInfo(name, e.getTextRange().getStartOffset());
  }

  private static boolean isCompositeLiteralWithSimilarName(@NotNull GoValue value, @NotNull String name) {
    GoCompositeLit literal = ObjectUtils.tryCast(value.getExpression(), GoCompositeLit.class);
    GoTypeReferenceExpression expression = ObjectUtils.doIfNotNull(literal, GoCompositeLit::getTypeReferenceExpression);
    PsiElement identifier = ObjectUtils.doIfNotNull(expression, GoTypeReferenceExpression::getIdentifier);
    String text = ObjectUtils.doIfNotNull(identifier, e -> e.getText());
    // equalsIgnoreCase returns false for a null text, so any missing link in the cast chain gives
    // false.
    return name.equalsIgnoreCase(text);
  }

  private static boolean showInlay(@NotNull GoExpression e) {
    // Only direct children are checked. For example, -1 shows a hint because its children are a
    // leaf operator and a literal, while a + b does not because its operands are reference
    // expressions.
    return isSimpleExpression(e) && GoPsiTreeUtil.goTraverser().api.children(e).filter(c -> !isSimpleExpression(c)).isEmpty();
  }

  private static boolean isSimpleExpression(PsiElement c) {
    return c instanceof GoStringLiteral ||
           c instanceof GoLiteral ||
           c instanceof GoBinaryExpr ||
           c instanceof GoUnaryExpr ||
           c instanceof LeafPsiElement ||
           c instanceof GoParenthesesExpr ||
           GoExpressionUtil.isNil(c) ||
           GoExpressionUtil.isBooleanLiteral(c);
  }

  @Nullable
  @Override
  public HintInfo getHintInfo(@NotNull PsiElement element) {
    if (element instanceof GoArgumentList) {
      PsiElement parent = element.getParent();
      if (parent instanceof GoCallExpr) {
        GoFunctionType type = GoParameterInfoHandler.findCallType((GoCallExpr)parent);
        GoSignature signature = type != null ? type.getSignature() : null;
        if (signature != null) {
          GoParameters parameters = signature.getParameters();
          List<String> parametersPresentations = GoParameterInfoHandler.getParameterPresentations(parameters, type1 -> "");
          // The hint text prefers the resolved function's reference text and falls back to the
          // source text of the callee expression.
          GoSignatureOwner resolve = GoPsiImplUtil.resolveCall((GoCallExpr)parent);
          String referenceText = GoDocumentationProvider.getReferenceText(resolve, false);
          String text = referenceText != null ? referenceText : ((GoCallExpr)parent).getExpression().getText();
          return new HintInfo.MethodInfo(text, parametersPresentations);
        }
      }
    }
    else if (element instanceof GoLiteralValue) {
      return new HintInfo.OptionInfo(SHOW_UNNAMED_FIELDS);
    }
    else if (element instanceof GoReturnStatement) {
      return new HintInfo.OptionInfo(SHOW_RETURN_PARAMETERS);
    }
    return null;
  }

  @NotNull
  @Override
  public Set<String> getDefaultBlackList() {
    // No call is excluded from hints by default.
    return Collections.emptySet();
  }

  @NotNull
  @Override
  public List<Option> getSupportedOptions() {
    return new SmartList<>(SHOW_UNNAMED_FIELDS, SHOW_RETURN_PARAMETERS);
  }

  @Nls
  @Override
  public String getProperty(String key) {
    // Looks the key up in the Go message bundle.
    return GoBundle.message(key);
  }
}
