/*
 * Holds the shared fields of an about or licence panel built one of two ways: with only a kind, or
 * for a project with its action context, product context, about model and context holder. Both
 * protected constructors route to the one private constructor, so a panel has either a kind and
 * null project fields, or project fields and a null kind.
 */
package com.intellij.ide.about;

import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.license.ui.PanelKind;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ProjectHandle;

/** A part of the about and licence dialogs: of a kind, or working for a project's licensing context. */
public abstract class BasePanel {
  protected final PanelKind kind;
  protected final ProjectHandle project;
  protected final ActionContext context;
  protected final ProductContext productContext;
  protected final AboutModel model;
  protected final ActionContextHolder contextHolder;

  protected BasePanel(long key, PanelKind kind) {
    // Every project-side field is null on this path, so a panel built by kind has none of them to
    // read.
    this(kind, null, null, null, null, null);
  }

  protected BasePanel(ProjectHandle project, ActionContext context, ProductContext productContext, AboutModel model,
                      long key, ActionContextHolder contextHolder) {
    // The kind is null on this path; only the project-side fields are set.
    this(null, project, context, productContext, model, contextHolder);
  }

  private BasePanel(PanelKind kind, ProjectHandle project, ActionContext context, ProductContext productContext,
                    AboutModel model, ActionContextHolder contextHolder) {
    this.kind = kind;
    this.project = project;
    this.context = context;
    this.productContext = productContext;
    this.model = model;
    this.contextHolder = contextHolder;
  }
}
