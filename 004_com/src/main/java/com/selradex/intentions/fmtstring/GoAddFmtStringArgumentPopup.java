package com.selradex.intentions.fmtstring;

import com.selradex.psi.GoCodeFragment;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.psi.PsiDocumentManager;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * The popup in which the user types the new argument: the text goes into the code fragment (which resolves at the
 * call), and Enter closes the popup and hands over to the intention.
 */
final class GoAddFmtStringArgumentPopup {
  private GoAddFmtStringArgumentPopup() {
  }

  static void show(@NotNull Editor editor, @NotNull Project project, @NotNull GoCodeFragment codeFragment, @NotNull Runnable onOk) {
    JTextField field = new JTextField(30);
    JBPopup popup = JBPopupFactory.getInstance().createComponentPopupBuilder(field, field)
      .setRequestFocus(true)
      .setCancelOnClickOutside(true)
      .createPopup();
    field.addActionListener(e -> {
      Document document = PsiDocumentManager.getInstance(project).getDocument(codeFragment);
      if (document != null) {
        WriteCommandAction.runWriteCommandAction(project, () -> document.setText(field.getText()));
        PsiDocumentManager.getInstance(project).commitDocument(document);
      }
      popup.cancel();
      onOk.run();
    });
    popup.showInBestPositionFor(editor);
  }
}
