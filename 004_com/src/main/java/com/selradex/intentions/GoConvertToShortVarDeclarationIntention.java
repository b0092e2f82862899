/*
 * Offers and performs an editor action that rewrites a `var` declaration inside a function body
 * into Go's `name := value` form. Both the availability check and the action begin with
 * findDefinitionAndSpec, which maps the caret element to one name and its spec. There are two
 * paths. When several names share one multi-value expression, the spec text is re-split around "="
 * into a single statement. Otherwise the chosen name, its expression and their comments are
 * rebuilt as text. That text is parsed through a block and inserted before the declaration, the
 * name is removed from the original spec, and the caret moves to the new name.
 */
package com.selradex.intentions;

import com.selradex.GoParserDefinition;
import com.selradex.documentation.GoDocumentationProvider;
import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoConvertToShortVarDeclarationIntention extends GoBaseIntentionAction implements GoBulbCustomizerIntentionAction {
  @SuppressWarnings("NullableProblems")
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    // The menu text is the same as the family name.
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.intention.convert.to.short.var.declaration.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    Pair<GoVarDefinition, GoVarSpec> spec = findDefinitionAndSpec(element);
    if (spec == null) return false;
    GoVarDefinition definition = spec.getFirst();
    GoVarSpec varSpec = spec.getSecond();
    // A spec that is already a short declaration has nothing to convert.
    if (varSpec == null || varSpec instanceof GoShortVarDeclaration) return false;
    int i = varSpec.getDefinitionList().indexOf(definition);
    // A name with no expression at its own position is accepted only in the multi-value shape,
    // e.g. `var a, b = f()`, where index 1 has no expression but the single call supplies both.
    if (GoPsiUtil.getByIndex(varSpec.getExpressionList(), i) == null) {
      if (!isMultiValue(varSpec)) return false;
    }
    PsiElement parent = varSpec.getParent();
    // Package-level declarations fail here, because the declaration's statement must sit directly
    // in a statements holder.
    return parent instanceof GoVarDeclaration && isInBlock(parent);
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<GoVarDefinition, GoVarSpec> spec = findDefinitionAndSpec(element);
    if (spec == null) return;
    GoVarDefinition definition = spec.getFirst();
    GoVarSpec varSpec = spec.getSecond();
    // With the multi-value form, the whole declaration is replaced by one statement; a spec of a
    // group moves out of it into that statement before the group. The spec text is split at "="
    // and rebuilt around ":=", so the names, comments and expression stay as written.
    if (isMultiValue(varSpec)) {
      PsiElement assign = varSpec.getAssign();
      if (assign != null) {
        // For `a, b = f()` the "=" token is dropped, giving "a, b " and " f()", so names and
        // comments keep their text.
        Pair<String, String> pair = splitSiblings(assign);
        GoStatement shortVarDeclarationStatement = GoElementFactory.createShortVarDeclarationStatement(project, pair.first, pair.second);
        PsiElement declaration = varSpec.getParent();
        // In a group with several specs, the new statement goes before the whole declaration
        // statement and only this spec is deleted. The newline keeps the new statement and the
        // remaining group on separate lines.
        if (declaration instanceof GoVarDeclaration && ((GoVarDeclaration)declaration).getVarSpecList().size() > 1) {
          PsiElement statement = declaration.getParent();
          PsiElement added = statement.getParent().addBefore(shortVarDeclarationStatement, statement);
          statement.getParent().addBefore(GoElementFactory.createNewLine(project), statement);
          varSpec.delete();
          GoFormatterUtil.reformat(added);
        }
        else {
          GoFormatterUtil.reformat(declaration.replace(shortVarDeclarationStatement));
        }
      }
    }
    else {
      // invoke re-derives the same shape and returns without change when there is no spec, no
      // matching expression or no enclosing statements holder.
      int i = varSpec != null ? varSpec.getDefinitionList().indexOf(definition) : -1;

      GoExpression expression =
        varSpec != null ? GoPsiUtil.getByIndex(varSpec.getExpressionList(), i) : null;
      GoVarDeclaration declaration =
        varSpec != null ? ObjectUtils.tryCast(varSpec.getParent(), GoVarDeclaration.class) : null;
      PsiElement statement = declaration != null ? declaration.getParent() : null;
      PsiElement block = statement != null ? ObjectUtils.tryCast(statement.getParent(), GoStatementsHolder.class) : null;
      if (expression == null || block == null) return;

      // For `var x int64 = 1` the builder yields "x:=int64(1)"; spacing comes from the later
      // reformat.
      moveDefinitionBefore(editor, varSpec, definition, expression, statement, (left, right) -> left + ":=" + right);
    }
  }

  /**
   * Builds the statement text from the left and right parts and parses it as the body of a block.
   * The block contents are copied in front of anchor, which must have a parent.
   */
  static void moveDefinitionBefore(@NotNull Editor editor,
                                   @NotNull GoVarSpec varSpec,
                                   @NotNull GoVarDefinition definition,
                                   @NotNull GoExpression expression,
                                   @NotNull PsiElement anchor,
                                   @NotNull BiFunction<? super String, ? super String, String> definitionStatementBuilder) {
    String leftSide = prepareLeftSide(varSpec, definition);
    String rightSide = prepareRightSide(varSpec, expression);

    String newStatement = definitionStatementBuilder.apply(leftSide, rightSide);
    GoBlock newBlock = GoElementFactory.createBlock(varSpec.getProject(), newStatement);
    List<PsiElement> inserted = insertBlockContentsBefore(anchor.getParent(), newBlock, anchor);
    GoVarDefinition addedDefinition = findFirstDefinition(inserted);

    // The original spec is changed only when the parsed text produced a variable definition.
    if (addedDefinition != null) {
      // When other names or specs remain in the original declaration, a newline separates them
      // from the inserted statement.
      if (!isSingleDefinitionDeclaration(varSpec)) {
        anchor.getParent().addBefore(GoElementFactory.createNewLine(anchor.getProject()), anchor);
      }

      varSpec.deleteDefinition(definition);

      GoFormatterUtil.reformat(addedDefinition.getContainingFile(), inserted);

      editor.getCaretModel().moveToOffset(addedDefinition.getTextOffset());
    }
  }

  @NotNull
  private static List<PsiElement> insertBlockContentsBefore(@NotNull PsiElement parent,
                                                            @NotNull GoBlock block,
                                                            @NotNull PsiElement anchor) {
    // Copies everything from the first non-whitespace child after "{" to the last one before "}",
    // inclusive, together with any whitespace or comments between them. The returned list holds
    // the copies added to parent, not the block's own children.
    PsiElement child = PsiTreeUtil.skipWhitespacesForward(block.getLbrace());
    PsiElement to = PsiTreeUtil.skipWhitespacesBackward(block.getRbrace());
    List<PsiElement> elements = new ArrayList<>();
    while (child != null) {
      elements.add(parent.addBefore(child, anchor));
      // Stopping at `to` leaves out the trailing whitespace and the closing brace. The null check
      // ends the loop if `to` is never reached.
      if (child == to) break;
      child = child.getNextSibling();
    }
    return elements;
  }

  @Nullable
  private static GoVarDefinition findFirstDefinition(@NotNull List<PsiElement> elements) {
    // Searches inside each inserted element in insertion order and returns the first name found in
    // any of them.
    for (PsiElement element : elements) {
      GoVarDefinition varDefinition = PsiTreeUtil.findChildOfType(element, GoVarDefinition.class);
      if (varDefinition != null) return varDefinition;
    }
    return null;
  }

  private static boolean isSingleDefinitionDeclaration(@NotNull GoVarSpec varSpec) {
    // True only for a lone name that is a short declaration, has no enclosing var declaration, or
    // sits in a declaration with exactly one spec.
    if (varSpec.getDefinitionList().size() != 1) return false;
    if (varSpec instanceof GoShortVarDeclaration) return true;
    GoVarDeclaration declaration = PsiTreeUtil.getParentOfType(varSpec, GoVarDeclaration.class);
    return declaration == null || declaration.getSpecList().size() == 1;
  }

  @NotNull
  private static String prepareRightSide(@NotNull GoVarSpec varSpec, @NotNull GoExpression expression) {
    StringBuilder result = new StringBuilder();
    // The comments keep the order above, inside and after the expression.
    appendComments(result, GoDocumentationProvider.getUpperComments(expression));
    result.append(convertIfNeeded(expression, varSpec.getType()));
    appendComments(result, GoDocumentationProvider.getAfterComments(expression));
    // The spec's trailing comments move only with its sole name; otherwise they stay with the
    // names left behind.
    if (varSpec.getDefinitionList().size() == 1) {
      appendComments(result, GoDocumentationProvider.getAfterComments(varSpec));
    }
    return result.toString();
  }

  @NotNull
  private static String prepareLeftSide(@NotNull GoVarSpec varSpec, @NotNull GoVarDefinition definition) {
    StringBuilder result = new StringBuilder();
    // Comments above the spec travel only when the spec has one name.
    if (varSpec.getDefinitionList().size() == 1) {
      appendComments(result, GoDocumentationProvider.getUpperComments(varSpec));
    }
    appendComments(result, GoDocumentationProvider.getUpperComments(definition));
    result.append(definition.getText());
    appendComments(result, GoDocumentationProvider.getAfterComments(definition));
    return result.toString();
  }

  private static void appendComments(@NotNull StringBuilder result, @NotNull List<PsiComment> comments) {
    for (PsiComment comment : comments) {
      result.append(comment.getText());
      // A line comment needs a newline after it, or the text that follows would become part of the
      // comment. Block comments stay inline.
      if (comment.getTokenType() == GoParserDefinition.Lazy.LINE_COMMENT) {
        result.append("\n");
      }
    }
  }

  @NotNull
  private static String convertIfNeeded(@NotNull GoExpression expression, @Nullable GoType type) {
    // Without a declared type, the expression's own type is kept.
    if (type == null) return expression.getText();
    GoType goType = expression.getGoType(null);
    // An unknown or non-identical expression type keeps the declared type through a conversion,
    // e.g. `var x int64 = 1` gives "int64(1)".
    if (goType == null || !GoTypeUtil.identical(type, goType, true, expression)) {
      // convert expression to given type
      String maybeParen = canBeAmbiguous(type) ? "(" + type.getText() + ")" : type.getText();
      return maybeParen + "(" + expression.getText() + ")";
    }
    return expression.getText();
  }

  private static boolean canBeAmbiguous(@NotNull GoType type) {
    // Pointer types, receive-only channels and functions without a result all need parentheses
    // when used as a conversion.
    return type instanceof GoPointerType ||
           (type instanceof GoChannelType && ((GoChannelType)type).getDirection() == GoPsiImplUtil.ChannelDirection.RECEIVE) ||
           (type instanceof GoFunctionType && ((GoFunctionType)type).getResultType() instanceof GoLightType.LightVoidType);
  }

  static boolean isInBlock(@NotNull PsiElement element) {
    // element is expected to be the declaration, its parent the statement, and that statement's
    // parent the holder.
    PsiElement statement = element.getParent();
    return (statement != null ? statement.getParent() : null) instanceof GoStatementsHolder;
  }

  static boolean isMultiValue(@Nullable GoVarSpec varSpec) {
    // Only more than one name with exactly one expression counts, as in `var a, b = f()`. A null
    // spec or `var a, b = 1, 2` gives false.
    return varSpec != null && varSpec.getDefinitionList().size() > 1 && varSpec.getExpressionList().size() == 1;
  }

  @NotNull
  static Pair<String, String> splitSiblings(@NotNull PsiElement element) {
    // All siblings of element are concatenated in order, split into the text before it and the
    // text after it. The element's own text is in neither part.
    PsiElement parent = element.getParent();
    PsiElement child = parent.getFirstChild();
    StringBuilder beforeElement = new StringBuilder(), afterElement = new StringBuilder();
    StringBuilder buf = beforeElement;
    while (child != null) {
      if (child == element) {
        buf = afterElement;
      }
      else {
        buf.append(child.getText());
      }
      child = child.getNextSibling();
    }
    return Pair.create(beforeElement.toString(), afterElement.toString());
  }

  @Nullable
  private static Pair<GoVarDefinition, GoVarSpec> findDefinitionAndSpec(@NotNull PsiElement context) {
    // With the caret on a name, that name and its enclosing spec are used directly.
    GoVarDefinition definition = PsiTreeUtil.getParentOfType(context, GoVarDefinition.class);
    if (definition != null) {
      GoVarSpec spec = PsiTreeUtil.getParentOfType(definition, GoVarSpec.class);
      if (spec == null) return null;
      return Pair.pair(definition, spec);
    }
    // Whichever of a var declaration or a function literal is nearer wins. A caret in a function
    // literal nested in a declaration therefore finds no declaration.
    PsiElement parent = PsiTreeUtil.getParentOfType(context, GoVarDeclaration.class, GoFunctionLit.class);
    GoVarDeclaration parentDeclaration = ObjectUtils.tryCast(parent, GoVarDeclaration.class);
    if (parentDeclaration == null) return null;
    List<GoVarSpec> specs = parentDeclaration.getVarSpecList();
    if (specs.size() != 1) return null;
    GoVarSpec spec = specs.get(0);
    List<GoVarDefinition> definitions = spec.getDefinitionList();

    // Outside a name, only a declaration with one spec qualifies. That spec needs one name or the
    // multi-value shape, and its first name is returned.
    if (definitions.size() != 1 && !isMultiValue(spec)) return null;
    return Pair.pair(definitions.get(0), spec);
  }
}
