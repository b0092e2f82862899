// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.actions.onSave;

import com.intellij.ide.actionsOnSave.ActionOnSaveComment;
import com.intellij.ide.actionsOnSave.ActionOnSaveContext;
import com.intellij.ui.components.ActionLink;

import java.util.List;

/**
 * What the "Actions on Save" page says about reformatting and import optimizing of a product, with links to their
 * settings; an application service a product may supply.
 */
public class FormatOnSavePresentationService {
  public static FormatOnSavePresentationService getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(FormatOnSavePresentationService.class);
  }

  public ActionOnSaveComment getCustomFormatComment(ActionOnSaveContext context) { return null; }

  public List<ActionLink> getCustomFormatActionLinks(ActionOnSaveContext context) { return List.of(); }

  public ActionOnSaveComment getCustomImportsComment(ActionOnSaveContext context) { return null; }

  public List<ActionLink> getCustomImportsActionLinks(ActionOnSaveContext context) { return List.of(); }
}
