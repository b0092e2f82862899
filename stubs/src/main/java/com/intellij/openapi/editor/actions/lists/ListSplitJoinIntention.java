// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor.actions.lists;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The intentions that split or join the innermost list at the caret, of the lists the language's
 * {@link ListSplitJoinContext}s know; the edited list is reformatted after.
 */
public abstract class ListSplitJoinIntention implements IntentionAction {
  private final JoinOrSplit myMode;
  private String myText;

  protected ListSplitJoinIntention(@NotNull JoinOrSplit mode) {
    myMode = mode;
  }

  /** Splits the list at the caret onto one line per element. */
  public static final class Split extends ListSplitJoinIntention {
    public Split() { super(JoinOrSplit.SPLIT); }

    @Override public @NotNull String getFamilyName() { return "Split list onto separate lines"; }
  }

  /** Joins the list at the caret onto one line. */
  public static final class Join extends ListSplitJoinIntention {
    public Join() { super(JoinOrSplit.JOIN); }

    @Override public @NotNull String getFamilyName() { return "Join list elements onto one line"; }
  }

  @Override
  public @NotNull String getText() {
    return myText != null ? myText : getFamilyName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
    Pair<ListSplitJoinContext, ListWithElements> found = editor != null && file != null ? find(editor, file) : null;
    if (found == null) return false;
    myText = myMode == JoinOrSplit.SPLIT ? found.first.getSplitText(found.second) : found.first.getJoinText(found.second);
    return true;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
    Pair<ListSplitJoinContext, ListWithElements> found = find(editor, file);
    if (found == null) return;
    List<Pair<TextRange, String>> replacements = new ArrayList<>(myMode == JoinOrSplit.SPLIT
                                                                 ? found.first.getReplacementsForSplitting(found.second)
                                                                 : found.first.getReplacementsForJoining(found.second));
    // from the end backwards, so the ranges before stay right; of two at one offset, the one listed first ends up last
    replacements.sort(Comparator.comparingInt(r -> -r.first.getStartOffset()));
    Document document = editor.getDocument();
    TextRange list = found.second.getList().getTextRange();
    int end = list.getEndOffset();
    for (Pair<TextRange, String> r : replacements) {
      document.replaceString(r.first.getStartOffset(), r.first.getEndOffset(), r.second);
      end += r.second.length() - r.first.getLength();
    }
    PsiDocumentManager.getInstance(project).commitDocument(document);
    CodeStyleManager.getInstance(project).reformatText(file, List.of(new TextRange(list.getStartOffset(), end)));
  }

  @Override
  public boolean startInWriteAction() {
    return true;
  }

  /** The innermost list at the caret (or just before it) that can be split or joined, with its context. */
  private @Nullable Pair<ListSplitJoinContext, ListWithElements> find(@NotNull Editor editor, @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    Pair<ListSplitJoinContext, ListWithElements> best = null;
    for (int at : new int[]{offset, offset - 1}) {
      PsiElement element = at >= 0 ? file.findElementAt(at) : null;
      if (element == null) continue;
      for (ListSplitJoinContext context : ListSplitJoinContext.EXTENSION.allForLanguage(file.getLanguage())) {
        ListWithElements data = context.extractData(element);
        if (data == null || data.getElements().isEmpty()) continue;
        if (!(myMode == JoinOrSplit.SPLIT ? context.isSplitAvailable(data) : context.isJoinAvailable(data))) continue;
        if (best == null || data.getList().getTextRange().getLength() < best.second.getList().getTextRange().getLength()) {
          best = Pair.create(context, data);
        }
      }
      if (best != null) return best;
    }
    return null;
  }
}
