/*
 * Flags Go variables and constants whose type is the standard library time.Duration and whose
 * names end with a unit suffix from the table below. The visitor first matches the name against
 * the suffix table, then confirms the type, and registers one quick fix. That fix is a plain
 * rename when the whole name is the suffix, otherwise a fix that strips the suffix and renames the
 * definition through the PSI tree.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVisitor;
import com.selradex.quickfix.GoRenameQuickFix;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.selradex.util.GoStdlibUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoUnitSpecificDurationSuffixInspection extends GoInspectionBase {

  /**
   * Matching is case-sensitive and the first entry that ends the name wins, so "timeoutMillis"
   * skips "Milli" (which does not end the name) and matches "Millis", leaving "timeout" after the
   * fix.
   */
  private static final String[] timeSuffixes =
    {"Sec",
     "Secs",
     "Seconds",
     "Msec",
     "Msecs",
     "Milli",
     "Millis",
     "Milliseconds",
     "Usec",
     "Usecs",
     "Microseconds",
     "MS",
     "Ms"};

  @Override
  protected @NotNull PsiElementVisitor buildVisitor(@NotNull GoProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitVarOrConstDefinition(@NotNull GoVarOrConstDefinition o) {
        super.visitVarOrConstDefinition(o);
        String name = o.getName();
        String suffix = getUnitSpecificSuffix(name);
        // The suffix test runs first, and a null suffix also covers a null name, so the
        // name.equals call below never sees null.
        if (suffix == null || !isBuiltinDuration(o.getGoType(null), o)) return;
        // A name made only of the suffix, such as "Ms", would become empty if the suffix were
        // dropped, so a free rename is offered instead.
        LocalQuickFix quickFix = name.equals(suffix) ? new GoRenameQuickFix(o) : new DropSuffixQuickFix(o, suffix);
        holder.registerProblem(o, message("go.inspection.problem.unit.specific.suffix", code(suffix)), quickFix);
      }
    };
  }

  private static boolean isBuiltinDuration(@Nullable GoType type, @NotNull PsiElement context) {
    return GoStdlibUtil.isStdLibType(type, context, "time", "Duration");
  }

  private static @Nullable String getUnitSpecificSuffix(@Nullable String name) {
    if (name == null) return null;
    return ContainerUtil.find(timeSuffixes, suffix -> name.endsWith(suffix));
  }

  private static final class DropSuffixQuickFix extends LocalQuickFixOnPsiElement {
    private final @NotNull String mySuffix;

    private DropSuffixQuickFix(@NotNull PsiElement element, @NotNull String suffix) {
      super(element);
      mySuffix = suffix;
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile psiFile,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement) {
      // The element may have been edited or deleted since the problem was registered, so its
      // validity and its current name are checked again before renaming.
      if (!startElement.isValid() || !(startElement instanceof GoVarOrConstDefinition)) return;
      GoVarOrConstDefinition element = (GoVarOrConstDefinition)startElement;
      String originalName = element.getName();
      if (originalName == null || !originalName.endsWith(mySuffix)) return;
      // Because the name is known to end with the suffix, its last occurrence is the trailing one:
      // "delayMsecs" with suffix "Msecs" gives "delay".
      GoRefactoringUtil.renameInPsiTree(element, StringUtil.substringBeforeLast(originalName, mySuffix));
    }

    @Override
    public @NotNull String getText() {
      return GoBundle.message("go.fix.drop.suffix.text", mySuffix);
    }

    @Nls
    @Override
    public @NotNull String getFamilyName() {
      return GoBundle.message("go.fix.drop.suffix.name");
    }
  }
}
