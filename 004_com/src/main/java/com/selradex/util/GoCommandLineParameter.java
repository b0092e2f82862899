/*
 * Models one argument of a Go command line that can be turned into a run-target value and into a
 * readable string. Static factories build four kinds: a fixed string, a host path that is uploaded
 * to the target, a path known as both a Windows and a WSL path, and a wrapper that rewrites
 * another parameter through a function. Callers must run prepare with the command-line setup
 * before calling toValue, because a path parameter only gets its target value during preparation.
 */
package com.selradex.util;

import com.selradex.execution.target.GoCommandLineSetup;
import com.intellij.execution.target.LanguageRuntimeType;
import com.intellij.execution.target.value.TargetValue;

import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.Promises;

public interface GoCommandLineParameter {
  GoCommandLineParameter[] EMPTY_ARRAY = new GoCommandLineParameter[0];

  @NotNull
  static GoCommandLineParameter string(@NotNull String s) {
    return new StringParameter(s);
  }

  @NotNull
  static PathParameter path(@NotNull String path) {
    return new PathParameter(path);
  }

  @NotNull
  static GoCommandLineParameter wslPath(@NotNull String windowsPath, @NotNull String wslPath) {
    return new WslPathParameter(windowsPath, wslPath);
  }

  @NotNull
  static GoCommandLineParameter map(@NotNull GoCommandLineParameter parameter, @NotNull Function<? super String, String> mapper) {
    return new MapParameter(parameter, mapper);
  }

  /**
   * Does nothing by default; PathParameter overrides it to request an upload, and MapParameter
   * passes it on to the parameter it wraps.
   */
  default void prepare(@NotNull GoCommandLineSetup setup) {}

  TargetValue<String> toValue();

  @NotNull String toPresentableString();

  class StringParameter implements GoCommandLineParameter {
    @NotNull private final String myValue;

    public StringParameter(@NotNull String value) {
      myValue = value;
    }

    @Override
    public TargetValue<String> toValue() {
      // The same string is used on the local and the target side, so no preparation is needed.
      return TargetValue.fixed(myValue);
    }

    @Override
    public @NotNull String toPresentableString() {
      return myValue;
    }
  }

  class PathParameter implements GoCommandLineParameter {
    private final String myPath;
    private final LanguageRuntimeType.VolumeDescriptor myVolume;
    /**
     * Written by prepare and read by toValue, possibly on another thread. It stays null until
     * prepare has run.
     */
    private volatile TargetValue<String> myValue;

    public PathParameter(@NotNull String path) {
      this(path, null);
    }

    public PathParameter(@NotNull String path, @Nullable LanguageRuntimeType.VolumeDescriptor volumeDescriptor) {
      myPath = path;
      myVolume = volumeDescriptor;
    }

    @Override
    public void prepare(@NotNull GoCommandLineSetup setup) {
      // Asks the setup to upload the path, into the given volume when one was supplied, and keeps
      // the target-side value that comes back.
      myValue = myVolume != null ? setup.requestUploadIntoTarget(myVolume, myPath) : setup.requestUploadIntoTarget(myPath);
    }

    public @NotNull GoCommandLineParameter withVolumeDescriptor(@NotNull LanguageRuntimeType.VolumeDescriptor volumeDescriptor) {
      // Returns a new, unprepared parameter instead of changing this one, so prepare must run
      // again on the copy.
      return new PathParameter(myPath, volumeDescriptor);
    }

    @Override
    public TargetValue<String> toValue() {
      return myValue;
    }

    @Override
    public @NotNull String toPresentableString() {
      return myPath;
    }
  }

  class WslPathParameter implements GoCommandLineParameter {
    private final String myWindowsPath;
    private final String myWslPath;

    WslPathParameter(@NotNull String windowsPath, @NotNull String wslPath) {
      myWindowsPath = windowsPath;
      myWslPath = wslPath;
    }

    @Override
    public TargetValue<String> toValue() {
      // The local side is the Windows path, and the target side is already resolved to the WSL
      // path, so no upload step is involved.
      return TargetValue.create(myWindowsPath, Promises.resolvedPromise(myWslPath));
    }

    @Override
    public @NotNull String toPresentableString() {
      return myWslPath;
    }
  }

  class MapParameter implements GoCommandLineParameter {
    private final GoCommandLineParameter myParameter;
    @NotNull private final Function<? super String, String> myMapper;

    public MapParameter(@NotNull GoCommandLineParameter parameter, @NotNull Function<? super String, String> mapper) {
      myParameter = parameter;
      myMapper = mapper;
    }

    @Override
    public void prepare(@NotNull GoCommandLineSetup setup) {
      // Delegates so that a wrapped path parameter is still uploaded before its value gets mapped.
      myParameter.prepare(setup);
    }

    @Override
    public TargetValue<String> toValue() {
      return TargetValue.map(myParameter.toValue(), myMapper::apply);
    }

    @Override
    public @NotNull String toPresentableString() {
      // The mapper is applied to the readable form too, so the display matches the target value.
      // For example, wrapping path "a.go" with s -> "-o=" + s shows "-o=a.go".
      return myMapper.apply(myParameter.toPresentableString());
    }
  }
}
