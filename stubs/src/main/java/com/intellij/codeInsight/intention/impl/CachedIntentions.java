// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.intention.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.Icon;

/** The intentions found at the caret, by kind, as the Alt+Enter list shows them. */
public class CachedIntentions {
  private final Project project;
  private final PsiFile file;
  private final Editor editor;
  private final Set<IntentionActionWithTextCaching> errorFixes = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> inspectionFixes = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> intentions = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> gutters = new LinkedHashSet<>();
  private final Set<IntentionActionWithTextCaching> notifications = new LinkedHashSet<>();

  public CachedIntentions(Project project, PsiFile file, Editor editor) {
    this.project = project;
    this.file = file;
    this.editor = editor;
  }

  public Set<IntentionActionWithTextCaching> getErrorFixes() { return errorFixes; }
  public Set<IntentionActionWithTextCaching> getInspectionFixes() { return inspectionFixes; }
  public Set<IntentionActionWithTextCaching> getIntentions() { return intentions; }
  public Set<IntentionActionWithTextCaching> getGutters() { return gutters; }
  public Set<IntentionActionWithTextCaching> getNotifications() { return notifications; }

  /** All of them, error fixes first. */
  public List<IntentionActionWithTextCaching> getAllActions() {
    List<IntentionActionWithTextCaching> all = new ArrayList<>(errorFixes);
    all.addAll(inspectionFixes);
    all.addAll(intentions);
    all.addAll(gutters);
    all.addAll(notifications);
    return all;
  }

  /** The icon of the action's item: the action's own, if it has one. */
  public Icon getIcon(IntentionActionWithTextCaching action) {
    return action.getAction() instanceof com.intellij.openapi.util.Iconable iconable ? iconable.getIcon(0) : null;
  }
}
