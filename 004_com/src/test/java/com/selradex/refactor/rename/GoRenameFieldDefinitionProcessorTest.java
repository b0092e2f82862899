/*
 * Checks that renaming a struct field also rewrites the json tag value that names it. A one-file
 * project is written to a temporary folder and opened. The tag-renaming setting is forced on, the
 * field is found by its offset and renamed, and the returned map of new file texts is compared.
 * The setting is global, so its earlier value is read first and put back in finally, whatever the
 * assertion does.
 */
package com.selradex.refactor.rename;

import com.intellij.idea.commands.RenameCommand;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.ThreeState;
import com.selradex.codeInsight.GoCodeInsightSettings;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Renaming a struct field through `rename` also renames the tag value that names it, in the tag's own style. */
class GoRenameFieldDefinitionProcessorTest {
  @TempDir Path dir;

  @Test
  void tagFollowsTheField() throws Exception {
    String text = "package p\n\ntype User struct {\n\tUserID int `json:\"user_id\"`\n}\n\nfunc id(u User) int { return u.UserID }\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    ThreeState before = GoCodeInsightSettings.getInstance().getTagRenaming();
    GoCodeInsightSettings.getInstance().setTagRenaming(ThreeState.YES);
    try {
      // The offset is that of the first "UserID", the declaration. The tag's "user_id" is expected
      // to become "account_id", keeping its lower-case, underscore-separated form.
      PsiNamedElement field = (PsiNamedElement)UsagesCommand.target(a, text.indexOf("UserID"));
      Map<String, String> changed = RenameCommand.rename(field, "AccountID");
      // The map is keyed by real path, so the temporary folder's path goes through toRealPath;
      // otherwise a link in it would make the key differ.
      assertEquals("package p\n\ntype User struct {\n\tAccountID int `json:\"account_id\"`\n}\n\nfunc id(u User) int { return u.AccountID }\n",
                   changed.get(dir.resolve("a.go").toRealPath().toString()));
    }
    finally {
      GoCodeInsightSettings.getInstance().setTagRenaming(before);
    }
  }
}
