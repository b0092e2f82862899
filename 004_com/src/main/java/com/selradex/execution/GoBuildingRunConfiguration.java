package com.selradex.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A configuration that builds what it runs: a directory, a package or a list of files. */
public abstract class GoBuildingRunConfiguration<RunningState extends GoBuildingRunningState<?>>
  extends GoRunConfigurationBase<RunningState> {
  /** What is built. */
  public enum Kind {
    DIRECTORY("Directory"), PACKAGE("Package"), FILE("File");

    private final String myUiName;

    Kind(String uiName) { myUiName = uiName; }

    /** The kind's name as the UI shows it. */
    public @NotNull String getUiName() { return myUiName; }
  }

  private @NotNull Kind myKind = Kind.PACKAGE;
  private @NotNull String myPackage = "";
  private @NotNull String myDirectoryPath = "";
  private List<String> myFilePaths = new ArrayList<>();
  private @NotNull String myRootDirectory = "";

  protected GoBuildingRunConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  /** Whether a run first builds a binary and then starts it (go test builds and runs its binary itself). */
  public boolean isBuildable() { return true; }

  public @NotNull Kind getKind() { return myKind; }

  public void setKind(@NotNull Kind kind) { myKind = kind; }

  public @NotNull String getPackage() { return myPackage; }

  public void setPackage(@NotNull String aPackage) { myPackage = aPackage; }

  public @NotNull String getDirectoryPath() { return myDirectoryPath; }

  public void setDirectoryPath(@NotNull String directoryPath) { myDirectoryPath = directoryPath; }

  /** The folder go build runs in (the module root of what is built); empty for the working directory. */
  public @NotNull String getRootDirectory() { return myRootDirectory; }

  public void setRootDirectory(@NotNull String rootDirectory) { myRootDirectory = rootDirectory; }

  public @NotNull List<String> getFilePaths() { return myFilePaths; }

  public void setFilePaths(@NotNull List<String> filePaths) {
    myFilePaths.clear();
    myFilePaths.addAll(filePaths);
  }

  /** The first file built, for a FILE configuration. */
  public @Nullable String getFilePath() { return myFilePaths.isEmpty() ? null : myFilePaths.get(0); }

  /** The files built, for a FILE configuration, as one string: the paths joined by the path separator. */
  public @NotNull String getFilePathsString() { return String.join(java.io.File.pathSeparator, myFilePaths); }

  @Override
  public GoBuildingRunConfiguration<RunningState> clone() {
    @SuppressWarnings("unchecked")
    GoBuildingRunConfiguration<RunningState> copy = (GoBuildingRunConfiguration<RunningState>)super.clone();
    copy.myFilePaths = new ArrayList<>(myFilePaths);
    return copy;
  }
}
