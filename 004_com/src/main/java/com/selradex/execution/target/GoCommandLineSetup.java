package com.selradex.execution.target;

import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.execution.target.value.TargetValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Prepares a Go command line for the machine it runs on: a local path is uploaded into the target and
 * its value there is handed back. On this machine (the local target) a path stays as it is.
 */
public class GoCommandLineSetup {
  public @NotNull TargetValue<String> requestUploadIntoTarget(@NotNull String localPath) {
    return requestUploadIntoTarget(null, localPath);
  }

  public @NotNull TargetValue<String> requestUploadIntoTarget(@Nullable LanguageRuntimeType.VolumeDescriptor volumeDescriptor,
                                                             @NotNull String localPath) {
    return TargetValue.fixed(localPath);
  }
}
