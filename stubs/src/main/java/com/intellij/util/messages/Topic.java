// Stand-in for the host platform: only what this project calls.
package com.intellij.util.messages;

public class Topic<L> {
  public enum BroadcastDirection { TO_CHILDREN, TO_DIRECT_CHILDREN, NONE, TO_PARENT }

  private final String displayName;
  private final Class<L> listenerClass;

  public Topic(String displayName, Class<L> listenerClass) { this.displayName = displayName; this.listenerClass = listenerClass; }

  /**
   * The direction is dropped, as this stub's bus has no child or parent buses; the platform keeps
   * it and broadcasts by it.
   */
  public Topic(String displayName, Class<L> listenerClass, BroadcastDirection direction) { this(displayName, listenerClass); }

  public Topic(Class<L> listenerClass) { this(listenerClass.getSimpleName(), listenerClass); }

  public Topic(Class<L> listenerClass, BroadcastDirection direction) { this(listenerClass); }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass) { return new Topic<>(displayName, listenerClass); }

  public static <L> Topic<L> create(String displayName, Class<L> listenerClass, BroadcastDirection direction) { return new Topic<>(displayName, listenerClass); }

  public String getDisplayName() { return displayName; }

  public Class<L> getListenerClass() { return listenerClass; }

  @Override public String toString() { return displayName; }

  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  public @interface AppLevel { }

  @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
  public @interface ProjectLevel { }
}
