package com.selradex.util;

import com.intellij.execution.target.TargetEnvironmentConfiguration;
import com.intellij.execution.target.TargetEnvironmentRequest;
import com.intellij.execution.target.TargetPlatform;

/** A run on this machine: its platform is the current one and there is no target configuration. */
public class GoLocalEnvironmentRequest implements TargetEnvironmentRequest {
  @Override
  public TargetPlatform getTargetPlatform() { return TargetPlatform.CURRENT; }

  @Override
  public TargetEnvironmentConfiguration getConfiguration() { return null; }
}
