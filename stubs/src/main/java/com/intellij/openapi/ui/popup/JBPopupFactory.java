// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.ui.awt.RelativePoint;

/** Makes popups. There is no screen here: a popup keeps its text and whether it is shown. */
public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public enum ActionSelectionAid { NUMBERING, ALPHA_NUMBERING, SPEEDSEARCH, MNEMONICS }

  /** A popup showing the component. */
  public ComponentPopupBuilder createComponentPopupBuilder(javax.swing.JComponent content, javax.swing.JComponent preferredFocusedComponent) {
    return new ComponentPopupBuilder(content, preferredFocusedComponent);
  }

  /** A popup listing the group's actions. */
  public ListPopup createActionGroupPopup(String title, com.intellij.openapi.actionSystem.ActionGroup actionGroup,
                                          com.intellij.openapi.actionSystem.DataContext dataContext, ActionSelectionAid aid,
                                          boolean showDisabledActions) {
    return new ListPopup(title, actionGroup);
  }

  /** A popup of actions; without a screen showing it only marks it visible. */
  public static final class ListPopup implements JBPopup {
    private final String myTitle;
    private final com.intellij.openapi.actionSystem.ActionGroup myGroup;
    private volatile boolean myVisible;

    private ListPopup(String title, com.intellij.openapi.actionSystem.ActionGroup group) {
      myTitle = title;
      myGroup = group;
    }

    public com.intellij.openapi.actionSystem.ActionGroup getActionGroup() { return myGroup; }

    @Override
    public void show(RelativePoint point) { myVisible = true; }

    public void showUnderneathOf(java.awt.Component component) { myVisible = true; }

    @Override
    public boolean isVisible() { return myVisible; }

    @Override
    public void cancel() { myVisible = false; }

    @Override
    public String toString() { return String.valueOf(myTitle); }
  }

  /** A popup listing the step's values; without a screen showing it only marks it visible. */
  public <T> JBPopup createListPopup(ListPopupStep<T> step) {
    return new MessagePopup(step.getTitle(), null);
  }

  /** A balloon with the given HTML; the listener gets the clicks on its links. */
  public BalloonBuilder createHtmlTextBalloonBuilder(String htmlContent, com.intellij.openapi.ui.MessageType messageType,
                                                     javax.swing.event.HyperlinkListener listener) {
    return new HtmlBalloonBuilder(htmlContent, listener);
  }

  private static final class HtmlBalloonBuilder implements BalloonBuilder, Balloon {
    private final String myHtml;
    private final javax.swing.event.HyperlinkListener myListener;
    private volatile boolean myVisible;

    private HtmlBalloonBuilder(String html, javax.swing.event.HyperlinkListener listener) {
      myHtml = html;
      myListener = listener;
    }

    @Override public BalloonBuilder setAnimationCycle(int time) { return this; }

    @Override public BalloonBuilder setShadow(boolean shadow) { return this; }

    @Override public BalloonBuilder setPointerSize(java.awt.Dimension size) { return this; }

    @Override public BalloonBuilder setHideOnLinkClick(boolean hide) { return this; }

    @Override public Balloon createBalloon() { return this; }

    @Override public void show(RelativePoint target, Position preferredPosition) { myVisible = true; }

    @Override public void hide() { myVisible = false; }

    @Override public String toString() { return myHtml; }
  }

  /** Where a popup for the context is best shown: at its component's top left corner. */
  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.actionSystem.DataContext dataContext) {
    java.awt.Component component = com.intellij.openapi.actionSystem.PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(dataContext);
    return new com.intellij.ui.awt.RelativePoint(component, new java.awt.Point(0, 0));
  }

  /** A popup with the given text. */
  public JBPopup createMessage(String text) {
    return new MessagePopup(text, null);
  }

  private static final class MessagePopup implements JBPopup {
    private final String myText;
    private final Runnable myOnShow;
    private volatile boolean myVisible;

    private MessagePopup(String text, Runnable onShow) {
      myText = text;
      myOnShow = onShow;
    }

    @Override
    public void show(RelativePoint point) {
      myVisible = true;
      if (myOnShow != null) myOnShow.run();
    }

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void cancel() {
      myVisible = false;
    }

    @Override
    public String toString() {
      return myText;
    }
  }

  /** A chooser of the items; without a screen, once shown, it is answered with the item it starts with selected, the first. */
  public <T> IPopupChooserBuilder<T> createPopupChooserBuilder(java.util.List<? extends T> items) {
    return new IPopupChooserBuilder<>() {
      private com.intellij.util.Consumer<? super T> myCallback;

      @Override public IPopupChooserBuilder<T> setResizable(boolean resizable) { return this; }

      @Override public IPopupChooserBuilder<T> setMovable(boolean movable) { return this; }

      @Override public IPopupChooserBuilder<T> setSelectionMode(int selection) { return this; }

      @Override public IPopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { return this; }

      @Override public IPopupChooserBuilder<T> setItemChosenCallback(com.intellij.util.Consumer<? super T> callback) { myCallback = callback; return this; }

      @Override public JBPopup createPopup() {
        return new MessagePopup(String.valueOf(items), myCallback == null || items.isEmpty() ? null : () -> myCallback.consume(items.get(0)));
      }
    };
  }
}
