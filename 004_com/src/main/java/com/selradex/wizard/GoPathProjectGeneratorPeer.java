/*
 * Builds new GOPATH project settings on each call from the selected SDK and the indexing checkbox
 * state.
 */
package com.selradex.wizard;

import org.jetbrains.annotations.NotNull;

public class GoPathProjectGeneratorPeer extends GoGopathBasedProjectGeneratorPeer<GoPathNewProjectSettings> {
  @Override
  public @NotNull GoPathNewProjectSettings getSettings() {
    return new GoPathNewProjectSettings(getSdkFromCombo(), isIndexGoPath());
  }
}
