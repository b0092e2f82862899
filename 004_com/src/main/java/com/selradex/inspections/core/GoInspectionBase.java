/*
 * Base for Go local inspections: it turns the platform's session-aware visitor request into a
 * Go-specific holder and visitor, and runs only on Go files that pass shouldProcessFile.
 * Subclasses override the protected buildVisitor or buildGoVisitor. The session-less buildVisitor
 * and checkFile entry points throw instead of reporting. Static helpers pass message, code and fix
 * building to GoInspectionProblemUtil, and instance helpers read the current project inspection
 * profile to pick highlight types and to check whether the tool is enabled.
 */
package com.selradex.inspections.core;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.daemon.HighlightDisplayKey;
import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.project.Project;
import com.intellij.profile.codeInspection.InspectionProjectProfileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public abstract class GoInspectionBase extends LocalInspectionTool {
  /**
   * The #ref placeholder wrapped in code markup, for subclasses to put inside their message texts.
   */
  protected static final String REF = GoInspectionProblemUtil.REF;

  @NotNull
  @Override
  public final PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder,
                                              boolean isOnTheFly,
                                              @NotNull LocalInspectionToolSession session) {
    // Wraps the platform holder in GoProblemsHolderImpl so subclass visitors report through the
    // GoProblemsHolder interface; isOnTheFly is not passed on.
    PsiElementVisitor visitor = buildVisitor(new GoProblemsHolderImpl(holder), session);
    return visitor;
  }

  @SuppressWarnings("UnstableApiUsage")
  @NotNull
  @Override
  public final PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    // Throws so that every visitor is built by the session-aware overload above; being final,
    // subclasses cannot route around that.
    throw new IllegalStateException();
  }

  @NotNull
  protected PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    GoVisitor goVisitor = buildGoVisitor(holder, session);
    // Maps GoVisitor's empty marker to the platform's empty visitor, so a subclass that keeps the
    // default buildGoVisitor yields PsiElementVisitor.EMPTY_VISITOR rather than a Go visitor that
    // does nothing.
    PsiElementVisitor psiElementVisitor = goVisitor == GoVisitor.EMPTY_VISITOR ? PsiElementVisitor.EMPTY_VISITOR : goVisitor;
    return psiElementVisitor;
  }

  /**
   * Not supported: problems are reported only through the session-aware {@code buildVisitor}.
   */
  @Override
  public final ProblemDescriptor @NotNull [] checkFile(@NotNull PsiFile file,
                                                       @NotNull InspectionManager manager,
                                                       boolean isOnTheFly) {
    throw new IllegalStateException();
  }

  @Override
  public boolean isAvailableForFile(@NotNull PsiFile file) {
    // Non-Go files are rejected before the cast; subclasses narrow further by overriding
    // isEnabledOnFile.
    return file instanceof GoFile && isEnabledOnFile((GoFile)file);
  }

  protected boolean isEnabledOnFile(@NotNull GoFile file) {
    return shouldProcessFile(file);
  }

  public static boolean shouldProcessFile(@NotNull GoFile file) {
    // A file is processed when GoPsiImplUtil.allowed accepts it for its module, with null as the
    // second argument, and it is not a builtin file.
    return GoPsiImplUtil.allowed(file, null, GoUtil.module(file)) && !GoPsiImplUtil.builtin(file);
  }

  @Deprecated
  @NotNull
  protected GoVisitor buildGoVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    // The default returns the empty marker, which buildVisitor turns into the platform's empty
    // visitor.
    return GoVisitor.EMPTY_VISITOR;
  }

  /**
   * @param key property key
   * @param parameters message parameters
   * @return message as a set of message template with the actuals and source location
   */
  @NotNull
  public static GoInspectionMessage message(@NotNull @PropertyKey(resourceBundle = "messages.GoBundle") String key,
                                            Object @NotNull ... parameters) {
    return GoInspectionProblemUtil.message(key, parameters);
  }

  @NotNull
  public static GoInspectionMessage message(@NotNull @PropertyKey(resourceBundle = "messages.GoBundle") String key) {
    // Same as the varargs overload called with no parameters.
    return GoInspectionProblemUtil.message(key, ArrayUtil.EMPTY_OBJECT_ARRAY);
  }

  @NotNull
  public static String code(@NotNull PsiElement code) {
    return GoInspectionProblemUtil.code(code);
  }

  @NotNull
  public static String code(@NotNull String code) {
    return GoInspectionProblemUtil.code(code);
  }

  /**
   * Keeps the tool's explicit highlight type only when the profile severity for this inspection
   * ranks above it. For example, highlightType WARNING with profile severity ERROR gives ERROR >
   * WARNING, so WARNING is returned. With profile severity WEAK_WARNING, or with a type that maps
   * to null, GENERIC_ERROR_OR_WARNING is returned so the profile level applies.
   */
  @NotNull
  protected ProblemHighlightType nonDefaultHighlightingType(@NotNull ProblemHighlightType highlightType, @NotNull PsiElement context) {
    InspectionProjectProfileManager inspectionProjectProfileManager = InspectionProjectProfileManager.getInstance(context.getProject());
    InspectionProfile inspectionProfile = inspectionProjectProfileManager.getCurrentProfile();
    HighlightDisplayKey key = HighlightDisplayKey.findById(getID());
    // Without a key registered for getID() there is no profile severity to compare against.
    if (key == null) return ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
    HighlightSeverity inspectionSeverity = inspectionProfile.getErrorLevel(key, context).getSeverity();
    HighlightSeverity toolExplicitSeverity = problemHighlightTypeToSeverity(highlightType);
    return toolExplicitSeverity != null && inspectionSeverity.compareTo(toolExplicitSeverity) > 0
           ? highlightType
           : ProblemHighlightType.GENERIC_ERROR_OR_WARNING;
  }

  /**
   * Reads the tool state from the current project profile, not scoped to any element.
   */
  public boolean isEnabled(@NotNull Project project) {
    InspectionProjectProfileManager inspectionProjectProfileManager = InspectionProjectProfileManager.getInstance(project);
    InspectionProfile inspectionProfile = inspectionProjectProfileManager.getCurrentProfile();
    HighlightDisplayKey key = HighlightDisplayKey.findById(getID());
    return inspectionProfile.isToolEnabled(key);
  }

  @Nullable
  private static HighlightSeverity problemHighlightTypeToSeverity(@NotNull ProblemHighlightType problemHighlightType) {
    // Types not listed map to null, which makes nonDefaultHighlightingType fall back to
    // GENERIC_ERROR_OR_WARNING.
    switch (problemHighlightType) {
      case ERROR: case GENERIC_ERROR: return HighlightSeverity.ERROR;
      case WARNING: return HighlightSeverity.WARNING;
      case WEAK_WARNING: return HighlightSeverity.WEAK_WARNING;
      case INFORMATION: case INFO: return HighlightSeverity.INFORMATION;
      default: return null;
    }
  }

  protected boolean isInformationLevel(@NotNull PsiElement context) {
    // Looks the tool up by short name, unlike the methods above, which use getID().
    return InspectionProjectProfileManager.isInformationLevel(getShortName(), context);
  }

  protected static LocalQuickFix[] fixes(LocalQuickFix @NotNull ... fixes) {
    return GoInspectionProblemUtil.fixes(fixes);
  }
}
