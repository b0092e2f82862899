// Stand-in for the host platform: only what this project calls.
package com.intellij.modcommand;

/** Shows a message to the user. */
public record ModDisplayMessage(String messageText, MessageKind kind) implements ModCommand {
  public enum MessageKind { INFORMATION, ERROR }
}
