package com.intellij.ide.consent.dialog;

import com.intellij.ide.consent.remote.SessionFuture;

/** The view of a consent request while its session is pending: the model it belongs to and the session awaited. */
public final class ConsentView {
  private final AboutModel model;
  private final SessionFuture session;

  public ConsentView(AboutModel model, SessionFuture session) {
    this.model = model;
    this.session = session;
  }
}
