// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerListener;
import java.awt.Rectangle;
import java.util.List;
import java.util.function.Supplier;
import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A tool window of a project. The frame that shows tool windows is not rebuilt: what a tool window does besides
 * keeping its id, visibility and contents is left to the implementations.
 */
public interface ToolWindow {
  String getId();

  boolean isVisible();

  /** Its content manager once created; none before. */
  ContentManager getContentManagerIfCreated();

  /**
   * Gives null in this stub until a content manager exists, unlike the platform, which always
   * returns one and creates it when needed.
   */
  default ContentManager getContentManager() { return getContentManagerIfCreated(); }

  default Disposable getDisposable() { return null; }

  default Project getProject() { return null; }

  default boolean isDisposed() { return false; }

  /**
   * Gives null in this stub, unlike the platform, where every tool window returns its component.
   */
  default JComponent getComponent() { return null; }

  default ToolWindowAnchor getAnchor() { return ToolWindowAnchor.LEFT; }

  default void setAnchor(ToolWindowAnchor anchor, Runnable runnable) { }

  default boolean canCloseContents() { return false; }

  default boolean isSplitMode() { return false; }

  default void setSplitMode(boolean isSideTool, Runnable runnable) { }

  default ActionCallback getReady(Object requestor) { return ActionCallback.DONE; }

  default boolean isActive() { return false; }

  default void activate(Runnable runnable) { activate(runnable, true, true); }

  /**
   * Does nothing in this stub, as do show and hide, and never runs the runnable, unlike the
   * platform, which shows the window and then runs it.
   */
  default void activate(Runnable runnable, boolean autoFocusContents, boolean forced) { }

  default void show(Runnable runnable) { }

  default void show() { show(null); }

  default void hide(Runnable runnable) { }

  default void hide() { hide(null); }

  default void remove() { }

  default boolean isAutoHide() { return false; }

  default void setAutoHide(boolean value) { }

  default ToolWindowType getType() { return ToolWindowType.DOCKED; }

  default void setType(ToolWindowType type, Runnable runnable) { }

  default Icon getIcon() { return null; }

  default void setIcon(Icon icon) { }

  default String getTitle() { return null; }

  default void setTitle(String title) { }

  default String getStripeTitle() { return getId(); }

  default Supplier<String> getStripeTitleProvider() { return this::getStripeTitle; }

  default void setStripeTitle(String title) { }

  default void setStripeTitleProvider(Supplier<String> title) { }

  default boolean isAvailable() { return true; }

  default void setAvailable(boolean value) { }

  default void setAvailable(boolean value, Runnable runnable) { setAvailable(value); }

  default void setContentUiType(ToolWindowContentUiType type, Runnable runnable) { }

  default void setDefaultContentUiType(ToolWindowContentUiType type) { }

  default ToolWindowContentUiType getContentUiType() { return ToolWindowContentUiType.TABBED; }

  default void installWatcher(ContentManager contentManager) { }

  default void addContentManagerListener(ContentManagerListener listener) { }

  default void setDefaultState(ToolWindowAnchor anchor, ToolWindowType type, Rectangle floatingBounds) { }

  default void setToHideOnEmptyContent(boolean hideOnEmpty) { }

  default boolean isShowStripeButton() { return true; }

  default void setShowStripeButton(boolean show) { }

  default void setTitleActions(List<AnAction> actions) { }

  default void setAdditionalGearActions(com.intellij.openapi.actionSystem.ActionGroup additionalGearActions) { }

  default void setTabActions(AnAction... actions) { }

  default void setTabDoubleClickActions(List<AnAction> actions) { }
}
