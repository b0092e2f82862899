/*
 * Adds one test function, generated from a code template, to the end of a test file and commits
 * the edit. The action runs either on a _test.go file directly, or on the sibling test file it
 * finds or creates for a source file. The template's NAME is the type's prefix plus a name derived
 * from the function or method at the caret. A "testing" import is inserted after the package
 * clause when the generated text needs it.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.generate.GoGenerateTestActionBase;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoType;

import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes a function of the type from a code template into the test file: the file itself when it is a _test.go file,
 * otherwise its &lt;name&gt;_test.go beside it (made when missing). The function is named after the function at the caret
 * (TestAdd for Add, TestT_M for the method M of T) and "testing" is imported when the function uses it.
 */
public class GoGenerateTestActionHandler implements CodeInsightActionHandler {
  private final GoTestFunctionType myType;
  private final String myTemplateName;

  public GoGenerateTestActionHandler(@NotNull GoTestFunctionType type, @NotNull String templateName) {
    myType = type;
    myTemplateName = templateName;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    if (!(file instanceof GoFile goFile)) return;
    // Any file other than a test file is redirected to its _test.go sibling. The action stops
    // silently when that cannot be found or made as a Go file.
    GoFile testFile = GoTestFinder.isTestFile(file) ? goFile : findOrCreateTestFile(project, goFile);
    if (testFile == null) return;
    PsiDocumentManager documents = PsiDocumentManager.getInstance(project);
    Document document = documents.getDocument(testFile);
    if (document == null) return;

    // The platform's default template properties stay as fallbacks beneath NAME. For example,
    // prefix Test and function Add give NAME TestAdd. With no function at the caret, NAME is only
    // the prefix.
    Properties properties = new Properties(FileTemplateManager.getInstance(project).getDefaultProperties());
    properties.setProperty("NAME", myType.getPrefix() + testedName(GoGenerateTestActionBase.findFunctionAtCaret(editor, file)));
    String function = FileTemplateManager.getInstance(project).getCodeTemplate(myTemplateName).getText(properties);

    String text = document.getText();
    // A text that already ends in a newline gets one more, otherwise two; either way one blank
    // line separates the new function.
    document.insertString(text.length(), (text.endsWith("\n") ? "\n" : "\n\n") + function + "\n");
    // The import is added only when the template text uses "testing." and the file lacks that
    // import. It goes right after the package clause, or at offset 0 without one. It comes after
    // the append because the append's offset, text.length(), was read before any edit.
    if (function.contains("testing.") && !testFile.getImportedPackagesMap().containsKey("testing")) {
      GoPackageClause clause = testFile.getPackage();
      document.insertString(clause != null ? clause.getTextRange().getEndOffset() : 0, "\n\nimport \"testing\"");
    }
    // Committing brings the PSI in line with the edited document.
    documents.commitDocument(document);
  }

  /** The name of the tested function after the prefix, upper case first; a method is its receiver type, '_', its name. */
  private static @NotNull String testedName(@Nullable GoFunctionOrMethodDeclaration function) {
    // A missing or unnamed function gives an empty name, leaving NAME as just the prefix.
    if (function == null || function.getName() == null) return "";
    String name = function.getName();
    if (function instanceof GoMethodDeclaration method) {
      GoType receiver = method.getReceiverType();
      if (receiver != null) {
        // Stars and type arguments are dropped: receiver *List[T] with method Push gives
        // List_Push. Only the first character is capitalized, so receiver t with method m gives
        // T_m.
        String type = receiver.getText().replace("*", "").trim();
        int typeArguments = type.indexOf('[');
        name = (typeArguments >= 0 ? type.substring(0, typeArguments) : type) + "_" + name;
      }
    }
    return StringUtil.capitalize(name);
  }

  private static @Nullable GoFile findOrCreateTestFile(@NotNull Project project, @NotNull GoFile file) {
    PsiDirectory directory = file.getContainingDirectory();
    if (directory == null) return null;
    String name = file.getName();
    // util.go becomes util_test.go. A name not ending in .go just gets _test.go appended.
    String testName = (name.endsWith(".go") ? name.substring(0, name.length() - 3) : name) + "_test.go";
    PsiFile existing = directory.findFile(testName);
    // An existing file of that name that is not a Go file stops the action; it is never
    // overwritten.
    if (existing != null) return existing instanceof GoFile goFile ? goFile : null;
    PsiFile created = directory.createFile(testName);
    Document document = PsiDocumentManager.getInstance(project).getDocument(created);
    if (document == null) return null;
    String packageName = file.getPackageName();
    // The new file gets the source file's package name, or main when that is null. It is committed
    // so that getPsiFile returns PSI built from this text.
    document.setText("package " + (packageName != null ? packageName : "main") + "\n");
    PsiDocumentManager.getInstance(project).commitDocument(document);
    PsiFile committed = PsiDocumentManager.getInstance(project).getPsiFile(document);
    return committed instanceof GoFile goFile ? goFile : null;
  }
}
