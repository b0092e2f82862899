package com.intellij.ide.G.L;

import com.intellij.ide.G.G.M;
import com.intellij.ide.G.R;

/** A licence request of {@link GN}, made around the session's request delegate. */
final class _o extends R {
  private final GN session;
  private final M delegate;

  _o(GN session, M delegate) {
    this.session = session;
    this.delegate = delegate;
  }
}
