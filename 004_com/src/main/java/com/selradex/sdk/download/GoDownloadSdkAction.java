package com.selradex.sdk.download;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoBasedSdk;
import com.selradex.sdk.combobox.GoBasedSdkChooserCombo;
import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.util.ui.FormBuilder;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Offers the versions the dialog finds for this platform (ordered by the comparator, the first chosen) and a folder to
 * download into; the SDK made for the choice is added to the chooser and selected.
 */
public final class GoDownloadSdkAction<Sdk extends GoBasedSdk> extends DumbAwareAction {
  private final Supplier<String> myProjectPathSupplier;
  private final GoBasedSdkChooserCombo<Sdk> myCombo;
  private final GoSdkDownloaderDialog<Sdk> myDialog;
  private final Comparator<String> myVersionComparator;

  public GoDownloadSdkAction(@NotNull Supplier<String> projectPathSupplier,
                             @NotNull GoBasedSdkChooserCombo<Sdk> combo,
                             @NotNull GoSdkDownloaderDialog<Sdk> dialog,
                             @NotNull Comparator<String> versionComparator) {
    super(GoBundle.message("go.settings.sdk.download.action"));
    myProjectPathSupplier = projectPathSupplier;
    myCombo = combo;
    myDialog = dialog;
    myVersionComparator = versionComparator;
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    List<String> versions = new ArrayList<>();
    myDialog.discoverVersions(GoUtil.systemOS(), GoUtil.systemArch(), false, new EmptyProgressIndicator(), versions::addAll);
    versions.sort(myVersionComparator);
    Chooser chooser = new Chooser(versions);
    if (!chooser.showAndGet()) return;
    String version = (String)chooser.myVersions.getSelectedItem();
    String path = chooser.myPath.getText().trim();
    if (version == null || path.isEmpty()) return;
    myCombo.addSdk(myDialog.createDownloadingSdk(version, path), true);
  }

  /** The folder offered for a version: beside the other downloaded SDKs in the user's home. */
  static @NotNull String defaultPath(@NotNull String version) {
    return Path.of(System.getProperty("user.home"), "sdk", "go" + version).toString();
  }

  private final class Chooser extends DialogWrapper {
    private final ComboBox<String> myVersions;
    private final JTextField myPath = new JTextField();

    private Chooser(@NotNull List<String> versions) {
      super(true);
      myVersions = new ComboBox<>(new DefaultComboBoxModel<>(versions.toArray(String[]::new)));
      myVersions.addActionListener(e -> {
        Object version = myVersions.getSelectedItem();
        if (version != null) myPath.setText(defaultPath((String)version));
      });
      if (!versions.isEmpty()) myPath.setText(defaultPath(versions.get(0)));
      setTitle(myDialog.getTitle());
      init();
    }

    @Override
    protected @Nullable JComponent createCenterPanel() {
      return FormBuilder.createFormBuilder()
        .addLabeledComponent(GoBundle.message("go.settings.sdk.download.version.label"), myVersions)
        .addLabeledComponent(GoBundle.message("go.settings.sdk.download.location.label"), myPath)
        .getPanel();
    }
  }
}
