/*
 * Deletes the PSI element at which a reported problem starts, but only when it is an instance of
 * the expected class and, for token-based fixes, has the expected node type. Fixes holds shared
 * preset instances, each pairing a lazily built localized name with either a PSI class or a token
 * type. The class constructor leaves the token type null, so only the class is checked. The token
 * constructor accepts any PsiElement and checks the node type instead.
 */
package com.selradex.quickfix;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeParameters;
import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInspection.CommonQuickFixBundle;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ObjectUtils;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoDeleteQuickFix implements LocalQuickFix {
  /**
   * Preview-safe fields may be reused as is when the intention preview copies this fix; the
   * supplier lambdas in Fixes capture no PSI.
   */
  @FileModifier.SafeFieldForPreview
  private final Supplier<@IntentionName String> myName;
  /**
   * The class the descriptor's start element must match; it is PsiElement for token-based fixes,
   * so any non-null start element passes the cast there.
   */
  private final Class<? extends PsiElement> myClazz;
  @FileModifier.SafeFieldForPreview
  private final IElementType myElementType;

  public interface Fixes {

    public static final GoDeleteQuickFix DELETE_GO_STATEMENT_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.go.statement")), GoGoStatement.class);

    public static final GoDeleteQuickFix DELETE_DEFER_STATEMENT_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.statement")), GoDeferStatement.class);

    /**
     * Only the class is checked, so whatever leaf the descriptor starts at is deleted, semicolon
     * or not; DELETE_COMMA_FIX below behaves the same way.
     */
    public static final GoDeleteQuickFix DELETE_SEMICOLON_FIX =
      new GoDeleteQuickFix(() -> CommonQuickFixBundle.message("fix.remove.redundant", GoBundle.message("go.terms.semicolon")), LeafPsiElement.class);

    public static final GoDeleteQuickFix DELETE_COMMENT_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.comment")), PsiComment.class);

    public static final GoDeleteQuickFix DELETE_TYPE_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.type")), GoType.class);

    public static final GoDeleteQuickFix DELETE_FUNCTION_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.function")), GoFunctionDeclaration.class);

    public static final GoDeleteQuickFix DELETE_COMMA_FIX =
      new GoDeleteQuickFix(() -> CommonQuickFixBundle.message("fix.remove.redundant", GoBundle.message("go.terms.comma")), LeafPsiElement.class);

    public static final GoDeleteQuickFix DELETE_REDUNDANT_INDEX_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.redundant.index.name"), GoCallExpr.class);

    public static final GoDeleteQuickFix DELETE_TYPE_PARAMETERS_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.type.parameters.name"), GoTypeParameters.class);

    public static final GoDeleteQuickFix DELETE_TYPE_ARGUMENTS_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.type.arguments.name"), GoTypeArguments.class);

    /**
     * Matches by token type rather than class, so the start element must be the `...` leaf itself.
     */
    public static final GoDeleteQuickFix DELETE_TRIPLE_DOT_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", "..."), GoTypes.TRIPLE_DOT);

    /**
     * The start element must be an IDENTIFIER leaf; a descriptor starting at the whole import spec
     * would leave everything untouched.
     */
    public static final GoDeleteQuickFix DELETE_IMPORT_ALIAS_FIX =
      new GoDeleteQuickFix(() -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.import.alias")), GoTypes.IDENTIFIER);

  }

  public GoDeleteQuickFix(@NotNull @Nls Supplier<@IntentionName String> name, @NotNull Class<? extends PsiElement> clazz) {
    myName = name;
    myClazz = clazz;
    myElementType = null;
  }

  public GoDeleteQuickFix(@NotNull @Nls Supplier<@IntentionName String> name, @NotNull IElementType elementType) {
    myName = name;
    myClazz = PsiElement.class;
    myElementType = elementType;
  }

  @Override
  public @NotNull String getFamilyName() {
    // The supplier runs on every call, so the bundle message is looked up when the name is shown
    // rather than when the Fixes constants are first loaded.
    String name = myName.get();
    return name;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    // tryCast returns null both for a null start element and for one of another class, and the
    // single null check below covers both.
    PsiElement element = ObjectUtils.tryCast(descriptor.getStartElement(), myClazz);
    // isValid skips an element already removed by an earlier edit. The node-type test runs only
    // when a token type was given, so class-based fixes never compare element types.
    if (element != null && element.isValid() && (myElementType == null || element.getNode().getElementType() == myElementType)) {
      element.delete();
    }
  }
}
