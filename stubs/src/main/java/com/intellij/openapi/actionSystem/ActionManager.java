// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar;
import com.intellij.openapi.actionSystem.impl.ActionConfigurationCustomizer;
import com.intellij.openapi.diagnostic.Logger;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import java.util.*;

/**
 * The actions the descriptors register, by id, each created once; a group declared without a class holds its actions
 * as stubs. Once created, it runs each registered action configuration customizer.
 */
public class ActionManager {
  private static final Logger LOG = Logger.getInstance(ActionManager.class);
  private final Map<String, AnAction> registered = new HashMap<>();
  private static final ActionManager INSTANCE = new ActionManager();

  protected ActionManager() {
    ActionRuntimeRegistrar registrar = new ActionRuntimeRegistrar() {
      @Override public AnAction getActionOrStub(String actionId) { return getAction(actionId); }

      @Override public String getId(AnAction action) { return ActionManager.this.getId(action); }
    };
    for (Object customizer : PluginDescriptors.extensions("com.intellij.actionConfigurationCustomizer")) {
      if (!(customizer instanceof ActionConfigurationCustomizer.LightCustomizeStrategy light)) continue;
      try {
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> light.customize(registrar, continuation));
      }
      catch (Exception e) {
        LOG.error("action customizer " + customizer.getClass().getName() + " failed", e);
      }
    }
  }

  public static ActionManager getInstance() { return INSTANCE; }

  public synchronized AnAction getAction(String id) {
    AnAction a = registered.get(id);
    if (a != null) return a;
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("action")) {
      if (id.equals(r.attr("id")) && r.className() == null) {
        DefaultActionGroup group = new DefaultActionGroup(r.attr("text"), "true".equals(r.attr("popup")));
        registered.put(id, group);
        for (PluginDescriptors.Registration c : PluginDescriptors.registrations("action")) {
          if (id.equals(c.attr("group"))) group.add(c.className() == null ? getAction(c.attr("id")) : new ActionStub(c.className(), c.attr("id")));
        }
        return group;
      }
      if (id.equals(r.attr("id")) && PluginDescriptors.instance(r, null) instanceof AnAction action) {
        if (action.getTemplatePresentation().getText() == null && r.attr("text") != null) action.getTemplatePresentation().setText(r.attr("text"));
        return action;
      }
    }
    // the host's own actions
    a = com.intellij.openapi.actionSystem.impl.PlatformActions.create(id);
    if (a != null) registered.put(id, a);
    return a;
  }

  public synchronized String getId(AnAction action) {
    if (action instanceof ActionStub stub) return stub.getId();
    for (var e : registered.entrySet()) if (e.getValue() == action) return e.getKey();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("action")) {
      if (PluginDescriptors.instance(r, null) == action) return r.attr("id");
    }
    return null;
  }

  /**
   * If the id is already taken, this stub silently replaces the earlier action, whereas the
   * platform reports an id collision and keeps the earlier action.
   */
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
