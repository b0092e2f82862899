/*
 * Adds a new argument to a Go formatting call, starting from the caret position inside its format
 * string literal. isAvailable only offers the action when the caret is inside the value of the
 * format-string argument of a non-scan formatting call. invoke repeats those checks and refuses
 * unsupported strings with error hints. It then counts the placeholders before the caret, finds
 * the existing argument the new one must follow, and collects an expression in a code fragment.
 * addFmtStringArgument runs directly in unit-test mode or from the popup callback otherwise. It
 * inserts the expression after that anchor and splices a type-based verb into the literal at the
 * same raw offset.
 */
package com.selradex.intentions.fmtstring;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.GoDecodedStringLiteralRangeConverter;
import com.selradex.inspections.fmtstring.GoFmtStringUtil;
import com.selradex.inspections.fmtstring.GoFmtStringUtil.FmtCallArguments;
import com.selradex.inspections.fmtstring.GoFmtStringUtil.FmtFunctionInfo;
import com.selradex.inspections.fmtstring.parser.GoFmtStringParser;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringText;
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringToken;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoCodeFragment;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.util.Value;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

import static com.selradex.inspections.fmtstring.GoFmtStringUtil.filterPlaceholders;
import static com.selradex.inspections.fmtstring.GoFmtStringUtil.findFormattingFunction;
import static com.selradex.inspections.fmtstring.GoFmtStringUtil.hasExplicitIndices;
import static com.selradex.inspections.fmtstring.GoFmtStringUtil.operandsIndices;
import static com.selradex.psi.impl.GoTypeUtil.isBoolean;
import static com.selradex.psi.impl.GoTypeUtil.isFloatType;
import static com.selradex.psi.impl.GoTypeUtil.isIntegerType;
import static com.selradex.psi.impl.GoTypeUtil.isString;

public final class GoAddFmtStringArgumentIntention extends GoBaseIntentionAction {
  /**
   * In unit-test mode invoke reads this flag through TestModeFlags and, when it is set, inserts
   * that fragment's expression instead of the empty fragment it creates, without showing the
   * popup.
   */
  @VisibleForTesting
  public static final Key<GoCodeFragment> TEST_CODE_FRAGMENT = Key.create("GoAddFmtStringArgumentIntention.TEST_CODE_FRAGMENT");

  /**
   * Used only to report a token whose decoded range cannot be mapped back to raw literal offsets.
   */
  private static final Logger LOG = Logger.getInstance(GoAddFmtStringArgumentIntention.class);

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;

    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) return false;

    GoStringLiteral literal = PsiTreeUtil.getParentOfType(element, GoStringLiteral.class);
    // The caret must lie within the literal's value range, shifted to absolute offsets; a caret
    // before the opening quote does not qualify.
    if (literal == null || !containsOffset(literal, editor.getCaretModel().getOffset())) return false;

    FmtFunctionInfo fmtFunctionInfo = findFormattingFunction(literal);
    // Scan functions are excluded; only output-formatting calls qualify.
    if (fmtFunctionInfo == null || fmtFunctionInfo.isScanFunction()) return false;

    FmtCallArguments fmtCallArguments = fmtFunctionInfo.getFmtStringAndRestArguments();
    // The literal must be the call's format-string argument itself, not some other string argument
    // of the same call.
    return fmtCallArguments != null && fmtCallArguments.getFmtString() == literal;
  }

  @Override
  protected boolean isAvailableInCodeFragment() {
    // code fragment is fundamental element in current implementation of the intention
    // so it can't be used inside one.
    return false;
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project,
                                                       @NotNull Editor editor,
                                                       @NotNull PsiFile psiFile) {
    // No preview is built, because the inserted argument text is only supplied later through the
    // popup.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Repeats the availability checks and returns silently if any of them fails; the checks after
    // them explain each refusal with an error hint.
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) return;

    GoStringLiteral literal = PsiTreeUtil.getParentOfType(element, GoStringLiteral.class);
    if (literal == null || !containsOffset(literal, editor.getCaretModel().getOffset())) return;

    FmtFunctionInfo fmtFunctionInfo = findFormattingFunction(literal);
    if (fmtFunctionInfo == null || fmtFunctionInfo.isScanFunction()) return;

    FmtCallArguments fmtCallArguments = fmtFunctionInfo.getFmtStringAndRestArguments();
    if (fmtCallArguments == null || fmtCallArguments.getFmtString() != literal) return;

    // A call whose last argument is spread with ... is refused before the string is even parsed.
    if (fmtFunctionInfo.getCallExpression().getArgumentList().isVariadic()) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.variadic.arg.error.message"));
      return;
    }

    final List<GoFmtStringToken> tokens = GoFmtStringUtil.parse(literal);
    // Any malformed placeholder aborts, because the placeholder counting below works on the parsed
    // tokens.
    if (ContainerUtil.or(tokens, token -> token instanceof GoFmtStringBadPlaceholder)) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.syntax.error.message"));
      return;
    }
    // Escaped-percent tokens whose text is anything other than "%%" are refused.
    if (ContainerUtil.or(tokens, token -> token instanceof GoFmtStringEscapedPercent && !"%%".equals(token.getText()))) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.percent.with.args.error.message"));
      return;
    }

    // fmt strings with explicit argument indices are not supported
    if (hasExplicitIndices(filterPlaceholders(tokens))) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.explicit.indices.error.message"));
      return;
    }

    // The offset is counted from the literal's first character, opening quote included, so it
    // indexes the raw text that insertPlaceholder edits; a negative value means the caret is
    // before the literal.
    int caretOffsetInRawLiteral = editor.getCaretModel().getOffset() - literal.getTextOffset();
    if (caretOffsetInRawLiteral < 0) return;
    // For "a %d b %s" with the caret after "b ", one placeholder ends before the caret, so the new
    // verb becomes placeholder 1; -1 means the caret sits strictly inside a verb.
    int newPlaceholderIndex = getNewPlaceholderIndex(literal, tokens, caretOffsetInRawLiteral);
    if (newPlaceholderIndex < 0) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.bad.position.error.message"));
      return;
    }

    // now `put` caret back into the fmt string literal and find the closest placeholder.
    PsiElement anchor = findElementBeforeNewArgument(fmtCallArguments.getRestArguments(), literal, caretOffsetInRawLiteral, newPlaceholderIndex);
    // Null when the call has fewer arguments after the string than the placeholders before the
    // caret consume, so there is no argument to insert after.
    if (anchor == null) {
      showErrorHint(project, editor, GoBundle.message("go.intention.fmt.string.argument.too.few.arguments.error.message"));
      return;
    }

    // Empty expression fragment with the clicked element as context; whatever expression it holds
    // when applied becomes the new argument.
    GoCodeFragment codeFragment = GoCodeFragment.createExpression(element.getProject(), "", true, element, true);
    Application application = ApplicationManager.getApplication();
    if (application.isUnitTestMode()) {
      GoCodeFragment testCodeFragment = ObjectUtils.notNull(TestModeFlags.get(TEST_CODE_FRAGMENT), codeFragment);
      addFmtStringArgument(project, editor, testCodeFragment, file, fmtFunctionInfo.getCallExpression(), 
                           literal, caretOffsetInRawLiteral, anchor);
    }
    else {
      // The edit happens only when the popup invokes the callback, using the literal and anchor
      // captured here.
      GoAddFmtStringArgumentPopup.show(
        editor,
        project, 
        codeFragment, 
        () -> addFmtStringArgument(
          project, 
          editor, 
          codeFragment,
          file,
          fmtFunctionInfo.getCallExpression(),
          literal,
          caretOffsetInRawLiteral,
          anchor
        )
      );
    }
  }

  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return GoBundle.message("go.intention.add.fmt.string.argument.name");
  }

  private static boolean containsOffset(@NotNull GoStringLiteral element, int offset) {
    // TextRange.containsOffset includes both ends, so a caret right after the opening quote or
    // right before the closing quote counts as inside.
    return ElementManipulators.getValueTextRange(element).shiftRight(element.getTextOffset()).containsOffset(offset);
  }

  private static int getNewPlaceholderIndex(@NotNull GoStringLiteral literal,
                                            @NotNull List<? extends GoFmtStringToken> tokens,
                                            int offsetInLiteral) {
    // Token positions refer to the decoded string value; the converter maps them back to ranges in
    // the raw literal text so they can be compared with the caret offset.
    GoDecodedStringLiteralRangeConverter converter = new GoDecodedStringLiteralRangeConverter(literal);

    List<TextRange> placeholdersRanges = new SmartList<>();
    for (GoFmtStringToken token : tokens) {
      TextRange range = converter.computeRange(token.getStart(), token.getEnd());
      if (range == null) {
        LOG.error("failed to compute non text token range");
        return -1;
      }

      // Touching a verb's edge is allowed, but a caret strictly inside a placeholder or escaped
      // percent returns -1.
      if (!(token instanceof GoFmtStringText) && range.getStartOffset() < offsetInLiteral && offsetInLiteral < range.getEndOffset()) {
        return -1;
      }

      if (token instanceof GoFmtStringPlaceholder) {
        placeholdersRanges.add(range);
      }
    }

    // The ranges are in source order, so the last one ending at or before the caret, plus one, is
    // the number of placeholders before it; with none, lastIndexOf gives -1 and the result is 0.
    return ContainerUtil.lastIndexOf(placeholdersRanges, range -> range.getEndOffset() <= offsetInLiteral) + 1;
  }

  /**
   * Returns the element the new argument must follow: the literal when the new verb consumes the
   * first operand, otherwise the existing argument just before it, or null if the call has too few
   * arguments.
   */
  private static @Nullable PsiElement findElementBeforeNewArgument(@NotNull List<GoExpression> argsAfterFmtString,
                                                                   @NotNull GoStringLiteral literal, int caretOffsetInRawLiteral,
                                                                   int newPlaceholderIndex) {
    // A dummy "%v" at the caret lets operand indices be computed as if the new verb already
    // existed, so earlier verbs that consume extra operands (for example "*" widths) are accounted
    // for.
    GoStringLiteral literalWithDummyPlaceholder = insertPlaceholder(literal, "%v", caretOffsetInRawLiteral);
    Value<?> value = literalWithDummyPlaceholder.getValue();
    String fmtStringWithDummyPlaceholder = value != null ? value.getString() : null;
    if (fmtStringWithDummyPlaceholder == null) {
      throw new IllegalStateException("failed to get updated fmt string value");
    }

    int newPlaceholderArgumentIndex = getArgumentIndexForPlaceholderVerb(fmtStringWithDummyPlaceholder, newPlaceholderIndex);
    // Operand index k greater than zero anchors on list position k-1; for "%d %v" with the new
    // verb second, k is 1 and the anchor is the first argument after the string.
    return newPlaceholderArgumentIndex == 0 ? literal : ContainerUtil.getOrElse(argsAfterFmtString, newPlaceholderArgumentIndex - 1, null);
  }

  @SuppressWarnings("SameParameterValue")
  private static @NotNull GoStringLiteral insertPlaceholder(@NotNull GoStringLiteral literal,
                                                            @NonNls @NotNull String placeholderText,
                                                            int caretOffsetInRawLiteral) {
    String rawLiteralText = literal.getText();
    // The insertion point must lie before the last raw character, so text is never appended past
    // the closing delimiter.
    if (rawLiteralText.length() <= caretOffsetInRawLiteral) {
      throw new IllegalArgumentException("caret offset in raw literal is incorrect");
    }

    String rawLiteralTextPlaceholder =
      new StringBuilder(rawLiteralText).insert(caretOffsetInRawLiteral, placeholderText).toString();
    GoStringLiteral newLiteral = GoElementFactory.createStringLiteral(literal.getProject(), rawLiteralTextPlaceholder);

    if (newLiteral == null) {
      throw new IllegalStateException("failed to create a string literal");
    }
    return newLiteral;
  }

  /**
   * Parses the decoded string, not the raw literal, and returns the operand index of the
   * placeholder at the given position among the string's placeholders.
   */
  private static int getArgumentIndexForPlaceholderVerb(@NotNull String fmtString, int placeholderIndex) {
    List<GoFmtStringToken> tokens = GoFmtStringParser.parse(fmtString);
    List<GoFmtStringPlaceholder> placeholders = filterPlaceholders(tokens);

    // An index outside the placeholders means the dummy insertion did not yield a placeholder
    // where one was counted.
    if (placeholderIndex >= placeholders.size()) {
      throw new IllegalArgumentException("Placeholder index is incorrect. Fmt string: " + fmtString + ", index: " + placeholderIndex);
    }

    return operandsIndices(placeholders).get(placeholderIndex).getVerbIndex();
  }

  private void addFmtStringArgument(@NotNull Project project,
                                    @NotNull Editor editor,
                                    @NotNull GoCodeFragment codeFragment,
                                    @NotNull GoFile file,
                                    @NotNull GoCallExpr callExpression,
                                    @NotNull GoStringLiteral literal,
                                    int caretOffset,
                                    @NotNull PsiElement elementBeforeNewArgument) {
    // The popup callback can run after edits have invalidated any of the captured elements; in
    // that case nothing is changed.
    if (!file.isValid() || !callExpression.isValid() || !literal.isValid() || !elementBeforeNewArgument.isValid()) return;

    WriteCommandAction.runWriteCommandAction(project, getText(), null, () -> {
      GoExpression expression = codeFragment.getExpression();
      // If the fragment holds no parseable expression, the write command makes no change.
      if (expression == null) return;

      PsiElement comma = callExpression.getArgumentList().addAfter(GoElementFactory.createComma(project), elementBeforeNewArgument);
      // The argument list ends up ordered as anchor, comma, new expression; when the anchor is the
      // literal, the new argument becomes the first operand.
      callExpression.getArgumentList().addAfter(expression, comma);
      GoFormatterUtil.reformat(callExpression.getArgumentList());

      // The verb is chosen from the inserted expression's type.
      String newPlaceholderText = getPlaceholderText(expression.getGoType(null), expression);
      // Computed before the literal is replaced, because the caret must land right after the new
      // verb; a literal at 100 with caret offset 4 and "%d" gives 106.
      int finalCaretPosition = literal.getTextOffset() + caretOffset + newPlaceholderText.length();
      GoStringLiteral newLiteral = insertPlaceholder(literal, newPlaceholderText, caretOffset);
      literal.replace(newLiteral);
      editor.getCaretModel().moveToOffset(finalCaretPosition);

      // Imports collected while the expression was edited in the fragment are added to the file so
      // the new argument resolves.
      for (GoImportSpec importSpec : codeFragment.getImports()) {
        file.addImport(importSpec.getPath(), importSpec.getAlias());
      }
    }, file);
  }

  /**
   * Maps untyped and builtin string, integer, boolean and float types to %s, %d, %t and %g, and
   * pointers and channels to %p. Every other case, including a null type, gets %v.
   */
  private static @NotNull @NonNls String getPlaceholderText(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null) {
      return "%v"; // type could not be calculated
    }

    // Untyped constants and types resolving to builtins are tested in this order; a builtin that
    // matches none of these four falls through to %v.
    if (type instanceof GoLightType.LightUntypedType || GoPsiImplUtil.builtin(type.resolve(context))) {
      if (isString(type, context)) {
        return "%s";
      }
      if (isIntegerType(type, context)) {
        return "%d";
      }
      if (isBoolean(type, context)) {
        return "%t";
      }
      if (isFloatType(type, context)) {
        return "%g";
      }
    }
    else if (type instanceof GoPointerType || type instanceof GoChannelType) {
      return "%p";
    }
    return "%v"; // alias or a struct type or "result of call"
  }

  /**
   * Shows the message as an editor hint under the shared error title used by every refusal in
   * invoke.
   */
  private static void showErrorHint(@NotNull Project project,
                                    @NotNull Editor editor,
                                    @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String message) {
    CommonRefactoringUtil.showErrorHint(
      project,
      editor,
      message,
      GoBundle.message("go.intention.fmt.string.title.error.message"),
      null
    );
  }
}
