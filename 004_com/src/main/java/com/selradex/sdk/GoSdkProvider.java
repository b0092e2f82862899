/*
 * Builds the actions an SDK chooser combo offers for adding a Go SDK: picking a local folder, or
 * downloading one through the download factory. The local action opens a folder chooser, builds a
 * validated GoSdk from the picked folder, and adds it to the combo only if every check passes.
 */
package com.selradex.sdk;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.sdk.download.GoDownloadSdkActionFactory;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/** The ways the SDK chooser adds an SDK: a local Go installation picked from disk, or a downloaded one. */
public final class GoSdkProvider {
  private GoSdkProvider() { }

  /**
   * List.of gives an immutable list, with the local action ahead of the download action.
   */
  public static @NotNull List<AnAction> createSdkActions(@NotNull Supplier<String> projectPathSupplier, @NotNull GoSdkChooserCombo combo) {
    return List.of(new AddLocalSdkAction(projectPathSupplier, combo),
                   GoDownloadSdkActionFactory.createGoSdkDownloadAction(projectPathSupplier::get, combo));
  }

  /** Picks a Go installation folder; a valid one is added to the chooser and selected. */
  private static final class AddLocalSdkAction extends DumbAwareAction {
    private final Supplier<String> myProjectPathSupplier;
    private final GoSdkChooserCombo myCombo;

    private AddLocalSdkAction(@NotNull Supplier<String> projectPathSupplier, @NotNull GoSdkChooserCombo combo) {
      super(GoBundle.message("go.settings.sdk.add.local.action"));
      myProjectPathSupplier = projectPathSupplier;
      myCombo = combo;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
      // The supplier is read on each click, so the chooser starts at the current project path; a
      // null path preselects nothing.
      String projectPath = myProjectPathSupplier.get();
      VirtualFile toSelect = projectPath != null ? LocalFileSystem.getInstance().findFileByPath(projectPath) : null;
      VirtualFile home = FileChooser.chooseFile(FileChooserDescriptorFactory.createSingleFolderDescriptor(), myCombo.getProject(), toSelect);
      // A cancelled chooser returns null, and the combo stays unchanged.
      if (home == null) return;
      GoSdk sdk = GoSdk.fromHomePath(home.getPath(), true);
      // A folder lacking VERSION and both zversion.go files gives NULL here, so nothing is added;
      // the combo's own validator must also accept the SDK.
      if (sdk != GoSdk.NULL && sdk.isValid() && myCombo.getValidator().validate(sdk).isOk()) {
        myCombo.addSdk(sdk, true);
      }
    }
  }
}
