/*
 * Swing chooser for a Go-based SDK that first shows only a large add button and switches to a
 * combo box with an add button once any SDK other than the null SDK is added. The constructor
 * fills the model with the caller's extra SDKs, then the provider's known SDKs, then the null SDK.
 * The first time the component is shown, unless headless, a background task asks the provider to
 * discover SDKs and feeds them through the same addSdk path. Both buttons open an action popup
 * from the actions provider, and button actions and combo changes are passed on to the registered
 * changed listeners.
 */
package com.selradex.sdk.combobox;

import com.selradex.configuration.ColoredListCellRendererWithProgressIcon;
import com.selradex.configuration.GoUIUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoBasedSdk;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.ui.ComboboxWithBrowseButton;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.AsyncProcessIcon;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoBasedSdkChooserCombo<Sdk extends GoBasedSdk> extends ComboboxWithBrowseButton {
  @NotNull private final GoSdkActionsProvider<Sdk> mySdkActionsProvider;
  @NotNull private final GoSdkListProvider<Sdk> mySdkListProvider;
  @NotNull private final Sdk myNullSdk;
  @NotNull private final Validator<Sdk> myValidator;
  @NotNull private final JButton myAddSdkBigButton = new JButton(GoBundle.message("go.settings.sdk.add.button"));
  private final AsyncProcessIcon myAsyncProcessIcon;
  /**
   * Volatile because the discovery task reads it on a background thread after dispose may have run
   * on the UI thread.
   */
  private volatile boolean isDisposed;
  /**
   * Copy-on-write, so a listener added while notifyChanged is iterating does not disturb the loop.
   */
  private final List<ActionListener> myChangedListeners = ContainerUtil.createLockFreeCopyOnWriteList();
  /**
   * Home URLs of the SDKs already in mySdks; addSdk uses it to skip duplicates, and entries are
   * never removed.
   */
  private final Set<String> mySdkUrls = new HashSet<>();
  /**
   * Backing list of the combo model, kept sorted newest version first; fed from both the UI
   * thread and the discovery task, so changes go through addSdk, which applies them on the UI thread.
   */
  private final List<Sdk> mySdks = new ArrayList<>();

  @Override
  public void dispose() {
    super.dispose();
    // Set after super.dispose so a discovery task that has not started yet returns without
    // touching the model.
    isDisposed = true;
    myChangedListeners.clear();
    JComboBox comboBox = getComboBox();
    UIUtil.dispose(myAddSdkBigButton);
    for (ActionListener listener : comboBox.getActionListeners()) {
      comboBox.removeActionListener(listener);
    }
  }

  public GoBasedSdkChooserCombo(@NotNull Validator<Sdk> validator,
                                @NotNull GoSdkListProvider<Sdk> sdkListProvider,
                                @NotNull GoSdkActionsProvider<Sdk> sdkActionsProvider,
                                @NotNull Sdk nullSdk,
                                Sdk... additionalSdks) {
    super(new ComboBox());
    myValidator = validator;
    mySdkListProvider = sdkListProvider;
    mySdkActionsProvider = sdkActionsProvider;
    myAsyncProcessIcon = GoUIUtil.createProcessIcon("Go SDK", this, this::repaint);
    myNullSdk = nullSdk;
    initUi();

    ComboBox<Sdk> comboBox = (ComboBox<Sdk>)getComboBox();
    // The model is built over mySdks; addSdk and discovery call update() on it after the list
    // changes.
    comboBox.setModel(new CollectionComboBoxModel<>(mySdks));
    // Selection goes to the first extra SDK whether or not it validates. Otherwise it goes to the
    // first known SDK that passes the validator, and otherwise to the null SDK. Example: no
    // extras, known [B invalid, C valid] selects C.
    boolean selectAddedSdk = true;
    for (Sdk sdk : additionalSdks) {
      addSdk(sdk, selectAddedSdk);
      selectAddedSdk = false;
    }
    for (Sdk sdk : mySdkListProvider.getAllKnownSdks()) {
      if (myValidator.validate(sdk).isOk()) {
        addSdk(sdk, selectAddedSdk);
        selectAddedSdk = false;
      }
      else {
        // Invalid known SDKs are still listed, drawn in error colours by the renderer, but never
        // chosen as the initial selection.
        addSdk(sdk, false);
      }
    }
    addSdk(myNullSdk, selectAddedSdk);
    comboBox.setRenderer(new GoSdkRenderer());

    // This listener belongs to the small browse button; the combo's own listener is added
    // separately below.
    addActionListener(e -> {
      showOptions(getButton());
      notifyChanged(e);
    });

    myAddSdkBigButton.addActionListener(e -> {
      showOptions(myAddSdkBigButton);
      notifyChanged(e);
    });

    comboBox.addActionListener(e -> {
      notifyChanged(e);
      updateTooltip();
    });

    updateTooltip();

    // Headless runs skip discovery, so only the SDKs added above are ever listed.
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return;
    // A final copy is needed for the lambda. It is true only when nothing was selected yet,
    // letting discovery pick its first valid SDK.
    boolean finalSelectAddedSdk = selectAddedSdk;
    onComponentShown(() -> discoverSdks(finalSelectAddedSdk));
  }

  private void initUi() {
    add(myAddSdkBigButton, BorderLayout.WEST);
    myAddSdkBigButton.setToolTipText(GoBundle.message("go.settings.sdk.combo.tooltip"));
    // The new tooltip is built from the button's current tooltip text, so this must run before
    // anything else sets that text.
    getButton().setToolTipText(GoBundle.message("go.settings.sdk.add.button.tooltip", getButton().getToolTipText()));
    setButtonIcon(AllIcons.General.Add);
    // Initial mode: the combo stays hidden until addSdk sees an SDK other than the null SDK.
    hideComboBox();
  }

  private void hideComboBox() {
    getComboBox().setVisible(false);
    getButton().setVisible(false);
    myAddSdkBigButton.setVisible(true);
  }

  public void showComboBox() {
    getComboBox().setVisible(true);
    getButton().setVisible(true);
    myAddSdkBigButton.setVisible(false);
  }

  /**
   * Runs the task at once if the component is already showing. Otherwise it waits for the first
   * SHOWING_CHANGED event and removes the listener first, so the task runs only once.
   */
  private void onComponentShown(@NotNull Runnable runnable) {
    if (isShowing()) {
      runnable.run();
      return;
    }

    addHierarchyListener(new HierarchyListener() {
      @Override
      public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
          removeHierarchyListener(this);
          runnable.run();
        }
      }
    });
  }

  private void discoverSdks(boolean selectFirstAddedSdk) {
    new Task.Backgroundable(null, GoBundle.message("go.settings.sdk.discovering.go.sdks.progress.title"), false,
                            PerformInBackgroundOption.ALWAYS_BACKGROUND) {
      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        // The disposal check happens only here, before discovery begins; disposal during the loop
        // does not stop it.
        if (isDisposed) {
          return;
        }

        boolean firstSdk = true;
        for (Sdk sdk : mySdkListProvider.discoverSdks()) {
          if (myValidator.validate(sdk).isOk()) {
            // Among discovered SDKs, only the first valid one may be selected, and only if the
            // constructor selected nothing.
            addSdk(sdk, firstSdk && selectFirstAddedSdk);
            firstSdk = false;
          }
          else {
            addSdk(sdk, false);
          }
        }
        // The progress icon given to the renderer is disposed once discovery finishes.
        Disposer.dispose(myAsyncProcessIcon);
        if (GoBasedSdkChooserCombo.this.isVisible()) {
          // update() runs on the UI thread so the combo picks up SDKs that addSdk appended without
          // refreshing the model.
          UIUtil.invokeLaterIfNeeded(((CollectionComboBoxModel)getComboBox().getModel())::update);
          ApplicationManager.getApplication().invokeLater(GoBasedSdkChooserCombo.this::repaint);
        }
      }
    }.queue();
  }

  /**
   * Never null: an empty selection or a non-SDK item falls back to the null SDK.
   */
  @NotNull
  public Sdk getSdk() {
    Object selectedItem = getComboBox().getSelectedItem();
    //noinspection unchecked
    Sdk sdk = (selectedItem instanceof GoBasedSdk ? (Sdk)selectedItem : myNullSdk);
    assert sdk != null;
    return sdk;
  }

  private void updateTooltip() {
    Object item = getComboBox().getSelectedItem();
    // Shows the selected SDK's home as a local path. Any item that is not a GoBasedSdk clears the
    // tooltip.
    getComboBox().setToolTipText(item instanceof GoBasedSdk ? VfsUtilCore.urlToPath(((GoBasedSdk)item).getHomeUrl()) : null);
  }

  private void showOptions(@NotNull Component sourceComponent) {
    // The action group is rebuilt on every click, and the popup opens under whichever button was
    // pressed.
    DefaultActionGroup group = new DefaultActionGroup(mySdkActionsProvider.createSdkActions(this));
    DataContext dataContext = DataManager.getInstance().getDataContext(sourceComponent);

    JBPopupFactory.getInstance()
      .createActionGroupPopup(null, group, dataContext, JBPopupFactory.ActionSelectionAid.MNEMONICS, false)
      .showUnderneathOf(sourceComponent);
  }

  @NotNull
  public Validator<Sdk> getValidator() {
    return myValidator;
  }

  /**
   * Synchronized because it runs on the UI thread and on the discovery thread. Duplicate home URLs
   * are not added again but can still be selected. List changes, selection and showing the combo
   * are posted to the UI thread when called from elsewhere.
   */
  public synchronized void addSdk(@NotNull final Sdk newSdk, final boolean selectAddedSdk) {
    // Only this lookup happens on the calling thread; the list and set changes run in the posted
    // block.
    JComboBox comboBox = getComboBox();
    UIUtil.invokeLaterIfNeeded(() -> {
    if (!mySdkUrls.contains(newSdk.getHomeUrl())) {
      mySdks.add(newSdk);
      mySdkUrls.add(newSdk.getHomeUrl());
      // The comparator is negated, so higher versions come first. Example: if compareVersions
      // ranks 1.21 above 1.20, then 1.21 is listed before 1.20.
      Collections.sort(mySdks, (o1, o2) -> -GoSdkUtil.compareVersions(o1 != null ? o1.getVersion() : null, o2 != null ? o2.getVersion() : null));
      // The model is refreshed here only when selecting. Otherwise the new entry becomes visible
      // at the next update(), such as the one after discovery.
      if (selectAddedSdk) {
        ((CollectionComboBoxModel)comboBox.getModel()).update();
        //noinspection unchecked
        UIUtil.invokeLaterIfNeeded(() -> comboBox.setSelectedItem(newSdk));
      }
    }
    else if (selectAddedSdk) {
      UIUtil.invokeLaterIfNeeded(() -> comboBox.setSelectedItem(newSdk));
    }
    // Any SDK other than the null SDK switches to combo mode, even an invalid or duplicate one.
    if (newSdk != myNullSdk) {
      UIUtil.invokeLaterIfNeeded(() -> showComboBox());
    }
    });
  }

  private void notifyChanged(ActionEvent e) {
    for (ActionListener changedListener : myChangedListeners) {
      changedListener.actionPerformed(e);
    }
  }

  public void addChangedListener(@NotNull ActionListener listener) {
    myChangedListeners.add(listener);
  }

  private final class GoSdkRenderer extends ColoredListCellRendererWithProgressIcon<Sdk> {
    private GoSdkRenderer() {
      super(myAsyncProcessIcon);
    }

    @Override
    protected void customizeCellRenderer(@NotNull JList<? extends Sdk> list, Sdk value, int index, boolean selected, boolean hasFocus) {
      // Both a null cell value and the null SDK are drawn as the missing-SDK text.
      if (value != null && value != myNullSdk) {
        setIcon(value.getIcon());
        // An SDK is drawn in error colours if it reports itself invalid or fails the validator.
        // Its path is grey unless the row is selected.
        boolean valid = value.isValid() && myValidator.validate(value).isOk();
        SimpleTextAttributes attributes = valid ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.ERROR_ATTRIBUTES;
        append(value.getName(), attributes);
        append(" " + FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(value.getHomeUrl())),
               selected ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.GRAYED_ATTRIBUTES);
      }
      else {
        append(ProjectBundle.message("sdk.missing.item"));
      }
    }
  }

  /**
   * A null or empty URL selects the null SDK. Otherwise the first entry whose home URL matches
   * exactly is selected. With no match, the selection does not change.
   */
  public void selectSdkByUrl(@Nullable String url) {
    ComboBoxModel model = getComboBox().getModel();
    for (int i = 0, modelSize = model.getSize(); i < modelSize; i++) {
      Object elementAt = model.getElementAt(i);
      //noinspection unchecked
      if ((StringUtil.isEmpty(url) && elementAt == myNullSdk)
          || ((elementAt instanceof GoBasedSdk && ((GoBasedSdk)elementAt).getHomeUrl().equals(url)))) {
        //noinspection unchecked
        model.setSelectedItem(elementAt);
        return;
      }
    }
  }

  /**
   * Scans in model order, which addSdk keeps newest first, so this picks the newest SDK that
   * passes the validator. If none passes, the selection is left as it is.
   */
  public void selectFirstNotNullSdk() {
    ComboBoxModel model = getComboBox().getModel();
    for (int i = 0, modelSize = model.getSize(); i < modelSize; i++) {
      Object elementAt = model.getElementAt(i);
      if (elementAt instanceof GoBasedSdk && elementAt != myNullSdk && myValidator.validate((Sdk)elementAt).isOk()) {
        //noinspection unchecked
        model.setSelectedItem(elementAt);
        return;
      }
    }
  }

  /**
   * Supplies the check used for the initial selection, for discovery selection, for
   * selectFirstNotNullSdk and for error colours in the renderer.
   */
  public interface Validator<Sdk extends GoBasedSdk> {
    ValidationResult validate(@NotNull Sdk sdk);
  }
}
