// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.TitlePanel;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A popup showing a component. There is no screen here: showing marks it visible and tells its listeners, cancelling
 * hides it and tells them it closed.
 */
public class AbstractPopup implements JBPopup, Disposable {
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private final JComponent content;
  private final JComponent component = new JPanel();
  private Project project;
  private String caption;
  private String adText;
  private Runnable finalRunnable;
  private Dimension minimumSize;
  private Dimension size;
  private String speedSearchEmptyText;
  private boolean speedSearchAlwaysShown;
  private boolean requestFocus;
  private boolean modalContext;
  private boolean visible;
  private boolean disposed;
  private boolean ok;
  private Component owner;

  public AbstractPopup() { this(new JPanel()); }

  public AbstractPopup(JComponent content) {
    this.content = content;
    component.add(content);
  }

  public static Window getCurrentWindow(Project project) { return WindowManager.getInstance().getMostRecentFocusedWindow(); }

  public void addListener(JBPopupListener listener) { listeners.add(listener); }

  public void removeListener(JBPopupListener listener) { listeners.remove(listener); }

  public void setAdText(String s, int alignment) { adText = s; }

  public CaptionPanel getTitle() {
    TitlePanel title = new TitlePanel(null, null);
    title.setText(caption);
    return title;
  }

  public void setCaption(String title) { caption = title; }

  public boolean isModalContext() { return modalContext; }

  public void setFinalRunnable(Runnable finalRunnable) { this.finalRunnable = finalRunnable; }

  public void setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; }

  public void setMinimumSize(Dimension size) { minimumSize = size; }

  public void setSpeedSearchAlwaysShown() { speedSearchAlwaysShown = true; }

  public void setSpeedSearchEmptyText(String text) { speedSearchEmptyText = text; }

  @Override public boolean isVisible() { return visible; }

  public boolean isPersistent() { return false; }

  public void showInCenterOf(Component aComponent) { show(aComponent); }

  public void showUnderneathOf(Component aComponent) { showUnderneathOf(aComponent, true); }

  public void showUnderneathOf(Component aComponent, boolean useAlignment) { show(aComponent); }

  @Override public void show(RelativePoint point) { show(point == null ? null : point.getComponent()); }

  public void showInBestPositionFor(DataContext dataContext) { show(PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(dataContext)); }

  @Override public void showInBestPositionFor(Editor editor) { show(editor.getContentComponent()); }

  public void showInScreenCoordinates(Component owner, Point point) { show(owner); }

  public void showInFocusCenter() { show(WindowManager.getInstance().getFocusedComponent(project)); }

  public void showImpl(PopupShowOptionsBuilder showOptions) { show(showOptions.build().getOwner()); }

  /**
   * Showing opens no window and ignores where it was asked to appear: it only records the owner,
   * tells the listeners and marks the popup visible, whereas the platform's popup opens a window
   * placed as the call asks.
   */
  public void show(@org.jetbrains.annotations.NotNull Component owner) {
    if (!canShow()) return;
    this.owner = owner;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    beforeShow();
    visible = true;
  }

  public boolean canShow() { return !disposed && !visible; }

  public void beforeShow() { }

  public JComponent getContent() { return content; }

  public JComponent getComponent() { return component; }

  public Project getProject() { return project; }

  public void showCenteredInCurrentWindow(Project project) {
    this.project = project;
    show(getCurrentWindow(project));
  }

  public void setSize(Dimension size) { this.size = size; }

  public Dimension getSize() { return size != null ? size : content.getPreferredSize(); }

  public void setOk(boolean ok) { this.ok = ok; }

  @Override public void cancel() { cancel(null); }

  /**
   * Cancelling here only hides the popup, tells the listeners and runs the final runnable, leaving
   * it undisposed so it can be shown again; the platform's popup is disposed when cancelled.
   */
  public void cancel(InputEvent e) {
    if (!visible) return;
    visible = false;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (finalRunnable != null) finalRunnable.run();
  }

  /**
   * The platform resizes the popup's window to fit its content; with no window here this does
   * nothing.
   */
  public void pack(boolean width, boolean height) { }

  @Override
  public void dispose() {
    cancel(null);
    disposed = true;
  }

  public boolean isDisposed() { return disposed; }

  public Point getBestPositionFor(DataContext dataContext) { return new Point(); }

  public boolean isFocused() { return false; }

  public void moveToFitScreen() { }

  public boolean isNativePopup() { return false; }

  public void setShowHints(boolean show) { }
}
