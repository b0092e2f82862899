// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting.service;

import com.intellij.formatting.FormattingContext;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;

import java.util.List;

/** A formatter that runs an external tool over the document text and puts the text it returns into the document. */
public abstract class AsyncDocumentFormattingService implements FormattingService {
  /** One run of the tool. */
  public interface FormattingTask {
    void run();

    boolean cancel();

    default boolean isRunUnderProgress() { return false; }
  }

  protected abstract FormattingTask createFormattingTask(AsyncFormattingRequest request);

  protected abstract String getNotificationGroupId();

  protected abstract String getName();

  /** Runs the task for the document at once and applies its text; an error is shown as a notification. */
  public void formatDocument(Document document, List<TextRange> formattingRanges, FormattingContext formattingContext,
                             boolean canChangeWhiteSpaceOnly, boolean quickFormat) {
    String[] result = new String[1];
    String text = document.getText();
    AsyncFormattingRequest request = new AsyncFormattingRequest() {
      @Override public String getDocumentText() { return text; }
      @Override public List<TextRange> getFormattingRanges() { return formattingRanges; }
      @Override public boolean canChangeWhitespaceOnly() { return canChangeWhiteSpaceOnly; }
      @Override public boolean isQuickFormat() { return quickFormat; }
      @Override public FormattingContext getContext() { return formattingContext; }
      @Override public void onTextReady(String updatedText) { result[0] = updatedText; }
      @Override public void onError(String title, String message) {
        new Notification(getNotificationGroupId(), title, message, NotificationType.ERROR).notify(formattingContext.getProject());
      }
    };
    FormattingTask task = createFormattingTask(request);
    if (task == null) return;
    task.run();
    if (result[0] != null && !result[0].equals(text)) document.setText(result[0]);
  }
}
