/*
 * Serves SSH agent requests from the remote side of a client session, which are listing identities
 * and signing data. It answers them through either the local SSH agent or an isolated agent loaded
 * with one chosen key file. appSessionInitialized registers both request handlers on a background
 * scheduler. Each handler calls configureConnectionWithUserNotification, which reuses stored
 * session parameters or shows a modal dialog on the UI thread. createConnectionFromParams then
 * builds the connection. Errors become notifications plus empty or failure results, so every
 * request gets an answer. Log and notification texts come from decryptString, which caches each
 * decoded string by its table index.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.openapi.util.NlsContexts
import com.intellij.platform.split.connection.G.Z
import com.intellij.ssh.SshConnectionService
import com.intellij.util.application
import com.intellij.util.text.nullize
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.createBackgroundScheduler
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdclient.client.protocol
import com.jetbrains.rdclient.connection.ClientSessionListener
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import com.jetbrains.thinclient.sshAgentProxy.state.SshAgentForwardingSettings
import com.jetbrains.thinclient.sshAgentProxy.ui.SshAuthRequestDialog
import kotlinx.coroutines.CoroutineScope
import java.io.File
import java.nio.file.Path
import kotlin.io.path.notExists

internal class SshAgentProxyEndPoint(private val coroutineScope: CoroutineScope): ClientSessionListener {
  /**
   * Holds the string tables, the cache and the logger, all shared by every endpoint instance.
   */
  companion object {
    // Per-position XOR keys used when unpacking the encrypted string table
    private val chunkXorKeys = intArrayOf(17, 14, 102, 71, 67, 26, 40)

    // Key shift selected by the first character of an encrypted string
    private val keyShiftTable = intArrayOf(
      103, 254, 252, 255, 29, 19, 120, 74, 5, 239,
      248, 134, 237, 223, 31, 41, 117, 228, 198, 27,
      36, 147, 3, 4, 224, 166, 24, 51, 87, 215,
      141, 218, 72, 119, 151, 186, 176, 208, 165, 204,
      227, 105, 99, 55, 201, 126, 225, 1, 16, 107,
      110, 182, 47, 156, 98, 253, 174, 15, 125, 90,
      44, 242, 64, 219, 249, 30, 148, 181, 65, 13,
      68, 162, 100, 101, 118, 94, 127, 43, 138, 146,
      113, 220, 226, 133, 229, 114, 159, 194, 26, 150,
      115, 116, 122, 63, 157, 10, 158, 34, 67, 89,
      77, 205, 33, 153, 195, 123, 183, 66, 189, 132,
      209, 203, 233, 79, 53, 160, 50, 131, 234, 85,
      82, 207, 86, 136, 137, 250, 179, 97, 40, 11,
      60, 184, 14, 175, 197, 21, 7, 130, 32, 17,
      191, 58, 243, 135, 180, 144, 206, 83, 149, 171,
      9, 57, 145, 214, 142, 210, 244, 78, 124, 91,
      12, 143, 240, 95, 84, 129, 247, 199, 96, 104,
      61, 93, 8, 169, 222, 76, 172, 46, 112, 111,
      92, 37, 20, 121, 155, 0, 49, 42, 56, 69,
      139, 193, 232, 221, 48, 81, 2, 200, 18, 35,
      164, 230, 140, 6, 128, 152, 170, 177, 188, 190,
      39, 236, 161, 102, 235, 168, 216, 59, 23, 231,
      173, 212, 75, 246, 154, 187, 52, 73, 71, 196,
      217, 251, 22, 185, 25, 167, 38, 245, 80, 163,
      28, 54, 202, 241, 62, 45, 213, 178, 238, 108,
      109, 192, 70, 106, 88, 211
    )

    // Strings are kept encrypted and decrypted on first use
    private val encryptedStrings: Array<String?> = loadEncryptedStrings()
    /**
     * Has the same 43 slots as encryptedStrings. A null slot means that entry has not been decoded
     * yet.
     */
    private val decryptedStrings = arrayOfNulls<String>(43)

    /**
     * Companion properties are initialized in textual order, so these calls only work because
     * encryptedStrings and decryptedStrings are declared above them. Moving these lines higher
     * would make decryptString read arrays that are not yet set.
     */
    private val notificationGroupId: String = decryptString(523535985, 523536495, 42177102402342L.toInt())
    private val unknownError: String = decryptString(523535986, 523563661, 42177102402342L.toInt())
    private val logger = logger<SshAgentProxyEndPoint>()

    /**
     * Splits each packed blob into chunks and XORs every char with xorBase xor chunkXorKeys[index
     * % 7], where index restarts at 0 for each chunk. The first chunk is 14 chars long, and each
     * later chunk length is read from the char just before it. For example, with xorBase 122,
     * index 8 uses chunkXorKeys[1] = 14, giving key 116. Results fill the array in order across
     * both blobs.
     */
    private fun loadEncryptedStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(43)
      var count = 0
      // Each packed blob is a sequence of chunks, every chunk after the first prefixed by its length
      for ((packed, xorBase) in listOf("" to 122, "" to 80)) {
        var chunkLength = 14
        var position = -1
        while (true) {
          // Starting at -1 makes the first chunk begin at 0. For later chunks, position points at
          // the length char, so this increment steps past it.
          position++
          val chars = packed.substring(position, position + chunkLength).toCharArray()
          for (index in chars.indices) {
            chars[index] = (chars[index].code xor (xorBase xor chunkXorKeys[index % 7])).toChar()
          }
          strings[count++] = String(chars).intern()
          position += chunkLength
          // Stops once no length char remains after the chunk just read.
          if (position >= packed.length) break
          chunkLength = packed[position].code
        }
      }
      return strings
    }

    /**
     * Derives the table index from the low 16 bits of id xor seed xor 0x557e, and it must land in
     * 0..42. Each caller uses one seed per method, so ids alone pick entries. The key is combined
     * with the same seed before use.
     */
    private fun decryptString(id: Int, key: Int, seed: Int): String {
      val index = (id xor seed xor 0x557e) and 0xffff
      // Returns the cached string, skipping decoding on repeat calls.
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored char selects the shift, so the shift depends on the data
      // itself.
      val shift = keyShiftTable[chars[0].code and 0xff]
      val mixedKey = key xor seed
      // Wraps below zero into 0..255. For example, a low byte of 10 with shift 30 gives -20, which
      // becomes 236.
      var evenKey = (mixedKey and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The odd-position key comes from bits 8–15 of the mixed key and uses the same wrap-around.
      var oddKey = ((mixedKey and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions use separate rolling keys. After each char, its key is rotated
      // right by 3 within 8 bits and XORed with the decoded char. For example, key 1 rotates to
      // 32. Each char therefore depends on the earlier ones of its parity, so decoding must run
      // front to back.
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // Interned and cached, so later lookups of the same index return this instance.
      val decrypted = String(chars).intern()
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

  /**
   * Created once per endpoint on first use and then shared by every SpecifiedKey request. For that
   * reason its key set is cleared before each use in createConnectionFromParams.
   */
  private val getIsolatedAgentConnector by lazy  { IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) { MsysSshAgentBinariesLocator.msysSshAgentDirectory.toFile()} }

  /**
   * Asks SshConnectionService for an agent connector and its path. If none is found, it shows an
   * information notification and returns null, and the caller treats that as no connection.
   * Otherwise it wraps the connector in an AgentProxy.
   */
  private fun getSshAgentConnection(): SshAgentConnection? {
    val seed = 112908196680114L.toInt()
    val factory = SshConnectionService.getInstance().agentProxyConnectorFactory
    val agentProxyConnectorAndPath = factory.get()
    if (agentProxyConnectorAndPath == null) {
      if (logger.isDebugEnabled) {
        logger.debug(decryptString(2096415950, 2096410097, seed))
      }
      notify(PlatformFrontendSplitBundle.message(decryptString(2096415951, -2096402975, seed)), NotificationType.INFORMATION)
      return null
    }
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(2096415949, -2096426949, seed) + agentProxyConnectorAndPath.second)
    }
    val agentProxy = AgentProxy(agentProxyConnectorAndPath.first)
    return SshAgentConnectionOverProxy(agentProxy)
  }

  /**
   * Runs for each app session. The scheduler and the settings subscription are both bound to the
   * session lifetime, so handlers and the listener stop when the session ends. Handlers are
   * installed before enabled is published, so the remote side never sees forwarding enabled
   * without handlers behind it.
   */
  override fun appSessionInitialized(lifetime: Lifetime, session: ClientAppSession) {
    val scheduler = createBackgroundScheduler(lifetime, this::class.java.name)
    val sshAgentProxyModel = session.protocol.sshAgentProxyModel
    sshAgentProxyModel.apply {
      initCallbacks(this, scheduler)
      // Sends the current forwarding setting to the remote side of the model.
      enabled.set(SshAgentForwardingSettings.getInstance().forwardingEnabled)
    }

    // The nested disposable unsubscribes when the lifetime ends. The listener closure is given the
    // model it belongs to.
    application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(
      SshAgentForwardingSettingsListener.TOPIC, SshAgentProxyEndPointAppSessionInitializedClosure(sshAgentProxyModel)
    )
  }

  /**
   * Both handlers run on the given scheduler, not the UI thread, and follow the same pattern: get
   * a connection, call it, and turn every outcome into a result. A missing connection caused by
   * disabled forwarding, a cancelled dialog or a setup error yields an empty or failure result,
   * not an exception.
   */
  private fun initCallbacks(proxyModel: SshAgentProxyModel, scheduler: IScheduler) {
    // Answers with an empty list when no connection is available or the agent call throws. Either
    // way, the remote caller always gets a completed task.
    proxyModel.requestIdentities.set(null, scheduler)  { _, request ->
      val seed = 126000535891723L.toInt()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-919684504, -919693035, seed))
      }
      val connection = configureConnectionWithUserNotification(decryptString(-919684501, -919671441, seed), request.requesterProcess)
                       ?: return@set RdTask.fromResult(emptyList())
      try {
        RdTask.fromResult(connection.requestIdentities(request))
      }
      catch (e: Throwable) {
        // The exception message is shown when present. Otherwise a fallback text is used.
        notify(PlatformFrontendSplitBundle.message(decryptString(-919684502, -919694188, seed), e.message ?: decryptString(-919684505, 919670195, seed)), NotificationType.WARNING)
        logger.warn(decryptString(-919684523, 919692212, seed), e)
        RdTask.fromResult(emptyList())
      }
    }

    // Mirrors requestIdentities but answers with FailureSignRequestResult instead of an empty
    // list.
    proxyModel.signRequest.set(null, scheduler) { _, msg ->
      val seed = 72224001143380L.toInt()
      if (logger.isTraceEnabled) {
        // Logs the whole request message, and only at trace level.
        logger.trace(decryptString(-168892663, 168895891, seed) + msg)
      }
      val connection = configureConnectionWithUserNotification(decryptString(-168892658, -168891101, seed), msg.requesterProcess)
                       ?: return@set RdTask.fromResult(FailureSignRequestResult())
      try {
        val result: SignRequestResult = connection.sign(msg)
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-168892657, -168902425, seed))
        }
        RdTask.fromResult(result)
      }
      catch (e: Throwable) {
        notify(PlatformFrontendSplitBundle.message(decryptString(-168892660, -168901688, seed), e.message ?: decryptString(-168892616, 168906988, seed)), NotificationType.WARNING)
        logger.warn(decryptString(-168892659, -168907948, seed), e)
        RdTask.fromResult(FailureSignRequestResult())
      }
    }
  }

  /**
   * Gets the SSH agent connection for a request.
   * Shows an auth dialog if no valid session connection parameters are stored.
   */
  private fun configureConnectionWithUserNotification(operationComment: String, requesterProcess: SshRequesterProcessInfo): SshAgentConnection? {
    // Checks run in this order: forwarding disabled returns null at once, then valid stored
    // session parameters skip the dialog, and only then is the user asked.
    val seed = 94564945949708L.toInt()
    val forwardingSettings = SshAgentForwardingSettings.getInstance()
    if (!forwardingSettings.forwardingEnabled) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1643994763, -1643994585, seed))
      }
      return null
    }

    // Written inside the invokeAndWait block and read after it. invokeAndWait returns only after
    // the block finishes, so the value is final by then.
    var okPressed = false
    if (Z.g.G().G() == null) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1643994758, 1643984653, seed))
      }
    }
    // Reuses the last saved dialog state so the dialog opens with the previous choices.
    // applyChangesToState fills this same object, and it is saved after OK.
    val dialogAuthState = forwardingSettings.lastDialogAuthState ?: AuthDialogState()

    val currentSessionParams = forwardingSettings.currentSessionParams
    // Only grants made for the whole session are stored here. They are revalidated on every
    // request, so a deleted key file brings the dialog back.
    if (currentSessionParams != null && isConnectionParametersValid(currentSessionParams)) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1643994757, 1643973226, seed) + currentSessionParams)
      }
      return createConnectionFromParams(currentSessionParams)
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1643994760, 1643973427, seed))
    }

    // The dialog must run on the UI thread. This call blocks the background handler, and so the
    // remote request, until the user closes the dialog.
    application.invokeAndWait {
      val dialog = SshAuthRequestDialog(coroutineScope, dialogAuthState, requesterProcess)

      val exitCode = dialog.show()
      okPressed = exitCode == DialogWrapper.OK_EXIT_CODE

      if (okPressed) {
        // Changes are applied only on OK, so Cancel leaves the saved state untouched.
        dialog.applyChangesToState()
      }
    }

    // Returning null here makes the handler send an empty or failure result.
    if (!okPressed) {
      if (logger.isDebugEnabled) {
        logger.debug("$operationComment${decryptString(-1643994759, -1643978499, seed)}")
      }
      return null
    }

    forwardingSettings.lastDialogAuthState = dialogAuthState

    // AllowForSession stores the parameters so later requests can skip the dialog.
    // AllowForThisRequest stores nothing, so the next request asks again unless earlier session
    // parameters still pass validation.
    when (dialogAuthState.accessType) {
      ProvideAccessType.AllowForSession -> {
        forwardingSettings.currentSessionParams = dialogAuthState.connectionParams
      }
      ProvideAccessType.AllowForThisRequest -> {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(-1643994754, -1643983973, seed))
        }
      }
    }

    return createConnectionFromParams(dialogAuthState.connectionParams)
  }

  /**
   * Builds a connection for the chosen forwarding type. A thrown error is logged, shown as an
   * information notification and turned into null.
   */
  private fun createConnectionFromParams(params: ConnectionParams): SshAgentConnection? {
    val seed = 118479877193431L.toInt()
    return when (params.forwardingType) {
      ForwardingType.LocalAgent -> {
        try {
          // A null from getSshAgentConnection returns null from this whole method. It has already
          // shown its own notification.
          getSshAgentConnection() ?: return null
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-1090622556, -1090635871, seed), e)
          val errMsg = PlatformFrontendSplitBundle.message(decryptString(-1090622553, 1090639480, seed), e.message ?: decryptString(-1090622554, -1090618340, seed))
          notify(errMsg, NotificationType.INFORMATION)
          null
        }
      }
      ForwardingType.SpecifiedKey -> {
        try {
          getIsolatedAgentConnector.apply {
            // Clears earlier keys first, so the shared connector offers only the key chosen for
            // this request.
            clearKeys()
            addSshKey(File(params.resolvedKeyPath))
          }.let(::AgentProxy).let(::SshAgentConnectionOverProxy)
        }
        catch (e: Throwable) {
          logger.warn(decryptString(-1090622535, 1090625540, seed), e)
          notify(PlatformFrontendSplitBundle.message(decryptString(-1090622536, 1090648093, seed), e.message ?: decryptString(-1090622533, 1090641007, seed)), NotificationType.INFORMATION)
          null
        }
      }
    }
  }

  /**
   * Builds an information or warning balloon from a decoded group id and a bundle title. Passing
   * null as the project shows it without a project.
   */
  private fun notify(@NlsContexts.NotificationContent content: String, notificationType: NotificationType) {
    val seed = 68298329612879L.toInt()
    Notification(
      decryptString(-240339166, -240349702, seed),
      PlatformFrontendSplitBundle.message(decryptString(-240339163, -240337120, seed)),
      content,
      notificationType
    ).notify(null)
  }

  /**
   * LocalAgent parameters always pass. SpecifiedKey parameters pass only if a key path is known
   * and the file exists.
   */
  private fun isConnectionParametersValid(connectionParams: ConnectionParams): Boolean {
    val seed = 15586700883091L.toInt()
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(264544760, -264555444, seed) + connectionParams)
    }

    if (connectionParams.forwardingType == ForwardingType.SpecifiedKey) {
      // nullize(true) turns a blank filePath into null. For example, a filePath of "  " falls back
      // to autodetectedKeyPath.
      val path = connectionParams.filePath.nullize(true) ?: connectionParams.autodetectedKeyPath // key path must be filled
      val isPathNotEmpty = !path.isNullOrBlank()
      if (!isPathNotEmpty) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(264544763, 264539720, seed) + connectionParams)
        }
        return false
      }
      // Checks existence only. A file that exists but cannot be read still passes here and fails
      // later when the key is added.
      if (Path.of(path).notExists()) {
        if (logger.isTraceEnabled) {
          logger.trace(decryptString(264544757, -264536855, seed) + path)
        }
        return false
      }
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(264544756, -264559573, seed))
    }

    return true
  }
}
