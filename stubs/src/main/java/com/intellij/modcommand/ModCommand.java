// Stand-in for the host platform: only what this project calls.
package com.intellij.modcommand;

/** A change an action wants made, as data: the executor carries it out. */
public sealed interface ModCommand
  permits ModChooseAction, ModCompositeCommand, ModCopyToClipboard, ModCreateFile, ModDeleteFile, ModDisplayMessage,
          ModEditOptions, ModHighlight, ModMoveFile, ModNavigate, ModNothing, ModOpenUrl, ModShowConflicts, ModStartRename,
          ModStartTemplate, ModUpdateFileText, ModUpdateReferences, ModUpdateSystemOptions {

  /** A command that only shows the error message. */
  static ModCommand error(String errorMessage) {
    return new ModDisplayMessage(errorMessage, ModDisplayMessage.MessageKind.ERROR);
  }
}
