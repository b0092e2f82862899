package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.Condition;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.impl.CamelHumpMatcher;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Lookup elements of Go completion, one builder per kind of element, ranked by the kind's priority. */
public final class GoCompletionUtil {
  public static final int KEYWORD_PRIORITY = 20;
  public static final int CONTEXT_KEYWORD_PRIORITY = 25;
  public static final int FUNCTION_PRIORITY = 10;
  public static final int TYPE_PRIORITY = 15;
  public static final int VAR_PRIORITY = 15;
  public static final int FIELD_PRIORITY = 15;
  public static final int LABEL_PRIORITY = 15;
  public static final int PACKAGE_PRIORITY = 5;

  private GoCompletionUtil() {
  }

  /** Insert handlers made on first use. */
  public static final class Lazy {
    /**
     * After a name of function type, "()" unless a "(" already follows; the caret goes between the
     * parentheses when the function takes parameters. Other names are inserted as they are.
     */
    public static final InsertHandler<LookupElement> VARIABLE_OR_FUNCTION_INSERT_HANDLER = (context, item) -> {
      if (!(item.getObject() instanceof GoNamedElement element)) return;
      if (!(element.getGoType(null) instanceof GoFunctionType function)) return;
      int tail = context.getTailOffset();
      CharSequence text = context.getDocument().getCharsSequence();
      if (tail < text.length() && text.charAt(tail) == '(') return;
      context.getDocument().insertString(tail, "()");
      boolean hasParameters = function.getSignature() != null && function.getSignature().getParameters().getParameterDeclarationList().size() > 0;
      if (context.getEditor() != null) context.getEditor().getCaretModel().moveToOffset(tail + (hasParameters ? 1 : 2));
    };

    private Lazy() {
    }
  }

  /** The import path shown beside an element: the path an import names, else that of the element's package. */
  @Nullable
  public static String getContextImportPath(@NotNull PsiElement element, boolean vendoringEnabled) {
    if (element instanceof GoImportSpec spec) return spec.getPath();
    return element.getContainingFile() instanceof GoFile file ? file.getImportPath(vendoringEnabled) : null;
  }

  @NotNull
  public static LookupElement createFunctionOrMethodLookupElement(@NotNull GoNamedElement element, @NotNull GoLookupElementOptions options) {
    GoSignature signature = element instanceof GoSignatureOwner owner ? owner.getSignature() : null;
    LookupElementBuilder builder = builder(element, options)
      .withTailText(signature != null && signature.getParameters() != null ? signature.getParameters().getText() : "()")
      .withTypeText(signature != null && signature.getResult() != null ? signature.getResult().getText() : null);
    return prioritized(builder, FUNCTION_PRIORITY, options);
  }

  @NotNull
  public static LookupElement createVariableLikeLookupElement(@NotNull GoNamedElement element, @NotNull GoLookupElementOptions options) {
    GoType type = element.getGoType(options.getResolveState());
    LookupElementBuilder builder = builder(element, options).withTypeText(type != null ? type.getText() : null);
    return prioritized(builder, VAR_PRIORITY, options);
  }

  @NotNull
  public static LookupElement createFieldLookupElement(@NotNull GoFieldDefinition element, @NotNull GoLookupElementOptions options) {
    GoType type = element.getGoType(options.getResolveState());
    LookupElementBuilder builder = builder(element, options).withTypeText(type != null ? type.getText() : null);
    return prioritized(builder, FIELD_PRIORITY, options);
  }

  /** A type name where a type is expected. */
  @NotNull
  public static LookupElement createTypeLookupElement(@NotNull GoTypeSpec element, @NotNull GoLookupElementOptions options) {
    return prioritized(builder(element, options), TYPE_PRIORITY, options);
  }

  /** A type name in an expression: a conversion or a composite literal. */
  @NotNull
  public static LookupElement createTypedExpressionLookupElement(@NotNull GoTypeSpec element, @NotNull GoLookupElementOptions options) {
    return prioritized(builder(element, options), TYPE_PRIORITY, options);
  }

  @NotNull
  public static LookupElement createLabelLookupElement(@NotNull GoLabelDefinition element, @NotNull String lookupString, int priorityDelta) {
    return PrioritizedLookupElement.withPriority(LookupElementBuilder.create(element, lookupString), LABEL_PRIORITY + priorityDelta);
  }

  /** A package under the name it is used by, its import path as the type text. */
  @NotNull
  public static LookupElement createPackageLookupElement(@NotNull String name, @Nullable String importPath,
                                                         @Nullable PsiElement navigableElement, boolean forType) {
    LookupElementBuilder builder = LookupElementBuilder.create(navigableElement != null ? navigableElement : name, name)
      .withTypeText(importPath != null && !importPath.equals(name) ? importPath : null);
    return PrioritizedLookupElement.withPriority(builder, PACKAGE_PRIORITY);
  }

  /** A pattern condition under the name, holding where the condition does. */
  @NotNull
  public static <T> PatternCondition<T> condition(@NotNull String debugName, @NotNull Condition<? super T> condition) {
    return new PatternCondition<>(debugName) {
      @Override
      public boolean accepts(@NotNull T t, ProcessingContext context) {
        return condition.value(t);
      }
    };
  }

  @NotNull
  private static LookupElementBuilder builder(@NotNull GoNamedElement element, @NotNull GoLookupElementOptions options) {
    String name = options.getLookupString() != null ? options.getLookupString() : element.getName();
    String prefix = options.isTakeAddress() ? "&" : options.isDereference() ? "*" : "";
    LookupElementBuilder builder = LookupElementBuilder.create(element, prefix + (name != null ? name : ""));
    if (!prefix.isEmpty()) builder = builder.withLookupString(name != null ? name : "");
    return options.getInsertHandler() != null ? builder.withInsertHandler(options.getInsertHandler()) : builder;
  }

  @NotNull
  private static LookupElement prioritized(@NotNull LookupElementBuilder builder, int kindPriority, @NotNull GoLookupElementOptions options) {
    int priority = options.getPriority() != null ? options.getPriority() : kindPriority + options.getPriorityDelta();
    return PrioritizedLookupElement.withPriority(builder, priority);
  }

  /**
   * The element of the file being edited for an element of the completion copy of it; the element
   * itself when it has no original there.
   */
  @NotNull
  public static <T extends PsiElement> T getPhysicalOriginalOrSelf(@NotNull T element) {
    T original = com.intellij.codeInsight.completion.CompletionUtil.getOriginalOrSelf(element);
    return original != null && original.isPhysical() ? original : element;
  }

  /** The result set matching by camel humps: "faf" finds "Fill all fields". */
  public static @NotNull CompletionResultSet withCamelHumpPrefixMatcher(@NotNull CompletionResultSet result) {
    return result.withPrefixMatcher(new CamelHumpMatcher(result.getPrefixMatcher().getPrefix(), false));
  }

  /**
   * A name typed where a statement of a case clause of an expression switch begins, so where another case clause may
   * begin too.
   */
  public static @NotNull ElementPattern<PsiElement> insideSwitchStatement() {
    return GoKeywordCompletionContributor.insideBlockPattern(GoTypes.IDENTIFIER)
      .withSuperParent(4, PlatformPatterns.psiElement(GoExprCaseClause.class));
  }
}
