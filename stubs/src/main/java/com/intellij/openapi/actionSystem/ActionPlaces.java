// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/**
 * The stub defines only eight places, while the platform's ActionPlaces has many more and helper
 * methods.
 */
public abstract class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String EDITOR_POPUP = "EditorPopup";
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
  public static final String ACTION_SEARCH = "GoToAction";
  public static final String TOOLWINDOW_CONTENT = "ToolwindowContent";
  public static final String NOTIFICATION = "Notification";
}
