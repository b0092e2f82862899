/*
 * Runs find usages for Helper with the handler from the Go factory, then gives the usages to the
 * Go usage view while the comment setting is switched. The registry key for comment references is
 * turned on first, so the [Helper] link in b.go's doc comment counts as a usage. The view reads
 * the setting each time visible usages are asked for, so one view shows two usages and then three.
 * The setting and the registry key are global, so the finally block sets both back.
 */
package com.selradex.usages;

import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.usageView.UsageInfo;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.usages.impl.UsageViewImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * Find usages of a function through the registered handler: the usage in a doc comment is found, and the Go usage
 * view hides it until usages in comments are asked for.
 */
class GoFindUsagesHandlerTest {
  @TempDir Path dir;

  @Test
  void usagesInCommentsAreHiddenUnlessShown() throws Exception {
    Files.writeString(dir.resolve("a.go"), "package p\n\nfunc Helper() int { return 1 }\n");
    Files.writeString(dir.resolve("b.go"), "package p\n\n// Twice calls [Helper] two times.\nfunc Twice() int {\n\treturn Helper() + Helper()\n}\n");
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    // The target is the element at the first "Helper" in a.go, which is the name in its
    // declaration.
    PsiElement helper = UsagesCommand.target(a, a.getText().indexOf("Helper"));

    // The key is set before the handler searches, so the doc-comment link resolves to Helper.
    Registry.setValue("go.comment.references.enabled", "true");
    // The current value is kept so the finally block can restore it.
    boolean shown = GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS;
    try {
      // False asks for a handler for a find-usages search rather than for highlighting usages in
      // the editor.
      FindUsagesHandler handler = new GoFindUsagesHandlerFactory().createFindUsagesHandler(helper, false);
      List<UsageInfo> infos = new ArrayList<>();
      // Each usage found goes into infos through the processor, using the handler's default
      // options.
      handler.processElementUsages(helper, infos::add, handler.getFindUsagesOptions(null));
      // The view takes Usage objects, so each UsageInfo is wrapped in an adapter.
      Usage[] usages = infos.stream().map(UsageInfo2UsageAdapter::new).toArray(Usage[]::new);
      // Three usages: the two Helper() calls in Twice and the [Helper] link in the comment above
      // it.
      assertEquals(3, usages.length);

      UsageViewImpl view = assertInstanceOf(UsageViewImpl.class, new GoUsageViewFactory().createUsageView(
        new UsageTarget[0], usages, new UsageViewPresentation(), null));
      GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS = false;
      // With the setting off, the comment usage is left out, so only the two calls are visible.
      assertEquals(2, view.getVisibleUsages().size());
      GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS = true;
      assertEquals(3, view.getVisibleUsages().size());
      // With the setting on, exactly one visible usage has a PsiComment as its element.
      assertEquals(1, view.getVisibleUsages().stream().filter(u -> ((UsageInfo2UsageAdapter)u).getElement() instanceof PsiComment).count());
    }
    finally {
      GoUsageSettings.getInstance().SHOW_USAGES_IN_COMMENTS = shown;
      Registry.setValue("go.comment.references.enabled", "false");
    }
  }
}
