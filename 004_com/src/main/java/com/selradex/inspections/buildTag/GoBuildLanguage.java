/*
 * Build-expression language with id "GoBuild", declared dependent so it exists only embedded in
 * other files.
 */
package com.selradex.inspections.buildTag;

import com.intellij.codeInsight.intention.impl.QuickEditActionKeys;
import com.intellij.lang.DependentLanguage;
import com.intellij.lang.Language;

public class GoBuildLanguage extends Language implements DependentLanguage {
  public static final GoBuildLanguage INSTANCE = new GoBuildLanguage();

  private GoBuildLanguage() {
    super("GoBuild");
    // Disables quick-edit for its fragments.
    putUserData(QuickEditActionKeys.EDIT_ACTION_AVAILABLE, false);
  }
}
