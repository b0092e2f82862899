// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.model;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;

/** A file watcher's settings: the program run when a file of its type changes. */
public class TaskOptions {
  public enum ExitCodeBehavior { NEVER, ERROR, ALWAYS }

  private String name = "";
  private String description = "";
  private String program = "";
  private String arguments = "";
  private String output = "";
  private String workingDir = "";
  private String fileExtension = "";
  private FileType fileType;
  private boolean immediateSync = true;
  private boolean runOnExternalChanges = true;
  private ExitCodeBehavior exitCodeBehavior = ExitCodeBehavior.ERROR;

  private com.intellij.execution.configuration.EnvironmentVariablesData envData = com.intellij.execution.configuration.EnvironmentVariablesData.DEFAULT;

  public com.intellij.execution.configuration.EnvironmentVariablesData getEnvData() { return envData; }
  public void setEnvData(com.intellij.execution.configuration.EnvironmentVariablesData envData) { this.envData = envData; }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getProgram() { return program; }
  public void setProgram(String program) { this.program = program; }
  public String getArguments() { return arguments; }
  public void setArguments(String arguments) { this.arguments = arguments; }
  public String getOutput() { return output; }
  public void setOutput(String output) { this.output = output; }
  public String getWorkingDir() { return workingDir; }
  public void setWorkingDir(String workingDir) { this.workingDir = workingDir; }
  public String getFileExtension() { return fileExtension; }
  public void setFileExtension(String fileExtension) { this.fileExtension = fileExtension; }
  /** The file type set, else the one registered for the file extension. */
  public FileType getFileType() {
    return fileType != null || fileExtension == null || fileExtension.isEmpty() ? fileType
           : FileTypeManager.getInstance().getFileTypeByExtension(fileExtension);
  }
  public void setFileType(FileType fileType) { this.fileType = fileType; }
  public boolean isImmediateSync() { return immediateSync; }
  public void setImmediateSync(boolean immediateSync) { this.immediateSync = immediateSync; }
  public boolean isRunOnExternalChanges() { return runOnExternalChanges; }
  public void setRunOnExternalChanges(boolean runOnExternalChanges) { this.runOnExternalChanges = runOnExternalChanges; }
  public ExitCodeBehavior getExitCodeBehavior() { return exitCodeBehavior; }
  public void setExitCodeBehavior(ExitCodeBehavior exitCodeBehavior) { this.exitCodeBehavior = exitCodeBehavior; }
}
