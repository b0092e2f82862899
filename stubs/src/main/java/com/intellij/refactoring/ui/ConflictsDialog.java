// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.MultiMap;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Lists the conflicts a refactoring found and asks whether to go on; the caller goes on when it is answered OK (the
 * refactoring runnable is for the host's usage view of the conflicts, which is not here). Headless, the conflicts are
 * printed, without their markup.
 */
public class ConflictsDialog extends DialogWrapper {
  private final MultiMap<PsiElement, String> myConflicts;

  public ConflictsDialog(Project project, MultiMap<PsiElement, String> conflicts, Runnable doRefactoringRunnable) {
    super(project, true);
    myConflicts = conflicts;
    setTitle("Problems Detected");
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    StringBuilder text = new StringBuilder();
    for (String conflict : myConflicts.values()) text.append(conflict).append('\n');
    JTextArea area = new JTextArea(text.toString());
    area.setEditable(false);
    return new JScrollPane(area);
  }

  @Override
  public void show() {
    if (getWindow() == null) print(myConflicts);
    super.show();
  }

  /** Prints the conflicts without their markup, one a line, as a headless run shows them. */
  public static void print(MultiMap<PsiElement, String> conflicts) {
    for (String conflict : conflicts.values()) System.out.println(StringUtil.unescapeXmlEntities(conflict.replaceAll("<[^>]*>", "")));
  }
}
