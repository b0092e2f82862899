// Stand-in for the host platform: only what this project calls.
package com.intellij.internal.statistic.eventLog.validator.rules.impl;

import com.intellij.internal.statistic.eventLog.validator.ValidationResultType;
import com.intellij.internal.statistic.eventLog.validator.rules.EventContext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

/** Accepts the values listed, one a line, in a resource file of the given class; none when the file is absent. */
public abstract class LocalFileCustomValidationRule extends CustomValidationRule {
  private final String ruleId;
  private final Class<?> resourceHolder;
  private final String path;
  private Set<String> allowed;

  protected LocalFileCustomValidationRule(String ruleId, Class<?> resourceHolder, String path) {
    this.ruleId = ruleId;
    this.resourceHolder = resourceHolder;
    this.path = path;
  }

  @Override
  public String getRuleId() { return ruleId; }

  @Override
  protected ValidationResultType doValidate(String data, EventContext context) {
    return allowedValues().contains(data) ? ValidationResultType.ACCEPTED : ValidationResultType.REJECTED;
  }

  private synchronized Set<String> allowedValues() {
    if (allowed == null) {
      try (InputStream in = resourceHolder.getResourceAsStream(path)) {
        allowed = in == null ? Set.of() : new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
          .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toSet());
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    return allowed;
  }
}
