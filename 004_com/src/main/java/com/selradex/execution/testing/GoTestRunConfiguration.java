package com.selradex.execution.testing;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.execution.testing.frameworks.gotest.GotestFramework;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs go tests of a directory, package or files, filtered by a -run pattern, with a test framework. */
public class GoTestRunConfiguration extends GoBuildingRunConfiguration<GoTestRunningState> {
  private @NotNull String myPattern = "";
  private @NotNull GoTestFramework myTestFramework = GotestFramework.INSTANCE;

  public GoTestRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  @Override
  protected @NotNull GoTestRunningState newRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module) {
    return myTestFramework.newRunningState(env, module, this);
  }

  /** go test builds the test binary and runs it in one step. */
  @Override
  public boolean isBuildable() { return false; }

  /** The -run pattern; empty runs every test of the target. */
  public @NotNull String getPattern() { return myPattern; }

  public void setPattern(@NotNull String pattern) { myPattern = pattern; }

  public @NotNull GoTestFramework getTestFramework() { return myTestFramework; }

  public void setTestFramework(@NotNull GoTestFramework testFramework) { myTestFramework = testFramework; }

  /** The name made from what is run: the pattern, else the package, directory or file. */
  public void setGeneratedName() {
    String target = switch (getKind()) {
      case PACKAGE -> getPackage();
      case DIRECTORY -> Path.of(getDirectoryPath()).getFileName() + "";
      case FILE -> getFilePath() != null ? Path.of(getFilePath()).getFileName() + "" : "";
    };
    setName(myTestFramework.getName() + " " + (myPattern.isEmpty() ? target : target + " " + myPattern));
  }
}
