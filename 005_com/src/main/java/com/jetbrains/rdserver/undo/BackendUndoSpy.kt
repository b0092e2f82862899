/*
 * Relays command and undo lifecycle events from the platform's undo machinery to each remote
 * client session as patch items. commandStarted opens a session on every remote client and pushes
 * a start descriptor, undoableActionAdded pushes action updates only into sessions that are
 * already open, and commandFinished pushes an update and a finish descriptor and then closes the
 * session, so these calls are expected in that order. undoRedoPerformed follows the same start,
 * finish and close shape in a single call. The labels given to sessions are built from a string
 * table in the companion object that is decoded lazily and cached.
 */
package com.jetbrains.rdserver.undo

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.UndoConfirmationPolicy
import com.intellij.openapi.command.impl.UndoSpy
import com.intellij.openapi.command.impl.UndoableActionType
import com.intellij.openapi.command.undo.DocumentReference
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.command.undo.UndoableAction
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.actionSystem.DocCommandGroupId
import com.intellij.openapi.editor.actions.EditorActionUtil
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.util.getApplication
import com.jetbrains.rd.ide.model.RdCmdGroupId
import com.jetbrains.rd.ide.model.RdCmdItem
import com.jetbrains.rd.ide.model.RdDelGroupId
import com.jetbrains.rd.ide.model.RdDocGroupId
import com.jetbrains.rd.ide.model.RdEdtGroupId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdIntGroupId
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorFinish
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorStart
import com.jetbrains.rd.ide.model.RdPatchCmdDescriptorUpdate
import com.jetbrains.rd.ide.model.RdPatchItem
import com.jetbrains.rd.ide.model.RdPatchUndoableActionUpdate
import com.jetbrains.rd.ide.model.RdStringGroupId
import com.jetbrains.rd.ide.model.RdTrnspGroupId
import com.jetbrains.rd.ide.model.RdUndoGroupId
import com.jetbrains.rd.ide.requests.RdPatchEngine
import com.jetbrains.rd.platform.getOrCreateRdProjectId
import com.jetbrains.rdserver.editors.getTextControlId
import com.jetbrains.rdserver.requests.BackendPatchEngineHost
import com.jetbrains.rdserver.requests.getEngine
import com.jetbrains.rdserver.vfs.bind

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.annotations.ApiStatus

/**
 * Undo spy bound to one project; each handler except the empty merger hook first drops events
 * whose project differs from it, including a null project.
 */
@ApiStatus.Experimental
class BackendUndoSpy(private val project: Project) : UndoSpy {

  override fun undoRedoPerformed(project: Project?, editor: FileEditor?, isUndo: Boolean) {
    if (this.project != project) {
      return
    }
    // Because isBackendFirstUndoSupported returns false, this guard returns before anything is
    // sent; nothing is sent either while the undo manager reports a frontend request in progress.
    if (!isBackendFirstUndoSupported() || undoManager().isFrontendRequestProcessing) {
      return
    }

    val textEditor = editor as? TextEditor
    val textEditorId = textEditor?.editor?.getTextControlId()

    // A non-text editor, or a text editor without a control id, has no id to put in the group, so
    // the event is dropped; a null editor still proceeds, with a null id.
    if (editor != null && textEditorId == null) {
      return
    }

    val projectId = project.getOrCreateRdProjectId()
    // The start block runs synchronously (see withStartSession), so both items are pushed before
    // withCloseSession closes the session.
    withStartSession(decodeString(-416948, -404695, 109053515031968L.toInt())) { session ->
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart("", RdUndoGroupId(textEditorId, isUndo), projectId)))
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorFinish(projectId)))
    }
    withCloseSession(decodeString(-416947, 404125, 109053515031968L.toInt())) { }
  }

  /**
   * Opens a session on every remote client, named after the current command (empty when there is
   * none), and pushes a start descriptor whose group is transparent only while an undo-transparent
   * action is in progress, and null otherwise.
   */
  override fun commandStarted(project: Project?, undoConfirmationPolicy: UndoConfirmationPolicy) {
    if (this.project != project) {
      return
    }
    // Skipped while a backend-first undo or redo runs, so commands executed inside it are not
    // reported as new ones.
    if (isUndoRedoBackendFirstInProgress()) {
      return
    }

    val commandName = CommandProcessor.getInstance().currentCommandName ?: ""
    withStartSession("${decodeString(207136677, -207131037, 64531676488013L.toInt())}$commandName") { session ->
      val projectId = project.getOrCreateRdProjectId()
      val groupId = if (CommandProcessor.getInstance().isUndoTransparentActionInProgress) RdTrnspGroupId() else null
      pushChange(session, RdCmdItem(RdPatchCmdDescriptorStart(
        "${decodeString(-1176124632, -1176129595, 132947593790920L.toInt())}$commandName", groupId, projectId)))
    }
  }

  /**
   * Sends each undoable action as an update that lists the file ids of its affected documents;
   * documents that cannot be mapped to a file id are dropped.
   */
  override fun undoableActionAdded(project: Project?, action: UndoableAction, type: UndoableActionType) {
    if (this.project != project) {
      return
    }
    if (isUndoRedoBackendFirstInProgress()) {
      return
    }

    withSession { session ->
      val documents = action.affectedDocuments?.let { docRefs ->
        docRefs.mapNotNull { docRef -> getFileId(session, docRef) }.toList()
      }

      // A null list is sent as null, but a non-empty list that maps to nothing is not sent at all:
      // three affected documents with no file ids produce no update.
      if (documents != null && documents.isEmpty()) {
        return@withSession
      }
      val undoableActionUpdate = RdPatchUndoableActionUpdate(type.toString(), documents, action.isGlobal,
                                                             project.getOrCreateRdProjectId())

      pushChange(session, RdCmdItem(undoableActionUpdate))
    }
  }

  override fun commandMergerFlushed(project: Project?) {
  }

  /**
   * Pushes an update with the finished command's name and its mapped group id, then a finish
   * descriptor, then closes each open session. The closing label uses the processor's current
   * command name, while the update uses the commandName argument.
   */
  override fun commandFinished(project: Project?, commandName: String?, commandGroupId: Any?, isTransparent: Boolean) {
    if (this.project != project) {
      return
    }
    if (isUndoRedoBackendFirstInProgress()) {
      return
    }

    val currentCommandName = CommandProcessor.getInstance().currentCommandName
    withCloseSession("${decodeString(-1785504791, 1785526797, 1668232813830L.toInt())}$currentCommandName") { session ->
      val groupId = getGroupId(session, commandGroupId, isTransparent)
      val changePatchCmdUpdate = RdPatchCmdDescriptorUpdate(
        "${decodeString(1243186604, 1243190706, 9082612630346L.toInt())}$commandName", groupId, project.getOrCreateRdProjectId())
      pushChange(session, RdCmdItem(changePatchCmdUpdate))

      val finish = RdPatchCmdDescriptorFinish(project.getOrCreateRdProjectId())
      pushChange(session, RdCmdItem(finish))
    }
  }

  private fun getFileId(session: ClientAppSession, docRef: DocumentReference): RdFileId? {
    return undoManager().getFileId(session, docRef)
  }

  /**
   * Checks run in order, so transparency wins over any group object, the edit and delete markers
   * match only by identity, and DocCommandGroupId is tested before the Document case. Example:
   * group 42 with isTransparent false gives RdIntGroupId(42), and with isTransparent true gives
   * RdTrnspGroupId; unknown types give null.
   */
  private fun getGroupId(session: ClientAppSession, commandGroupId: Any?, isTransparent: Boolean): RdCmdGroupId? {
    return when {
      isTransparent -> RdTrnspGroupId()
      commandGroupId === EditorActionUtil.EDIT_COMMAND_GROUP -> RdEdtGroupId()
      commandGroupId === EditorActionUtil.DELETE_COMMAND_GROUP -> RdDelGroupId()
      commandGroupId is DocCommandGroupId -> null
      commandGroupId is String -> RdStringGroupId(commandGroupId)
      commandGroupId is Int -> RdIntGroupId(commandGroupId)
      commandGroupId is Document -> getDocumentGroupId(session, commandGroupId)
      else -> null
    }
  }

  /**
   * Null when the document has no backing file or the file cannot be bound to this client session.
   */
  private fun getDocumentGroupId(session: ClientAppSession, document: Document): RdDocGroupId? {
    val file = FileDocumentManager.getInstance().getFile(document) ?: return null
    val fileId = file.bind(session) ?: return null
    return RdDocGroupId(fileId)
  }

  /**
   * Runs for every remote session, whether or not one is open. With an UNDISPATCHED start, the
   * non-suspending block runs at once on the calling thread, so its pushes happen before this
   * function returns.
   */
  private fun withStartSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession(isStart = true) { session ->
      val clientId = session.clientId
      val command = "${decodeString(-1881830930, 1881802136, 54882973929226L.toInt())}$name" +
                    "${decodeString(-1881830929, -1881817728, 54882973929226L.toInt())}$clientId"
      BackendPatchEngineHost.getInstance(session).scope.launch(Dispatchers.EDT + ClientId.coroutineContext(), CoroutineStart.UNDISPATCHED) {
        block(session)
      }
    }
  }

  /**
   * Reaches only sessions that have a current session, runs the block first and then closes that
   * session with a label that ends in the client id.
   */
  private fun withCloseSession(name: String, block: (ClientAppSession) -> Unit) {
    withSession { session ->
      block(session)
      session.getEngine().closeCurrentSession(
        "${decodeString(-1266941382, -1266920316, 34068947518656L.toInt())}$name" +
        "${decodeString(-1266941381, 1266940332, 34068947518656L.toInt())}${session.clientId}")
    }
  }

  /**
   * Visits remote client sessions only; unless isStart is set, a session whose engine has no
   * current session is skipped, so updates and closes never reach a client where no start was
   * pushed.
   */
  private fun withSession(isStart: Boolean = false, block: (ClientAppSession) -> Unit) {
    ClientSessionsUtil.forEachSession(getApplication(), ClientKind.REMOTE) { session: ClientAppSession ->
      if (!isStart) {
        if ((session.getEngine() as RdPatchEngine).currentSession == null) {
          return@forEachSession
        }
      }
      block(session)
    }
  }

  /**
   * Constant false, so isUndoRedoBackendFirstInProgress always returns false and undoRedoPerformed
   * always returns early.
   */
  private fun isBackendFirstUndoSupported(): Boolean = false

  /**
   * Throws ClassCastException if the project's registered undo manager is not a
   * BackendUndoManager.
   */
  private fun undoManager() = UndoManager.getInstance(project) as BackendUndoManager

  private fun isUndoRedoBackendFirstInProgress(): Boolean {
    if (!isBackendFirstUndoSupported()) return false
    if (undoManager().isUndoInProgress) return true
    if (undoManager().isRedoInProgress) return true
    return false
  }

  /**
   * Appends the item to the engine's current change scope, so items keep their push order within a
   * command.
   */
  private fun pushChange(session: ClientAppSession, step: RdPatchItem) {
    session.getEngine().currentChangeScope.pushChange(step)
  }

  companion object {
    /**
     * Built once when the class is initialised; decodedStrings holds each decoded entry by index,
     * so every entry is decoded at most once.
     */
    private val encodedStrings: Array<String?> = unpackStrings()
    private val decodedStrings = arrayOfNulls<String>(20)

    /**
     * Must be declared after both tables, because its initialiser calls decodeString, which reads
     * them during class initialisation.
     */
    private val BACKEND_COMMAND_PREFIX: String = decodeString(-807874577, -807877976, 82550079293718L.toInt())

    // Splits the packed segments into length-prefixed chunks and unmasks each one with its segment's seed
    private fun unpackStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(20)
      var count = 0
      // Each segment gives a packed string, a first chunk length and a seed. After the first
      // chunk, the character that follows a chunk holds the next chunk's length, and the offset++
      // at the loop top skips it. With a first length of 7, chars 0 to 6 form the chunk, char 7
      // gives the next length, and the next chunk starts at 8.
      for ((packed, firstLength, seed) in listOf(Triple("", 7, 100), Triple("", 80, 69))) {
        var length = firstLength
        var offset = -1
        while (true) {
          offset++
          val chars = packed.substring(offset, offset + length).toCharArray()
          for (position in chars.indices) {
            // XOR with the same seed and mask is its own inverse, so applying it once restores the
            // chunk.
            chars[position] = (chars[position].code xor (seed xor chunkMask(position))).toChar()
          }
          // Entries from both segments go into one 20-slot table in order, so the total number of
          // chunks must not exceed 20.
          strings[count++] = String(chars).intern()
          offset += length
          if (offset >= packed.length) break
          length = packed[offset].code
        }
      }
      return strings
    }

    /**
     * The mask repeats every seven positions; position 9 gives 9 % 7 = 2, which maps to 127.
     */
    private fun chunkMask(position: Int): Int = when (position % 7) {
      0 -> 83; 1 -> 15; 2 -> 127; 3 -> 56; 4 -> 12; 5 -> 66
      else -> 41
    }

    // Lazily decodes an entry of the string table; both rolling masks are derived from the key and seed
    private fun decodeString(id: Int, key: Int, seed: Int): String {
      // The index is the low 16 bits of id XOR seed XOR a fixed constant, and it must fall inside
      // the 20-slot tables or the lookup throws.
      val index = (id xor seed xor 0xffffc6ea.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first char selects an offset, which both starting masks subtract.
      val offset = keyOffset(chars[0].code and 0xff)
      val mixed = key xor seed
      // Even positions start from the low byte of key XOR seed, and odd positions from the next
      // byte, each minus the offset and wrapped into 0..255: a low byte of 10 with an offset of 30
      // gives -20, which wraps to 236.
      var evenMask = (mixed and 0xff) - offset
      if (evenMask < 0) evenMask += 256
      var oddMask = ((mixed and 0xffff) ushr 8) - offset
      if (oddMask < 0) oddMask += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenMask).toChar()
          // After each char is decoded, the mask is rotated right by three within a byte and XORed
          // with that char, so every char depends on all earlier chars of the same parity; a mask
          // of 1 rotates to 32 before the XOR.
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and stored, so a later call for the same index returns the same instance without
      // decoding again.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * The caller masks the selector to 0..255; 255 is not listed and falls to the else branch,
     * giving 61.
     */
    private fun keyOffset(selector: Int): Int = when (selector) {
      0 -> 172; 1 -> 32; 2 -> 253; 3 -> 135; 4 -> 220; 5 -> 177; 6 -> 211; 7 -> 234
      8 -> 213; 9 -> 238; 10 -> 25; 11 -> 27; 12 -> 205; 13 -> 230; 14 -> 215; 15 -> 1
      16 -> 148; 17 -> 108; 18 -> 116; 19 -> 0; 20 -> 71; 21 -> 69; 22 -> 138; 23 -> 130
      24 -> 183; 25 -> 200; 26 -> 117; 27 -> 101; 28 -> 110; 29 -> 192; 30 -> 212; 31 -> 170
      32 -> 156; 33 -> 202; 34 -> 82; 35 -> 137; 36 -> 100; 37 -> 181; 38 -> 173; 39 -> 232
      40 -> 224; 41 -> 77; 42 -> 219; 43 -> 33; 44 -> 185; 45 -> 96; 46 -> 89; 47 -> 112
      48 -> 85; 49 -> 118; 50 -> 83; 51 -> 244; 52 -> 191; 53 -> 103; 54 -> 37; 55 -> 199
      56 -> 62; 57 -> 38; 58 -> 223; 59 -> 8; 60 -> 18; 61 -> 15; 62 -> 245; 63 -> 163
      64 -> 10; 65 -> 175; 66 -> 248; 67 -> 64; 68 -> 203; 69 -> 97; 70 -> 165; 71 -> 197
      72 -> 154; 73 -> 80; 74 -> 239; 75 -> 58; 76 -> 126; 77 -> 150; 78 -> 23; 79 -> 141
      80 -> 153; 81 -> 129; 82 -> 9; 83 -> 21; 84 -> 251; 85 -> 214; 86 -> 5; 87 -> 226
      88 -> 249; 89 -> 76; 90 -> 227; 91 -> 2; 92 -> 63; 93 -> 176; 94 -> 104; 95 -> 65
      96 -> 218; 97 -> 7; 98 -> 44; 99 -> 59; 100 -> 140; 101 -> 231; 102 -> 139; 103 -> 171
      104 -> 136; 105 -> 142; 106 -> 29; 107 -> 241; 108 -> 73; 109 -> 88; 110 -> 94; 111 -> 189
      112 -> 30; 113 -> 158; 114 -> 152; 115 -> 3; 116 -> 70; 117 -> 92; 118 -> 121; 119 -> 208
      120 -> 75; 121 -> 93; 122 -> 193; 123 -> 250; 124 -> 179; 125 -> 74; 126 -> 109; 127 -> 78
      128 -> 24; 129 -> 60; 130 -> 134; 131 -> 81; 132 -> 161; 133 -> 95; 134 -> 240; 135 -> 57
      136 -> 186; 137 -> 106; 138 -> 242; 139 -> 26; 140 -> 12; 141 -> 160; 142 -> 209; 143 -> 28
      144 -> 188; 145 -> 14; 146 -> 113; 147 -> 36; 148 -> 221; 149 -> 194; 150 -> 42; 151 -> 66
      152 -> 4; 153 -> 49; 154 -> 13; 155 -> 127; 156 -> 34; 157 -> 17; 158 -> 143; 159 -> 40
      160 -> 146; 161 -> 132; 162 -> 125; 163 -> 131; 164 -> 99; 165 -> 145; 166 -> 187; 167 -> 124
      168 -> 115; 169 -> 87; 170 -> 236; 171 -> 35; 172 -> 48; 173 -> 149; 174 -> 90; 175 -> 180
      176 -> 195; 177 -> 31; 178 -> 68; 179 -> 196; 180 -> 102; 181 -> 16; 182 -> 255; 183 -> 56
      184 -> 201; 185 -> 247; 186 -> 167; 187 -> 122; 188 -> 254; 189 -> 151; 190 -> 237; 191 -> 111
      192 -> 128; 193 -> 11; 194 -> 67; 195 -> 20; 196 -> 86; 197 -> 6; 198 -> 252; 199 -> 144
      200 -> 52; 201 -> 107; 202 -> 178; 203 -> 164; 204 -> 147; 205 -> 50; 206 -> 46; 207 -> 45
      208 -> 222; 209 -> 155; 210 -> 105; 211 -> 217; 212 -> 174; 213 -> 91; 214 -> 243; 215 -> 22
      216 -> 182; 217 -> 54; 218 -> 162; 219 -> 198; 220 -> 225; 221 -> 120; 222 -> 79; 223 -> 72
      224 -> 169; 225 -> 229; 226 -> 19; 227 -> 228; 228 -> 157; 229 -> 206; 230 -> 55; 231 -> 210
      232 -> 235; 233 -> 114; 234 -> 166; 235 -> 47; 236 -> 190; 237 -> 43; 238 -> 204; 239 -> 123
      240 -> 39; 241 -> 51; 242 -> 168; 243 -> 184; 244 -> 53; 245 -> 41; 246 -> 216; 247 -> 246
      248 -> 233; 249 -> 207; 250 -> 84; 251 -> 159; 252 -> 119; 253 -> 98; 254 -> 133
      else -> 61
    }
  }

}
