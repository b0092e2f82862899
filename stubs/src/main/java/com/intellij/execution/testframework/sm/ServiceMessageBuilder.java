// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.testframework.sm;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessage;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds the text of a service message. */
public class ServiceMessageBuilder {
  private final String myName;
  private final Map<String, String> myAttributes = new LinkedHashMap<>();

  public ServiceMessageBuilder(String name) { myName = name; }

  public ServiceMessageBuilder attribute(String name, String value) {
    if (value != null) myAttributes.put(name, value);
    return this;
  }

  /** The message text, {@code ##teamcity[name key='value' …]}. */
  public String build() { return new ServiceMessage(myName, myAttributes).toString(); }

  @Override
  public String toString() { return build(); }

  private static ServiceMessageBuilder named(String message, String name) {
    return new ServiceMessageBuilder(message).attribute("name", name);
  }

  public static ServiceMessageBuilder testSuiteStarted(String name) { return named("testSuiteStarted", name); }
  public static ServiceMessageBuilder testSuiteFinished(String name) { return named("testSuiteFinished", name); }
  public static ServiceMessageBuilder testStarted(String name) { return named("testStarted", name); }
  public static ServiceMessageBuilder testFinished(String name) { return named("testFinished", name); }
  public static ServiceMessageBuilder testFailed(String name) { return named("testFailed", name); }
  public static ServiceMessageBuilder testIgnored(String name) { return named("testIgnored", name); }
  public static ServiceMessageBuilder testStdOut(String name) { return named("testStdOut", name); }
  public static ServiceMessageBuilder testStdErr(String name) { return named("testStdErr", name); }
}
