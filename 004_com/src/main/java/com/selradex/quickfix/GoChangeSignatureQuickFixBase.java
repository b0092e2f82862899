package com.selradex.quickfix;

import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.fake.GoFakeTypeOwner;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.psi.PsiElement;
import com.intellij.util.SmartList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the fixes that change a function's signature to fit a usage: it pairs the usage's values with the
 * parameters by position (a value of another type changes its parameter, an extra one adds a parameter, a missing
 * one removes it), and runs the change-signature refactoring on the function.
 */
public abstract class GoChangeSignatureQuickFixBase extends LocalQuickFixAndIntentionActionOnPsiElement {
  /** The fix's text, set by isAvailable. */
  protected @Nullable HtmlChunk myText;

  protected GoChangeSignatureQuickFixBase(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  public @NotNull String getText() {
    return myText != null ? myText.toString() : getFamilyName();
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /** Adds the fix to the list where it is available on its element. */
  public void addIfAvailable(@NotNull List<LocalQuickFix> fixes) {
    PsiElement element = getStartElement();
    if (element != null && isAvailable(element.getProject(), element.getContainingFile(), element, element)) fixes.add(this);
  }

  /** A value of the usage: what gives its type, and whether it is spread into a variadic parameter ("xs..."). */
  public static final class TypeOwnerHolder {
    private final @NotNull GoTypeOwner myOwner;
    private final boolean myVariadic;

    public TypeOwnerHolder(@NotNull GoTypeOwner owner) {
      this(owner, false);
    }

    public TypeOwnerHolder(@NotNull GoTypeOwner owner, boolean variadic) {
      myOwner = owner;
      myVariadic = variadic;
    }

    public @NotNull GoTypeOwner getOwner() {
      return myOwner;
    }

    public @Nullable GoType getType() {
      return myOwner.getGoType(null);
    }

    public boolean isVariadic() {
      return myVariadic;
    }
  }

  /** One value per parameter of the list (a declaration "a, b int" gives two), typed as declared. */
  protected static @NotNull List<TypeOwnerHolder> getExpressionsFromParameters(@NotNull GoParameters parameters) {
    List<TypeOwnerHolder> result = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      for (int i = 0; i < Math.max(1, declaration.getParamDefinitionList().size()); i++) {
        result.add(new TypeOwnerHolder(new GoFakeTypeOwner(parameters.getManager(), declaration.getType(), parameters.getContainingFile()),
                                       declaration.isVariadic()));
      }
    }
    return result;
  }

  /** One value per result of the signature; none for a function without results. */
  protected static @NotNull List<TypeOwnerHolder> getExpressionsFromResultParameters(@Nullable GoResult result) {
    if (result == null) return new ArrayList<>();
    GoParameters parameters = result.getParameters();
    if (parameters != null) return getExpressionsFromParameters(parameters);
    GoType type = result.getType();
    List<TypeOwnerHolder> holders = new ArrayList<>();
    if (type != null) holders.add(new TypeOwnerHolder(new GoFakeTypeOwner(result.getManager(), type, result.getContainingFile())));
    return holders;
  }

  protected @Nullable List<GoParameterInfo> buildParameters(@NotNull List<TypeOwnerHolder> expressions,
                                                            @NotNull List<GoParameterInfo> parameters,
                                                            @NotNull HtmlBuilder preview,
                                                            @NotNull Set<String> existingNames) {
    return buildParameters(expressions, parameters, preview, new SmartList<>(), new SmartList<>(), new SmartList<>(), existingNames);
  }

  /**
   * The parameters the usage asks for, the added, removed and changed ones put into the lists and the new list into
   * the preview; null where a value has no type or nothing would change.
   */
  protected @Nullable List<GoParameterInfo> buildParameters(@NotNull List<TypeOwnerHolder> expressions,
                                                            @NotNull List<GoParameterInfo> parameters,
                                                            @NotNull HtmlBuilder preview,
                                                            @NotNull List<GoParameterInfo> newParameters,
                                                            @NotNull List<GoParameterInfo> removedParameters,
                                                            @NotNull List<GoParameterInfo> changedParameters,
                                                            @NotNull Set<String> existingNames) {
    Set<String> names = new HashSet<>(existingNames);
    for (GoParameterInfo parameter : parameters) names.add(parameter.getName());
    List<GoParameterInfo> result = new ArrayList<>();
    for (int i = 0; i < expressions.size(); i++) {
      TypeOwnerHolder holder = expressions.get(i);
      GoType type = holder.getType();
      if (type == null) return null;
      if (i < parameters.size()) {
        GoParameterInfo parameter = parameters.get(i);
        if (parameter.isVariadic() == holder.isVariadic() && GoTypeUtil.identical(parameter.getType(), type, holder.getOwner())) {
          result.add(parameter);
        }
        else {
          GoParameterInfo changed = new GoParameterInfo(parameter, type, holder.isVariadic(), null);
          result.add(changed);
          changedParameters.add(changed);
        }
      }
      else {
        String name = "p";
        for (int n = 1; names.contains(name); n++) name = "p" + n;
        names.add(name);
        GoParameterInfo added = new GoParameterInfo(-1, name, type, holder.isVariadic());
        result.add(added);
        newParameters.add(added);
      }
    }
    for (int i = expressions.size(); i < parameters.size(); i++) removedParameters.add(parameters.get(i));
    if (newParameters.isEmpty() && removedParameters.isEmpty() && changedParameters.isEmpty()) return null;

    List<String> texts = new ArrayList<>();
    for (GoParameterInfo parameter : result) texts.add(parameter.getName() + " " + parameter.getTypeText());
    preview.append("(" + String.join(", ", texts) + ")");
    return result;
  }

  protected static @NotNull HtmlChunk getTypeText(@NotNull GoParameterInfo parameter) {
    return HtmlChunk.text(parameter.getTypeText());
  }

  /**
   * Hands the function to change to the consumer, with whether its implementations change along; there is no one to
   * ask here, so only the function itself changes.
   */
  protected void refactorImplementations(@NotNull GoNamedSignatureOwner method, @Nullable Editor editor,
                                         @NotNull BiConsumer<GoNamedSignatureOwner, Boolean> consumer) {
    consumer.accept(method, false);
  }

  protected void doRefactoring(@NotNull GoNamedSignatureOwner target, @NotNull Project project, @NotNull GoChangeSignatureBuilder refactoring) {
    refactoring.run();
  }
}
