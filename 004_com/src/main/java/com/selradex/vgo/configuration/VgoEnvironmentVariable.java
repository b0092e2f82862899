/*
 * Describes the Go module environment variables the settings offer, each with a name, a lazily
 * localized description and documentation title, a documentation link and a list of special
 * values. KNOWN_VARS groups the constants under the SDK version key each is filed under, and
 * getKnownVariables and getKnownVariableNames filter those groups against the project's SDK major
 * version. Both public lookups build a new ordered map on every call, so their results follow
 * whichever SDK the project has at that moment.
 */
package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class VgoEnvironmentVariable {
  /**
   * GOPROXY and GOSUMDB are the only constants built with special values: GOPROXY accepts "direct"
   * and "off", GOSUMDB only "off", and every other constant gets an empty list.
   */
  public static final VgoEnvironmentVariable GOPROXY = new VgoEnvironmentVariable(
    "GOPROXY",
    GoBundle.messagePointer("go.settings.modules.goproxy.tooltip"),
    GoBundle.messagePointer("go.settings.modules.goproxy.documentation.link.title"),
    "https://golang.org/cmd/go/#hdr-Module_downloading_and_verification",
    "direct",
    "off"
  );

  public static final VgoEnvironmentVariable GOSUMDB = new VgoEnvironmentVariable(
    "GOSUMDB",
    GoBundle.messagePointer("go.settings.modules.gosumdb.description"),
    GoBundle.messagePointer("go.settings.modules.gosumdb.documentation.link.title"),
    "https://golang.org/cmd/go/#hdr-Module_authentication_failures",
    "off"
  );

  public static final VgoEnvironmentVariable GOPRIVATE = new VgoEnvironmentVariable(
    "GOPRIVATE",
    GoBundle.messagePointer("go.settings.modules.goprivate.description"),
    GoBundle.messagePointer("go.settings.modules.goprivate.documentation.link.title"),
    "https://golang.org/cmd/go/#hdr-Module_configuration_for_non_public_modules"
  );

  public static final VgoEnvironmentVariable GONOPROXY = new VgoEnvironmentVariable(
    "GONOPROXY",
    GoBundle.messagePointer("go.settings.modules.gonoproxy.description"),
    GoBundle.messagePointer("go.settings.modules.goprivate.documentation.link.title"),
    "https://golang.org/cmd/go/#hdr-Module_configuration_for_non_public_modules"
  );

  public static final VgoEnvironmentVariable GONOSUMDB = new VgoEnvironmentVariable(
    "GONOSUMDB",
    GoBundle.messagePointer("go.settings.modules.gonosumdb.description"),
    GoBundle.messagePointer("go.settings.modules.goprivate.documentation.link.title"),
    "https://golang.org/cmd/go/#hdr-Module_configuration_for_non_public_modules"
  );

  public static final VgoEnvironmentVariable GOMODCACHE = new VgoEnvironmentVariable(
    "GOMODCACHE",
    GoBundle.messagePointer("go.settings.modules.gomodcache.description"),
    GoBundle.messagePointer("go.settings.modules.gomodcache.documentation.link.title"),
    "https://tip.golang.org/doc/go1.15#go-command"
  );

  public static final VgoEnvironmentVariable GOTOOLCHAIN = new VgoEnvironmentVariable(
    "GOTOOLCHAIN",
    GoBundle.messagePointer("go.settings.modules.gotoolchain.description"),
    GoBundle.messagePointer("go.settings.modules.gotoolchain.documentation.link.title"),
    "https://go.dev/doc/toolchain");

  /**
   * Keys are ordered by version and each inner map keeps declaration order, so a filtered result
   * lists variables version by version; names are distinct across groups, so putAll never replaces
   * an earlier entry.
   */
  private static final LinkedHashMap<GoSdkVersion, LinkedHashMap<String, VgoEnvironmentVariable>> KNOWN_VARS =
    ContainerUtil.newLinkedHashMap(
      Pair.pair(GoSdkVersion.GO_1_11, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOPROXY.getName(), GOPROXY)
      )),
      Pair.pair(GoSdkVersion.GO_1_13, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOSUMDB.getName(), GOSUMDB),
        Pair.pair(GOPRIVATE.getName(), GOPRIVATE),
        Pair.pair(GONOPROXY.getName(), GONOPROXY),
        Pair.pair(GONOSUMDB.getName(), GONOSUMDB)
      )),
      Pair.pair(GoSdkVersion.GO_1_15, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOMODCACHE.getName(), GOMODCACHE)
      )),
      Pair.pair(GoSdk.TOOLCHAINS_VERSION, ContainerUtil.newLinkedHashMap(
        Pair.pair(GOTOOLCHAIN.getName(), GOTOOLCHAIN)
      ))
    );

  @NotNull
  private static LinkedHashMap<String, VgoEnvironmentVariable> getKnownVariablesMap(@Nullable Project project) {
    // Without a project, GO_DEVEL is compared against the keys in place of an SDK's major version.
    var sdkVersion = (project != null) ? GoSdkService.getInstance(project).getSdk(null).getMajorVersion() : GoSdkVersion.GO_DEVEL;

    var knownVars = new LinkedHashMap<String, VgoEnvironmentVariable>();
    // Example: for a 1.13 SDK the GO_1_11 and GO_1_13 groups pass, giving GOPROXY, GOSUMDB,
    // GOPRIVATE, GONOPROXY, GONOSUMDB in that order; GOMODCACHE is left out since 1.13 is not at
    // least 1.15, and GOTOOLCHAIN appears only if isAtLeast holds for GoSdk.TOOLCHAINS_VERSION.
    KNOWN_VARS.forEach((k, v) -> {
      if (sdkVersion.isAtLeast(k)) {
        knownVars.putAll(v);
      }
    });
    return knownVars;
  }

  public static @NotNull @Unmodifiable Map<String, VgoEnvironmentVariable> getKnownVariables(@Nullable Project project) {
    // The wrapper is a read-only view over a map built just for this call, so callers cannot alter
    // it and nothing else changes it afterwards.
    return Collections.unmodifiableMap(getKnownVariablesMap(project));
  }

  public static @NotNull @Unmodifiable List<String> getKnownVariableNames(@Nullable Project project) {
    // List.copyOf keeps the key order of the filtered map and yields an immutable list.
    return List.copyOf(getKnownVariablesMap(project).keySet());
  }

  @NotNull
  private final String myName;
  @NotNull
  private final Supplier<@Nls String> myDescription;
  @NotNull
  private final Supplier<@Nls String> myDocumentationTitle;
  @NotNull
  private final String myDocumentationLink;
  @NotNull
  private final List<@NotNull String> mySpecialValues;

  /**
   * Used for variables with no special values; the list is set to an empty immutable list.
   */
  private VgoEnvironmentVariable(@NotNull @NonNls String name,
                                 @NotNull Supplier<@Nls String> description,
                                 @NotNull Supplier<@Nls String> documentationTitle,
                                 @NotNull @NonNls String documentationLink) {
    myName = name;
    myDescription = description;
    myDocumentationTitle = documentationTitle;
    myDocumentationLink = documentationLink;
    mySpecialValues = Collections.emptyList();
  }

  private VgoEnvironmentVariable(@NotNull @NonNls String name,
                                 @NotNull Supplier<@Nls String> description,
                                 @NotNull Supplier<@Nls String> documentationTitle,
                                 @NotNull @NonNls String documentationLink,
                                 @NonNls String @NotNull ... specialValues) {
    myName = name;
    myDescription = description;
    myDocumentationTitle = documentationTitle;
    myDocumentationLink = documentationLink;
    // List.of makes the list immutable and throws NullPointerException if any special value is
    // null.
    mySpecialValues = List.of(specialValues);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public @Nls String getDescription() {
    return myDescription.get();
  }

  @NotNull
  public @Nls String getDocumentationTitle() {
    return myDocumentationTitle.get();
  }

  @NotNull
  public String getDocumentationLink() {
    return myDocumentationLink;
  }

  @NotNull
  public List<@NotNull String> getSpecialValues() {
    // Returned as is; both constructors store an immutable list, so callers cannot modify it.
    return mySpecialValues;
  }
}
