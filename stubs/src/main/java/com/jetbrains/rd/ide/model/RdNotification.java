// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A notification sent to a guest to show. */
public final class RdNotification {
  private final String groupId;
  private final String title;
  private final String content;
  private final String type;

  public RdNotification(String groupId, String title, String content, String type) {
    this.groupId = groupId;
    this.title = title;
    this.content = content;
    this.type = type;
  }

  public String getGroupId() { return groupId; }
  public String getTitle() { return title; }
  public String getContent() { return content; }
  public String getType() { return type; }
}
