/*
 * Picks the exit-point highlighting handler for the token under the caret in a Go file. The caret
 * offset is first nudged onto a word-like character, and the leaf found there is classified by
 * token type. `return`, `func` and `panic` call names go to the function exit-point handler. Loop,
 * switch and select keywords and `break`/`continue` go to the break-and-continue handler. Any
 * other leaf goes to the return-parameters handler, and non-leaf elements get no handler.
 */
package com.selradex.highlighting.exitpoint;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerBase;
import com.intellij.codeInsight.highlighting.HighlightUsagesHandlerFactory;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.selradex.GoTypes.*;

public final class GoHighlightExitPointsHandlerFactory implements HighlightUsagesHandlerFactory {
  /**
   * Tokens whose highlighting concerns break and continue targets; they are checked only after the
   * return, func and panic case.
   */
  private static final TokenSet BREAK_HIGHLIGHTING_TOKENS = TokenSet.create(CONTINUE, BREAK, SWITCH, FOR, SELECT);

  @Override
  public @Nullable HighlightUsagesHandlerBase createHighlightUsagesHandler(@NotNull Editor editor, @NotNull PsiFile psiFile) {
    // The raw caret offset may sit just past a token, so it is adjusted before the leaf lookup.
    int offset = adjustOffset(editor.getDocument(), editor.getCaretModel().getOffset());
    PsiElement target = psiFile.findElementAt(offset);
    if (target == null) return null;
    return createHighlightUsagesHandler(editor, psiFile, target);
  }

  /**
   * A caret right after a word sits on the next character, so a non-identifier character makes it
   * try the one before; at or past the end it tries the last character. Example: in "return x" a
   * caret at 6 (the space) moves to 5, the 'n'. If the candidate is negative (an empty document
   * gives -1) or not identifier-like, the original offset is returned unchanged.
   */
  private static int adjustOffset(@NotNull Document document, int offset) {
    CharSequence text = document.getCharsSequence();
    int o = offset;
    int textLength = document.getTextLength();
    if (offset >= textLength) {
      o = textLength - 1;
    }
    else if (!isIdentifierPart(text, offset)) {
      o--;
    }
    return (o >= 0 && isIdentifierPart(text, o)) ? o : offset;
  }

  private static boolean isIdentifierPart(@NotNull CharSequence text, int offset) {
    char ch = text.charAt(offset);
    // Quote, backtick and apostrophe count as well, so a caret just after a string, raw string or
    // rune literal still lands on that literal.
    return Character.isJavaIdentifierPart(ch) || ch == '"' || ch == '`' || ch == '\'';
  }

  private static @Nullable HighlightUsagesHandlerBase createHighlightUsagesHandler(
    @NotNull Editor editor, @NotNull PsiFile file, @NotNull PsiElement target
  ) {
    if (target instanceof LeafPsiElement) {
      IElementType elementType = ((LeafPsiElement)target).getElementType();
      // The panic check only matches the called name itself, because it requires the leaf's parent
      // to be a reference expression whose parent is a call.
      if (elementType == RETURN || elementType == FUNC || isPanicCall(target)) {
        return GoFunctionExitPointHandler.createForElement(editor, file, target);
      }
      if (BREAK_HIGHLIGHTING_TOKENS.contains(elementType)) {
        return GoBreakAndContinueStatementsExitPointHandler.createForElement(editor, file, target);
      }
      // Every other leaf falls through here, so this handler decides on its own whether it
      // applies.
      return GoReturnParametersHandler.createForElement(editor, file, target);
    }
    // Composite elements found at the offset never get a handler.
    return null;
  }

  private static boolean isPanicCall(@NotNull PsiElement e) {
    PsiElement parent = e.getParent();
    if (parent instanceof GoReferenceExpression) {
      PsiElement grandPa = parent.getParent();
      if (grandPa instanceof GoCallExpr) {
        return GoPsiImplUtil.isPanic(((GoCallExpr)grandPa));
      }
    }
    return false;
  }
}
