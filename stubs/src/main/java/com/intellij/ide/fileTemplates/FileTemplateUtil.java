// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Makes files from templates: each ${NAME} (or $NAME) of the text takes the property's value. */
public final class FileTemplateUtil {
  private static final Pattern VARIABLE = Pattern.compile("\\$\\{?([A-Za-z_][A-Za-z0-9_]*)}?");

  private FileTemplateUtil() { }

  public static @NotNull PsiElement createFromTemplate(@NotNull FileTemplate template, @NotNull String fileName, Properties properties,
                                                       @NotNull PsiDirectory directory) throws Exception {
    // This stub only replaces ${NAME} and $NAME with property values, whereas the IDE's
    // FileTemplateUtil runs the text through Velocity, so directives such as #if or #parse stay as
    // written here.
    Matcher matcher = VARIABLE.matcher(template.getText());
    StringBuilder text = new StringBuilder();
    while (matcher.find()) {
      String value = properties != null ? properties.getProperty(matcher.group(1)) : null;
      matcher.appendReplacement(text, Matcher.quoteReplacement(value != null ? value : matcher.group()));
    }
    matcher.appendTail(text);
    String name = fileName.contains(".") ? fileName : fileName + "." + template.getExtension();
    PsiFile[] file = new PsiFile[1];
    ApplicationManager.getApplication().runWriteAction(() -> {
      file[0] = directory.createFile(name);
      PsiDocumentManager documents = PsiDocumentManager.getInstance(directory.getProject());
      Document document = documents.getDocument(file[0]);
      if (document != null) {
        document.setText(text);
        documents.commitDocument(document);
      }
    });
    return file[0];
  }
}
