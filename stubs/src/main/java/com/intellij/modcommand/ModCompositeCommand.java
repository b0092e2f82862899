// Stand-in for the host platform: only what this project calls.
package com.intellij.modcommand;

import java.util.List;

/** Several commands carried out in order. */
public record ModCompositeCommand(List<ModCommand> commands) implements ModCommand {
}
