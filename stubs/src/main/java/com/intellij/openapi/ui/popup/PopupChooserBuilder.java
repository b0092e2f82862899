// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.GenericListComponentUpdater;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.JBSplitter;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.Processor;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;

/**
 * Builds a popup choosing from a list, table or tree. There is no screen here: the builder keeps what is set, and
 * its popup shows the chooser component without choosing anything.
 */
public class PopupChooserBuilder<T> implements IPopupChooserBuilder<T> {
  private final JComponent chooserComponent;
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final List<KeyStroke> additionalChooseKeystrokes = new ArrayList<>();
  private String title;
  private String adText;
  private String accessibleName;
  private Consumer<? super T> itemChosenCallback;
  private Consumer<? super Set<T>> itemsChosenCallback;
  private Consumer<? super T> itemSelectedCallback;
  private Runnable itemChosenRunnable;
  private Function<? super T, String> namer;
  private Computable<Boolean> cancelCallback;
  private Processor<? super JBPopup> pinCallback;
  private JComponent southComponent;
  private JComponent eastComponent;
  private Component settingButton;
  private ActiveComponent commandButton;
  private JBSplitter contentSplitter;
  private Dimension minSize;
  private Font font;
  private ListCellRenderer<? super T> renderer;
  private String dimensionServiceKey;
  private Component[] focusOwners = new Component[0];
  private int visibleRowCount = 15;
  private int selectionMode;
  private float alpha;
  private boolean requestFocus = true;
  private boolean resizable;
  private boolean movable = true;
  private boolean modalContext;
  private boolean cancelKeyEnabled = true;
  private boolean cancelOnClickOutside = true;
  private boolean cancelOnWindowDeactivation = true;
  private boolean cancelOnOtherWindowOpen;
  private boolean filterAlwaysVisible;
  private boolean autoSelectIfEmpty = true;
  private boolean closeOnEnter = true;
  private boolean autoselectOnMouseMove = true;
  private boolean autoPackHeightOnFiltering = true;
  private boolean useDimensionServiceForXYLocation;
  private boolean mayBeParent;

  public PopupChooserBuilder(JTable table) { chooserComponent = table; }

  public PopupChooserBuilder(JList<T> list) { chooserComponent = list; }

  public PopupChooserBuilder(JTree tree) { chooserComponent = tree; }

  @Override public PopupChooserBuilder<T> setTitle(String title) { this.title = title; return this; }
  @Override public IPopupChooserBuilder<T> setItemChosenCallback(Consumer<? super T> callback) { itemChosenCallback = callback; return this; }
  public IPopupChooserBuilder<T> setItemsChosenCallback(Consumer<? super Set<T>> callback) { itemsChosenCallback = callback; return this; }
  public PopupChooserBuilder<T> setItemChosenCallback(Runnable runnable) { itemChosenRunnable = runnable; return this; }
  public PopupChooserBuilder<T> setSouthComponent(JComponent cmp) { southComponent = cmp; return this; }
  public PopupChooserBuilder<T> setCouldPin(Processor<? super JBPopup> callback) { pinCallback = callback; return this; }
  @Override public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) { this.requestFocus = requestFocus; return this; }
  @Override public PopupChooserBuilder<T> setResizable(boolean forceResizable) { resizable = forceResizable; return this; }
  @Override public PopupChooserBuilder<T> setMovable(boolean forceMovable) { movable = forceMovable; return this; }
  public PopupChooserBuilder<T> setDimensionServiceKey(String key) { dimensionServiceKey = key; return this; }
  public PopupChooserBuilder<T> setUseDimensionServiceForXYLocation(boolean use) { useDimensionServiceForXYLocation = use; return this; }
  public PopupChooserBuilder<T> setCommandButton(ActiveComponent commandButton) { this.commandButton = commandButton; return this; }
  public PopupChooserBuilder<T> setModalContext(boolean modalContext) { this.modalContext = modalContext; return this; }
  public PopupChooserBuilder<T> setMinSize(Dimension dimension) { minSize = dimension; return this; }
  public PopupChooserBuilder<T> registerKeyboardAction(KeyStroke keyStroke, ActionListener actionListener) {
    chooserComponent.registerKeyboardAction(actionListener, keyStroke, JComponent.WHEN_FOCUSED);
    return this;
  }
  public PopupChooserBuilder<T> setCancelKeyEnabled(boolean enabled) { cancelKeyEnabled = enabled; return this; }
  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> callback) { cancelCallback = callback; return this; }
  public PopupChooserBuilder<T> setCancelOnClickOutside(boolean cancelOnClickOutside) { this.cancelOnClickOutside = cancelOnClickOutside; return this; }
  public PopupChooserBuilder<T> setSettingButton(Component button) { settingButton = button; return this; }
  public PopupChooserBuilder<T> addListener(JBPopupListener listener) { listeners.add(listener); return this; }
  @SuppressWarnings("unchecked")
  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) { this.namer = (Function<? super T, String>)(Function<?, String>)namer; return this; }
  public PopupChooserBuilder<T> setNamerForFiltering(Function<? super T, String> namer) { this.namer = namer; return this; }
  public PopupChooserBuilder<T> setFilterAlwaysVisible(boolean state) { filterAlwaysVisible = state; return this; }
  public PopupChooserBuilder<T> setAutoSelectIfEmpty(boolean autoSelect) { autoSelectIfEmpty = autoSelect; return this; }
  @Override public IPopupChooserBuilder<T> setSelectionMode(int selection) { selectionMode = selection; return this; }
  @SuppressWarnings("unchecked")
  public IPopupChooserBuilder<T> setSelectedValue(T preselection, boolean shouldScroll) {
    if (chooserComponent instanceof JList<?> list) ((JList<T>)list).setSelectedValue(preselection, shouldScroll);
    return this;
  }
  public IPopupChooserBuilder<T> setItemSelectedCallback(Consumer<? super T> c) { itemSelectedCallback = c; return this; }
  public IPopupChooserBuilder<T> setFont(Font f) { font = f; chooserComponent.setFont(f); return this; }
  @SuppressWarnings("unchecked")
  public IPopupChooserBuilder<T> setRenderer(ListCellRenderer<? super T> renderer) {
    this.renderer = renderer;
    if (chooserComponent instanceof JList<?> list) ((JList<T>)list).setCellRenderer(renderer);
    return this;
  }

  /** A popup showing the chooser component. */
  @Override
  public JBPopup createPopup() {
    // The popup only wraps the chooser component and is never answered. The title, callbacks,
    // listeners, filtering, keystrokes and sizes kept by this builder are never passed to it,
    // unlike the platform builder, which applies them to the popup it builds. Selecting nothing
    // and showing it only marks it visible.
    return JBPopupFactory.getInstance().createComponentPopupBuilder(getChooserComponent(), getPreferableFocusComponent()).createPopup();
  }

  public GenericListComponentUpdater<T> getBackgroundUpdater() { return null; }
  public IPopupChooserBuilder<T> withHintUpdateSupply() { return this; }
  public PopupChooserBuilder<T> addAdditionalChooseKeystroke(KeyStroke keyStroke) { additionalChooseKeystrokes.add(keyStroke); return this; }
  public PopupChooserBuilder<T> setContentSplitter(JBSplitter splitter) { contentSplitter = splitter; return this; }
  public PopupChooserBuilder<T> setAdText(String ad) { adText = ad; return this; }
  /**
   * The alignment is ignored in this stub. The platform builder uses it to place the ad text.
   */
  public PopupChooserBuilder<T> setAdText(String ad, int alignment) { adText = ad; return this; }
  public IPopupChooserBuilder<T> setAccessibleName(String title) { accessibleName = title; return this; }
  public int getVisibleRowCount() { return visibleRowCount; }
  @SuppressWarnings("unchecked")
  public IPopupChooserBuilder<T> setVisibleRowCount(int visibleRowCount) {
    this.visibleRowCount = visibleRowCount;
    if (chooserComponent instanceof JList<?> list) list.setVisibleRowCount(visibleRowCount);
    return this;
  }
  public PopupChooserBuilder<T> setCloseOnEnter(boolean closeOnEnter) { this.closeOnEnter = closeOnEnter; return this; }
  public PopupChooserBuilder<T> setFocusOwners(Component[] focusOwners) { this.focusOwners = focusOwners; return this; }
  public Function<? super T, String> getItemsNamer() { return namer; }
  public JComponent getChooserComponent() { return chooserComponent; }
  public PopupChooserBuilder<T> setEastComponent(JComponent cmp) { eastComponent = cmp; return this; }
  public PopupChooserBuilder<T> setAlpha(float alpha) { this.alpha = alpha; return this; }
  public PopupChooserBuilder<T> setMayBeParent(boolean mayBeParent) { this.mayBeParent = mayBeParent; return this; }
  public JComponent getPreferableFocusComponent() { return chooserComponent; }
  public void addCenterComponentToContentPane(JPanel contentPane, JComponent component) { contentPane.add(component); }
  public PopupChooserBuilder<T> setAutoselectOnMouseMove(boolean doAutoSelect) { autoselectOnMouseMove = doAutoSelect; return this; }
  public boolean isAutoselectOnMouseMove() { return autoselectOnMouseMove; }
  public PopupChooserBuilder<T> setCancelOnWindowDeactivation(boolean cancelOnWindowDeactivation) { this.cancelOnWindowDeactivation = cancelOnWindowDeactivation; return this; }
  public IPopupChooserBuilder<T> setCancelOnOtherWindowOpen(boolean cancelOnWindow) { cancelOnOtherWindowOpen = cancelOnWindow; return this; }
  public IPopupChooserBuilder<T> setAutoPackHeightOnFiltering(boolean autoPackHeightOnFiltering) { this.autoPackHeightOnFiltering = autoPackHeightOnFiltering; return this; }
  public boolean isAutoPackHeightOnFiltering() { return autoPackHeightOnFiltering; }
}
