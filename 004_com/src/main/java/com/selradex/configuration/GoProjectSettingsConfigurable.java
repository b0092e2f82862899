/*
 * A project settings page whose title comes from the build-tags bundle message. The
 * GoModuleAwareConfigurable base receives the project, this title and a topic string. It gets the
 * editor for a given module from createModuleConfigurable.
 */
package com.selradex.configuration;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class GoProjectSettingsConfigurable extends GoModuleAwareConfigurable {
  public GoProjectSettingsConfigurable(@NotNull Project project) {
    super(project, GoBundle.message("go.settings.build.tags.display.name"), "Configuring_build_constraints_and_vendoring");
  }

  @Override
  protected @NotNull UnnamedConfigurable createModuleConfigurable(Module module) {
    return new GoModuleSettingsConfigurable(module, false);
  }
}
