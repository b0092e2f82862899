/*
 * Gathers per-project usage statistics about Go environments for the IDE's event log. getMetrics
 * walks each Go module and records its normalized SDK version and major version, the
 * dependency-manager marker files in each of its content roots, and whether it has vendor
 * directories. It then searches imports across the sources of all Go modules at once and reports
 * whitelisted third-party and standard-library import paths. Every event goes into one shared set,
 * so identical metrics produced by several modules are reported once.
 */
package com.selradex.statistics;

import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.statistics.errors.GoStatisticsWhiteListsService;
import com.selradex.util.GoUtil;
import com.selradex.vendor.GoVendorDirectoriesCollector;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.EventLogGroup;
import com.intellij.internal.statistic.eventLog.events.BooleanEventField;
import com.intellij.internal.statistic.eventLog.events.EventFields;
import com.intellij.internal.statistic.eventLog.events.EventId1;
import com.intellij.internal.statistic.eventLog.events.EventId2;
import com.intellij.internal.statistic.eventLog.events.StringEventField;
import com.intellij.internal.statistic.eventLog.events.VarargEventId;
import com.intellij.internal.statistic.eventLog.validator.rules.impl.LocalFileCustomValidationRule;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUserEnvironmentStatisticsCollector extends ProjectUsagesCollector {
  private final static EventLogGroup GROUP = new EventLogGroup("go.user.environment", 6);
  /**
   * Accepts either the literal "devel" or a dotted numeric version with an optional beta or rc
   * suffix, such as "1.21" or "1.22rc1".
   */
  public final static StringEventField SDK_VERSION = new StringEventField("sdk_version") {
    @Override
    public @NotNull List<@NonNls String> getValidationRule() {
      return List.of("{enum:devel}", "{regexp:(\\d+\\.?)*\\d+((beta|rc)\\d+)?}");
    }
  };
  private final static StringEventField SDK_MAJOR_VERSION = EventFields.StringValidatedByRegexpReference("sdk_major_version", "version");
  private final static VarargEventId SDK = GROUP.registerVarargEvent("sdk", SDK_VERSION, SDK_MAJOR_VERSION);
  private final static EventId1<Boolean> HAS_VENDOR = GROUP.registerEvent("has.vendor", EventFields.Enabled);
  private static final String PACKAGE_IMPORT_PATH = "package_import_path";
  private static final String STD_PACKAGE_IMPORT_PATH = "std_package_import_path";
  /**
   * A value passes if either named util rule accepts it; those names are the ids that the two
   * nested validation rule classes below register with their bundled package lists.
   */
  private static final StringEventField PACKAGE_IMPORT_PATH_FIELD = new StringEventField(PACKAGE_IMPORT_PATH) {
    @Override
    public @NotNull List<@NonNls String> getValidationRule() {
      return List.of("{util#" + PACKAGE_IMPORT_PATH + "}",
                     "{util#" + STD_PACKAGE_IMPORT_PATH + "}");
    }
  };
  private static final BooleanEventField IS_STD_PACKAGE_IMPORT = EventFields.Boolean("is_std_package_import");


  /**
   * Validation rule registered under the PACKAGE_IMPORT_PATH id that checks values against the
   * bundled list of third-party packages.
   */
  public static final class PackageImportPathValidationRule extends LocalFileCustomValidationRule {
    private PackageImportPathValidationRule() {
      super(PACKAGE_IMPORT_PATH, GoUserEnvironmentStatisticsCollector.class, "/statistics/awesome.go.packages.txt");
    }
  }

  /**
   * Same kind of rule for standard-library import paths, keyed on STD_PACKAGE_IMPORT_PATH.
   */
  public static final class StdPackageImportPathValidationRule extends LocalFileCustomValidationRule {
    private StdPackageImportPathValidationRule() {
      super(STD_PACKAGE_IMPORT_PATH, GoUserEnvironmentStatisticsCollector.class, "/statistics/std.packages.txt");
    }
  }

  /**
   * All three patterns are anchored with ^, so they only match at the start of the version string;
   * for example, "go1.20" matches none of them.
   */
  private final static Pattern BETA = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?beta[0-9]+");
  private final static Pattern RC = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?rc[0-9]+");
  private final static Pattern RELEASE = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?");
  private final static EventId1<String> DEPENDENCY_MANAGER = GROUP.registerEvent(
    "dependency.manager",
    EventFields.String("dependency_manager_name", List.of("Dep", "Glide", "RubiGo", "GoGradle", "Trash", "vgo", "GoDep"))
  );

  private final static EventId2<String, Boolean> PACKAGE_IMPORT = GROUP.registerEvent(
    "package.import",
    PACKAGE_IMPORT_PATH_FIELD,
    IS_STD_PACKAGE_IMPORT
  );

  @Override
  public EventLogGroup getGroup() {
    return GROUP;
  }

  @Override
  protected boolean requiresReadAccess() {
    return true;
  }

  @Override
  protected boolean requiresSmartMode() {
    return true;
  }

  @Override
  protected @NotNull Set<MetricEvent> getMetrics(@NotNull Project project) {
    // A set, so the same SDK, dependency manager or vendor event coming from several modules
    // collapses into a single entry.
    Set<MetricEvent> result = new HashSet<>();
    Collection<Module> goModules = GoSdkUtil.getGoModules(project);
    for (Module module : goModules) {
      addSdk(project, result, module);
      for (VirtualFile contentRoot : ModuleRootManager.getInstance(module).getContentRoots()) {
        addDependencyManager(result, contentRoot);
      }
      addVendor(result, module);
    }
    // Runs once after the loop because it builds a single scope that unites all Go modules.
    addImportedPackages(project, result, goModules);
    return result;
  }

  private static void addSdk(@NotNull Project project, @NotNull Set<MetricEvent> result, @NotNull Module module) {
    String version = GoSdkService.getInstance(project).getSdk(module).getVersion();
    // An empty or null version leaves normalizedVersion null, and the check below then drops the
    // event.
    String normalizedVersion = StringUtil.isNotEmpty(version) ? normalizeVersion(version) : null;
    // nullize turns an empty major version into null, so the SDK event is only added when both
    // fields are non-empty.
    String majorVersion = StringUtil.nullize(GoSdkUtil.getSdkMajorVersion(normalizedVersion));
    if (normalizedVersion != null && majorVersion != null) {
      result.add(SDK.metric(SDK_VERSION.with(normalizedVersion), SDK_MAJOR_VERSION.with(majorVersion)));
    }
  }

  @NotNull
  public static String normalizeVersion(@NotNull String version) {
    // Any development build string starting with "devel" collapses to the single value "devel".
    if (version.startsWith("devel")) return "devel";
    // Beta and rc are tried before RELEASE because RELEASE would also match the numeric prefix of
    // "1.21beta2" and return only "1.21".
    String beta = find(BETA, version);
    if (!beta.isEmpty()) return beta;
    String rc = find(RC, version);
    if (!rc.isEmpty()) return rc;
    String release = find(RELEASE, version);
    if (!release.isEmpty()) return release;
    // Reached when the string does not start with a digit, e.g. "go1.20".
    return "other";
  }

  private static @NotNull String find(@NotNull Pattern pattern, @NotNull String version) {
    Matcher matcher = pattern.matcher(version);
    // An empty string stands for no match; because the patterns are anchored, any match is a
    // prefix of the version.
    return matcher.find() ? matcher.group() : "";
  }

  /**
   * Each marker is checked independently, so a root that holds both go.mod and Gopkg.lock reports
   * both "vgo" and "Dep".
   */
  private static void addDependencyManager(@NotNull Set<MetricEvent> result, @NotNull VirtualFile contentRoot) {
    if (contentRoot.findChild("Gopkg.toml") != null || contentRoot.findChild("Gopkg.lock") != null) {
      result.add(DEPENDENCY_MANAGER.metric("Dep"));
    }
    if (contentRoot.findChild("glide.toml") != null || contentRoot.findChild("glide.lock") != null) {
      result.add(DEPENDENCY_MANAGER.metric("Glide"));
    }
    if (contentRoot.findChild("rubigo.toml") != null || contentRoot.findChild("rubigo.lock") != null) {
      result.add(DEPENDENCY_MANAGER.metric("RubiGo"));
    }
    if (contentRoot.findChild("build.gradle") != null) {
      result.add(DEPENDENCY_MANAGER.metric("GoGradle"));
    }
    if (contentRoot.findChild("vendor.conf") != null) {
      result.add(DEPENDENCY_MANAGER.metric("Trash"));
    }
    if (contentRoot.findChild("go.mod") != null) {
      result.add(DEPENDENCY_MANAGER.metric("vgo"));
    }
    // Godeps only counts when it is a directory; a plain file with that name is ignored.
    VirtualFile goDeps = contentRoot.findChild("Godeps");
    if (goDeps != null && goDeps.isDirectory()) {
      result.add(DEPENDENCY_MANAGER.metric("GoDep"));
    }
  }

  private static void addVendor(@NotNull Set<MetricEvent> result, @NotNull Module module) {
    // Only a true value is ever emitted; a project without vendor directories produces no
    // has.vendor event.
    if (!GoVendorDirectoriesCollector.getInstance(module.getProject()).getVendorDirectories(module).isEmpty()) {
      result.add(HAS_VENDOR.metric(true));
    }
  }

  private static void addImportedPackages(@NotNull Project project, @NotNull Set<MetricEvent> packages, @NotNull Collection<Module> goModules) {
    // With no Go modules there is no scope to search, so no import events are produced.
    if (goModules.isEmpty()) return;

    // Unites the modules' source scopes, leaving libraries out; the EMPTY_SCOPE fallback only
    // applies to an empty stream, which the early return has already excluded.
    GlobalSearchScope scope = goModules.stream()
      .map(module -> GoUtil.moduleScopeWithoutLibraries(project, module))
      .reduce(GlobalSearchScope::uniteWith)
      .orElse(GlobalSearchScope.EMPTY_SCOPE);

    final Set<String> thirdPartyWhitelist = GoStatisticsWhiteListsService.getInstance().getImportsSet();
    final Set<String> thirdPartyResults = new HashSet<>();

    final Set<String> stdWhitelist = GoStatisticsWhiteListsService.getInstance().getStdImportsSet();
    final Set<String> stdResults = new HashSet<>();

    // The index is queried for every import path known to the project, and the scope then limits
    // the processing to files in the Go modules.
    for (String importPath : GoImportPathToAliasIndexKt.getAllImportPaths(project)) {
      GoImportPathToAliasIndexKt.processAliasesByImportPath(
        scope,
        importPath,
        (file, alias) -> {
          // only the first occurrence of an import path within the scope matters
          final String thirdPartyImport = findImportPathPrefix(thirdPartyWhitelist, importPath);
          // The third-party list is checked first, so a path that matches both lists is counted
          // only as third-party.
          if (StringUtil.isNotEmpty(thirdPartyImport)) {
            thirdPartyResults.add(thirdPartyImport);
            return false;
          }
          final String stdPackageImport = findImportPathPrefix(stdWhitelist, importPath);
          if (StringUtil.isNotEmpty(stdPackageImport)) {
            stdResults.add(stdPackageImport);
          }
          return false;
        }
      );
    }

    // Each distinct matched prefix yields one event, with the flag false for third-party and true,
    // in the next loop, for standard-library imports.
    for (String res : thirdPartyResults) {
      packages.add(PACKAGE_IMPORT.metric(res, false));
    }

    for (String res : stdResults) {
      packages.add(PACKAGE_IMPORT.metric(res, true));
    }
  }

  // Returns the import path itself or its longest '/'-delimited prefix contained in prefixes, or null if none matches.
  @Nullable
  public static String findImportPathPrefix(@NotNull Set<String> prefixes, @NotNull String importPath) {
    // An exact match wins outright, before any prefix is tried.
    if (prefixes.contains(importPath)) return importPath;

    // Scanning from the end tries longer prefixes first: for "github.com/a/b/c" with prefixes
    // {"github.com/a"}, it checks "github.com/a/b", then finds "github.com/a". An empty path skips
    // the loop entirely.
    for (int i = importPath.length() - 1; i >= 0; i--) {
      if (importPath.charAt(i) == '/') {
        String prefix = importPath.substring(0, i);
        if (prefixes.contains(prefix)) {
          return prefix;
        }
      }
    }

    return null;
  }
}
