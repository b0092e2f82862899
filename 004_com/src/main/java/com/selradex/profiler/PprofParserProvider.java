/*
 * Reads a gzip-compressed pprof protobuf dump and turns it into one call tree per sample type for
 * the IDE profiler view. The parser indexes locations and functions by id, expands each sample's
 * location ids into a list of function frames, and feeds that list to the builder whose position
 * matches the value's position in the sample. Each frame keeps only the function id and the name
 * taken from the profile's string table. When the user navigates from a frame, the name is split
 * into import path, optional receiver and function name. That split is then looked up in the Go
 * function or method stub indexes under a read action and filtered by import path.
 */
package com.selradex.profiler;

import com.selradex.dlv.DlvFunc;
import com.selradex.dlv.DlvPackagePath;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoPackageUtil;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.stubs.index.GoFunctionIndex;
import com.selradex.stubs.index.GoMethodIndex;
import com.selradex.vendor.GoVendoringUtil;
import com.google.perftools.profiles.ProfileProto;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profiler.DummyCallTreeBuilder;
import com.intellij.profiler.api.BaseCallStackElement;
import com.intellij.profiler.api.CallTreeBuildingData;
import com.intellij.profiler.api.DefaultMetric;
import com.intellij.profiler.api.Failure;
import com.intellij.profiler.api.MultipleCallTreesProfilerData;
import com.intellij.profiler.api.ProfilerDumpFileParser;
import com.intellij.profiler.api.ProfilerDumpFileParsingResult;
import com.intellij.profiler.api.ProfilerDumpParserProvider;
import com.intellij.profiler.api.Success;
import com.intellij.profiler.model.NoThreadInfoInProfilerData;
import com.intellij.profiler.ui.BaseCallStackElementRenderer;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PprofParserProvider implements ProfilerDumpParserProvider {
  @Override
  public @NotNull String getId() {
    return "pprof";
  }

  @Override
  public @NotNull String getName() {
    return "pprof";
  }

  @Override
  public @Nullable String getRequiredFileExtension() {
    // No extension is required, so any file may be offered to this parser; whether it is a pprof
    // dump is decided only by parsing it.
    return null;
  }

  @Override
  public @NotNull ProfilerDumpFileParser createParser(@Nullable Project project) {
    // The project argument is not used, and a fresh stateless parser is returned on each call.
    return new PprofFileParser();
  }

  private static class PprofFileParser implements ProfilerDumpFileParser {
    @Override
    public @Nullable String getHelpId() {
      return null;
    }

    @Override
    public @NotNull ProfilerDumpFileParsingResult parse(@NotNull File file, @NotNull ProgressIndicator indicator) {
      ProfileProto.Profile profile;
      try {
        // Profile format is gzip :(
        profile = parseProfile(file.getAbsolutePath());
      }
      catch (EOFException e) {
        @Nls String message = file.length() == 0 ?
                              GoBundle.message("go.profiler.parse.error.empty") :
                              GoBundle.message("go.profiler.parse.error.eof");
        return new Failure(GoBundle.message("go.profiler.parse.error", message));
      }
      catch (IOException e) {
        // Some IOExceptions carry no message, so the exception's class name is shown instead.
        @NlsSafe final String name = e.getClass().getName();
        return new Failure(GoBundle.message("go.profiler.parse.error", ObjectUtils.notNull(e.getMessage(), name)));
      }
      if (profile == null) {
        return new Failure(GoBundle.message("go.profiler.not.a.pprof.profile.error"));
      }

      // Parse profile

      final Long2ObjectMap<ProfileProto.Location> locations = new Long2ObjectOpenHashMap<>(profile.getLocationCount());
      for (ProfileProto.Location location : profile.getLocationList()) {
        locations.put(location.getId(), location);
      }
      // Throws if the user cancelled, so a large profile stops between phases instead of running
      // to the end.
      indicator.checkCanceled();
      final Long2ObjectMap<ProfileProto.Function> functions = new Long2ObjectOpenHashMap<>(profile.getFunctionCount());
      for (ProfileProto.Function function : profile.getFunctionList()) {
        functions.put(function.getId(), function);
      }
      indicator.checkCanceled();
      // Builders are added in sample-type order, which lets value i of every sample go to builder
      // i below.
      final List<DummyCallTreeBuilder<BaseCallStackElement>> builders = new ArrayList<>();
      for (ProfileProto.ValueType valueType : profile.getSampleTypeList()) {
        DummyCallTreeBuilder<BaseCallStackElement> builder = new DummyCallTreeBuilder<>();
        DefaultMetric metric = getMetric(profile, valueType);
        builder.setMetric(metric);
        builders.add(builder);
      }
      final int metricsCount = profile.getSampleTypeCount();
      for (ProfileProto.Sample sample : profile.getSampleList()) {
        List<BaseCallStackElement> stack = new ArrayList<>(sample.getLocationIdCount());
        // Unknown location or function ids are skipped without error. A location with several
        // lines, as with inlined calls, adds one frame per line in stored order.
        for (Long locationId : sample.getLocationIdList()) {
          ProfileProto.Location location = locations.get(locationId);
          if (location == null) {
            continue;
          }
          for (ProfileProto.Line line : location.getLineList()) {
            ProfileProto.Function function = functions.get(line.getFunctionId());
            if (function == null) {
              continue;
            }
            // The function name field is an index into the string table, narrowed to int for the
            // lookup.
            final String functionName = profile.getStringTable((int)function.getName());
            stack.add(new PperfCallStackElement(function.getId(), functionName));
          }
        }
        // A sample that yields no frames is dropped before its value count is ever checked.
        if (!stack.isEmpty()) {
          // A count mismatch aborts the whole parse with an unchecked exception rather than
          // returning a Failure.
          if (sample.getValueCount() != metricsCount) {
            throw new RuntimeException("Number of values in a sample doesn't match number of metrics");
          }
          for (int i = 0; i < sample.getValueCount(); ++i) {
            long sampleValue = sample.getValue(i);
            // Zero and negative values are skipped per metric. For example, values [0, 5] add the
            // stack only to builder 1, with weight 5.
            if (sampleValue > 0) {
              // pprof lists a sample's locations leaf first, so the list is reversed to start at
              // the outermost caller.
              builders.get(i).addStack(NoThreadInfoInProfilerData.INSTANCE, ContainerUtil.reverse(stack), sampleValue);
            }
          }
        }
        indicator.checkCanceled();
      }

      // Each tree is labelled with its metric's display name, so a CPU profile with two sample
      // types gives two trees.
      List<CallTreeBuildingData> trees = ContainerUtil.map(builders, builder ->
        new CallTreeBuildingData<>(builder.getMetric().getName(), new PprofRenderer(), builder, null));
      return new Success(new MultipleCallTreesProfilerData(trees));
    }

    static private final class PprofRenderer extends BaseCallStackElementRenderer {
    }

    /**
     * A unit that names a TimeUnit, such as "nanoseconds", is shown as the enum name
     * "NANOSECONDS". Other units, such as "bytes" or "count", are kept as written.
     */
    private static DefaultMetric getMetric(@NotNull ProfileProto.Profile profile, @NotNull ProfileProto.ValueType valueType) {
      String unit = profile.getStringTable((int)valueType.getUnit());
      TimeUnit timeUnit = getTimeUnit(unit);
      if (timeUnit != null) {
        @NlsSafe String timeUnitString = timeUnit.toString();
        return new DefaultMetric(getMetricName(profile, valueType), timeUnitString);
      }
      return new DefaultMetric(getMetricName(profile, valueType), unit);
    }

    private static @Nullable TimeUnit getTimeUnit(@Nullable String unitName) {
      if (unitName == null) return null;
      try {
        // Locale.US keeps upper-casing independent of the default locale. Any string that is not
        // an enum constant name yields null through the caught exception.
        return TimeUnit.valueOf(unitName.toUpperCase(Locale.US));
      }
      catch (IllegalArgumentException e) {
        return null;
      }
    }

    /**
     * The five standard Go profile types get localized names. Any other type is capitalized, so
     * "samples" becomes "Samples".
     */
    private static @NotNull @Nls String getMetricName(@NotNull ProfileProto.Profile profile, @NotNull ProfileProto.ValueType valueType) {
      String name = profile.getStringTable((int)valueType.getType());
      return switch (name) {
        case "cpu" -> GoBundle.message("go.profiler.cpu.time.metric.name");
        case "alloc_objects" -> GoBundle.message("go.profiler.allocated.objects.metric.name");
        case "alloc_space" -> GoBundle.message("go.profiler.allocated.space.metric.name");
        case "inuse_objects" -> GoBundle.message("go.profiler.in.use.objects.metric.name");
        case "inuse_space" -> GoBundle.message("go.profiler.in.use.space.metric.name");
        default -> StringUtil.capitalize(name);
      };
    }

    private static @Nullable ProfileProto.Profile parseProfile(@NotNull String path) throws IOException {
      // Input is always unzipped, so an uncompressed protobuf fails here with an IOException and
      // reaches the generic error branch.
      try (InputStream s = new GZIPInputStream(new FileInputStream(path))) {
        return ProfileProto.Profile.parseFrom(s);
      }
    }
  }

  /**
   * Holds the function id and the raw symbol name. Equality and hashing use the id alone, so two
   * frames with the same id are equal even if their names differ.
   */
  private static class PperfCallStackElement extends BaseCallStackElement {
    private final long myFunctionId;
    private final String myFunctionName;

    PperfCallStackElement(long functionId, @NotNull String functionName) {
      myFunctionId = functionId;
      myFunctionName = functionName;
    }

    @Override
    public @NotNull String fullName() {
      return myFunctionName;
    }

    @Override
    public boolean isNavigatable() {
      // Always offers navigation, even though the lookup in calcNavigatables may return no
      // targets.
      return true;
    }

    @Override
    public NavigatablePsiElement @NotNull [] calcNavigatables(@NotNull Project project) {
      GoSymbol symbol = parseSymbol(myFunctionName);
      if (symbol == null) {
        return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
      }

      Collection<Module> modules = GoSdkUtil.getGoModules(project);
      if (modules.isEmpty()) {
        return NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY;
      }

      GlobalSearchScope scope = GlobalSearchScope.allScope(project);
      // Holds the distinct vendoring settings of all Go modules, one or two values. A declaration
      // matches if its import path, computed under any of those settings, equals the symbol's
      // path.
      Set<Boolean> vendoring = modules.stream().map(GoVendoringUtil::isVendoringEnabled).collect(Collectors.toSet());

      // Index queries and PSI access need a read action.
      return ApplicationManager.getApplication().runReadAction((Computable<NavigatablePsiElement[]>)() -> {
        List<NavigatablePsiElement> result = new ArrayList<>();
        // Without a receiver, candidates come from the function index by bare name and are then
        // filtered by import path.
        if (symbol.myReceiver == null) {
          GoFunctionIndex.process(symbol.myFunctionName, project, scope, null, declaration -> {
            GoFunctionDeclaration function = (GoFunctionDeclaration)declaration;
            if (hasImportPath(function, symbol.myImportPath, vendoring)) {
              GoFile file = ((GoNamedElement)function).getContainingFile();
              // A main function is kept only if its package has a directory in project content.
              // Those in packages outside content, or with no resolvable package, are skipped.
              if (GoPsiUtil.isMainFunction(function)) {
                GoPackage goPackage = GoPackage.of(file);
                if (goPackage == null ||
                    !ContainerUtil.exists(goPackage.getDirectories(), directory -> ProjectFileIndex.getInstance(project).isInContent(directory))) {
                  // Returning true continues index processing; returning false would stop at the
                  // first rejected candidate.
                  return true;
                }
              }
              result.add((NavigatablePsiElement)function);
            }
            return true;
          });
        }
        else {
          // Strips the receiver decoration: "(*T)" becomes "*T)", then "T)", then "T". A plain "T"
          // passes through unchanged.
          String typeName = StringUtil.trimEnd(StringUtil.trimStart(StringUtil.trimStart(symbol.myReceiver, "("), "*"), ")");
          // The method index is keyed by "<package name>.<type>", so every package name that the
          // import path can resolve to is tried.
          for (String packageName : getPackageNames(project, symbol.myImportPath)) {
            Collection<GoMethodDeclaration> declarations = GoMethodIndex.find(packageName + "." + typeName, project, scope, null);
            for (GoMethodDeclaration declaration : declarations) {
              if (symbol.myFunctionName.equals(declaration.getName()) && hasImportPath(declaration, symbol.myImportPath, vendoring)) {
                result.add((NavigatablePsiElement)declaration);
              }
            }
          }
        }
        return result.toArray(NavigatablePsiElement.EMPTY_NAVIGATABLE_ELEMENT_ARRAY);
      });
    }

    private static boolean hasImportPath(@NotNull GoFunctionOrMethodDeclaration declaration,
                                         @NotNull String importPath,
                                         @NotNull Set<Boolean> withVendoring) {
      // Returns true when the declaration's file belongs to the package that the symbol's import
      // path names.
      GoFile file = ((GoNamedElement)declaration).getContainingFile();
      String packageName = file.getPackageName();
      // Symbols from a main package match any declaration in a package named main, whatever its
      // directory.
      if ("main".equals(importPath) && "main".equals(packageName)) {
        return true;
      }

      Predicate<String> importPathMatcher = importPath::equals;
      // For an external test symbol such as "a/b_test" and a file whose package name ends in
      // "_test", the comparison is made against "a/b" instead.
      if (importPath.endsWith("_test") && packageName != null && packageName.endsWith("_test")) {
        String targetImportPath = getTargetImportPath(importPath);

        importPathMatcher = targetImportPath::equals;
      }

      GoPackage declarationPackage = GoPackage.of(file);
      // False if the file has no package. Otherwise the declaration package's import path is
      // computed once per vendoring setting, and any match is enough.
      return declarationPackage != null &&
             withVendoring.stream()
               .map(declarationPackage::getImportPath)
               .anyMatch(importPathMatcher);
    }

    /**
     * Maps an import path to the package names used as method index prefixes.
     */
    private static @NotNull Set<String> getPackageNames(@NotNull Project project, @NotNull String packageImportPath) {
      if ("main".equals(packageImportPath)) {
        return Collections.singleton("main");
      }
      else if (packageImportPath.endsWith("_test")) {
        String targetImportPath = getTargetImportPath(packageImportPath);

        Collection<GoPackage> targetPackages = GoPackageUtil.findByImportPath(targetImportPath, project, null, ResolveState.initial());

        return targetPackages.stream()
          .flatMap(PperfCallStackElement::getTestPackageNames)
          .collect(Collectors.toSet());
      }
      // For any other path, the result is the names of all packages found at that import path, or
      // empty if none resolve.
      return GoPackageUtil.findByImportPath(packageImportPath, project, null, ResolveState.initial()).stream()
        .map(GoPackage::getName)
        .collect(Collectors.toSet());
    }

    /**
     * Only a single trailing "_test" is removed: "a/b_test" becomes "a/b", and a path without that
     * suffix is unchanged.
     */
    private static @NotNull String getTargetImportPath(@NotNull String packageImportPath) {
      return StringUtil.trimEnd(packageImportPath, "_test");
    }

    private static @NotNull Stream<String> getTestPackageNames(@NotNull GoPackage goPackage) {
      return goPackage.getPsiDirectories()
        .flatMap(dir -> GoPackageUtil.getAllPackagesInDirectory(dir, null, false).stream()
          .filter(packageName -> packageName.endsWith("_test")));
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof PperfCallStackElement && myFunctionId == ((PperfCallStackElement)obj).myFunctionId;
    }

    @Override
    public int hashCode() {
      return Long.hashCode(myFunctionId);
    }
  }

  /**
   * Returns null when the delve-style name cannot be parsed, which leaves the frame without
   * navigation targets.
   */
  private static @Nullable GoSymbol parseSymbol(@NotNull String fullName) {
    DlvFunc dlvFunc = DlvFunc.parse(fullName);
    if (dlvFunc == null) return null;
    DlvPackagePath dlvPackagePath = dlvFunc.getDlvPackagePath();
    // Functions from a test package get "_test" appended to their path. The lookups above use that
    // suffix to search external test packages.
    String packagePath = dlvPackagePath.isTestPackage() ? dlvPackagePath.getPackagePath() + "_test" : dlvPackagePath.getPackagePath();
    String name = dlvFunc.getName();
    // The last dot separates the receiver. A name of "(*T).Run" gives receiver "(*T)" and function
    // "Run", and a name with no dot gives no receiver.
    int receiverEndIndex = name.lastIndexOf('.');
    return receiverEndIndex == -1
           ? new GoSymbol(packagePath, null, name)
           : new GoSymbol(packagePath, name.substring(0, receiverEndIndex), name.substring(receiverEndIndex + 1));
  }

  /**
   * Parsed symbol: import path, possibly ending in "_test", receiver text or null for plain
   * functions, and function name.
   */
  private static final class GoSymbol {
    private final String myImportPath;
    private final String myReceiver;
    private final String myFunctionName;

    private GoSymbol(@NotNull String importPath, @Nullable String receiver, @NotNull String functionName) {
      myImportPath = importPath;
      myReceiver = receiver;
      myFunctionName = functionName;
    }
  }
}
