/*
 * Shows a Swing balloon on a remote client by turning its content and placement into a BeBalloon
 * model entry in a per-session map, instead of drawing it locally. The show method checks its
 * guards, notifies listeners, converts the content under a nested lifetime, works out a placement
 * context, subscribes to close signals and then publishes the entry. Closing comes from the
 * client's hideWithResult signal, from removal of the map entry, or from the hide and dispose
 * calls, and every route ends in hideAndDispose. Trace messages are read from a packed string
 * table in the companion, decoded once per index and cached.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.ide.DataManager
import com.intellij.ide.ui.ShowingContainer
import com.intellij.notification.impl.NotificationsManagerImpl
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.ex.EditorGutterComponentEx
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.rd.defineNestedLifetime
import com.intellij.openapi.ui.popup.Balloon
import com.intellij.openapi.ui.popup.BalloonListener
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.impl.status.InfoAndProgressPanel
import com.intellij.ui.awt.RelativePoint
import com.intellij.ui.popup.PopupFactoryImpl
import com.intellij.util.ui.PositionTracker
import com.jetbrains.ide.model.uiautomation.BeBehaviorControl
import com.jetbrains.rd.ide.model.BeBalloon
import com.jetbrains.rd.ide.model.BeEditorAnchor
import com.jetbrains.rd.ide.model.BePopupPositionEditorAnchorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorGutterContext
import com.jetbrains.rd.platform.util.getProject
import com.jetbrains.rd.ui.bedsl.util.BeUtil
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.editors.BackendEditorHost
import com.jetbrains.rdserver.ui.BeBackendContextProvider
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import com.jetbrains.rdserver.ui.popup.settings.RdBalloonSettings

import java.awt.Component
import java.awt.Dimension
import java.awt.Point
import java.awt.Rectangle
import java.awt.event.ActionListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

import javax.swing.JComponent
import javax.swing.JLayeredPane

/**
 * The layout methods are no-ops because sizing and placement happen on the client side; the local
 * side only sends layout refresh signals.
 */
class RdBalloon(private val session: ClientAppSession, private val settings: RdBalloonSettings) : Balloon {
  private val beBalloons = BackendPopupModelHost.getInstance(session).uiModel.beBalloons
  /**
   * Nested under the session's popup host lifetime, so the converted content and every
   * subscription made in show end when either this balloon or the host ends.
   */
  private val lifetimeDefinition = BackendPopupModelHost.getInstance(session).defineNestedLifetime()
  private val lifetime = lifetimeDefinition.lifetime
  /**
   * Unique key into the shared beBalloons map; the add/remove handler in show compares against it
   * to spot removal of this balloon's own entry.
   */
  private val balloonRdMapId = idCounter.incrementAndGet()
  private var balloonBeModel: BeBalloon? = null
  private val myPopupListeners: MutableCollection<JBPopupListener> = CopyOnWriteArraySet()

  private var myOnClickListener: ActionListener? = null

  /**
   * Set in show and cleared in hideAndDispose; a second show call on a shown balloon returns early
   * instead of publishing a duplicate entry.
   */
  private var isShown: Boolean = false

  private var showingContainer: ShowingContainer? = null

  override fun show(
    target: RelativePoint?, preferredPosition: Balloon.Position?) {
    show(PositionTracker.Static(target), preferredPosition)
  }

  override fun show(pane: JLayeredPane?) {
    show(RelativePoint(pane!!, Point(0, 0)), Balloon.Position.above)
  }

  override fun showInCenterOf(component: JComponent?) {
    val size = component!!.size
    // Aims at the component's middle, e.g. a 200x100 component gives the point (100, 50).
    show(RelativePoint(component, Point(size.width / 2, size.height / 2)), Balloon.Position.above)
  }

  override fun show(tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    logger.trace(decode(-1581798544, 1581798314, 1581782467))
    // Content marked with either flag is never published, and no listener is told it was shown.
    if (settings.content.getClientProperty(InfoAndProgressPanel.FAKE_BALLOON) != null) {
      logger.trace(decode(-1581798543, -1581804766, 1581782467))
      return
    }
    if (settings.content.getClientProperty(NotificationsManagerImpl.NOTIFICATION_BALLOON_FLAG) != null) {
      logger.trace(decode(-1581798538, 1581781888, 1581782467))
      return
    }
    if (isShown) {
      logger.trace(decode(-1581798537, 1581782024, 1581782467))
      return
    }
    // the target component exists but is hidden
    if (tracker?.component?.isVisible == false) {
      logger.trace(decode(-1581798540, 1581782226, 1581782467))
      return
    }
    // Listeners hear beforeShown only after every guard has passed, so a refused show sends no
    // events.
    fireBeforeShown()
    isShown = true

    val project = tracker?.component?.let { DataManager.getInstance().getDataContext(it).getProject() }

    showingContainer = ShowingContainer.getInstance(project)
    // Kept so hideAndDispose can take the same content back out of this container.
    showingContainer?.add(settings.content)

    // The converted model is bound to this balloon's lifetime, so ending that lifetime releases
    // it.
    val behaviorControl = BeBehaviorControl(settings.content.toBeModel(TrackOptions(session, conversionContext = BeConversionContext.POPUP), lifetime = lifetime))
    val beBalloon = BeBalloon(behaviorControl, settings.toBeModel())
    enrichContext(beBalloon, tracker, preferredPosition)
    balloonBeModel = beBalloon
    beBalloon.hideWithResult.advise(lifetime) { logger.trace { "${decode(-1782657819, -1782676095, 1782673987)}$it" }; hideAndDispose(it) }
    // Removal of this balloon's key from the map closes the balloon with isOk false. Other keys
    // and add events are only traced.
    beBalloons.adviseAddRemove(lifetime) { addRemoveKind, key, _ ->
      logger.trace { "${decode(2059031807, 2059018575, -2059015596)}$addRemoveKind${decode(2059031806, -2059031220, -2059015596)}$key" }
      if (key == balloonRdMapId && addRemoveKind == AddRemove.Remove) {
        logger.trace { "${decode(2059031801, -2059036304, -2059015596)}$key" }
        hideAndDispose(false)
      }
      else {
        logger.trace(decode(2059031800, -2059013389, -2059015596))
      }
    }
    logger.trace { "${decode(-1581798534, -1581794896, 1581782467)}$balloonRdMapId${decode(-1581798533, -1581791987, 1581782467)}" }
    // Entry is published only after both subscriptions are in place, so a quick close from the
    // client is not missed.
    beBalloons[balloonRdMapId] = beBalloon
    beBalloon.updateLayout.fire(Unit)
    getBalloonListener().balloonShown(this)
  }

  private fun getBalloonListener(): BalloonListener {
    return ApplicationManager.getApplication().messageBus.syncPublisher(BalloonListener.TOPIC)
  }

  /**
   * Picks a placement context by the kind of component under the target point. Any early return
   * leaves the context unset.
   */
  private fun enrichContext(beBalloon: BeBalloon, tracker: PositionTracker<Balloon>?, preferredPosition: Balloon.Position?) {
    if (tracker == null) return

    val point = tracker.recalculateLocation(this) ?: return

    val position = BeUtil.toBePosition(preferredPosition)

    // A static tracker has no component of its own, so the component is read from the resolved
    // point.
    val component: Component? = if (tracker is PositionTracker.Static<*>) point.originalComponent else tracker.component

      if (component is EditorComponentImpl) {
        // The generic backend lookup wins when it already yields an editor context. Otherwise one
        // is built from the editor id and, if set, the anchor stored on the editor.
        val pointContext = BeBackendContextProvider.getPointContext(session, point, null)
        if (pointContext is BePopupPositionEditorContext) {
          beBalloon.context.set(pointContext)
        }
        else {
          val editor = component.editor
          val beEditor = BackendEditorHost.textControlIdForSession(editor, session) ?: return
          val userData = editor.getUserData(PopupFactoryImpl.ANCHOR_POPUP_POSITION)
          if (userData == null) {
            beBalloon.context.set(BePopupPositionEditorContext(beEditor, position))
          }
          else {
            // The anchor is stored as a visual position, but the model needs a logical line,
            // column and leaning.
            val logicalPosition = editor.visualToLogicalPosition(userData)
            val beEditorAnchor = BeEditorAnchor(logicalPosition.line,
                                                logicalPosition.column,
                                                logicalPosition.leansForward)
            beBalloon.context.set(BePopupPositionEditorAnchorContext(beEditorAnchor, beEditor, position))
          }
        }
      }
      else if (component is EditorGutterComponentEx) {
        val actualEditor = component.editor

        if (actualEditor !is EditorImpl) return

        val beEditor = BackendEditorHost.textControlIdForSession(actualEditor, session) ?: return

        // Gutter placement sends only the logical line under the clicked point, not a column.
        beBalloon.context.set(BePopupPositionEditorGutterContext(line = actualEditor.xyToLogicalPosition(point.originalPoint).line,
                                                                 editor = beEditor,
                                                                 position = position))
      }
      else {
        // When no point context can be resolved, the elvis return leaves the context unset rather
        // than setting null.
        beBalloon.context.set(BeBackendContextProvider.getPointContext(session, point, position = position) ?: return)
      }
  }


  override fun getPreferredSize(): Dimension {
    return Dimension(0, 0)
  }

  override fun setBounds(bounds: Rectangle?) {
    // nothing
  }

  override fun addListener(listener: JBPopupListener) {
    myPopupListeners.add(listener)
  }

  private fun fireBeforeShown() {
    for (listener in myPopupListeners) {
      listener.beforeShown(LightweightWindowEvent(this))
    }
  }

  private fun fireOnClosed(isOk: Boolean) {
      for (listener in myPopupListeners) {
          listener.onClosed(LightweightWindowEvent(this, isOk))
      }
  }

  override fun hide() {
    logger.trace(decode(1026493885, -1026515845, -1026510079))
    hideAndDispose(false)
  }

  override fun hide(ok: Boolean) {
    logger.trace("${decode(252056932, 252053101, -252072997)}$ok${decode(252056933, -252056472, -252072997)}")
    hideAndDispose(ok)
  }

  /**
   * Shared end point of all closing routes; it can run more than once, and any call after the
   * first returns at the lifetime check.
   */
  private fun hideAndDispose(isOk: Boolean) {
    logger.trace("${decode(714817273, 714804784, -714833832)}$isOk")
    if (lifetimeDefinition.isNotAlive) {
      logger.trace(decode(714817272, -714806997, -714833832))
      return
    }
    logger.trace(decode(714817275, 714812117, -714833832))
    isShown = false
    showingContainer?.remove(settings.content)
    logger.trace(decode(714817274, -714803637, -714833832))
    // Ends the lifetime before removing the map entry, so the add/remove subscription is already
    // gone and the removal does not re-enter here. It also makes the Disposer call below, which
    // leads back through dispose, stop at the liveness check.
    lifetimeDefinition.terminate()
    // Listeners hear onClosed only once, because later calls stop at the liveness check above.
    fireOnClosed(isOk)
    logger.trace("${decode(714817277, 714806453, -714833832)}$balloonRdMapId${decode(714817276, 714828511, -714833832)}")
    beBalloons.remove(balloonRdMapId)
    Disposer.dispose(this)
  }

  override fun setAnimationEnabled(enabled: Boolean) {
    // nothing
  }

  override fun wasFadedIn(): Boolean {
    return isShown
  }

  override fun wasFadedOut(): Boolean {
    // Same test as isDisposed: the balloon counts as faded out as soon as its lifetime has ended.
    return !lifetime.isAlive
  }

  override fun isDisposed(): Boolean {
    return !lifetime.isAlive
  }

  override fun setTitle(title: String?) {
    settings.setTitle(title)
  }

  override fun dispose() = hideAndDispose(false)

  override fun revalidate() {
    // No-op before show, because the model is only created there.
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  override fun revalidate(tracker: PositionTracker<Balloon>) {
    balloonBeModel?.updateLayout?.fire(Unit)
  }

  fun setOnClickListener(onClickListener: ActionListener?) {
    // The listener is stored but not read anywhere in this class.
    myOnClickListener = onClickListener
  }

  companion object {
    // per-position masks applied when unpacking the packed string table
    private val CHUNK_MASKS = intArrayOf(93, 114, 29, 12, 47, 79, 81)

    // key offsets selected by the first character of a packed string
    private val SHIFT_TABLE = intArrayOf(
      40, 68, 252, 175, 109, 183, 166, 149, 242, 55,
      178, 89, 142, 215, 101, 133, 163, 155, 148, 94,
      105, 216, 25, 225, 213, 153, 17, 244, 84, 231,
      26, 41, 5, 3, 56, 236, 104, 174, 127, 110,
      102, 96, 185, 222, 23, 204, 191, 179, 144, 203,
      113, 81, 187, 192, 72, 168, 206, 147, 158, 170,
      194, 138, 54, 245, 229, 35, 45, 196, 190, 13,
      93, 78, 145, 64, 39, 146, 126, 173, 77, 188,
      117, 90, 120, 103, 211, 182, 24, 11, 88, 95,
      177, 154, 227, 237, 235, 129, 209, 62, 4, 128,
      232, 91, 100, 57, 212, 141, 14, 115, 247, 63,
      180, 131, 199, 12, 31, 161, 210, 52, 49, 124,
      86, 132, 42, 125, 119, 79, 44, 38, 75, 162,
      208, 136, 249, 230, 65, 226, 233, 122, 156, 1,
      130, 207, 218, 7, 143, 61, 66, 195, 198, 246,
      224, 8, 137, 114, 186, 221, 150, 240, 241, 159,
      243, 28, 181, 106, 9, 53, 107, 71, 67, 58,
      10, 160, 134, 16, 193, 87, 253, 121, 248, 21,
      50, 184, 48, 214, 234, 152, 118, 254, 135, 151,
      85, 99, 197, 20, 217, 250, 123, 19, 6, 29,
      171, 200, 70, 205, 76, 140, 43, 73, 172, 33,
      69, 59, 2, 82, 164, 167, 202, 46, 22, 189,
      34, 165, 239, 80, 51, 0, 201, 157, 37, 112,
      32, 223, 220, 15, 36, 139, 238, 92, 60, 108,
      47, 74, 98, 18, 176, 30, 27, 255, 97, 169,
      116, 219, 111, 251, 83, 228)

    private val encryptedStrings: Array<String?>
    /**
     * Cache filled lazily by decode, with one slot per entry of the packed table.
     */
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val strings = arrayOfNulls<String>(31)
      // The second pass writes after the entries from the first pass, starting at the count the
      // first pass returned.
      val count = unpackStrings("", 7, 82, strings, 0)
      unpackStrings("", 28, 105, strings, count)
      encryptedStrings = strings
    }

    private val logger = Logger.getInstance(RdBalloon::class.java)
    /**
     * Shared by all instances, so each balloon gets a distinct map key.
     */
    private val idCounter = AtomicInteger()

    // Splits length-prefixed chunks out of the packed data and unmasks each one.
    private fun unpackStrings(data: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
      // After each chunk, the next character gives the length of the following chunk. Offset is
      // moved past that length character by the increment at the top of the loop.
      var count = start
      var length = firstLength
      var offset = -1
      while (true) {
        offset++
        val chars = data.substring(offset, offset + length).toCharArray()
        for (i in chars.indices) {
          // The mask cycles through the seven CHUNK_MASKS entries by position and is combined with
          // the per-call key.
          chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
        }
        into[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) return count
        length = data[offset].code
      }
    }

    // Decodes an entry of the string table once and caches the result.
    private fun decode(id: Int, keyBits: Int, seed: Int): String {
      // Three caller constants fold into a 16-bit index, so one call site always reads the same
      // table entry.
      val index = (id xor seed xor 0xbeb1) and 0xffff
      // Once decoded, an entry is returned from the cache without decoding again.
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first packed character picks the offset that is taken from both starting keys.
      val shift = SHIFT_TABLE[chars[0].code and 0xff]
      val mixed = keyBits xor seed
      var evenKey = (mixed and 0xff) - shift
      // Wraps the key back into 0..255; for example, a low byte of 10 with an offset of 40 gives
      // -30, and adding 256 gives 226.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // Each key rotates right by three within eight bits and is mixed with the character just
          // decoded. So even and odd positions each carry their own running key, and every
          // character depends on the ones before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stores the interned result so later calls for this index return early.
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
