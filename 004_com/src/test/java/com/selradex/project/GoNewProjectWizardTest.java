/*
 * Runs the Go new-project wizard step directly, without the wizard UI, on a project opened from a
 * temp folder. The test builds a base step by hand: a wizard context and a data holder carrying
 * the project name hello and the temp folder as its path. The Go step built on that base then sets
 * up the project. It should create a module named hello with Go support, plus a go.mod in the
 * hello subfolder.
 */
package com.selradex.project;

import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.ide.wizard.NewProjectWizardBaseData;
import com.intellij.ide.wizard.NewProjectWizardStep;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.util.UserDataHolderBase;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The Go step of the new-project wizard makes the project's Go module, with its go.mod. */
public class GoNewProjectWizardTest {
  @Test
  void goStepMakesTheModuleWithItsGoMod(@TempDir Path dir) throws Exception {
    // The module folder exists before setup runs, and the step writes go.mod into it.
    Files.createDirectories(dir.resolve("hello"));
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    // The context gets a new disposable as its parent and no project.
    WizardContext context = new WizardContext(null, Disposer.newDisposable());
    UserDataHolderBase data = new UserDataHolderBase();
    // The base data the Go step looks up under this key: name hello and path dir, so the module
    // ends up in dir/hello.
    data.putUserData(NewProjectWizardBaseData.Companion.getKEY(), new NewProjectWizardBaseData() {
      @Override public @NotNull String getName() { return "hello"; }
      @Override public @NotNull String getPath() { return dir.toString(); }
    });
    NewProjectWizardStep base = new NewProjectWizardStep() {
      @Override public @NotNull WizardContext getContext() { return context; }
      @Override public @NotNull UserDataHolder getData() { return data; }
    };
    GoNewProjectWizard wizard = new GoNewProjectWizard();
    // The wizard reports itself disabled in this context, yet its step still sets up the project
    // when called directly.
    assertFalse(wizard.isEnabled(context), "offered only in the Ultimate edition");

    // Setup goes straight through the step the wizard creates on the hand-built base.
    wizard.createStep(base).setupProject(project);

    Module module = ModuleManager.getInstance(project).findModuleByName("hello");
    assertNotNull(module);
    assertTrue(GoModuleSettings.getInstance(module).isGoSupportEnabled());
    // The go.mod holds just the module line, named after the project name.
    assertEquals("module hello\n", Files.readString(dir.resolve("hello/go.mod")));
  }
}
