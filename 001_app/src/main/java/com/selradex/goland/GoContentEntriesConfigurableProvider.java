/*
 * Supplies the project structure settings page for content roots. createConfigurable returns a
 * module-aware page, which builds one WebIdeProjectStructureConfigurable per module. That page's
 * editor is a MyCommonContentEntriesEditor, built with the Java source root type when
 * withPycharmCommunity() is true. OptionContributor registers search keywords so the page can be
 * found through settings search.
 */
package com.selradex.goland;

import com.intellij.application.options.ModuleAwareProjectConfigurable;
import com.intellij.ide.ui.search.SearchableOptionContributor;
import com.intellij.ide.ui.search.SearchableOptionProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectBundle;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;
import com.intellij.webcore.resourceRoots.WebIdeProjectStructureConfigurable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.java.JavaSourceRootType;

final class GoContentEntriesConfigurableProvider extends ConfigurableProvider {
  /**
   * Project the page is created for; it is held until createConfigurable is called.
   */
  private final Project myProject;

  GoContentEntriesConfigurableProvider(Project project) {
    myProject = project;
  }

  @Override
  public Configurable createConfigurable() {
    return new GoContentEntriesConfigurable(myProject);
  }

  private static final class GoContentEntriesConfigurable extends ModuleAwareProjectConfigurable<Configurable> {
    private GoContentEntriesConfigurable(Project project) {
      // The display name comes from the platform project bundle, and the last string is the help
      // id given to the base class.
      super(project, ProjectBundle.message("project.settings.display.name"), "reference.settingsdialog.project.structure");
    }

    @Override
    protected @NotNull Configurable createModuleConfigurable(Module module) {
      return new MyProjectStructureConfigurable(module);
    }

    @Override
    public @NotNull String getHelpTopic() {
      // Help topic returned for this page, separate from the id passed to the constructor.
      return "Configuring_Content_Roots";
    }
  }

  private static final class MyProjectStructureConfigurable extends WebIdeProjectStructureConfigurable {
    private MyProjectStructureConfigurable(Module module) {
      super(module);
    }

    @Override
    protected CommonContentEntriesEditor createEditor(@NotNull Module module, @NotNull ModuleConfigurationState state) {
      // Both branches pass true as the third argument; they differ only in the extra
      // JavaSourceRootType.SOURCE argument.
      return GoPluginsUtilKt.withPycharmCommunity()
             ? new MyCommonContentEntriesEditor(module, state, true, JavaSourceRootType.SOURCE)
             : new MyCommonContentEntriesEditor(module, state, true);
    }
  }

  static final class OptionContributor extends SearchableOptionContributor {
    @Override
    public void processOptions(@NotNull SearchableOptionProcessor processor) {
      // Registers the listed words under the id goland.project.structure, with the project
      // settings display name supplied for both text arguments.
      processor.addOptions("directories project structure exclude root content", null,
                           ProjectBundle.message("project.settings.display.name"), "goland.project.structure",
                           ProjectBundle.message("project.settings.display.name"), true);
    }
  }
}
