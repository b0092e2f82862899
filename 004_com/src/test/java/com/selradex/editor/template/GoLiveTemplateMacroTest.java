/*
 * Expands live templates in real Go files of a project opened from a temporary folder and checks
 * the text that the Go macros insert. Each expansion puts an editor at an offset, builds a
 * TemplateImpl whose variables are either a macro node or an expression naming a registered macro,
 * and starts it. No variable is marked as a stop, so the expansion completes at once and the
 * document can be checked right after. Between two expansions in one document, the document is
 * committed so the PSI matches the new text.
 */
package com.selradex.editor.template;

import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.MacroCallNode;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.idea.commands.IntentionCommand;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** A live template's variables take the values the Go macros compute where the template expands. */
class GoLiveTemplateMacroTest {
  @TempDir Path dir;

  @Test
  void functionNameAndNonBlankVariable() throws Exception {
    // Two empty bodies: one in a declared function, one in a function literal assigned to a
    // variable.
    String text = "package p\n\nfunc handler() {\n\t\n}\n\nvar onClose = func() {\n\t\n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);

    // the function around the caret names the log line; the expression language calls the registered macro by name
    Editor editor = IntentionCommand.editor(project, document, text.indexOf("{\n\t\n}") + 3);
    // $END$ marks where the caret goes once the expansion completes, checked below.
    TemplateImpl template = new TemplateImpl("", "println(\"$NAME$\", $ERR$)$END$", "");
    template.addVariable("NAME", new MacroCallNode(new GoFunctionNameMacro()), false);
    // The expression calls nonBlankVariable with "_, err", and the expansion fills in err,
    // skipping the blank name.
    template.addVariable("ERR", "nonBlankVariable(\"_, err\")", "", false);
    TemplateManager.getInstance(project).startTemplate(editor, template);
    assertEquals("package p\n\nfunc handler() {\n\tprintln(\"handler\", err)\n}\n\nvar onClose = func() {\n\t\n}\n", document.getText());
    // The caret ends at $END$, just after "err)": its index plus those 4 characters.
    assertEquals(document.getText().indexOf("err)") + 4, editor.getCaretModel().getOffset());

    // a function literal is named by the variable it is assigned to
    PsiDocumentManager.getInstance(project).commitDocument(document);
    // lastIndexOf picks the body of the literal, the only one still empty; adding 3 skips the
    // brace, the newline and the tab.
    Editor literal = IntentionCommand.editor(project, document, document.getText().lastIndexOf("{\n\t\n}") + 3);
    TemplateImpl nameOnly = new TemplateImpl("", "$NAME$", "");
    nameOnly.addVariable("NAME", new MacroCallNode(new GoFunctionNameMacro()), false);
    TemplateManager.getInstance(project).startTemplate(literal, nameOnly);
    assertEquals("package p\n\nfunc handler() {\n\tprintln(\"handler\", err)\n}\n\nvar onClose = func() {\n\tonClose\n}\n", document.getText());
  }

  @Test
  void localNameQualifiesAsTheFileImportsOrAddsTheImport() throws Exception {
    // strings is imported under the alias str, so the qualifier must be the alias and not the
    // package name.
    String text = "package p\n\nimport str \"strings\"\n\nfunc f(s string) string {\n\treturn \n}\n";
    Files.writeString(dir.resolve("a.go"), text);
    String other = "package p\n\nfunc g() {\n\t\n}\n";
    Files.writeString(dir.resolve("b.go"), other);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiManager psi = PsiManager.getInstance(project);
    PsiFile a = psi.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    Document document = PsiDocumentManager.getInstance(project).getDocument(a);

    // the package is imported under an alias: the name takes the alias
    TemplateImpl template = new TemplateImpl("", "$F$(s)", "");
    template.addVariable("F", "localName(\"strings\", \"ToUpper\")", "", false);
    // Adding 7 skips "return ", putting the caret where the empty return expects its value.
    TemplateManager.getInstance(project).startTemplate(IntentionCommand.editor(project, document, text.indexOf("return ") + 7), template);
    assertEquals(text.replace("return \n", "return str.ToUpper(s)\n"), document.getText());

    // not imported: the import is added and the package name qualifies
    PsiFile b = psi.findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("b.go").toString()));
    // b.go has no imports, so the same macro must add one as well as qualify the name.
    Document bDocument = PsiDocumentManager.getInstance(project).getDocument(b);
    TemplateImpl call = new TemplateImpl("", "$F$()", "");
    call.addVariable("F", "localName(\"os\", \"Exit\")", "", false);
    TemplateManager.getInstance(project).startTemplate(IntentionCommand.editor(project, bDocument, other.indexOf("{\n\t") + 3), call);
    // The added import sits between the package clause and the function, with a blank line on each
    // side.
    assertEquals("package p\n\nimport \"os\"\n\nfunc g() {\n\tos.Exit()\n}\n", bDocument.getText());
  }
}
