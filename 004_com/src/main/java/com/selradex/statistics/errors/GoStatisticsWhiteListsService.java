package com.selradex.statistics.errors;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import org.jetbrains.annotations.NotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The values the Go statistics may report: the import paths, read from the lists the collector's validation rules
 * name, and the error dictionaries. A list whose file is not shipped is empty, so nothing of it is reported.
 */
@Service
public final class GoStatisticsWhiteListsService {
  private static final String IMPORTS = "/statistics/awesome.go.packages.txt";
  private static final String STD_IMPORTS = "/statistics/std.packages.txt";

  private volatile Set<String> myImports;
  private volatile Set<String> myStdImports;
  // No error dictionary is shipped with this build.
  private final GoErrorRegexDictionary myCompilationErrors = new GoErrorRegexDictionary(Map.of());
  private final GoErrorRegexDictionary myRuntimeErrors = new GoErrorRegexDictionary(Map.of());

  public static @NotNull GoStatisticsWhiteListsService getInstance() {
    return ApplicationManager.getApplication().getService(GoStatisticsWhiteListsService.class);
  }

  public @NotNull Set<String> getImportsSet() {
    if (myImports == null) myImports = readList(IMPORTS);
    return myImports;
  }

  public @NotNull Set<String> getStdImportsSet() {
    if (myStdImports == null) myStdImports = readList(STD_IMPORTS);
    return myStdImports;
  }

  public @NotNull GoErrorRegexDictionary getCompilationErrorsDictionary() {
    return myCompilationErrors;
  }

  public @NotNull GoErrorRegexDictionary getRuntimeErrorsDictionary() {
    return myRuntimeErrors;
  }

  private static @NotNull Set<String> readList(@NotNull String path) {
    try (InputStream in = GoStatisticsWhiteListsService.class.getResourceAsStream(path)) {
      if (in == null) return Set.of();
      return new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
        .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toUnmodifiableSet());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
