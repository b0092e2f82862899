// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import com.intellij.idea.PluginDescriptors;

import java.util.*;

/** The actions the descriptors register, by id, each created once. */
public class ActionManager {
  private static final ActionManager INSTANCE = new ActionManager();
  private final Map<String, AnAction> registered = new HashMap<>();

  public static ActionManager getInstance() { return INSTANCE; }

  public synchronized AnAction getAction(String id) {
    AnAction a = registered.get(id);
    if (a != null) return a;
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("action")) {
      if (id.equals(r.attr("id")) && PluginDescriptors.instance(r, null) instanceof AnAction action) {
        if (action.getTemplatePresentation().getText() == null && r.attr("text") != null) action.getTemplatePresentation().setText(r.attr("text"));
        return action;
      }
    }
    return null;
  }

  public synchronized String getId(AnAction action) {
    for (var e : registered.entrySet()) if (e.getValue() == action) return e.getKey();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("action")) {
      if (PluginDescriptors.instance(r, null) == action) return r.attr("id");
    }
    return null;
  }

  public synchronized void registerAction(String id, AnAction action) { registered.put(id, action); }

  public synchronized void unregisterAction(String id) { registered.remove(id); }

  public synchronized void replaceAction(String id, AnAction action) { registered.put(id, action); }

  public List<String> getActionIdList(String prefix) {
    List<String> ids = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("action")) {
      String id = r.attr("id");
      if (id != null && id.startsWith(prefix)) ids.add(id);
    }
    synchronized (this) {
      for (String id : registered.keySet()) if (id.startsWith(prefix)) ids.add(id);
    }
    return ids;
  }

  public boolean isGroup(String id) { return getAction(id) instanceof ActionGroup; }

  /** A toolbar of the group's actions for that place. */
  public ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal) {
    return new com.intellij.openapi.actionSystem.impl.ActionToolbarImpl(place, group, horizontal);
  }

  /** The action's first keyboard shortcut; no keymap is read here, so an action has none. */
  public KeyboardShortcut getKeyboardShortcut(String actionId) { return null; }
}
