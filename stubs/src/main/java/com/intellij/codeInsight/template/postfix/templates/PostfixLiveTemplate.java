// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Expands the postfix template whose key ({@code .name}) was typed just before the caret, as the Tab key does: the
 * key is removed, the template must be applicable on a copy of the file, then it expands in the editor.
 */
public final class PostfixLiveTemplate {
  private PostfixLiveTemplate() { }

  /** The providers the descriptors register for the language ({@code codeInsight.template.postfixTemplateProvider}). */
  public static @NotNull List<PostfixTemplateProvider> providers(@NotNull String languageId) {
    List<PostfixTemplateProvider> providers = new ArrayList<>();
    for (PluginDescriptors.Registration r : PluginDescriptors.registrations("com.intellij.codeInsight.template.postfixTemplateProvider")) {
      String lang = r.attr("language");
      if (lang != null && !lang.equals(languageId)) continue;
      if (PluginDescriptors.instance(r, null) instanceof PostfixTemplateProvider p) providers.add(p);
    }
    return providers;
  }

  /** Expands the template typed before the caret; the template expanded, or null where none applies. */
  public static @Nullable PostfixTemplate expand(@NotNull PsiFile file, @NotNull Editor editor) {
    Document document = editor.getDocument();
    int offset = editor.getCaretModel().getOffset();
    CharSequence text = document.getCharsSequence();
    int keyStart = offset;
    while (keyStart > 0 && Character.isJavaIdentifierPart(text.charAt(keyStart - 1))) keyStart--;
    if (keyStart == 0 || keyStart == offset || text.charAt(keyStart - 1) != '.') return null;
    String key = text.subSequence(keyStart - 1, offset).toString();
    int newOffset = keyStart - 1;
    for (PostfixTemplateProvider provider : providers(file.getLanguage().getID())) {
      for (PostfixTemplate template : provider.getTemplates()) {
        if (!template.getKey().equals(key)) continue;
        String copyText = text.subSequence(0, newOffset) + text.subSequence(offset, text.length()).toString();
        PsiFile copy = PsiFileFactory.getInstance(file.getProject()).createFileFromText(file.getName(), file.getLanguage(), copyText);
        if (copy instanceof PsiFileImpl impl) impl.setOriginalFile(file);
        copy = provider.preCheck(copy, editor, newOffset);
        Document copyDocument = PsiDocumentManager.getInstance(file.getProject()).getDocument(copy);
        PsiElement copyContext = newOffset > 0 ? copy.findElementAt(newOffset - 1) : null;
        if (copyDocument == null || copyContext == null || !template.isApplicable(copyContext, copyDocument, newOffset)) continue;
        Runnable expand = () -> {
          document.deleteString(newOffset, offset);
          editor.getCaretModel().moveToOffset(newOffset);
          PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
          provider.preExpand(file, editor);
          PsiElement context = file.findElementAt(newOffset - 1);
          if (context != null) template.expand(context, editor);
          provider.afterExpand(file, editor);
          PsiDocumentManager.getInstance(file.getProject()).commitDocument(document);
        };
        if (template.startInWriteAction()) ApplicationManager.getApplication().runWriteAction(expand);
        else expand.run();
        return template;
      }
    }
    return null;
  }
}
