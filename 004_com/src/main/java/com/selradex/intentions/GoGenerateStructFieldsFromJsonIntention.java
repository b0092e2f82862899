/*
 * Offers, when the caret sits inside a Go struct type and there is only one caret, to add fields
 * to that struct from JSON the user enters in a dialog. invoke finds the enclosing struct and
 * hands it to showDialogAndGenerate. That method opens the dialog later on the event queue and
 * accepts only a generated type that is a struct with both braces. It then inserts each generated
 * field, in one undo-transparent write, in front of an anchor that getAnchor picks from the caret
 * position.
 */
package com.selradex.intentions;

import com.selradex.formatter.GoFormatterUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.DocumentUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.Objects;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGenerateStructFieldsFromJsonIntention extends BaseElementAtCaretIntentionAction {
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @NotNull
  @Override
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.intention.generate.struct.fields.from.json");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // With several carets there would be no single offset to insert at, so the intention is
    // offered only for exactly one caret.
    if (editor.getCaretModel().getCaretCount() != 1) return false;
    GoStructType type = PsiTreeUtil.getParentOfType(element, GoStructType.class);
    return type != null;
  }

  @Override
  public boolean startInWriteAction() {
    // The dialog must not be opened inside a write action, so the edits are made later in their
    // own write block.
    return false;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    GoStructType target = PsiTreeUtil.getParentOfType(element, GoStructType.class);
    if (target == null) return;
    showDialogAndGenerate(project, editor, target);
  }

  public static void showDialogAndGenerate(@NotNull Project project, @NotNull Editor editor, @NotNull GoStructType target) {
    ApplicationManager.getApplication().invokeLater(() -> {
      GoGenerateTypeFromJsonDialog dialog = new GoGenerateTypeFromJsonDialog(project, target) {
        @Nls(capitalization = Nls.Capitalization.Sentence)
        @Nullable
        @Override
        protected String validateGeneratedType(@NotNull GoTypeSpec type) {
          GoStructType struct = ObjectUtils.tryCast(type.getSpecType().getType(), GoStructType.class);
          // A non-struct result, or a struct without both braces, becomes a dialog error, so the
          // cast below and the field copying can rely on a braced struct.
          if (struct == null || struct.getLbrace() == null || struct.getRbrace() == null) {
            return GoBundle.message("go.intention.generate.struct.fields.from.json.error");
          }
          return super.validateGeneratedType(type);
        }
      };
      if (!dialog.showAndGet()) return;
      DocumentUtil.writeInRunUndoTransparentAction(() -> {
        GoTypeSpec type = Objects.requireNonNull(dialog.getGeneratedType());
        // The cast holds because OK succeeds only after validateGeneratedType accepted the type as
        // a struct.
        GoStructType type_ = (GoStructType)Objects.requireNonNull(type.getSpecType().getType());

        // The caret offset is read after the dialog closes, right before the edit.
        int caretOffset = editor.getCaretModel().getOffset();
        PsiElement anchor = getAnchor(project, target, caretOffset);

        boolean first = true;
        for (GoFieldDeclaration declaration : type_.getFieldDeclarationList()) {
          // Every field goes before the same anchor, so the generated order is kept: fields A and
          // B inserted before existing field X give A, B, X.
          PsiElement added = target.addBefore(declaration, anchor);
          if (first) {
            // The caret moves to the start of the first inserted field.
            editor.getCaretModel().moveToOffset(added.getTextRange().getStartOffset());
            first = false;
          }
        }

        // The struct is reformatted once after all insertions, to lay out the spliced fields
        // together with the existing ones.
        GoFormatterUtil.reformat(target);
      });
    });
  }

  /**
   * Find place to append fields.
   */
  @NotNull
  private static PsiElement getAnchor(@NotNull Project project, @NotNull GoStructType target, int caretOffset) {
    // The anchor is the first existing field that starts at or after the caret. For example, with
    // fields at offsets 40 and 60 and the caret at 50, the new fields land before the field at 60.
    for (GoFieldDeclaration field : target.getFieldDeclarationList()) {
      if (field.getTextRange().getStartOffset() >= caretOffset) return field;
    }

    // If no field starts after the caret, fields are appended before the closing brace.
    PsiElement anchor = target.getRbrace();
    if (anchor == null) {
      // no closing brace yet: add a line break and a closing brace taken from a freshly created block
      GoBlock block = GoElementFactory.createBlock(project);
      PsiElement newline = target.addAfter(GoElementFactory.createNewLine(project), target.getLbrace());
      anchor = target.addAfter(Objects.requireNonNull(block.getRbrace()), newline);
    }
    return anchor;
  }
}
