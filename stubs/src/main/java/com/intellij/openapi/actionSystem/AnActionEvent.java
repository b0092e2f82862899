// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.awt.event.InputEvent;

public class AnActionEvent {
  private final InputEvent inputEvent;
  private final DataContext dataContext;
  private final String place;
  private final Presentation presentation;
  private final ActionManager actionManager;
  private final int modifiers;

  public AnActionEvent(InputEvent inputEvent, DataContext dataContext, String place, Presentation presentation,
                       ActionManager actionManager, int modifiers) {
    this.inputEvent = inputEvent;
    this.dataContext = dataContext;
    this.place = place;
    this.presentation = presentation;
    this.actionManager = actionManager;
    this.modifiers = modifiers;
  }

  public static AnActionEvent createFromDataContext(String place, Presentation presentation, DataContext dataContext) {
    return new AnActionEvent(null, dataContext, place, presentation == null ? new Presentation() : presentation, ActionManager.getInstance(), 0);
  }

  public static AnActionEvent createFromAnAction(AnAction action, InputEvent event, String place, DataContext dataContext) {
    return new AnActionEvent(event, dataContext, place, action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
  }

  public static AnActionEvent createEvent(AnAction action, DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, InputEvent event) {
    return createEvent(dataContext, presentation == null ? action.getTemplatePresentation().clone() : presentation, place, uiKind, event);
  }

  /**
   * The uiKind argument is ignored and modifiers are fixed at zero in this stub, whereas the
   * platform keeps the kind and takes the modifiers from the input event.
   */
  public static AnActionEvent createEvent(DataContext dataContext, Presentation presentation, String place, ActionUiKind uiKind, InputEvent event) {
    return new AnActionEvent(event, dataContext, place, presentation == null ? new Presentation() : presentation, ActionManager.getInstance(), 0);
  }

  public Project getProject() { return getData(CommonDataKeys.PROJECT); }

  public <T> T getData(DataKey<T> key) { return key.getData(dataContext); }

  public <T> T getRequiredData(DataKey<T> key) {
    T t = getData(key);
    if (t == null) throw new IllegalStateException("no " + key + " in the context");
    return t;
  }

  public DataContext getDataContext() { return dataContext; }

  public String getPlace() { return place; }

  public Presentation getPresentation() { return presentation; }

  public InputEvent getInputEvent() { return inputEvent; }

  public ActionManager getActionManager() { return actionManager; }

  public int getModifiers() { return modifiers; }

  /**
   * This and the next two methods always answer false in this stub, whereas the platform answers
   * from the place and kind of UI the event came from.
   */
  public boolean isFromActionToolbar() { return false; }

  public boolean isFromContextMenu() { return false; }

  public boolean isPopupPlace() { return false; }

  public AnActionEvent withDataContext(DataContext dataContext) {
    return new AnActionEvent(inputEvent, dataContext, place, presentation, actionManager, modifiers);
  }
}
