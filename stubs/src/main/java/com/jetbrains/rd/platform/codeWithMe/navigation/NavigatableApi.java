// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.navigation;

import java.util.function.BiConsumer;

/** Navigation to an element the remote side knows by id; the transport is not rebuilt, so handlers registered here do it. */
public class NavigatableApi {
  private static final NavigatableApi INSTANCE = new NavigatableApi();
  private volatile BiConsumer<Integer, Boolean> handler;

  public static NavigatableApi getInstance() {
    return INSTANCE;
  }

  public void setHandler(BiConsumer<Integer, Boolean> handler) {
    this.handler = handler;
  }

  public void navigate(int id, boolean requestFocus) {
    BiConsumer<Integer, Boolean> current = handler;
    if (current != null) {
      current.accept(id, requestFocus);
    }
  }
}
