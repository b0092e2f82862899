/*
 * Builds Go source text with tab indentation tracked as a nesting depth. Block methods write a
 * prefix at the current depth, append the opening brace, run a callback that appends the body one
 * level deeper, and close the brace back at the outer depth.
 */
package com.selradex.execution.testing.creator;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class GoStringBuilder {
  private final StringBuilder myOut = new StringBuilder();
  /**
   * Number of tabs written by indent(); it rises only while a block callback runs.
   */
  private int myIndent;
  
  public void declareStructType(@NotNull String name, @NotNull Runnable r) {
    // No space is inserted before the brace, so "type X struct" becomes "type X struct{".
    block("type " + name + " struct", r);
  }
  
  public GoStringBuilder block(@NotNull Runnable r) {
    return block(r, true);
  }

  public GoStringBuilder block(@NotNull @NonNls String prefix, @NotNull Runnable r) {
    return block(prefix, r, true);
  }

  public GoStringBuilder block(@NotNull @NonNls String prefix, @NotNull Runnable r, boolean addNewLine) {
    return indent(prefix).block(r, addNewLine);
  }

  private GoStringBuilder block(@NotNull Runnable r, boolean addNewLine) {
    return blockWithTokens("{}", r, addNewLine);
  }

  private GoStringBuilder blockWithTokens(@NotNull String openCloseTokens, @NotNull Runnable r, boolean addNewLine) {
    assert openCloseTokens.length() == 2;
    myIndent++;
    myOut.append(openCloseTokens.charAt(0)).append("\n");
    // Body lines are not indented automatically; the callback must call indent() for each line.
    r.run();
    // Decrementing before indent() aligns the closing brace with the line that opened the block.
    myIndent--;
    indent();
    myOut.append(openCloseTokens.charAt(1));
    if (addNewLine) myOut.append("\n");
    return this;
  }

  public GoStringBuilder indent() {
    myOut.append("\t".repeat(myIndent));
    return this;
  }

  public GoStringBuilder indent(@NonNls String s) {
    indent();
    return append(s);
  }

  public GoStringBuilder append(@NonNls String s) {
    myOut.append(s);
    return this;
  }

  @Override
  public String toString() {
    return myOut.toString();
  }
}
