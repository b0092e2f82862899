// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.ex;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;

/** An inspection's level and on/off state in a scope of a profile. */
public class ScopeToolState {
  private final InspectionProfileImpl profile;
  private final String shortName;
  private final PsiElement element;

  public ScopeToolState(InspectionProfileImpl profile, String shortName, PsiElement element) {
    this.profile = profile;
    this.shortName = shortName;
    this.element = element;
  }

  public HighlightDisplayLevel getLevel() {
    return profile.getErrorLevel(HighlightDisplayKey.find(shortName), element);
  }

  /** The text attributes the level is drawn with; none set here. */
  public TextAttributesKey getEditorAttributesKey() { return null; }

  public boolean isEnabled() {
    return profile.isToolEnabled(HighlightDisplayKey.find(shortName), element);
  }

  public InspectionToolWrapper getTool() {
    return new InspectionToolWrapper(shortName, profile.getUnwrappedTool(shortName, element));
  }
}
