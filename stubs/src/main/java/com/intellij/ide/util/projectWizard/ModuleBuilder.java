// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.roots.ModifiableRootModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Makes a module of a kind: its roots, then tells its listeners the module exists. */
public abstract class ModuleBuilder {
  private final List<ModuleBuilderListener> myListeners = new CopyOnWriteArrayList<>();
  private String myContentEntryPath;
  private String myName;

  public abstract ModuleType<?> getModuleType();

  public void setupRootModel(ModifiableRootModel modifiableRootModel) throws ConfigurationException { }

  /** The group the builder is listed under in the wizard; null for none. */
  public String getParentGroup() { return null; }

  public void addListener(ModuleBuilderListener listener) { myListeners.add(listener); }

  public void removeListener(ModuleBuilderListener listener) { myListeners.remove(listener); }

  /** Tells the listeners that the module was made. */
  public void fireModuleCreated(Module module) {
    for (ModuleBuilderListener listener : myListeners) listener.moduleCreated(module);
  }

  public void setName(String name) { myName = name; }

  public String getName() { return myName; }

  public void setContentEntryPath(String path) { myContentEntryPath = path; }

  public String getContentEntryPath() { return myContentEntryPath; }

  /** Adds the content entry path to the model as a content root. */
  protected void doAddContentEntry(ModifiableRootModel modifiableRootModel) {
    if (myContentEntryPath != null) modifiableRootModel.addContentEntry(myContentEntryPath);
  }

  /**
   * Makes the module in the project: named as set, with the content entry path as its content root; its roots are set
   * up, it is added to the project, and the listeners are told.
   */
  public List<Module> commit(Project project) throws ConfigurationException {
    Module module = new com.intellij.openapi.module.impl.ModuleImpl(myName, project, java.nio.file.Path.of(myContentEntryPath));
    setupRootModel(new ModifiableRootModel(module));
    com.intellij.openapi.module.ModuleManager.getInstance(project).addModule(module);
    fireModuleCreated(module);
    return List.of(module);
  }

  /** Opens the folder as a project. */
  public Project createProject(String name, String path) {
    return ProjectManager.getInstance().loadAndOpenProject(path);
  }

  /** The page the builder adds to the project type page; none by default. */
  public ModuleWizardStep modifyProjectTypeStep(SettingsStep settingsStep) { return null; }
}
