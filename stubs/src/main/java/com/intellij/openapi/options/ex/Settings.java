// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.util.ActionCallback;

import java.util.ArrayList;
import java.util.List;

/** An open settings dialog: its pages, and the one selected. */
public class Settings {
  public static final DataKey<Settings> KEY = DataKey.create("SettingsEditor");

  private final List<Configurable> configurables;
  private Configurable selected;

  public Settings(List<? extends Configurable> configurables) { this.configurables = new ArrayList<>(configurables); }

  public <T extends Configurable> T find(Class<T> type) {
    for (Configurable configurable : configurables) {
      if (type.isInstance(configurable)) return type.cast(configurable);
    }
    return null;
  }

  /** Selects a page of this dialog; a page it does not hold is rejected. */
  public ActionCallback select(Configurable configurable) {
    if (configurable == null || !configurables.contains(configurable)) return new ActionCallback().setRejected();
    selected = configurable;
    return new ActionCallback().setDone();
  }

  public Configurable getSelected() { return selected; }
}
