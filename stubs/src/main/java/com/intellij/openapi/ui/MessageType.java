// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.ui;

/** The kind of a message balloon. */
public final class MessageType {
  public static final MessageType INFO = new MessageType("INFO");
  public static final MessageType WARNING = new MessageType("WARNING");
  public static final MessageType ERROR = new MessageType("ERROR");

  private final String name;

  private MessageType(String name) { this.name = name; }

  @Override
  public String toString() { return name; }
}
