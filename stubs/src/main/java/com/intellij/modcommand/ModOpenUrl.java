// Stand-in for the host platform: only what this project calls.
package com.intellij.modcommand;

/** One kind of change a mod command makes; this build only tells the kinds apart. */
public final class ModOpenUrl implements ModCommand {
}
