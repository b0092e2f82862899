/*
 * Checks the module and workspace manifest files behind the Vgo PSI classes. It reports require
 * entries and replacements that nothing uses, entries whose module cannot be found on disk, and
 * workspace use entries that do not resolve. Direct requirements count as used when files under
 * the manifest's directory, outside nested module roots, import a path with the module's prefix.
 * Indirect requirements and replacements count as used when they appear in the transitive import
 * closure. That closure starts from tool packages and from every file of the main modules, and a
 * character trie maps each package path to the directory of its dependency. Per-session lookups
 * are stored as user data on the inspection session. The trie and the closure are cached values on
 * the same session and are dropped when the PSI changes or the modules registry changes.
 */
package com.selradex.vgo.mod.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.index.GoImportPathPrefixIndexKt;
import com.selradex.index.GoImportPathToAliasIndexKt;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.inspections.core.GoProblemsHolderImpl;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.util.GoUtil;
import com.selradex.vgo.mod.highlighting.VgoAnnotator;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
import com.selradex.vgo.mod.psi.VgoToolDirective;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.impl.VgoReference;
import com.selradex.vgo.mod.quickfix.VgoAddModuleToWorkspaceFix;
import com.selradex.vgo.mod.quickfix.VgoDownloadAllMissingModulesFix;
import com.selradex.vgo.mod.quickfix.VgoDownloadSingleMissingModuleFix;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModuleOrWorkspace;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.selradex.vgo.project.VgoWorkspace;
import com.intellij.codeInsight.intention.PriorityAction;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileFilter;
import com.intellij.openapi.vfs.newvfs.impl.NullVirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopesCore;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.CommonProcessors;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.TimeoutUtil;
import com.intellij.util.containers.CharTrie;
import com.intellij.util.containers.ContainerUtil;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.function.Consumer;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One visitor is built per file, and all of its lazily computed helpers share state only through
 * the LocalInspectionToolSession, so work is reused across elements of the same file.
 */
public final class VgoUnusedDependencyInspection extends LocalInspectionTool {
  /**
   * Session keys. Each value is computed on first use by the matching getter in the visitor and
   * then read back from the session for the rest of the pass.
   */
  private static final Key<Set<String>> MODULES_ROOTS = Key.create("VGO_MODULES_ROOTS");
  private static final Key<VgoModuleOrWorkspace> CURRENT_MODULE_OR_WORKSPACE = Key.create("VGO_MODULE_OR_WORKSPACE");
  private static final Key<Set<String>> TOOL_PACKAGES = Key.create("VGO_TOOL_PACKAGES");
  private static final Key<Set<String>> TOOL_MODULES = Key.create("VGO_TOOL_MODULES");

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder unwrappedHolder,
                                                 boolean isOnTheFly,
                                                 @NotNull LocalInspectionToolSession session) {
    // Problems are registered through this wrapper so that GoInspectionMessage values can be
    // passed instead of plain strings.
    GoProblemsHolder holder = new GoProblemsHolderImpl(unwrappedHolder);

    return new VgoVisitor() {
      @Override
      public void visitModuleSpec(@NotNull VgoModuleSpec moduleSpec) {
        super.visitModuleSpec(moduleSpec);

        // Workspace files have no require entries to check here; their use entries are handled by
        // visitUseDirective.
        if ("go.work".equals(holder.getFile().getName())) {
          return;
        }
        
        PsiElement identifier = moduleSpec.getIdentifier();
        // The cast also yields null when the file resolves to a workspace instead of a module, so
        // a module spec is then reported as unresolved just like when nothing is found.
        VgoModule currentModuleOrWorkspace = ObjectUtils.tryCast(getCurrentModuleOrWorkspace(), VgoModule.class);
        if (currentModuleOrWorkspace == null) {
          Module module = GoUtil.module(moduleSpec);
          GoInspectionMessage message = GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.unresolved.dependency");
          // createFix may return null; notNullElements drops it so the problem is still reported,
          // just without that fix.
          holder.registerProblem(
            identifier,
            message,
            ProblemHighlightType.ERROR,
            LocalQuickFix.notNullElements(VgoAddModuleToWorkspaceFix.createFix(module, holder.getFile().getVirtualFile())));
          return;
        }

        // Only specs sitting directly in a require directive are checked here; replacement sources
        // and targets go through visitReplacement.
        VgoRequireDirective requireDirective = ObjectUtils.tryCast(moduleSpec.getParent(), VgoRequireDirective.class);
        if (requireDirective == null) {
          return;
        }

        if (moduleSpec.isIndirect()) {
          // The chain stays present only if the directory of the original file (not an in-memory
          // copy) has a vendor subdirectory; indirect entries of such vendored modules are not
          // checked at all.
          boolean specIsInVendor = Optional
            .of(moduleSpec.getContainingFile())
            .map(PsiFile::getOriginalFile)
            .map(PsiFile::getContainingDirectory)
            .map(p -> p.findSubdirectory("vendor"))
            .isPresent();
          if (specIsInVendor) {
            return;
          }
        }

        String modulePath = StringUtil.unquoteString(identifier.getText());
        // Requirements that point at a local path are never reported as unused or missing.
        if (VgoReference.isLocalPath(moduleSpec)) {
          return;
        }

        // For a single-line require with no parenthesis the whole directive is highlighted, so
        // deleting it removes the keyword too; inside a block only the one entry is highlighted.
        PsiElement problemElement = requireDirective.getLparen() == null ? requireDirective : moduleSpec;

        // Download fixes are offered only when the spec does not already resolve to files on disk
        // and the vendor directory does not need updating first.
        boolean fixableByDownload = !VgoAnnotator.hasResolvableFileReference(moduleSpec) &&
                                    !VgoSyncDependencyFix.shouldUpdateVendor(moduleSpec.getProject(), currentModuleOrWorkspace);
        LocalQuickFix[] fixes = fixableByDownload ? createDownloadFixes(modulePath, null) : LocalQuickFix.EMPTY_ARRAY;
        // The tidy sync fix is placed first so it is listed before the download fixes.
        LocalQuickFix[] unusedDepFixes = ArrayUtil.prepend(
          new VgoSyncDependencyFix(moduleSpec.getProject(), currentModuleOrWorkspace, VgoSyncDependencyFix.Action.TIDY),
          fixes
        );
        // An indirect entry may be needed only by other dependencies, so it is checked against the
        // transitive closure; a direct entry only needs an import inside this module.
        boolean isUnused = moduleSpec.isIndirect()
                           ? registerProblemIfDependencyIsUnusedTransitively(problemElement, currentModuleOrWorkspace, modulePath,
                                                                             unusedDepFixes)
                           : registerProblemIfDependencyIsUnused(problemElement, currentModuleOrWorkspace, modulePath,
                                                                 unusedDepFixes);
        // A dependency already flagged as unused or possibly unused is not also flagged as
        // missing, even when it cannot be resolved.
        if (!isUnused && !VgoAnnotator.hasResolvableFileReference(moduleSpec)) {
          registerMissingDependencyProblem(identifier, currentModuleOrWorkspace, fixes);
        }
      }

      @Override
      public void visitReplacement(@NotNull VgoReplacement replacement) {
        super.visitReplacement(replacement);
        VgoModuleOrWorkspace moduleOrWorkspace = getCurrentModuleOrWorkspace();
        // When the module's dependency list is not known, nothing here can be judged, so
        // replacements are skipped.
        if (moduleOrWorkspace == null || moduleOrWorkspace instanceof VgoModule m && m.dependenciesAreUnknown()) {
          return;
        }

        VgoModuleSpec sourceModuleSpec = replacement.getSource();
        String sourceModulePath = StringUtil.unquoteString(sourceModuleSpec.getIdentifier().getText());
        // A replacement whose source module is not among the dependencies is reported as a weak
        // warning on each non-local identifier, both source and target, and the rest of the checks
        // are skipped.
        if (!ContainerUtil.exists(moduleOrWorkspace.getDependencies(), dep -> Objects.equals(dep.getImportPath(), sourceModulePath))) {
          Module module = GoUtil.module(replacement);
          processNonLocalModuleIdentifiersInReplacement(replacement, identifier -> {
            holder.registerProblem(identifier, GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.unresolved.dependency"),
                                   ProblemHighlightType.WEAK_WARNING,
                                   LocalQuickFix.notNullElements(
                                     VgoAddModuleToWorkspaceFix.createFix(module, holder.getFile().getVirtualFile()),
                                     new VgoSyncDependencyFix(replacement.getProject(), moduleOrWorkspace)
                                   ));
          });
          return;
        }

        VgoReplaceDirective replaceDirective = ObjectUtils.tryCast(replacement.getParent(), VgoReplaceDirective.class);
        // When the directive holds exactly one replacement the whole directive is highlighted, so
        // the delete fix removes the directive rather than leaving an empty one.
        PsiElement problemElement = replaceDirective != null && replaceDirective.getReplacementList().size() == 1
                                    ? replaceDirective
                                    : replacement;

        VgoModuleSpec targetModuleSpec = replacement.getTarget();
        String targetModulePath = ObjectUtils.doIfNotNull(targetModuleSpec, spec -> spec.getIdentifier().getText());
        // Unlike require entries, a replacement with a local target gets no download fixes, since
        // there is nothing to fetch for the target.
        boolean fixableByDownload = !VgoAnnotator.hasResolvableFileReference(sourceModuleSpec) &&
                                    !VgoSyncDependencyFix.shouldUpdateVendor(replacement.getProject(), moduleOrWorkspace) &&
                                    !VgoReference.isLocalPath(targetModuleSpec);
        LocalQuickFix[] downloadFixes = fixableByDownload ? createDownloadFixes(sourceModulePath, targetModulePath) : LocalQuickFix.EMPTY_ARRAY;
        // The delete fix comes first and is given the class of the highlighted element, so it
        // deletes either the directive or the single replacement.
        LocalQuickFix[] unusedDepFixes = ArrayUtil.prepend(new GoDeleteQuickFix(
          () -> GoBundle.message("vgo.fix.delete.replacement"),
          problemElement.getClass()
        ), downloadFixes);
        // Replacements are always checked against the transitive closure, because a replaced
        // module may be reached only through other dependencies.
        boolean unused = registerProblemIfDependencyIsUnusedTransitively(problemElement, moduleOrWorkspace, sourceModulePath, unusedDepFixes);
        if (!unused && !VgoAnnotator.hasResolvableFileReference(sourceModuleSpec)) {
          // The missing-dependency error is placed on every non-local identifier of the
          // replacement, source and target alike.
          processNonLocalModuleIdentifiersInReplacement(replacement, identifier -> {
            registerMissingDependencyProblem(identifier, moduleOrWorkspace, downloadFixes);
          });
        }
      }

      @Override
      public void visitUseDirective(@NotNull VgoUseDirective useDirective) {
        super.visitUseDirective(useDirective);
        // Each use entry must resolve to a file or directory; unresolved ones are errors with no
        // fix.
        for (VgoModuleSpec moduleSpec : useDirective.getModuleSpecList()) {
          if (!VgoAnnotator.hasResolvableFileReference(moduleSpec)) {
            holder.registerProblem(moduleSpec, GoInspectionMessageWithI18n.message("go.go.work.error.unresolved.path"), ProblemHighlightType.ERROR);
          }
        }
      }
      
      // Emits the identifiers of the source and target specs, skipping a null target and any spec
      // that names a local path.
      private static void processNonLocalModuleIdentifiersInReplacement(@NotNull VgoReplacement replacement,
                                                                        @NotNull Consumer<PsiElement> consumer) {
        StreamEx.of(replacement.getSource(), replacement.getTarget())
          .nonNull()
          .filter(moduleSpec -> !VgoReference.isLocalPath(moduleSpec))
          .map(moduleSpec -> moduleSpec.getIdentifier())
          .forEach(consumer);
      }

      // Gives one fix for this module, which also carries the replacement target when one is
      // known, followed by a fix that downloads everything missing.
      private static LocalQuickFix @NotNull [] createDownloadFixes(@NotNull @NlsSafe String modulePath,
                                                                   @Nullable @NlsSafe String replacementModulePath) {
        return new LocalQuickFix[]{
          new VgoDownloadSingleMissingModuleFix(modulePath, replacementModulePath),
          new VgoDownloadAllMissingModulesFix()
        };
      }

      private void registerMissingDependencyProblem(@NotNull PsiElement problemElement,
                                                    @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                                                    @NotNull LocalQuickFix @NotNull [] downloadFixes) {
        holder.registerProblem(problemElement, GoInspectionMessageWithI18n.message("go.go.mod.error.annotator.missing.dependency"),
                               ProblemHighlightType.ERROR,
                               ArrayUtil.prepend(new VgoSyncDependencyFix(problemElement.getProject(), moduleOrWorkspace), downloadFixes));
      }

      // Returns true only when a problem was registered, which tells the caller to skip the
      // missing-dependency check.
      private boolean registerProblemIfDependencyIsUnused(@NotNull PsiElement problemElement,
                                                          @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                                                          @NotNull String modulePath,
                                                          LocalQuickFix @NotNull [] fixes) {
        if (checkIfDependencyIsUnused(moduleOrWorkspace, modulePath)) {
          holder.registerProblem(
            problemElement,
            GoInspectionMessageWithI18n.message("go.inspection.problem.unused.dependency"),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            fixes);
          return true;
        }
        return false;
      }

      // Both YES and UNSURE register a problem and return true, so callers never add a
      // missing-dependency error on top of a possibly-unused warning.
      private boolean registerProblemIfDependencyIsUnusedTransitively(@NotNull PsiElement problemElement,
                                                                      @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                                                                      @NotNull String modulePath,
                                                                      LocalQuickFix @NotNull [] fixes) {
        Project project = holder.getProject();
        ThreeState isUnused = checkIfDependencyIsUnusedTransitively(project, moduleOrWorkspace, modulePath);
        if (isUnused == ThreeState.YES) {
          holder.registerProblem(
            problemElement,
            GoInspectionMessageWithI18n.message("go.inspection.problem.unused.dependency"),
            ProblemHighlightType.LIKE_UNUSED_SYMBOL,
            fixes);
          return true;
        }
        if (isUnused == ThreeState.UNSURE) {
          // When the result is uncertain, downloading all missing modules may settle it, so that
          // fix is raised to high priority.
          LocalQuickFix[] uncertaintyFixes = prioritizeDownloadAllFix(project, fixes, moduleOrWorkspace);
          holder.registerProblem(
            problemElement,
            GoInspectionMessageWithI18n.message("go.inspection.problem.possibly.unused.dependency"),
            ProblemHighlightType.WEAK_WARNING,
            uncertaintyFixes);
          return true;
        }
        return false;
      }

      // Returns the fixes with the download-all fix at high priority. For example, with fixes
      // [tidy, single, all], the index is 2, so a copy of the array is made with the third slot
      // replaced; the caller's array is left untouched. With [tidy], the index is -1 and a
      // high-priority download-all fix is put first, unless the target is a module with a vendor
      // directory. An index of 0 leaves the array as it is.
      private static LocalQuickFix @NotNull [] prioritizeDownloadAllFix(@NotNull Project project,
                                                                        LocalQuickFix @NotNull [] downloadFixes,
                                                                        @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
        LocalQuickFix highPriorityFix = new VgoDownloadAllMissingModulesFix(PriorityAction.Priority.HIGH);
        // The value to search for is null; the custom matcher ignores it and matches by type.
        int downloadAllFixIndex = ArrayUtil.indexOf(downloadFixes, null, (fix, __) -> fix instanceof VgoDownloadAllMissingModulesFix);
        if (downloadAllFixIndex > 0) {
          downloadFixes = downloadFixes.clone();
          downloadFixes[downloadAllFixIndex] = highPriorityFix;
        }

        if (downloadAllFixIndex < 0 && (!(moduleOrWorkspace instanceof VgoModule m) || !m.hasVendor(project))) {
          downloadFixes = ArrayUtil.prepend(highPriorityFix, downloadFixes);
        }
        return downloadFixes;
      }

      // Returns true only when it can show that no file of this module imports the path. A missing
      // virtual file, a module known to hold a tool package, or unknown module roots all count as
      // used, so no problem is reported.
      private boolean checkIfDependencyIsUnused(@NotNull VgoModuleOrWorkspace moduleOrWorkspace, @NotNull String unquotedDependencyName) {
        VirtualFile currentFile = holder.getFile().getVirtualFile();
        if (currentFile == null) {
          return false;
        }

        Set<String> toolModules = getToolModules(holder.getProject(), moduleOrWorkspace);
        if (toolModules.contains(unquotedDependencyName)) {
          return false;
        }

        // The module root is taken to be the directory holding the manifest, and the search scope
        // covers it recursively.
        VirtualFile moduleRootDirectory = currentFile.getParent();
        Set<String> moduleRoots = getModulesRoots();
        if (moduleRoots == null) {
          return false;
        }

        GlobalSearchScope scope = GlobalSearchScopesCore.directoryScope(holder.getProject(), moduleRootDirectory, true);
        // For each file, its ancestors are walked to the nearest registered module root. Only when
        // that root is this directory does the callback return false, and that file counts as a
        // use. For example, with roots /p and /p/sub, the file /p/sub/x.go stops at /p/sub and is
        // ignored, while /p/a/b.go passes /p/a and stops at /p, which is a use. Files under no
        // known root are ignored as well.
        return GoImportPathPrefixIndexKt.processFilesContainingImportPrefix(scope, unquotedDependencyName, file -> {
          for (VirtualFile dir = file.getParent(); dir != null; dir = dir.getParent()) {
            String path = dir.getPath();
            if (moduleRoots.contains(path)) {
              return !moduleRootDirectory.getPath().equals(path);
            }
          }
          return true;
        });
      }

      // Gives NO when the module is reached by the import closure. It gives YES only when the
      // closure ran into no dependency lacking a directory and the target is not a vendored
      // module; any other case is UNSURE.
      private @NotNull ThreeState checkIfDependencyIsUnusedTransitively(@NotNull Project project,
                                                                        @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                                                                        @NotNull String searchedModule) {
        MyTrie trie = getTrie(project, moduleOrWorkspace);
        Set<String> toolPackages = getToolPackages();
        // The closure is computed once per session and shared by every entry in the file. The
        // lambda captures this call's arguments, but a cached value is reused until the PSI
        // modification count or the modules registry changes.
        MyModuleDependenciesHolder.Result calculationResult = CachedValuesManager.getManager(project).getCachedValue(session, () -> {
          MyModuleDependenciesHolder.Result result =
            new MyModuleDependenciesHolder(project, moduleOrWorkspace, trie, toolPackages).collectUsedModules();
          return CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT,
                                                   VgoModulesRegistry.getInstance(project));
        });
        
        if (calculationResult.usedModules.contains(searchedModule)) {
          return ThreeState.NO;
        }

        return !calculationResult.haveMissingPackages
               && !(moduleOrWorkspace instanceof VgoModule m && m.hasVendor(project))
               ? ThreeState.YES 
               : ThreeState.UNSURE;
      }

      // The trie is cached on the session with the same dependencies as the closure, so both see
      // the same set of dependency directories.
      private MyTrie getTrie(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
        return CachedValuesManager.getManager(project).getCachedValue(session, () -> {
          MyTrie trie = new MyTrie(project, moduleOrWorkspace);
          return CachedValueProvider.Result.create(trie, PsiModificationTracker.MODIFICATION_COUNT, VgoModulesRegistry.getInstance(project));
        });
      }

      // Collects the unquoted package paths named in tool directives at the top level of the file.
      // getChildrenOfType returns null when there are none, which leaves an empty set.
      private Set<String> getToolPackages() {
        Set<String> toolPackages = session.getUserData(TOOL_PACKAGES);
        if (toolPackages == null) {
          toolPackages = new HashSet<>();
          PsiFile file = holder.getFile();
          VgoToolDirective[] toolDirectives = PsiTreeUtil.getChildrenOfType(file, VgoToolDirective.class);
          if (toolDirectives != null) {
            for (VgoToolDirective toolDirective : toolDirectives) {
              for (VgoModuleSpec spec : toolDirective.getModuleSpecList()) {
                PsiElement ident = spec.getIdentifier();
                toolPackages.add(StringUtil.unquoteString(ident.getText()));
              }
            }
          }
          session.putUserData(TOOL_PACKAGES, toolPackages);
        }
        return toolPackages;
      }

      // Maps each tool package to the path of the dependency module that contains it and drops
      // packages that match no dependency. For example, the package "example.com/x/cmd/gen" with
      // the dependency "example.com/x" gets a name length of 13, giving "example.com/x".
      private Set<String> getToolModules(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
        Set<String> toolModules = session.getUserData(TOOL_MODULES);
        if (toolModules == null) {
          Set<String> toolPackages = getToolPackages();
          MyTrie trie = getTrie(project, moduleOrWorkspace);
          toolModules = ContainerUtil.map2SetNotNull(toolPackages, pkg -> {
            Pair<@Nullable VirtualFile, Integer> moduleInfo = trie.findModuleDirectoryAndNameLength(pkg);
            return moduleInfo != null ? pkg.substring(0, moduleInfo.second) : null;
          });
          session.putUserData(TOOL_MODULES, toolModules);
        }
        return toolModules;
      }

      // Root paths of every Vgo module registered for the IDE module. It returns null, and caches
      // nothing, when the file belongs to no module.
      private @Nullable Set<String> getModulesRoots() {
        Set<String> modulesRoots = session.getUserData(MODULES_ROOTS);
        if (modulesRoots == null) {
          Module module = GoUtil.module(holder.getFile());
          if (module == null) {
            return null;
          }

          modulesRoots = ContainerUtil.map2Set(VgoModulesRegistry.getInstance(holder.getProject()).getModules(module), m -> m.getRoot().getPath());
          session.putUserData(MODULES_ROOTS, modulesRoots);
        }
        return modulesRoots;
      }

      // A null result from the registry is not cached, because storing null removes the user data,
      // so the lookup is repeated on the next call.
      private @Nullable VgoModuleOrWorkspace getCurrentModuleOrWorkspace() {
        VgoModuleOrWorkspace moduleOrWorkspace = session.getUserData(CURRENT_MODULE_OR_WORKSPACE);
        if (moduleOrWorkspace == null) {
          PsiFile holderFile = holder.getFile();
          Module module = GoUtil.module(holderFile);
          if (module == null) {
            return null;
          }
          moduleOrWorkspace = VgoModulesRegistry.getInstance(holder.getProject()).findVgoModuleOrWorkspace(module, holderFile.getVirtualFile());
          session.putUserData(CURRENT_MODULE_OR_WORKSPACE, moduleOrWorkspace);
        }
        return moduleOrWorkspace;
      }
    };
  }

  /**
   * @deprecated Use {@link VgoModuleSpec#isIndirect()} directly
   */
  @Deprecated(forRemoval = true)
  public static boolean hasIndirectComment(@NotNull VgoModuleSpec moduleSpec) {
    return moduleSpec.isIndirect();
  }

  /**
   * Finds the packages reached from the main modules by following imports breadth first. The queue
   * is seeded with tool packages, then with the imports of every file in the main modules, and
   * then drained. Each dequeued package is resolved to its directory through the trie and its
   * files are scanned for further imports.
   */
  private static class MyModuleDependenciesHolder {
    private final @NotNull Project myProject;
    private final @NotNull VgoModuleOrWorkspace myModuleOrWorkspace;
    private final @Nullable VirtualFile myVendorDir;
    private final @NotNull MyTrie myTrie;
    /**
     * Pending package paths; the same path may be queued many times, and repeats are dropped when
     * dequeued.
     */
    private final @NotNull Queue<String> mySearchQueue = new ArrayDeque<>();
    private final @NotNull Set<String> myUsedPackages = new HashSet<>();
    /**
     * Set when a package maps to a known dependency that has no directory, which makes an unused
     * verdict uncertain.
     */
    private boolean haveMissingPackages = false;
    private static final Logger LOG = Logger.getInstance(MyModuleDependenciesHolder.class);

    private MyModuleDependenciesHolder(@NotNull Project project,
                                       @NotNull VgoModuleOrWorkspace moduleOrWorkspace,
                                       @NotNull MyTrie trie,
                                       @NotNull Set<String> toolPackages) {
      myProject = project;
      myModuleOrWorkspace = moduleOrWorkspace;
      myTrie = trie;
      // The vendor directory is taken from the trie so that scanning skips the same directory the
      // trie resolves dependencies into.
      myVendorDir = myTrie.myVendorDir;
      mySearchQueue.addAll(toolPackages);
    }

    private @NotNull Result collectUsedModules() {
      // For a workspace all main modules are scanned; anything else is treated as a single module.
      Collection<? extends VgoDependency> mainModules = myModuleOrWorkspace instanceof VgoWorkspace w ? w.getMainModules()
                                                                                            : Collections.singleton((VgoModule)myModuleOrWorkspace);
      // Roots of other registered modules are excluded, so nested modules' own imports do not
      // count as uses by the main modules.
      Collection<VirtualFile> excludedDirs = ContainerUtil.subtract(
        ContainerUtil.map2Set(VgoModulesRegistry.getInstance(myProject).getModules(), mod -> mod.getRoot()),
        ContainerUtil.map(mainModules, mainModule -> mainModule.getRoot())
      );
      long time = TimeoutUtil.measureExecutionTime(() -> {
        for (VgoDependency mainModule : mainModules) {
          VirtualFile root = mainModule.getRoot();
          if (root != null) {
            // The filter prunes excluded roots and the vendor directory together with everything
            // below them, so vendored code is reached only through findDependencies.
            scanDirectory(root, filtered -> !excludedDirs.contains(filtered) && !filtered.equals(myVendorDir));
          }
        }
        // Runs after every main module has been scanned, so the whole seed set is in the queue
        // before expansion starts.
        findDependencies();
      });
      LOG.debug(String.format("collectUsedModules took %d ms", time));
      
      return new Result(calcUsedModules(), haveMissingPackages);
    }
    
    private void scanDirectory(@NotNull VirtualFile dir, @Nullable VirtualFileFilter filter) {
      // The visitor always returns true, so iteration covers every file that passes the filter.
      VfsUtilCore.iterateChildrenRecursively(dir, filter, file -> {
        scanFile(file);
        return true;
      });
    }
    
    /**
     * Packages with no matching dependency, such as standard library imports, are recorded as used
     * but not expanded. For a package that does match, the rest of its path after the module name
     * is resolved inside the module directory. Only that directory's direct children are scanned,
     * because one package is one directory.
     */
    private void findDependencies() {
      while (!mySearchQueue.isEmpty()) {
        String currentPkg = mySearchQueue.remove();
        // The used set doubles as the visited set, which ends cycles between packages.
        if (!myUsedPackages.add(currentPkg)) {
          continue;
        }
        
        Pair<@Nullable VirtualFile, Integer> moduleInfo = myTrie.findModuleDirectoryAndNameLength(currentPkg);
        if (moduleInfo != null) {
          if (moduleInfo.first == null) {
            haveMissingPackages = true;
            continue;
          }
          
          // For example, the package "example.com/x/sub/pkg" in the module "example.com/x" has a
          // name length of 13, which leaves "/sub/pkg" to resolve.
          VirtualFile pkgDir = moduleInfo.first.findFileByRelativePath(currentPkg.substring(moduleInfo.second));
          if (pkgDir != null) {
            for (VirtualFile file : pkgDir.getChildren()) {
              scanFile(file);
            }
          }
        }
      }
    }

    private void scanFile(VirtualFile file) {
      // Checked once per file, so a long scan can be cancelled between files.
      ProgressManager.checkCanceled();
      // Every import path in the file is appended to the queue without filtering; duplicates and
      // unknown paths are sorted out in findDependencies.
      GoImportPathToAliasIndexKt.processImportPathsInFile(myProject, file, new CommonProcessors.CollectProcessor(mySearchQueue));
    }

    /**
     * Cuts each used package down to its module path; packages outside every dependency are left
     * out. For example, with the dependencies "a.com/m" and "a.com/m/sub", the package
     * "a.com/m/sub/p" becomes "a.com/m/sub".
     */
    private @NotNull Set<String> calcUsedModules() {
      Set<String> usedModules = new HashSet<>();
      for (String pkg : myUsedPackages) {
        Pair<@Nullable VirtualFile, Integer> moduleInfo = myTrie.findModuleDirectoryAndNameLength(pkg);
        if (moduleInfo != null) {
          usedModules.add(pkg.substring(0, moduleInfo.second));
        }
      }
      return usedModules;
    }
    
    private static class Result {
      private final @NotNull Set<String> usedModules;
      private final boolean haveMissingPackages;

      private Result(@NotNull Set<String> usedModules, boolean haveMissingPackages) {
        this.usedModules = usedModules;
        this.haveMissingPackages = haveMissingPackages;
      }
    }
  }

  /**
   * Indexes every dependency import path in a character trie and keeps a map from the node that
   * ends each path to that dependency's directory. Lookups can then find the longest dependency
   * path that is a whole-element prefix of a package path.
   */
  private static class MyTrie {
    private final @NotNull CharTrie myTrie;
    private final @NotNull Int2ObjectMap<VirtualFile> myDependencyDirMap;
    /**
     * When set, a dependency's copy under this directory is preferred over its own root.
     */
    private final @Nullable VirtualFile myVendorDir;

    private MyTrie(@NotNull Project project, @NotNull VgoModuleOrWorkspace moduleOrWorkspace) {
      myTrie = new CharTrie();
      myDependencyDirMap = new Int2ObjectOpenHashMap<>();
      myVendorDir = moduleOrWorkspace.getVendor(project);
      // The module itself is indexed too, so imports of its own packages resolve to its directory.
      if (moduleOrWorkspace instanceof VgoDependency dependency) {
        addDependencyToTrieAndMap(dependency);
      }
      for (VgoDependency dep : moduleOrWorkspace.getDependencies()) {
        addDependencyToTrieAndMap(dep);
      }
    }

    private void addDependencyToTrieAndMap(@NotNull VgoDependency dep) {
      VirtualFile root = null;
      if (myVendorDir != null) {
        root = myVendorDir.findFileByRelativePath(dep.getImportPath());
      }
      if (root == null) {
        // When there is no vendored copy, the dependency's own root is stored, which may be null;
        // lookups then report a pair with a null directory.
        root = dep.getRoot();
      }
      // The returned index is the node that ends the path. findModuleDirectoryAndNameLength
      // compares it with the indices reached by findSubNode, so the two must agree.
      int nodeIndex = myTrie.getHashCode(dep.getImportPath());
      myDependencyDirMap.put(nodeIndex, root);
    }

    // Walks the package path element by element and returns the directory of the deepest matched dependency
    // node together with the length of the matched module path.
    private @Nullable Pair<@Nullable VirtualFile, Integer> findModuleDirectoryAndNameLength(@NotNull String packageName) {
      Iterable<String> packageNameElements = StringUtil.tokenize(packageName, "/");
      int index = 0;
      int length = 0;
      int moduleIndex = 0;
      int moduleLength = 0;
      for (String element : packageNameElements) {
        // A slash is walked before every element but the first, so paths match only at whole
        // elements. For example, the dependency "a.com/mod" does not match "a.com/modx/p", because
        // the walk fails inside "modx".
        boolean prependSlash = length != 0;
        int newIndex = findElementInTrie(index, element, prependSlash);
        // Zero means the trie has no node for this element, so the walk stops. The deepest
        // dependency node passed on the way is the match.
        if (newIndex == 0) {
          break;
        }
        index = newIndex;
        
        if (prependSlash) {
          length++;
        }
        length += element.length();
        // A later, deeper dependency node overrides an earlier one, so the longest matching module
        // path wins.
        if (myDependencyDirMap.containsKey(index)) {
          moduleIndex = index;
          moduleLength = length;
        }
      }
      
      // No dependency node was passed, so the package lies outside every known
      // module, such as a standard library import.
      if (moduleIndex == 0) {
        return null;
      }
      
      // A dependency stored with a null directory keeps null here, and the pair returned below
      // then carries a null directory, which findDependencies treats as a missing package.
      VirtualFile dependency = myDependencyDirMap.getOrDefault(moduleIndex, NullVirtualFile.INSTANCE);
      if (NullVirtualFile.INSTANCE.equals(dependency)) {
        return null;
      }

      return Pair.create(dependency, moduleLength);
    }

    /**
     * Walks an optional slash and then each character of the element from the given node, and
     * returns the node reached. It returns 0 as soon as any step has no child, the same value the
     * caller uses for no match.
     */
    private int findElementInTrie(int index, @NotNull String element, boolean prependSlash) {
      if (prependSlash) {
        index = myTrie.findSubNode(index, '/');
        if (index == 0) {
          return 0;
        }
      }
        
      for (int i = 0; i < element.length(); i++) {
        index = myTrie.findSubNode(index, element.charAt(i));
        if (index == 0) {
          return 0;
        }
      }
      return index;
    }
  }
}
