// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.actions;

import com.intellij.openapi.actionSystem.AnAction;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/** Gives the actions that have no registered id an id of their own, for as long as the session lasts. */
public final class DynamicActionsIdHolder {
  private final Map<AnAction, String> ids = new IdentityHashMap<>();
  private final Map<String, AnAction> actions = new HashMap<>();

  public synchronized String getOrCreateId(AnAction action) {
    return ids.computeIfAbsent(action, a -> {
      String id = "dynamic." + ids.size();
      actions.put(id, a);
      return id;
    });
  }

  public synchronized AnAction getAction(String id) { return actions.get(id); }
}
