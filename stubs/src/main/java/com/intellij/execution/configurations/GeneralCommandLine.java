// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An external program with its parameters, folder and environment; {@link #createProcess()} really starts it. */
public class GeneralCommandLine {
  public enum ParentEnvironmentType { NONE, SYSTEM, CONSOLE }

  private String myExePath;
  private final List<String> myParameters = new ArrayList<>();
  private File myWorkDirectory;
  private final Map<String, String> myEnvironment = new LinkedHashMap<>();
  private ParentEnvironmentType myParentEnvironmentType = ParentEnvironmentType.CONSOLE;
  private Charset myCharset = StandardCharsets.UTF_8;
  private boolean myRedirectErrorStream;

  public GeneralCommandLine() { }

  public GeneralCommandLine(String... command) { this(List.of(command)); }

  public GeneralCommandLine(List<String> command) {
    if (!command.isEmpty()) {
      myExePath = command.get(0);
      myParameters.addAll(command.subList(1, command.size()));
    }
  }

  public String getExePath() { return myExePath; }

  public GeneralCommandLine withExePath(String exePath) { myExePath = exePath; return this; }

  public void setExePath(String exePath) { myExePath = exePath; }

  public GeneralCommandLine withParameters(String... parameters) { return withParameters(List.of(parameters)); }

  public GeneralCommandLine withParameters(List<String> parameters) { myParameters.addAll(parameters); return this; }

  public void addParameter(String parameter) { myParameters.add(parameter); }

  public void addParameters(String... parameters) { withParameters(parameters); }

  public void addParameters(List<String> parameters) { withParameters(parameters); }

  public List<String> getParametersList() { return myParameters; }

  public File getWorkDirectory() { return myWorkDirectory; }

  public GeneralCommandLine withWorkDirectory(String path) { myWorkDirectory = path == null ? null : new File(path); return this; }

  public GeneralCommandLine withWorkDirectory(File dir) { myWorkDirectory = dir; return this; }

  public void setWorkDirectory(String path) { withWorkDirectory(path); }

  public Map<String, String> getEnvironment() { return myEnvironment; }

  public GeneralCommandLine withEnvironment(Map<String, String> environment) { if (environment != null) myEnvironment.putAll(environment); return this; }

  public GeneralCommandLine withEnvironment(String key, String value) { myEnvironment.put(key, value); return this; }

  public ParentEnvironmentType getParentEnvironmentType() { return myParentEnvironmentType; }

  public GeneralCommandLine withParentEnvironmentType(ParentEnvironmentType type) { myParentEnvironmentType = type; return this; }

  public Charset getCharset() { return myCharset; }

  public GeneralCommandLine withCharset(Charset charset) { myCharset = charset; return this; }

  public boolean isRedirectErrorStream() { return myRedirectErrorStream; }

  public GeneralCommandLine withRedirectErrorStream(boolean redirect) { myRedirectErrorStream = redirect; return this; }

  public List<String> getCommandLineList(String exeName) {
    List<String> command = new ArrayList<>();
    command.add(exeName != null ? exeName : myExePath);
    command.addAll(myParameters);
    return command;
  }

  /**
   * Parts are joined with single spaces and never quoted here, so an argument holding a space
   * reads as two; the platform quotes such arguments.
   */
  public String getCommandLineString() { return String.join(" ", getCommandLineList(null)); }

  public Process createProcess() throws ExecutionException {
    if (myExePath == null || myExePath.isEmpty()) throw new ExecutionException("Executable is not specified");
    ProcessBuilder builder = new ProcessBuilder(getCommandLineList(null));
    // SYSTEM and CONSOLE act alike in this stub, both keeping this JVM's environment; for CONSOLE
    // the platform may load the login shell's variables instead.
    if (myParentEnvironmentType == ParentEnvironmentType.NONE) builder.environment().clear();
    builder.environment().putAll(myEnvironment);
    // Unlike the platform, this stub does not check first that the folder exists; a missing one
    // fails in start and is wrapped below.
    if (myWorkDirectory != null) builder.directory(myWorkDirectory);
    builder.redirectErrorStream(myRedirectErrorStream);
    try {
      return builder.start();
    }
    catch (IOException e) {
      throw new ExecutionException(e.getMessage(), e);
    }
  }

  @Override
  public String toString() { return getCommandLineString(); }
}
