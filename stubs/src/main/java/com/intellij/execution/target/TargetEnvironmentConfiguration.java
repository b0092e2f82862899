// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target;

/** A configured target machine and the language runtimes set up on it. */
public class TargetEnvironmentConfiguration {
  private final ContributedConfigurationsList<LanguageRuntimeConfiguration> myRuntimes = new ContributedConfigurationsList<>();

  public ContributedConfigurationsList<LanguageRuntimeConfiguration> getRuntimes() { return myRuntimes; }
}
