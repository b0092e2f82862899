/*
 * Reports errors and offers intentions in go.mod and go.work files. annotate runs once per PSI
 * element and picks a visitor by file name; element.accept calls only the callback for that
 * element's kind, so the file-wide checks run when the element is the file itself. A shared base
 * visitor flags directives the module's SDK cannot handle, repeated go version statements, badly
 * formed retract ranges and module specs that map to a known dependency. Two subclasses add the
 * checks that apply to only one file kind. The static helpers find the project module and
 * dependency data behind a module spec.
 */
package com.selradex.vgo.mod.highlighting;

import com.selradex.highlighting.GoAnnotationHolder;
import com.selradex.highlighting.errors.GoSpecCheckerUtil;
import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionMessage;
import com.selradex.inspections.core.GoInspectionMessageWithI18n;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoDeleteQuickFix;
import com.selradex.quickfix.GoShowSdkConfigurableFix;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkVersion;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.inspections.VgoWorkspaceUseDirectivesMergeInspection;
import com.selradex.vgo.mod.psi.VgoGoDebugDirective;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoIgnoreDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplacement;
import com.selradex.vgo.mod.psi.VgoRetractDirective;
import com.selradex.vgo.mod.psi.VgoRetractSpec;
import com.selradex.vgo.mod.psi.VgoToolDirective;
import com.selradex.vgo.mod.psi.VgoToolchainDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoVersionRange;
import com.selradex.vgo.mod.psi.VgoVisitor;
import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.selradex.vgo.mod.psi.impl.VgoOnlyWorkFileDirective;
import com.selradex.vgo.mod.psi.impl.VgoReference;
import com.selradex.vgo.mod.quickfix.VgoRunWhyCommandIntention;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder unwrappedHolder) {
    // Elements can be invalidated while annotation runs, and their PSI must not be queried
    // afterwards.
    if (!element.isValid()) return;
    GoAnnotationHolder holder = new GoAnnotationHolder(unwrappedHolder);
    PsiFile file = element.getContainingFile();
    // The name match is exact and case-sensitive. Any other file, including one with a null
    // containing file, is checked as a go.mod file.
    if (file != null && "go.work".equals(file.getName())) {
      element.accept(new WorkFileVisitor(holder));
      // The merge inspection is a second visitor over the same element, so go.work files get both
      // sets of annotations.
      element.accept(new VgoWorkspaceUseDirectivesMergeInspection(holder));
    }
    else {
      element.accept(new ModFileVisitor(holder));
    }
  }

  /**
   * Carries the checks common to both file kinds. Each overridden callback calls super first, so
   * the VgoVisitor dispatch chain keeps running before the annotation logic.
   */
  private static class MyVgoBaseVisitor extends VgoVisitor {
    /**
     * Shared by all visitors. Its label is built lazily through the supplier, and it deletes the
     * enclosing element of the go version directive type.
     */
    private static final GoDeleteQuickFix DELETE_VERSION_DIRECTIVE_FIX = new GoDeleteQuickFix(
      () -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.version.statement")),
      VgoTypes.GO_VERSION_DIRECTIVE
    );
    protected final GoAnnotationHolder myHolder;

    private MyVgoBaseVisitor(@NotNull GoAnnotationHolder holder) {
      myHolder = holder;
    }

    @Override
    public void visitFile(@NotNull PsiFile psiFile) {
      super.visitFile(psiFile);
      // Runs only when the visited element is the file, so duplicate detection happens once per
      // file rather than once per directive.
      checkGoVersionStatementUniqueness(psiFile);
    }

    @Override
    public void visitModuleSpec(@NotNull VgoModuleSpec o) {
      super.visitModuleSpec(o);
      addGoModWhyIntention(o);
    }

    @Override
    public void visitRetractDirective(@NotNull VgoRetractDirective o) {
      super.visitRetractDirective(o);
      // Each directive check asks the SDK resolved for this element's module whether the directive
      // is supported; if not, only the keyword is marked.
      if (!GoSdkService.getInstance(o.getProject()).getSdk(GoUtil.module(o)).supportsRetractDirective()) {
        markUnsupportedDirective(o.getRetract(), GoSdk.RETRACT_DIRECTIVE_VERSION);
      } else {
        for (VgoRetractSpec spec: o.getRetractSpecList()) {
          VgoVersionRange range = spec.getVersionRange();
          if (range != null) {
            // A range must list exactly two versions, its two bounds; a range holding one or three
            // versions gets an error on the whole range.
            if (range.getVersions().size() != 2) {
                myHolder.newErrorAnnotation(range, GoInspectionMessageWithI18n.message("go.go.mod.retract.wrong.range.format")).create();
            }
          }
        }
      }
    }
    @Override
    public void visitToolchainDirective(@NotNull VgoToolchainDirective o) {
      super.visitToolchainDirective(o);
      if (!GoSdkService.getInstance(o.getProject()).getSdk(GoUtil.module(o)).supportsToolchains()) {
        markUnsupportedDirective(o.getToolchain(), GoSdk.TOOLCHAINS_VERSION);
      }
    }

    private void checkGoVersionStatementUniqueness(PsiFile file) {
      // Only direct children of the file are collected. getChildrenOfType yields null when there
      // are none, so both null and a single directive count as unique.
      VgoGoVersionDirective[] versionStatements = PsiTreeUtil.getChildrenOfType(file, VgoGoVersionDirective.class);
      if (versionStatements == null || versionStatements.length < 2) {
        return;
      }

      GoInspectionMessage message = GoInspectionMessageWithI18n.message(
        "go.go.mod.error.annotator.multiple.version.statements"
      );
      // Every copy, the first included, is marked and gets a delete fix, leaving the user to
      // choose which one to keep.
      for (VgoGoVersionDirective goVersionDirective : versionStatements) {
        GoSpecCheckerUtil.withQuickFix(
          myHolder.newErrorAnnotation(goVersionDirective, message),
          DELETE_VERSION_DIRECTIVE_FIX,
          goVersionDirective,
          message
        ).create();
      }
    }

    /**
     * Adds no visible highlight, only an invisible annotation whose fix runs the why command.
     * Nothing is added when module integration is off or the spec matches no dependency of the
     * module.
     */
    private void addGoModWhyIntention(@NotNull VgoModuleSpec moduleSpec) {
      VgoModule vgoModule = findVgoModuleFrom(moduleSpec);
      if (vgoModule == null) return;
      String knownReplacedDependencyPath = getKnownDependencyPath(vgoModule, moduleSpec);
      if (knownReplacedDependencyPath == null) return;
      myHolder.newSilentInfoAnnotation(moduleSpec)
        .withFix(new VgoRunWhyCommandIntention(knownReplacedDependencyPath))
        .create();
    }

    @Override
    public void visitGoDebugDirective(@NotNull VgoGoDebugDirective o) {
      super.visitGoDebugDirective(o);
      if (!GoSdkService.getInstance(o.getProject()).getSdk(GoUtil.module(o)).supportsGoDebugDirectiveInGoModFile()) {
        markUnsupportedDirective(o.getGodebug(), GoSdk.GODEBUG_DIRECTIVE_VERSION);
      }
    }

    @Override
    public void visitToolDirective(@NotNull VgoToolDirective o) {
      super.visitToolDirective(o);
      if (!GoSdkService.getInstance(o.getProject()).getSdk(GoUtil.module(o)).supportsToolDirective()) {
        markUnsupportedDirective(o.getTool(), GoSdk.TOOL_DIRECTIVE_VERSION);
      }
    }

    @Override
    public void visitIgnoreDirective(@NotNull VgoIgnoreDirective o) {
      super.visitIgnoreDirective(o);
      if (!GoSdkService.getInstance(o.getProject()).getSdk(GoUtil.module(o)).supportsIgnoreDirective()) {
        markUnsupportedDirective(o.getIgnore(), GoSdk.IGNORE_DIRECTIVE_VERSION);
      }
    }

    /**
     * The message carries the keyword's own text and the minimum SDK version, and the fix opens
     * the SDK settings so a newer SDK can be picked.
     */
    private void markUnsupportedDirective(@NotNull PsiElement keyword, @NotNull GoSdkVersion minVersion) {
      GoInspectionMessage message = GoInspectionMessageWithI18n.message(
        "go.go.mod.error.annotator.directive.not.supported",
        keyword.getText(),
        minVersion.toString()
      );
      GoSpecCheckerUtil.withQuickFix(
        myHolder.newErrorAnnotation(keyword, message),
        new GoShowSdkConfigurableFix(),
        keyword,
        message
      ).create();
    }

  }

  /**
   * Adds the go.mod-only rules: there must be exactly one module statement, and directives meant
   * only for go.work are errors.
   */
  private static final class ModFileVisitor extends MyVgoBaseVisitor {
    private static final GoDeleteQuickFix DELETE_MODULE_DIRECTIVE_FIX = new GoDeleteQuickFix(
      () -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.module.statement")),
      VgoTypes.MODULE_DIRECTIVE
    );
    /**
     * Targets the enclosing element of the go.work-only directive class, so the whole directive is
     * removed.
     */
    private static final GoDeleteQuickFix DELETE_PROHIBITED_DIRECTIVE_FIX = new GoDeleteQuickFix(
      () -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.statement")),
      VgoOnlyWorkFileDirective.class
    );

    private ModFileVisitor(@NotNull GoAnnotationHolder holder) {
      super(holder);
    }

    @Override
    public void visitFile(@NotNull PsiFile psiFile) {
      super.visitFile(psiFile);
      checkModuleStatementUniqueness(psiFile);
    }

    private void checkModuleStatementUniqueness(PsiFile file) {
      VgoModuleDirective[] modSpecList = PsiTreeUtil.getChildrenOfType(file, VgoModuleDirective.class);
      // Null means no module directive at all; this is reported instead of a duplicate error.
      if (modSpecList == null) {
        GoInspectionMessage message = GoInspectionMessageWithI18n.message(
          "go.go.mod.error.annotator.no.module.statement"
        );
        // A file holding only whitespace or comments, or nothing, gets a file-level error, since
        // there is no text to underline. Otherwise the error sits on the empty range at offset
        // zero.
        if (GoPsiUtil.isWhiteSpaceOrCommentOrEmpty(file)) {
          myHolder.newErrorAnnotation(TextRange.EMPTY_RANGE, message).fileLevel().create();
        } else {
          myHolder.newErrorAnnotation(TextRange.EMPTY_RANGE, message).create();
        }
        return;
      }

      if (modSpecList.length == 1) {
        return;
      }

      GoInspectionMessage message = GoInspectionMessageWithI18n.message(
        "go.go.mod.error.annotator.multiple.module.statements"
      );
      // As with version statements, each duplicate gets both the error and its own delete fix.
      for (VgoModuleDirective moduleDirective : modSpecList) {
        GoSpecCheckerUtil.withQuickFix(
          myHolder.newErrorAnnotation(moduleDirective, message),
          DELETE_MODULE_DIRECTIVE_FIX,
          moduleDirective,
          message
        ).create();
      }
    }

    @Override
    public void visitOnlyWorkFileDirective(@NotNull VgoOnlyWorkFileDirective o) {
      super.visitOnlyWorkFileDirective(o);
      GoInspectionMessage message = GoInspectionMessageWithI18n.message(
        "go.go.mod.error.prohibited.directive"
      );
      GoSpecCheckerUtil.withQuickFix(
        myHolder.newErrorAnnotation(o, message),
        DELETE_PROHIBITED_DIRECTIVE_FIX,
        o,
        message
      ).create();
    }
  }

  /**
   * Mirrors ModFileVisitor for go.work files: directives that only a go.mod file may hold are
   * reported as errors with a delete fix. No module statement check runs here.
   */
  private static final class WorkFileVisitor extends MyVgoBaseVisitor {
    private static final GoDeleteQuickFix DELETE_PROHIBITED_DIRECTIVE_FIX = new GoDeleteQuickFix(
      () -> GoBundle.message("go.fix.delete.name", GoBundle.message("go.terms.statement")),
      VgoOnlyModFileDirective.class
    );

    private WorkFileVisitor(@NotNull GoAnnotationHolder holder) {
      super(holder);
    }

    @Override
    public void visitOnlyModFileDirective(@NotNull VgoOnlyModFileDirective o) {
      super.visitOnlyModFileDirective(o);
      GoInspectionMessage message = GoInspectionMessageWithI18n.message(
        "go.go.work.error.prohibited.directive"
      );
      GoSpecCheckerUtil.withQuickFix(
        myHolder.newErrorAnnotation(o, message),
        DELETE_PROHIBITED_DIRECTIVE_FIX,
        o,
        message
      ).create();
    }
  }

  /**
   * Returns null when module integration is disabled for the project, when the element has no
   * module, or when its file has no backing virtual file.
   */
  @Nullable
  public static VgoModule findVgoModuleFrom(@NotNull PsiElement element) {
    Project project = element.getProject();
    if (!VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      return null;
    }
    Module module = GoUtil.module(element);
    if (module == null) {
      return null;
    }
    PsiFile file = element.getContainingFile();
    // getOriginalFile maps a non-physical copy of the file back to the file on disk, so lookups
    // also work on such copies.
    VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    if (virtualFile == null) {
      return null;
    }
    Pair.NonNull<VgoModule, VgoDependency> pair = VgoUtil.findModuleAndDependencyOfFile(project, module, virtualFile);
    // Only the module half of the pair is needed; the dependency half is dropped.
    return pair != null ? pair.first : null;
  }

  public static @Nullable PsiFileSystemItem resolveFileReference(@NotNull VgoModuleSpec moduleSpec) {
    // Takes the first reference that is a VgoReference and resolves its whole reference set. The
    // result is null when there is no such reference or the path does not resolve.
    FileReference reference = ContainerUtil.find(moduleSpec.getReferences(), ref -> ref instanceof VgoReference);
    return reference != null ? reference.getFileReferenceSet().resolve() : null;
  }

  public static boolean hasResolvableFileReference(@NotNull VgoModuleSpec moduleSpec) {
    return resolveFileReference(moduleSpec) != null;
  }

  /**
   * Returns the import path of the dependency that this spec names, or null when none matches.
   */
  @Nullable
  private static String getKnownDependencyPath(@NotNull VgoModule vgoModule, @NotNull VgoModuleSpec moduleSpec) {
    String modulePath = moduleSpec.getIdentifier().getText();
    VgoReplacement replacement = ObjectUtils.tryCast(moduleSpec.getParent(), VgoReplacement.class);
    // Inside a replace directive, a spec whose text differs from the source's is the replacement
    // target. For example, in "replace a.com/x => b.com/y" the spec b.com/y is matched against
    // each dependency's replacement, and a.com/x is returned. A spec equal to the source, or one
    // outside any replacement, is compared with the import paths directly.
    boolean isReplacementPath = replacement != null && !modulePath.equals(replacement.getSource().getIdentifier().getText());
    VgoDependency dependency = ContainerUtil.find(
      vgoModule.getDependencies(),
      isReplacementPath ? dep -> isDependencyReplacedWith(dep, modulePath)
                        : dep -> Objects.equals(dep.getImportPath(), modulePath)
    );
    // The dependency's own import path is returned, not the replacement path, so the why command
    // always targets the module as required.
    return ObjectUtils.doIfNotNull(dependency, dep -> dep.getImportPath());
  }

  private static boolean isDependencyReplacedWith(VgoDependency dependency, String replacementModuleName) {
    // Only VgoDependencyImpl exposes replacement data; any other dependency, or one without a
    // replacement, never matches.
    if (dependency instanceof VgoDependencyImpl) {
      VgoDependencyImpl impl = (VgoDependencyImpl) dependency;
      if (impl.getReplace() != null) {
        return Objects.equals(impl.getReplace().getImportPath(), replacementModuleName);
      }
    }
    return false;
  }
}
