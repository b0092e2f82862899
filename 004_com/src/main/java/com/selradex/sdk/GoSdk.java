package com.selradex.sdk;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * A Go SDK: its root folder (as a VFS URL) and the version its version file tells. {@link #NULL} stands for "no SDK".
 */
public class GoSdk implements GoBasedSdk {
  public static final GoSdkVersion DIGIT_SEPARATOR_VERSION = GoSdkVersion.GO_1_13;
  public static final GoSdkVersion BINARY_DIGITS_VERSION = GoSdkVersion.GO_1_13;
  public static final GoSdkVersion OCTAL_PREFIX_VERSION = GoSdkVersion.GO_1_13;
  public static final GoSdkVersion HEX_FLOATS_VERSION = GoSdkVersion.GO_1_13;
  public static final GoSdkVersion RETRACT_DIRECTIVE_VERSION = GoSdkVersion.GO_1_16;
  public static final GoSdkVersion TOOLCHAINS_VERSION = GoSdkVersion.GO_1_21;
  public static final GoSdkVersion GODEBUG_DIRECTIVE_VERSION = GoSdkVersion.GO_1_23;
  public static final GoSdkVersion TOOL_DIRECTIVE_VERSION = GoSdkVersion.GO_1_24;
  public static final GoSdkVersion IGNORE_DIRECTIVE_VERSION = GoSdkVersion.GO_1_25;

  public static final GoSdk NULL = new GoSdk("", null) {
    @Override
    public boolean isValid() { return false; }

    @Override
    public @Nullable VirtualFile getSdkRoot() { return null; }
  };

  private final String myHomeUrl;
  private final String myVersion;

  protected GoSdk(@NotNull String homeUrl, @Nullable String version) {
    myHomeUrl = homeUrl;
    myVersion = version;
  }

  /** The SDK at a VFS URL; with {@code validate}, NULL when the folder holds no Go version file. */
  public static @NotNull GoSdk fromUrl(@NotNull String homeUrl, boolean validate) {
    return fromHomePath(VfsUtilCore.urlToPath(homeUrl), validate);
  }

  /** The SDK at a folder path; with {@code validate}, NULL when the folder holds no Go version file. */
  public static @NotNull GoSdk fromHomePath(@Nullable String homePath, boolean validate) {
    if (homePath == null || homePath.isEmpty()) return NULL;
    VirtualFile root = LocalFileSystem.getInstance().refreshAndFindFileByPath(homePath);
    VirtualFile versionFile = GoSdkUtil.findVersionFile(root, false);
    String version = versionFile != null ? GoZVersionFileGist.getInstance().getGist().getFileData(null, versionFile) : null;
    if (validate && version == null) return NULL;
    return new GoSdk(VfsUtilCore.pathToUrl(homePath), version);
  }

  @Override
  public @NotNull String getHomeUrl() { return myHomeUrl; }

  /** The full version, e.g. "1.19.8", or null when the SDK tells none. */
  @Override
  public @Nullable String getVersion() { return myVersion; }

  public @NotNull GoSdkVersion getMajorVersion() { return GoSdkVersion.fromText(myVersion); }

  @Override
  public boolean isValid() {
    VirtualFile root = getSdkRoot();
    return root != null && root.isValid() && GoSdkUtil.findVersionFile(root, false) != null;
  }

  public @Nullable VirtualFile getSdkRoot() {
    return LocalFileSystem.getInstance().findFileByPath(VfsUtilCore.urlToPath(myHomeUrl));
  }

  /** The standard library's sources, {@code <root>/src}. */
  public @Nullable VirtualFile getSrcDir() {
    VirtualFile root = getSdkRoot();
    return root != null ? root.findChild("src") : null;
  }

  /** The roots the SDK's library is made of: the standard library's sources ({@code <root>/src}), none when missing. */
  public @NotNull Collection<VirtualFile> getRootsToAttach() {
    VirtualFile src = getSrcDir();
    return src != null ? Collections.singletonList(src) : Collections.emptyList();
  }

  /** Before Go 1.8 struct tags took part in conversions: struct types that differ in tags only were not convertible. */
  public boolean supportsComparingTagsInStructures() { return getMajorVersion().isLessThan(GoSdkVersion.fromText("1.8")); }

  /** Sub-tests and sub-benchmarks (t.Run, b.Run) came with Go 1.7. */
  public boolean supportsSubTests() { return getMajorVersion().isAtLeast(GoSdkVersion.fromText("1.7")); }

  public boolean supportsTypeAliases() { return getMajorVersion().isAtLeast(GoSdkVersion.fromText("1.9")); }

  public boolean supportsGoModCacheEnvironmentVariable() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_15); }

  public boolean supportsFuzzing() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_18); }

  /** The "unix" build constraint came with Go 1.19. */
  public boolean supportsUnixBuildConstraint() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_19); }

  public boolean supportsDigitSeparator() { return getMajorVersion().isAtLeast(DIGIT_SEPARATOR_VERSION); }

  public boolean supportsBinaryDigits() { return getMajorVersion().isAtLeast(BINARY_DIGITS_VERSION); }

  public boolean supportsOctalPrefix() { return getMajorVersion().isAtLeast(OCTAL_PREFIX_VERSION); }

  public boolean supportsHexFloats() { return getMajorVersion().isAtLeast(HEX_FLOATS_VERSION); }

  public boolean supportsSliceToArrayPointerConversion() { return getMajorVersion().supportsSliceToArrayPointerConversion(); }

  public boolean supportsSliceToArrayConversion() { return getMajorVersion().supportsSliceToArrayConversion(); }

  /** Since Go 1.18 the type checker reports a type declaration that refers to itself through an anonymous interface. */
  public boolean reportsAnonymousInterfaceCycles() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_18); }

  public boolean supportsWorkspaceMode() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_18); }

  /** Since Go 1.18 `go get` only changes go.mod and builds nothing, as `-d` used to ask. */
  public boolean hasGoGetMinusDAlwaysEnabled() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_18); }

  /** Since Go 1.16 tools are installed with `go install path@version` rather than `go get`. */
  public boolean prefersInstallOverGet() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_16); }

  /** Go 1.21 reads "//go:debug" directive comments in a main package. */
  public boolean supportsGoDebugDirectiveInComments() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_21); }

  /** Since Go 1.16 the go command works in module mode unless GO111MODULE says otherwise. */
  public boolean hasModuleAwareModeByDefault() { return getMajorVersion().isAtLeast(GoSdkVersion.GO_1_16); }

  /** Since Go 1.14 a module with a consistent vendor folder builds from it without "-mod=vendor". */
  public boolean supportsModulesWithVendorByDefault() { return getMajorVersion().isAtLeast(GoSdkVersion.fromText("1.14")); }

  public boolean supportsRetractDirective() { return getMajorVersion().isAtLeast(RETRACT_DIRECTIVE_VERSION); }

  public boolean supportsToolchains() { return getMajorVersion().isAtLeast(TOOLCHAINS_VERSION); }

  public boolean supportsGoDebugDirectiveInGoModFile() { return getMajorVersion().isAtLeast(GODEBUG_DIRECTIVE_VERSION); }

  public boolean supportsToolDirective() { return getMajorVersion().isAtLeast(TOOL_DIRECTIVE_VERSION); }

  public boolean supportsIgnoreDirective() { return getMajorVersion().isAtLeast(IGNORE_DIRECTIVE_VERSION); }

  /** What the //go:build checks report for code built with this SDK. */
  public @NotNull com.selradex.inspections.buildTag.GoBuildDirectiveOptions getGoBuildDirectiveOptions() {
    return new com.selradex.inspections.buildTag.GoBuildDirectiveOptions(getMajorVersion());
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoSdk sdk && myHomeUrl.equals(sdk.myHomeUrl) && Objects.equals(myVersion, sdk.myVersion);
  }

  @Override
  public int hashCode() { return myHomeUrl.hashCode(); }

  @Override
  public String toString() { return "Go " + myVersion + " (" + myHomeUrl + ")"; }
}
