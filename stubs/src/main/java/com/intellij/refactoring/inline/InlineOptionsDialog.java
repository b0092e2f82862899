// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.inline;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.ui.RefactoringDialog;
import org.jetbrains.annotations.NotNull;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** Asks what to inline: every usage (removing or keeping the declaration), or only the one invoked on. */
public abstract class InlineOptionsDialog extends RefactoringDialog {
  protected final PsiElement myElement;
  protected boolean myInvokedOnReference;
  protected JRadioButton myRbInlineAll;
  protected JRadioButton myKeepTheDeclaration;
  protected JRadioButton myRbInlineThisOnly;

  protected InlineOptionsDialog(@NotNull Project project, boolean canBeParent, @NotNull PsiElement element) {
    super(project, canBeParent);
    myElement = element;
  }

  protected abstract String getNameLabelText();

  protected abstract String getBorderTitle();

  protected abstract String getInlineAllText();

  protected abstract String getInlineThisText();

  protected abstract boolean isInlineThis();

  protected String getKeepTheDeclarationText() {
    return null;
  }

  public boolean isInlineThisOnly() {
    return myRbInlineThisOnly != null && myRbInlineThisOnly.isSelected();
  }

  /**
   * The name label and the choices are stacked with no titled border, because getBorderTitle is
   * never read in this stub. The platform dialog shows that title around its options.
   */
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JLabel(getNameLabelText()));
    ButtonGroup group = new ButtonGroup();
    myRbInlineAll = new JRadioButton(getInlineAllText(), true);
    group.add(myRbInlineAll);
    panel.add(myRbInlineAll);
    if (getKeepTheDeclarationText() != null) {
      myKeepTheDeclaration = new JRadioButton(getKeepTheDeclarationText());
      group.add(myKeepTheDeclaration);
      panel.add(myKeepTheDeclaration);
    }
    myRbInlineThisOnly = new JRadioButton(getInlineThisText());
    myRbInlineThisOnly.setEnabled(myInvokedOnReference);
    myRbInlineThisOnly.setSelected(myInvokedOnReference && isInlineThis());
    group.add(myRbInlineThisOnly);
    panel.add(myRbInlineThisOnly);
    return panel;
  }
}
