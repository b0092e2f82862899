/*
 * Wires a Go module into the IDE's new-module wizard. modifyProjectTypeStep embeds the peer's
 * settings panel and records whether a whole project is being created. setupRootModel adds the
 * content entry and registers this builder as its own listener. The resulting moduleCreated
 * callback then unregisters it, applies the chosen SDK, turns on Go support, runs the subclass
 * hook and, for new projects, fires the setup-finish event that pairs with the start event fired
 * in createProject.
 */
package com.selradex.project;

import com.selradex.sdk.GoSdkService;
import com.selradex.wizard.GoNewProjectSettings;
import com.selradex.wizard.GoProjectGeneratorPeer;
import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleBuilderListener;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.module.WebModuleTypeBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.components.JBLabel;

import java.awt.Container;
import java.io.IOException;

import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoModuleBuilderBase<T extends GoNewProjectSettings> extends ModuleBuilder implements ModuleBuilderListener {
  @NotNull private final GoProjectGeneratorPeer<T> myPeer;
  /**
   * Set by the constructor but overwritten from the wizard context in modifyProjectTypeStep. It
   * decides whether the settings SDK is applied unconditionally and whether the setup-finish event
   * is fired.
   */
  private boolean myIsCreatingNewProject;

  protected GoModuleBuilderBase(@NotNull GoProjectGeneratorPeer<T> peer) {
    myPeer = peer;
  }

  protected GoModuleBuilderBase(@NotNull GoProjectGeneratorPeer<T> peer, boolean isCreatingNewProject) {
    myPeer = peer;
    myIsCreatingNewProject = isCreatingNewProject;
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) {
    doAddContentEntry(modifiableRootModel);
    // Registering here makes the framework call moduleCreated(Module) once the module exists; that
    // callback removes the listener again, so each registration yields one callback.
    addListener(this);
  }

  @Override
  public String getParentGroup() {
    return "Go";
  }

  @NotNull
  @Override
  public ModuleType<?> getModuleType() {
    return WebModuleTypeBase.getInstance();
  }

  @Override
  public @Nullable Project createProject(String name, String path) {
    Project result = super.createProject(name, path);
    if (result != null) {
      GoProjectLifecycle.fireProjectSetupStartEvent(result);
    }
    return result;
  }

  @Override
  public void moduleCreated(@NotNull Module module) {
    removeListener(this);
    // A valid SDK already configured in an existing project is kept; the SDK chosen in the wizard
    // replaces it only for a new project or when the current one is invalid.
    if (myIsCreatingNewProject || !GoSdkService.getInstance(module.getProject()).getSdk(null).isValid()) {
      GoSdkService.getInstance(module.getProject()).setSdk(getSettings().sdk);
    }
    GoModuleSettings.getInstance(module).setGoSupportEnabled(true);
    // Subclass work runs after Go support is enabled but before the finish event is fired.
    moduleCreated(module, myIsCreatingNewProject);
    if (myIsCreatingNewProject) {
      GoProjectLifecycle.fireProjectSetupFinishEvent(module.getProject());
    }
  }

  protected abstract void moduleCreated(@NotNull Module module, boolean isProjectCreatedWizard);

  @NotNull
  protected T getSettings() {
    return myPeer.getSettings();
  }

  @Override
  public ModuleWizardStep modifyProjectTypeStep(@NotNull SettingsStep settingsStep) {
    WizardContext context = settingsStep.getContext();
    myIsCreatingNewProject = context.isCreatingNewProject();
    // No project exists yet when a new project is being created, so the panel receives null
    // instead of the context's project.
    JPanel panel = myPeer.createModuleSettingsPanel(context.getDisposable(), myIsCreatingNewProject ? null : context.getProject());
    settingsStep.addSettingsField("", panel);
    // Must follow addSettingsField, because the panel only gets a parent there; called earlier,
    // getParent() is null and nothing is removed.
    removeFirstLabel(panel);
    return super.modifyProjectTypeStep(settingsStep);
  }

  // drops the label that the settings step places in front of the added panel
  private static void removeFirstLabel(@NotNull JPanel panel) {
    Container parent = panel.getParent();
    if (parent != null && parent.getComponent(0) instanceof JBLabel) {
      parent.remove(0);
    }
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  public abstract String getDescription();

  @NotNull
  public static VirtualFile createFile(@NonNls @NotNull String name,
                                       @NonNls @NotNull String content,
                                       @NotNull VirtualFile baseDir,
                                       @NotNull Object requestor) throws IOException {
    // An existing child with the same name is returned as it is, and its content is not
    // overwritten with the given text.
    VirtualFile file = baseDir.findChild(name);
    if (file != null) return file;
    file = baseDir.createChildData(requestor, name);
    VfsUtil.saveText(file, content);
    return file;
  }
}
