/*
 * Offers an intention that maps the current file's extension to the Go template file type, then
 * posts a notification that can open the file type settings or restore the old mapping.
 * isAvailable accepts two kinds of HTML-based file. The first is a template-language view provider
 * whose data language is HTML and whose base language is neither Go template nor one of the
 * excluded IDs. The second is a plain HTML file in a project that has Go or Go template files, or
 * where a platform check passes. invoke records the file's current type before reassociating it,
 * because the notification's undo action needs that type to map the extension back.
 */
package com.selradex.template.integration;

import com.selradex.GoFileType;
import com.selradex.GoNotifications;
import com.selradex.i18n.GoBundle;
import com.selradex.template.GoTemplateLanguage;
import com.selradex.template.file.GoTemplateFileType;
import com.intellij.codeInsight.intention.BaseElementAtCaretIntentionAction;
import com.intellij.codeInspection.util.IntentionFamilyName;
import com.intellij.codeInspection.util.IntentionName;
import com.intellij.lang.Language;
import com.intellij.lang.html.HTMLLanguage;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.impl.FileTypeConfigurable;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.templateLanguages.TemplateLanguageFileViewProvider;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PlatformUtils;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

final class GoAssociateFileWithGoTemplateIntention extends BaseElementAtCaretIntentionAction {
  /**
   * Base-language IDs for which the intention is never offered; they are checked only in the
   * template-view-provider branch of isAvailable.
   */
  private static final Set<String> DISABLED_LANG_IDS = Set.of("PHP", "InjectablePHP", "VTL");

  @Override
  @NotNull
  @IntentionFamilyName
  public String getFamilyName() {
    return GoBundle.message("go.template.intention.associate.file.extension.with.go.template");
  }

  @Override
  @NotNull
  @IntentionName
  public String getText() {
    return getFamilyName();
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false keeps invoke out of an enclosing write action, so only the association
    // itself runs in one and the notification is shown outside it.
    return false;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    final VirtualFile virtualFile = file.getVirtualFile();
    // A file without a backing virtual file or without an extension (for example one named
    // Makefile) cannot be remapped by extension, so the intention is hidden.
    if (virtualFile == null) return false;
    if (virtualFile.getExtension() == null) return false;

    FileViewProvider viewProvider = file.getViewProvider();
    TemplateLanguageFileViewProvider provider = ObjectUtils.tryCast(viewProvider, TemplateLanguageFileViewProvider.class);
    if (provider != null) {
      Language baseLanguage = provider.getBaseLanguage();
      // Example: a file whose base language is already Go template is excluded, as is one based on
      // PHP. An HTML-data file of any other template language qualifies.
      return provider.getTemplateDataLanguage() == HTMLLanguage.INSTANCE
             && baseLanguage != GoTemplateLanguage.INSTANCE
             && !DISABLED_LANG_IDS.contains(baseLanguage.getID());
    }
    else {
      Language language = file.getLanguage();
      if (language != HTMLLanguage.INSTANCE) return false;
      // allScope covers libraries as well as project content, so a Go file found only in a
      // dependency also enables the intention.
      GlobalSearchScope projectScope = GlobalSearchScope.allScope(project);
      return PlatformUtils.isSelraDex() ||
             FileTypeIndex.containsFileOfType(GoTemplateFileType.INSTANCE, projectScope) ||
             FileTypeIndex.containsFileOfType(GoFileType.INSTANCE, projectScope);
    }
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    String extension = element.getContainingFile().getVirtualFile().getExtension();
    if (extension == null) return;
    VirtualFile virtualFile = element.getContainingFile().getVirtualFile();
    // The type is read before the write action below changes the mapping, and it is passed on so
    // that undo can restore it.
    FileType currentFileType = virtualFile != null ? virtualFile.getFileType() : null;
    if (currentFileType == null) return;
    ApplicationManager.getApplication()
      .runWriteAction(() -> FileTypeManager.getInstance().associateExtension(GoTemplateFileType.INSTANCE, extension));
    showNotification(project, extension, currentFileType);
  }

  private static void showNotification(@NotNull Project project,
                                       @NotNull String extension,
                                       @NotNull FileType oldFileType) {
    String message = GoBundle.message("go.template.intention.extension.associated.with.template", extension);
    Notification notification = GoNotifications.getGeneralGroup().createNotification(message, NotificationType.INFORMATION);
    notification.addAction(new NotificationAction(GoBundle.message("go.template.intention.open.file.type.settings")) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        // Expiring first removes the notification. The settings dialog then opens later through
        // invokeLater, with the Go template type preselected.
        notification.expire();
        ApplicationManager.getApplication().invokeLater(() ->
          ShowSettingsUtil.getInstance()
            .showSettingsDialog(project, FileTypeConfigurable.class, it -> it.selectFileType(GoTemplateFileType.INSTANCE)));
      }
    });
    notification.addAction(new NotificationAction(GoBundle.message("go.template.intention.undo")) {
      @Override
      public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
        notification.expire();
        // Undo maps the extension back to the type captured before the change, without checking
        // whether that mapping was changed again in the meantime.
        ApplicationManager.getApplication().runWriteAction(() -> FileTypeManager.getInstance().associateExtension(oldFileType, extension));
      }
    });
    Notifications.Bus.notify(notification, project);
  }

}
