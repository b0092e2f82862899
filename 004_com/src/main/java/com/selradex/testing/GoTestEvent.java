package com.selradex.testing;

import com.selradex.utils.GoStringUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GoTestEvent {
  @SerializedName("Action")
  public @Nullable String action;
  @SerializedName("Package")
  public @Nullable String importPath;
  @SerializedName("Test")
  public @Nullable String testName;
  @SerializedName("Elapsed")
  public double elapsed;
  @SerializedName("Output")
  public @Nullable String output;

  public @Nullable Action getAction() {
    // Returns null for a null or unrecognised action string.
    return Action.from(action);
  }

  public @Nullable String getNodeId() {
    // For package "a/b" and test "TestX" the id is "a/b#TestX"; a package event gives "a/b", or
    // null without a package.
    return isTest() ? GoStringUtil.notNullize(importPath) + "#" + testName : importPath;
  }

  public @Nullable String getParentNodeId(@Nullable String parentTestName) {
    // A subtest whose parent is TestX gets parent "a/b#TestX", a top-level test gets package
    // "a/b", and non-test events get null.
    if (isTest()) {
      return GoStringUtil.isNotEmpty(parentTestName)
             ? GoStringUtil.notNullize(importPath) + "#" + parentTestName
             : importPath;
    }
    return null;
  }

  public boolean isTest() {
    return testName != null;
  }

  public @NotNull String getPackageLocationString(@NotNull String defaultImportPath) {
    return "gotest://" + GoStringUtil.notNullize(importPath, defaultImportPath) + "#";
  }

  public @NotNull String getTestLocationString(@NotNull String defaultImportPath) {
    return getPackageLocationString(defaultImportPath) + GoStringUtil.notNullize(testName);
  }

  public @Nullable String getName() {
    return isTest() ? testName : importPath;
  }

  public @NotNull String getElapsedTime() {
    // Seconds to whole milliseconds, truncated: 1.2345 becomes "1234".
    return String.valueOf((int)(elapsed*1000));
  }

  public boolean isPackage() {
    // An event with neither a test nor a package is neither a test nor a package.
    return testName == null && importPath != null;
  }

  enum Action {
    START("start"),
    RUN("run"),
    PASS("pass"),
    SKIP("skip"),
    FAIL("fail"),
    OUTPUT("output"),
    CONT("cont"),
    PAUSE("pause"),
    BUILD_OUTPUT("build-output"),
    BUILD_FAIL("build-fail");

    /**
     * Keyed by the lowercase wire name, such as "build-fail", not by the constant name.
     */
    private static final Map<String, Action> NAME_MAP = Arrays.stream(values())
      .collect(Collectors.toMap(action -> action.name, action -> action));

    private final String name;

    Action(String name) {
      this.name = name;
    }

    boolean isBuildAction() {
      return this == BUILD_OUTPUT || this == BUILD_FAIL;
    }

    static Action from(String name) {
      return NAME_MAP.get(name);
    }
  }
}
