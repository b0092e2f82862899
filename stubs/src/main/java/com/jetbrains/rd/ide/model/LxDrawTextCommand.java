// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** A drawing command of the host's remote UI that draws a text. */
public class LxDrawTextCommand {
  private final String text;

  public LxDrawTextCommand(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
