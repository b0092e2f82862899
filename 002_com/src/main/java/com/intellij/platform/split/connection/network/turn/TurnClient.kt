/*
 * A TURN client runs over one UDP socket, and every request goes to the server encoded by an ice4j
 * StunStack. A map of futures, keyed by the hex transaction id, matches each request to its
 * answer; onServerPacket completes them. A 401 or 438 answer stores the realm and nonce, and the
 * operation then sends one more request carrying USERNAME, REALM, NONCE and MESSAGE-INTEGRITY. The
 * integrity is keyed by MD5 of user:realm:password. The current allocation sits in an atomic
 * reference, and its nested lifetime ends when the allocation is replaced or deleted.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.turn.attribute.TurnAttributeCollector
import com.intellij.platform.split.connection.network.turn.data.AllocationInfo
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequest
import com.intellij.platform.split.connection.network.turn.message.request.TurnRequestCreator
import com.intellij.platform.split.connection.network.turn.message.request.TurnResponse
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import org.ice4j.StunException
import org.ice4j.TransportAddress
import org.ice4j.attribute.Attribute
import org.ice4j.attribute.AttributeFactory
import org.ice4j.attribute.ErrorCodeAttribute
import org.ice4j.attribute.NonceAttribute
import org.ice4j.attribute.RealmAttribute
import org.ice4j.message.Message
import org.ice4j.message.MessageFactory
import org.ice4j.security.CredentialsAuthority
import org.ice4j.stack.StunStack
import java.security.MessageDigest
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A TURN client over [socket]: it allocates a relayed address, opens permissions and channels to peers and keeps
 * them refreshed. Each request waits for the server's answer with its transaction id. When the server asks for
 * long-term credentials (401 with a realm and a nonce), the request is sent again signed with [username] and
 * [password].
 */
class TurnClient(
  private val lifetime: Lifetime,
  val socket: TurnDatagramSocketWrapper,
  private val username: String? = null,
  private val password: String? = null,
) {
  val isKeepAliveThreadRunning: AtomicBoolean = AtomicBoolean(false)

  /**
   * Encodes messages and holds the credentials authority that supplies the integrity key.
   */
  private val stunStack = StunStack()
  /**
   * Holds the requests that are still awaiting an answer, keyed by the lowercase hex transaction
   * id; each entry lives only for the duration of its sendRequest.
   */
  private val pending = ConcurrentHashMap<String, CompletableFuture<Message>>()
  /**
   * Replacing the allocation ends the previous allocation's lifetime, and an allocation lifetime
   * of zero clears it.
   */
  private val allocation = AtomicReference<AllocationInfo?>()
  /**
   * Maps each peer to the expiry of its permission in epoch milliseconds, pushed 300 s ahead on
   * each update.
   */
  private val permissions = ConcurrentHashMap<TransportAddress, Long>()

  /**
   * Both fields must be set before authenticated adds credentials; realm also goes into the
   * long-term key.
   */
  @Volatile private var realm: ByteArray? = null
  @Volatile private var nonce: ByteArray? = null

  init {
    // When ice4j builds or checks MESSAGE-INTEGRITY it asks this authority for a key; the local
    // and remote keys are the same, and only the configured username is recognised.
    stunStack.credentialsManager.registerAuthority(object : CredentialsAuthority {
      override fun getLocalKey(user: String): ByteArray? = longTermKey(user)
      override fun getRemoteKey(user: String, media: String?): ByteArray? = longTermKey(user)
      override fun checkLocalUserName(user: String): Boolean = user == username
    })
    // Registered at construction, so every packet from the server reaches onServerPacket for as
    // long as lifetime lives.
    socket.adviseOnServerPackets(lifetime) { bytes -> onServerPacket(bytes) }
  }

  fun getActiveAllocationOrNull(): AllocationInfo? = allocation.get()

  /**
   * The first Allocate goes out without credentials, because authenticated has no realm or nonce
   * until a challenge arrives.
   */
  suspend fun allocate(): AllocationInfo {
    val response = sendRequest(TurnRequestCreator.create("Allocate", TurnClientAllocateTurnRequestClosure1x1(this)) {
      MessageFactory.createAllocateRequest()
    })
    // retryRequest is true only for a 401 or 438 with a username, realm and nonce all known; any
    // other failure throws through orFail.
    if (!response.isSucceeded && response.retryRequest) {
      sendRequest(authenticated(TurnRequestCreator.create("Allocate with auth", TurnClientAllocateWithAuthTurnRequestClosure1x1(this)) {
        MessageFactory.createAllocateRequest()
      })).orFail()
    }
    else {
      response.orFail()
    }
    // If a success answer left no allocation stored, allocate still fails with TurnError.
    return allocation.get() ?: throw TurnError("No allocation after a successful answer")
  }

  suspend fun refreshAllocation() {
    // Each refresh asks for 600 seconds.
    val lifetimeSeconds = DEFAULT_ALLOCATION_LIFETIME.inWholeSeconds.toInt()
    // This request is already signed when a challenge is known, so a retry mostly answers a stale
    // nonce (438) with the new nonce.
    val response = sendRequest(authenticated(TurnRequestCreator.create("Refresh", TurnClientRefreshAllocationRequestClosure1x1(this)) {
      MessageFactory.createRefreshRequest(lifetimeSeconds)
    }))
    if (!response.isSucceeded && response.retryRequest) {
      sendRequest(authenticated(TurnRequestCreator.create("Refresh with nonce", TurnClientRefreshWithNonceRequestClosure1x1(this)) {
        MessageFactory.createRefreshRequest(lifetimeSeconds)
      })).orFail()
    }
    else {
      response.orFail()
    }
  }

  suspend fun createPermission(peerAddress: TransportAddress) {
    // The transaction id is handed to build because the ice4j factory takes it as an argument.
    val response = sendRequest(authenticated(TurnRequestCreator.create("CreatePermission", TurnClientCreatePermissionRequestClosure1x1(this, peerAddress)) { transactionId ->
      MessageFactory.createCreatePermissionRequest(peerAddress, transactionId)
    }))
    if (!response.isSucceeded && response.retryRequest) {
      sendRequest(authenticated(TurnRequestCreator.create("CreatePermission with nonce", TurnClientCreatePermissionRequestClosure1x1(this, peerAddress)) { transactionId ->
        MessageFactory.createCreatePermissionRequest(peerAddress, transactionId)
      })).orFail()
    }
    else {
      response.orFail()
    }
  }

  suspend fun channelBind(channelNumber: Char, peerAddress: TransportAddress) {
    // The channel entry is put in the socket's map before the request, so it stays there whatever
    // the answer. An existing entry for that number is kept even if its peer differs.
    getOrPutChannelInfo(channelNumber, peerAddress)
    val response = sendRequest(authenticated(TurnRequestCreator.create("ChannelBind", TurnClientChannelBindRequestClosure1x1(this, channelNumber, peerAddress)) { transactionId ->
      MessageFactory.createChannelBindRequest(channelNumber, peerAddress, transactionId)
    }))
    if (!response.isSucceeded && response.retryRequest) {
      sendRequest(authenticated(TurnRequestCreator.create("ChannelBind with nonce", TurnClientChannelBindWithNonceRequestClosure1x1(this, channelNumber, peerAddress)) { transactionId ->
        MessageFactory.createChannelBindRequest(channelNumber, peerAddress, transactionId)
      })).orFail()
    }
    else {
      response.orFail()
    }
  }

  /** Refreshes the allocation and the channels every [refreshDelay] while the client lives. */
  fun startKeepAliveThread(refreshDelay: Duration) {
    // Runs in the lifetime's coroutine scope, so the loop is cancelled when the client's lifetime
    // ends.
    lifetime.coroutineScope.launch {
      TurnClientStartKeepAliveThreadClosure2(this@TurnClient, lifetime, refreshDelay).invoke(this)
    }
  }

  internal fun activateAllocationFromSuccessResponse(message: Message) {
    // The lifetime is nested in the client's, so ending the client also ends the allocation.
    val info = AllocationInfo(TurnAttributeCollector.getRelayedAddress(message), lifetime.createNested())
    // A missing LIFETIME reads as zero, which makes isRefreshRequired true at once. Expiry is now
    // plus zero, and now is never earlier than that expiry minus 60000.
    info.updateLifetimeFromNow(TurnAttributeCollector.getLifetime(message))
    // The swap is atomic, and the replaced allocation's lifetime is terminated.
    allocation.getAndSet(info)?.lifetime?.terminate()
  }

  internal fun updateAllocationLifetime(allocationLifetime: Duration) {
    val info = allocation.get() ?: return
    // compareAndSet clears the field only if no other allocation replaced it in between; this
    // allocation's lifetime ends either way.
    if (allocationLifetime == Duration.ZERO) {
      // a zero lifetime deletes the allocation
      allocation.compareAndSet(info, null)
      info.lifetime.terminate()
    }
    else {
      // For example, 600 s received at time t ms sets expiry to t+600000, so a refresh is required
      // from t+540000.
      info.updateLifetimeFromNow(allocationLifetime)
    }
  }

  internal fun updatePeerPermissions(peerAddress: TransportAddress) {
    // For example, an update at t ms sets expiry to t+300000.
    permissions[peerAddress] = System.currentTimeMillis() + PERMISSION_LIFETIME.inWholeMilliseconds
  }

  internal fun getOrPutChannelInfo(channelNumber: Char, peerAddress: TransportAddress): ChannelInfo =
    socket.peersByChannel.getOrPut(channelNumber) { ChannelInfo(channelNumber, peerAddress) }

  /** Sends [request] and hands its answer to the request's success or error handler. */
  suspend fun sendRequest(request: TurnRequest): TurnResponse {
    val future = CompletableFuture<Message>()
    val key = request.transactionId.toHex()
    // The future is registered before sending, so an answer that comes back at once still finds
    // it.
    pending[key] = future
    val answer = try {
      socket.sendToServer(request.encode(stunStack))
      // Waits at most 5 s; a timeout gives null rather than an exception.
      withTimeoutOrNull(REQUEST_TIMEOUT) { coroutineScope { TurnClientSendRequestResponseClosure(future).invoke(this) } }
    }
    finally {
      // The entry is removed on every exit, including a failed send or cancellation; a late answer
      // then finds no entry and is dropped.
      pending.remove(key)
    }
    if (answer == null) throw TurnError("$request: no answer from ${socket.serverAddress} in $REQUEST_TIMEOUT")
    // Only the message type picks the handler; on an error answer, the error handler's result
    // decides retryRequest.
    if (Message.isSuccessResponseType(answer.messageType)) {
      return TurnResponse(request.onSuccessResponse(answer), true)
    }
    val handled = request.onErrorResponse(answer)
    return TurnResponse(handled, false, retryRequest = rememberChallenge(handled))
  }

  /** Keeps the realm and nonce of a 401 or 438 answer; true when the request can be sent again with them. */
  private fun rememberChallenge(answer: Message): Boolean {
    // An answer with no ERROR-CODE never leads to a retry.
    val code = (answer.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute)?.errorCode ?: return false
    // Only 401 and 438 carry a challenge; when the answer lacks a realm or nonce, the earlier
    // value is kept.
    if (code != ErrorCodeAttribute.UNAUTHORIZED && code != ErrorCodeAttribute.STALE_NONCE) return false
    (answer.getAttribute(Attribute.REALM) as? RealmAttribute)?.let { realm = it.realm }
    (answer.getAttribute(Attribute.NONCE) as? NonceAttribute)?.let { nonce = it.nonce }
    // For example, a 401 with a realm and nonce but no username configured gives false, so the
    // caller throws through orFail.
    return username != null && realm != null && nonce != null
  }

  /** Adds the long-term credentials to [request] once the server has sent its realm and nonce. */
  private fun authenticated(request: TurnRequest): TurnRequest {
    // Without a username, or before any challenge, the request goes out unchanged.
    val user = username ?: return request
    val realm = realm ?: return request
    val nonce = nonce ?: return request
    request.message.putAttribute(AttributeFactory.createUsernameAttribute(user))
    request.message.putAttribute(AttributeFactory.createRealmAttribute(realm))
    request.message.putAttribute(AttributeFactory.createNonceAttribute(nonce))
    // The integrity value is computed when encode runs, with the key the authority registered in
    // init returns for user.
    request.message.putAttribute(AttributeFactory.createMessageIntegrityAttribute(user))
    return request
  }

  private fun longTermKey(user: String): ByteArray? {
    if (user != username) return null
    val realm = realm ?: return null
    // Returns null for any other user and before a realm is known; a null password is taken as
    // empty.
    return MessageDigest.getInstance("MD5").digest("$user:${String(realm)}:${password.orEmpty()}".toByteArray())
  }

  private fun onServerPacket(bytes: ByteArray) {
    val message = try {
      Message.decode(bytes, 0, bytes.size)
    }
    catch (e: StunException) {
      // Bytes that do not decode as STUN are dropped.
      return
    }
    // An answer whose transaction id has no waiting request is ignored.
    pending[message.transactionID.toHex()]?.complete(message)
  }

  private fun TurnResponse.orFail() {
    if (!isSucceeded) {
      val error = message.getAttribute(Attribute.ERROR_CODE) as? ErrorCodeAttribute
      // Reports the error code and reason phrase; both print as null when the answer has no
      // ERROR-CODE.
      throw TurnError("Request refused by ${socket.serverAddress}: ${error?.errorCode?.code} ${error?.reasonPhrase}")
    }
  }

  /**
   * Gives two lowercase hex digits per byte: bytes 0x0A and 0xFF give 0aff.
   */
  private fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)

    private val REQUEST_TIMEOUT: Duration = 5.seconds
    private val DEFAULT_ALLOCATION_LIFETIME: Duration = 600.seconds
    private val PERMISSION_LIFETIME: Duration = 300.seconds
  }
}
