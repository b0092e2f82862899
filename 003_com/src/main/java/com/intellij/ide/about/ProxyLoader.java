package com.intellij.ide.about;

import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.session.SessionSource;
import com.intellij.ide.session.remote.SessionHolder;

/** The base of what loads the remote sessions of a project into the about dialog's model: it keeps what it works on. */
abstract class ProxyLoader {
  final ProjectHandle project;
  final SessionSource source;
  final ProductContext context;
  final AboutModel model;
  final SessionHolder holder;

  ProxyLoader(ProjectHandle project, SessionSource source, ProductContext context, AboutModel model, long key, SessionHolder holder) {
    this.project = project;
    this.source = source;
    this.context = context;
    this.model = model;
    this.holder = holder;
  }
}
