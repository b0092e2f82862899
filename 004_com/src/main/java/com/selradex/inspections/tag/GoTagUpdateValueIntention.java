/*
 * Lets a user edit one tag key's value in every field of a struct at once, as a top-priority
 * intention with a tag icon. Invoking it on an entry in a raw-string field tag clears extra carets
 * and moves the primary caret to the end of that entry's value. It then adds a caret at the end of
 * the same key's value in each other field tag of the enclosing struct. Only carets move; no text
 * is edited.
 */
package com.selradex.inspections.tag;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.GoBaseIntentionAction;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class GoTagUpdateValueIntention extends GoBaseIntentionAction implements Iconable, PriorityAction {
  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.update.value.in.tags");
  }

  @Override
  @IntentionName
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  public Icon getIcon(int flags) {
    return AllIcons.Nodes.Tag;
  }

  @Override
  @NotNull
  public Priority getPriority() {
    return Priority.TOP;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // The pattern check comes first: the element must be a raw string token inside a string
    // literal that is itself a field tag. Only then is the tag text parsed to find the entry under
    // the caret.
    if (!GoTagUtil.RAW_STRING_IN_STRUCT_TAG.accepts(element)) {
      return false;
    }
    return GoTagUtil.getTagEntry(element, editor.getCaretModel().getOffset()) != null;
  }

  @Override
  public @NotNull IntentionPreviewInfo generatePreview(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // No preview is produced, since invoking only rearranges carets and leaves the text unchanged.
    return IntentionPreviewInfo.EMPTY;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element)
    throws IncorrectOperationException {
    GoTagEntry currentEntry = GoTagUtil.getTagEntry(element, editor.getCaretModel().getOffset());
    if (currentEntry == null) {
      return;
    }

    String currentKey = currentEntry.getKey().getText();
    // Leftover carets are cleared so that only the ones placed below remain.
    editor.getCaretModel().removeSecondaryCarets();
    Caret primaryCaret = editor.getCaretModel().getPrimaryCaret();
    GoTag currentTag = PsiTreeUtil.getParentOfType(element, GoTag.class);
    GoStructType struct = PsiTreeUtil.getParentOfType(element, GoStructType.class);
    // Visits every field declaration beneath the struct, not only its direct members, in
    // post-order. The field that owns the current tag gets the primary caret instead of a new one.
    for (GoFieldDeclaration field : SyntaxTraverser.psiTraverser(struct).postOrderDfsTraversal().filter(GoFieldDeclaration.class)) {
      GoTag tag = field.getTag();
      if (tag == currentTag) {
        // Entry offsets are relative to the parsed tag text, so they are shifted by a document
        // start offset to become editor offsets.
        primaryCaret.moveToOffset(element.getTextRange().getStartOffset() + currentEntry.getValue().getTextRange().getEndOffset());
        continue;
      }
      GoStringLiteral tagLiteral = tag != null ? tag.getStringLiteral() : null;

      // Fields with no tag, or whose literal has no raw string, parse to null and are skipped.
      GoTagFile file = GoTagUtil.parseTagLiteral(tagLiteral);
      if (file != null) {
        for (GoTagEntry entry : file.getEntries()) {
          if (currentKey.equals(entry.getKey().getText())) {
            int valueEndOffset = tagLiteral.getTextRange().getStartOffset() + entry.getValue().getTextRange().getEndOffset();
            editor.getCaretModel().addCaret(editor.offsetToVisualPosition(valueEndOffset), false);
            // Only the first entry with the same key in each tag receives a caret.
            break;
          }
        }
      }
    }
  }
}
