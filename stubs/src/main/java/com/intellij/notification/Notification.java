// Stand-in for the host platform: only what this project calls.
package com.intellij.notification;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

/** A balloon notification; with no IDE frame to show it in, notifying writes it to the log. */
public class Notification {
  private static final Logger LOG = Logger.getInstance(Notification.class);
  private final String groupId;
  private final String title;
  private final String content;
  private final NotificationType type;

  public Notification(String groupId, String content, NotificationType type) { this(groupId, "", content, type); }

  public Notification(String groupId, String title, String content, NotificationType type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() { return groupId; }

  public String getTitle() { return title; }

  public String getContent() { return content; }

  public NotificationType getType() { return type; }

  private final java.util.List<com.intellij.openapi.actionSystem.AnAction> actions = new java.util.concurrent.CopyOnWriteArrayList<>();
  private volatile boolean expired;

  public Notification addAction(com.intellij.openapi.actionSystem.AnAction action) { actions.add(action); return this; }

  public java.util.List<com.intellij.openapi.actionSystem.AnAction> getActions() { return actions; }

  public void expire() { expired = true; NotificationsManager.getNotificationsManager().remove(this); }

  public boolean isExpired() { return expired; }

  /**
   * Unlike the platform, which hands the notification to the message bus to be shown, this stub
   * only records it in NotificationsManager and logs it: ERROR as a warning, every other type as
   * info.
   */
  public void notify(Project project) {
    NotificationsManager.getNotificationsManager().add(this, project);
    String text = "[" + groupId + "] " + (title.isEmpty() ? "" : title + ": ") + content;
    switch (type) {
      case ERROR -> LOG.warn(text);
      default -> LOG.info(text);
    }
  }

  private volatile boolean suggestionType;

  public boolean isSuggestionType() { return suggestionType; }

  public Notification setSuggestionType(boolean suggestionType) { this.suggestionType = suggestionType; return this; }

  public Notification addActions(java.util.Collection<? extends com.intellij.openapi.actionSystem.AnAction> actions) { this.actions.addAll(actions); return this; }
}
