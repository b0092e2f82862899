/*
 * Bridges a local AWT Window to a remote LxPanel model. Changes arriving on the model's position,
 * size, events, visible and graphicsConfiguration properties are applied to the window, while the
 * send methods and setVisible push window state back into the model. Binding to a
 * LuxHostConnection creates a graphics adapter under a lifetime that is the intersection of the
 * adapter's and the connection's lifetimes. Painting, flushing, fonts and colors go through that
 * graphics adapter; when unbound they fall back to a 1x1 image or do nothing. Several update paths
 * use a boolean property as a guard against nested calls, and
 * notifyLayoutStarts/notifyLayoutFinish suppress repaints and hold back queued work during layout.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.adapter

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.platform.impl.toolkit.IdeGraphicsEnvironment
import com.intellij.platform.impl.toolkit.IdeKeyboardFocusManagerPeer
import com.intellij.platform.impl.toolkit.IdeMouseInfoPeer
import com.intellij.util.ui.ImageUtil
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxLocalComponent
import com.jetbrains.rd.ide.model.LxLocalComponentId
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.platform.codeWithMe.lux.toLx
import com.jetbrains.rd.platform.codeWithMe.lux.fromLxInt
import com.jetbrains.rd.ui.bindable.views.listControl.utils.pathToRoot
import com.jetbrains.rd.util.addUnique
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.intersect
import com.jetbrains.rd.util.reactive.valueOrDefault
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.local.LuxBackendLocalBindingManager
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.lux.util.UnattendedHostEventHelper
import com.jetbrains.rdserver.lux.util.fromModel

import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Cursor
import java.awt.Dimension
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.Image
import java.awt.KeyboardFocusManager
import java.awt.Point
import java.awt.Window
import java.awt.event.ComponentEvent
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import java.awt.image.BufferedImage
import java.awt.image.ColorModel
import java.util.function.Consumer

import javax.swing.RootPaneContainer

import kotlin.reflect.KMutableProperty0

import sun.awt.AWTAccessor

/**
 * Construction does all the wiring: it registers with LuxHostService, subscribes to every model
 * property it applies, and starts focus tracking. Each subscription uses the adapter's nested
 * lifetime, so all of them end together when that lifetime terminates.
 */
abstract class LuxComponentAdapter protected constructor(
  outerLifetime: Lifetime,
  protected val model: LxPanel,
  val window: Window
) {
  companion object {
    /**
     * Shared by every adapter, so local component ids keep rising across instances instead of
     * restarting at 0 for each adapter.
     */
    private var localComponentCounter = 0
  }

  protected val logger: Logger = Logger.getInstance(LuxComponentAdapter::class.java)
  /**
   * When trace is enabled, this separate logger records a Throwable at construction, binding and
   * each model push, so the caller's stack shows in the log.
   */
  protected val paranoidLogger: Logger = Logger.getInstance(decryptString(-1018020690 - -28164, 1018020690 - 23248, 7609664070112L.toInt()) + LuxComponentAdapter::class.java.name)

  /**
   * True between notifyLayoutStarts and notifyLayoutFinish. While it is set, repaint returns early
   * and runOrQueueAfterLayout defers its work.
   */
  private var isInLayout = false
  /**
   * Actions held back during layout. notifyLayoutFinish runs them in insertion order and then
   * clears the list.
   */
  private val afterLayoutActions = ArrayList<() -> Unit>()

  // Re-entrancy flag shared by the guarded update methods below.
  @JvmField
  internal var reenterLock: Boolean = false

  /**
   * Nested under the outer lifetime, so terminating the outer one also ends this adapter. The
   * termination handler registered in init calls dispose.
   */
  val lifetime = outerLifetime.createNested()
  /**
   * Set by bindTo and cleared by the termination block of the binding bracket. unbind ends a
   * binding by terminating it.
   */
  private var bindingLifetime: LifetimeDefinition? = null
  val disposable = lifetime.createNestedDisposable()

  /**
   * Registration receives the adapter's own lifetime. The returned id also appears in toString.
   */
  val luxId: Int = LuxHostService.getInstance().register(lifetime, this)

  /**
   * Non-null only between a successful bindTo and the end of that binding. isBound, session and
   * all drawing calls read it.
   */
  private var graphicsAdapter: LuxGraphicsAdapter? = null

  /**
   * Kept so that a later Dragged event can be converted together with the press that started the
   * drag.
   */
  private var lastMousePressedEvent: MouseEvent? = null

  /**
   * Falls back to the window itself when the window is not a RootPaneContainer. The size methods
   * compare against this pane, not against the window's outer size.
   */
  protected val contentPane: Container
    get() {
      val window = window as? RootPaneContainer
      return window?.contentPane ?: this.window
    }

  val isBound: Boolean
    get() = graphicsAdapter != null

  /**
   * Null when unbound. In that case receiveEvent logs an error and drops the event.
   */
  val session: ClientAppSession?
    get() = graphicsAdapter?.connection?.session

  /**
   * The result decides whether receiveEvent continues. The default runs the action and returns
   * false, which makes receiveEvent return before key events reach model.unprocessedKeyEvents. An
   * override that returns true lets LxKeyEvent instances be fired there as well.
   */
  protected open fun runWithKeyEventCatching(action: () -> Unit): Boolean {
    action()
    return false
  }

  /**
   * The property is used as a guard: a nested call made while one is in progress returns at once.
   * A repaint happens only when the window becomes visible while bound, since an unbound adapter
   * has no graphics adapter to draw into.
   */
  private fun receiveVisibilityChange(v: Boolean) {
    val property: KMutableProperty0<Boolean> = LuxComponentAdapterReceiveVisibilityChangeClosure(this)
    if (property.get()) return

    property.set(true)
    try {
      window.isVisible = v

      if (v && isBound) {
        window.repaint()
      }
    }
    finally {
      property.set(false)
    }
  }

  /**
   * Replays one remote event into AWT, running the conversion and dispatch under the host
   * session's client id.
   */
  private fun receiveEvent(event: LxEvent) {
    val hostSession = session
    if (hostSession == null) {
      logger.error(decryptString(-618912540 - -(-11234).toChar().code, 618912540 - 25109, 20658173817436L.toInt()) + event +
                   decryptString(-618912540 - -(-11233).toChar().code, 618912540 - 23564, 20658173817436L.toInt()) + this)
      return
    }
    if (!runWithKeyEventCatching {
        // Only Dragged mouse events receive the last recorded press; every other event passes
        // null.
        val preprocessMouseEvent = event is LxMouseEvent && event.type == LxMouseEventType.Dragged
        val awtEvent = ClientId.withClientId(hostSession.clientId) {
          UnattendedHostEventHelper.convertAndDispatchLxEvent(hostSession, event, window, if (preprocessMouseEvent) lastMousePressedEvent else null)
        }
        // Each press produced here replaces the stored one. A null or non-press result leaves the
        // earlier press in place.
        val isMousePressEvent = awtEvent != null && awtEvent.id == MouseEvent.MOUSE_PRESSED
        if (isMousePressEvent) {
          lastMousePressedEvent = awtEvent as MouseEvent
        }
      }) return
    // Reached only when runWithKeyEventCatching returns true.
    if (event is LxKeyEvent) {
      model.unprocessedKeyEvents.fire(event)
    }
  }

  init {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1018020690 - -28162, -1018020690 - -(-26698).toChar().code, 7609664070112L.toInt()) + this)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    // Terminating the lifetime from outside still runs dispose, which also restores focus.
    lifetime.onTermination {
      dispose()
    }

    model.position.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1156430610 + (-25545).toChar().code, 1156430610 + 30787, 36993709775923L.toInt()) + it +
                     decryptString(1156430610 + (-25501).toChar().code, -1156430610 - 26250, 36993709775923L.toInt()) + model.location)
      }
      // The position arrives in model form and is converted to an AWT Point before receivePosition
      // applies it.
      receivePosition(it.fromLxInt())
    }

    model.size.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1162197690 + -(-8956).toChar().code, 1162328760 - (-7780).toChar().code, 42613503238970L.toInt()) + it +
                     decryptString(-1162197690 + -(-9014).toChar().code, 1162328760 - (-9909).toChar().code, 42613503238970L.toInt()) + model.location)
      }
      receiveSize(it.width, it.height)
    }

    model.events.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1753978740 + 522, 1753978740 + 15702, 92966321115655L.toInt()) + it +
                     decryptString(1753978740 + 461, -1753978740 - 22588, 92966321115655L.toInt()) + model.location)
      }
      receiveEvent(it)
    }

    model.visible.advise(lifetime) {
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(1733138610 - 30823, 1733138610 - (-26531).toChar().code, 109008003099437L.toInt()) + it +
                     decryptString(1733138610 - 30791, -1733138610 - -16940, 109008003099437L.toInt()) + model.location)
      }
      receiveVisibilityChange(it)
    }

    model.graphicsConfiguration.advise(lifetime) {
      setGraphicsConfiguration(it.fromModel())
    }

    // Lets the remote side ask for a redraw. repaint still skips the request during layout or when
    // unbound.
    model.requestRepaint.set { _ ->
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1877708820 - 32125, -1877708820 + -(-30722).toChar().code, 48462533212424L.toInt()))
      }
      repaint()
    }

    // Starts following focus changes inside this window for as long as the adapter lifetime lives.
    trackInputLocation()
  }

  /**
   * Returns early only when the window is showing and already at p; a hidden window always gets
   * its location set. While the window is showing, a COMPONENT_MOVED event is dispatched through
   * IdeEventQueue so that move listeners run, and the window then repaints.
   */
  private fun receivePosition(p: Point) {
    if (window.isShowing && window.location == p) return

    val property: KMutableProperty0<Boolean> = LuxComponentAdapterReceivePositionClosure(this)
    if (property.get()) return
    property.set(true)

    try {
      window.location = p
      if (window.isShowing) {
        val event = ComponentEvent(window, ComponentEvent.COMPONENT_MOVED)
        IdeEventQueue.getInstance().dispatchEvent(event)
        window.repaint()
      }
    }
    finally {
      property.set(false)
    }
  }

  /**
   * A non-positive size is ignored; for example, 0x300 returns at once. A size equal to the
   * content pane's, such as 800x600 on an 800x600 pane, also returns without touching the window.
   * Otherwise the content pane and window preferred sizes and the window size are all set to d,
   * and validate lays out the children before the repaint.
   */
  protected open fun receiveSize(width: Int, height: Int) {
    val d = Dimension(width, height)

    if (width <= 0 || height <= 0) return

    if (contentPane.size == d) return

    val property: KMutableProperty0<Boolean> = LuxComponentAdapterReceiveSizeClosure(this)
    if (property.get()) return
    property.set(true)

    try {
      contentPane.preferredSize = d
      window.preferredSize = d
      window.size = d

      window.validate()
      window.repaint()
    }
    finally {
      property.set(false)
    }
  }

  /**
   * Publishes the window location only while the window is showing, so a hidden window never
   * overwrites model.position. The guard drops nested calls made while a push is in progress.
   */
  fun sendPositionToClientIfNeeded() {
    val property: KMutableProperty0<Boolean> = LuxComponentAdapterSendPositionToClientIfNeededClosure(this)
    if (property.get()) return
    property.set(true)

    try {
      val window = window
      if (!window.isShowing) return

      val lxP = window.location.toLx()
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(-1933675710 - -(-15098).toChar().code, 1933675710 - (-374).toChar().code, 62687409042197L.toInt()) + model.position.valueOrNull +
                     decryptString(-1933675710 - -(-15091).toChar().code, 1933675710 - (-23377).toChar().code, 62687409042197L.toInt()) + lxP +
                     decryptString(-1933675710 - -(-15092).toChar().code, -1933675710 - -(-4653).toChar().code, 62687409042197L.toInt()) + model.location)
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      model.position.set(lxP)
    }
    finally {
      property.set(false)
    }
  }

  /**
   * initialSize overrides the content pane size when it is given; bindTo passes window.size. The
   * result is compared with model.size, but the value is written to model.preferredSize. A width
   * and height equal to the current model size, for example 800x600 against 800x600, return
   * without a write. An unset model size always leads to a write.
   */
  open fun sendSizeToClientIfNeeded(initialSize: Dimension?) {
    val property: KMutableProperty0<Boolean> = LuxComponentAdapterSendSizeToClientIfNeededClosure(this)
    if (property.get()) return
    property.set(true)

    try {
      val oldSize = model.size.valueOrNull
      val newSize = initialSize ?: contentPane.size

      if (oldSize != null && oldSize.width == newSize.width && oldSize.height == newSize.height) return

      val lxSize = newSize.toLx()
      if (window.isShowing) {
        window.revalidate()
      }
      if (logger.isTraceEnabled) {
        logger.trace(decryptString(2086634400 + 4573, 2086634400 + 24800, 22847017704997L.toInt()) + model.preferredSize.valueOrNull +
                     decryptString(2086634400 + 4572, 2086634400 + 214, 22847017704997L.toInt()) + lxSize +
                     decryptString(2086634400 + 4547, -2086634400 - 24558, 22847017704997L.toInt()) + model.location)
      }
      if (paranoidLogger.isTraceEnabled) {
        paranoidLogger.trace(Throwable())
      }
      model.preferredSize.set(lxSize)
    }
    finally {
      property.set(false)
    }
  }

  /**
   * Binding an adapter that is already bound only logs a warning. Position and size are pushed
   * before the binding exists, so the model starts with the window's current geometry.
   */
  fun bindTo(connection: LuxHostConnection) {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1381084590 - 8249, -1381084590 - 6911, 61871917791581L.toInt()) + this +
                   decryptString(-1381084590 - 8250, 1381084590 - 11104, 61871917791581L.toInt()) + connection)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    if (isBound) {
      logger.warn(decryptString(-1381084590 - 8243, -1381084590 - 8309, 61871917791581L.toInt()))
      return
    }

    if (window.isShowing) {
      sendPositionToClientIfNeeded()

      sendSizeToClientIfNeeded(window.size)
    }

    // The intersection ends when either the adapter or the connection lifetime ends. Either event
    // runs the cleanup block below.
    val bindingLifetime = LifetimeDefinition(lifetime.intersect(connection.lifetime))

    // The first block runs only if the lifetime is still alive; the second runs when it
    // terminates. Local components are bound only after graphicsAdapter is set, and cleanup
    // disposes the graphics adapter and clears bindingLifetime, which makes isBound false again.
    bindingLifetime.bracketIfAlive({
                                     graphicsAdapter = connection.bindAdapter(bindingLifetime, this@LuxComponentAdapter, model)

                                     LuxBackendLocalBindingManager.bindLocalComponentsIfNeeded(bindingLifetime, this@LuxComponentAdapter)
                                   }, {
                                     graphicsAdapter?.dispose()
                                     graphicsAdapter = null

                                     this@LuxComponentAdapter.bindingLifetime = null
                                   })
    this.bindingLifetime = bindingLifetime

    // Must run after graphicsAdapter is assigned, because setGraphicsConfiguration returns at once
    // without one.
    guessInitialGraphicsConfiguration()

    repaint()
  }

  /**
   * Only terminates the binding lifetime; the termination block of the bracket in bindTo does the
   * actual cleanup.
   */
  fun unbind() {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(923519220 + (-4343).toChar().code, 923519220 + (-2228).toChar().code, 133295233629374L.toInt()) + this)
    }
    if (!isBound) {
      logger.warn(decryptString(923519220 + (-4342).toChar().code, -923650290 - -(-8544).toChar().code, 133295233629374L.toInt()))
      return
    }

    bindingLifetime?.terminate()
  }

  /**
   * Falls back to a new 1x1 image when unbound, so callers always receive an Image.
   */
  val imageProxy: Image
    get() = graphicsAdapter?.getBackBuffer() ?: createMockBuffer()

  val graphicsConfiguration
    get() = window.graphicsConfiguration

  val colorModel: ColorModel
    get() = window.graphicsConfiguration.colorModel

  /**
   * Each access creates a new Graphics2D, either from the graphics adapter or from a fresh 1x1
   * image.
   */
  val graphics: Graphics2D
    get() = graphicsAdapter?.createGraphics() ?: createMockBuffer().createGraphics()

  fun getFontMetrics(font: Font): FontMetrics? {
    return graphicsAdapter?.getFontMetrics(font)
  }

  fun setForeground(c: Color) {
    // The elvis return only ends the call early; without a graphics adapter these setters do
    // nothing.
    graphicsAdapter?.setColor(c) ?: return
  }

  fun setBackground(c: Color) {
    graphicsAdapter?.setBackground(c) ?: return
  }

  fun setFont(f: Font) {
    graphicsAdapter?.setFont(f) ?: return
  }

  /**
   * Called both directly and from the termination handler registered in init. Focus is restored
   * after the lifetime has been ended.
   */
  fun dispose() {
    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1084473180 - (-5774).toChar().code, 1084342110 + (-13711).toChar().code, 39222725746342L.toInt()) + this)
    }
    lifetime.terminate()

    restoreFocus()
  }

  /**
   * If the window itself, or any component whose parent chain reaches the window, holds focus,
   * focus is moved to the default target. Focus held outside the window is left untouched.
   */
  private fun restoreFocus() {
    val focusManager = IdeFocusManager.getGlobalInstance()
    val isFocused: Boolean = window.isFocusOwner
    if (isFocused) {
      focusManager.requestDefaultFocus(false)
    } else {
      val focusOwner = focusManager.focusOwner ?: return

      val isWindowParentOfFocusedComponent = focusOwner.pathToRoot().any { it == window }

      if (isWindowParentOfFocusedComponent) {
        focusManager.requestDefaultFocus(false)
      }
    }
  }

  /**
   * Combines the window size with window.location, since locationOnScreen returns that, to find
   * the matching screen configuration.
   */
  private fun guessInitialGraphicsConfiguration() {
    val bounds = window.bounds.also {
      it.location = locationOnScreen
    }
    val gc = IdeGraphicsEnvironment.getInstance().findGraphicsConfigurationFor(bounds)
    setGraphicsConfiguration(gc)
  }

  /**
   * Returns false on every path, including after the change has been applied. A configuration is
   * applied only while bound, when it is a non-null LuxGraphicsConfiguration and differs from the
   * window's current one. The window's configuration is set through AWTAccessor first, then the
   * graphics adapter is updated, and both the window and the adapter repaint.
   */
  fun setGraphicsConfiguration(gc: GraphicsConfiguration?): Boolean {
    val adapter = graphicsAdapter ?: return false
    gc ?: return false

    if (gc !is LuxGraphicsConfiguration || gc == window.graphicsConfiguration) {
      return false
    }

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-1434167940 + -(-19990).toChar().code, -1434167940 - 23130, 93328205146328L.toInt()) + this +
                   decryptString(-1434167940 + -(-19991).toChar().code, -1434167940 - 27762, 93328205146328L.toInt()) + gc)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }

    AWTAccessor.getComponentAccessor().setGraphicsConfiguration(window, gc)

    adapter.setGraphicsConfiguration(gc)

    if (window.isVisible) {
      window.repaint()
    }
    repaint()

    return false
  }

  /**
   * Showing an unbound adapter first asks LuxHostService to bind it. The call returns early only
   * when both the window and the model already equal v, so a mismatch on either side is brought
   * back in line. An unset model value counts as false.
   */
  fun setVisible(v: Boolean) {
    if (v && !isBound) {
      LuxHostService.getInstance().bindIfPossible(this)
    }

    val visible = window.isVisible
    if (v == visible && v == model.visible.valueOrDefault(false)) return

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(1409526780 + 19679, -1409526780 - 4666, 38398417154963L.toInt()) + model.visible.valueOrNull +
                   decryptString(1409526780 + 19662, 1409526780 + 15812, 38398417154963L.toInt()) + v +
                   decryptString(1409526780 + 19673, -1409526780 - -7616, 38398417154963L.toInt()) + model.location)
    }
    if (paranoidLogger.isTraceEnabled) {
      paranoidLogger.trace(Throwable())
    }
    // The window is updated before the model. The guard skips the model write when this path is
    // entered again during that write.
    window.isVisible = v

    val property: KMutableProperty0<Boolean> = LuxComponentAdapterSetVisibleClosure3(this)
    if (!property.get()) {
      property.set(true)
      try {
        model.visible.set(v)
      }
      finally {
        property.set(false)
      }
    }

    if (v) {
      repaint()
    }
  }

  /**
   * This method marks the given lightweight component as the focus owner.
   */
  fun requestFocus(
    lightweightChild: Component,
    temporary: Boolean,
    focusedWindowChangeAllowed: Boolean,
    time: Long,
    cause: FocusEvent.Cause
  ): Boolean {
    // When the child already owns focus, the call reports success without delivering any focus
    // event.
    val currentFocusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().focusOwner
    if (currentFocusOwner == lightweightChild) {
      return true
    }
    return IdeKeyboardFocusManagerPeer.deliverFocus(
      currentFocusOwner,
      lightweightChild,
      window,
      temporary,
      focusedWindowChangeAllowed,
      time,
      cause
    )
  }

  fun flush() {
    graphicsAdapter?.flush()
  }

  /**
   * Paints the whole window into new graphics from the adapter and flushes at once. It is skipped
   * during layout and when unbound.
   */
  fun repaint() {
    if (isInLayout) return

    if (!isBound) return

    val g = graphicsAdapter?.createGraphics()
    paint(g)

    graphicsAdapter?.flush()
  }

  /**
   * Uses the cursor of the component under the mouse, or the default cursor when there is none,
   * and publishes it to the model.
   */
  fun updateCursor() {
    val cmpUnderCursor = IdeMouseInfoPeer.getComponentUnderCursor()
    val cursor = cmpUnderCursor?.cursor ?: Cursor.getDefaultCursor()
    model.cursor.set(cursor.toLx())
  }

  fun paint(g: Graphics?) {
    window.paint(g)
  }

  fun print(g: Graphics?) {
    window.print(g)
  }

  /**
   * Same value as window.location.
   */
  val locationOnScreen
    get() = window.location

  /**
   * Reports the current window size, so the minimum equals whatever size the window has now.
   */
  val minimumSize
    get() = window.size

  fun notifyLayoutStarts() {
    isInLayout = true
  }

  /**
   * The flag is cleared before the queued actions run, so an action that calls
   * runOrQueueAfterLayout runs immediately instead of being added to the list being iterated.
   */
  fun notifyLayoutFinish() {
    isInLayout = false

    afterLayoutActions.forEach {
      it.invoke()
    }
    afterLayoutActions.clear()

    if (window.isVisible) {
      window.repaint()
    }
  }

  /**
   * During layout the runnable waits for notifyLayoutFinish; otherwise it runs at once on the
   * calling thread.
   */
  fun runOrQueueAfterLayout(runnable: () -> Unit) {
    if (isInLayout) {
      afterLayoutActions.add(runnable)
      return
    }

    runnable()
  }

  /**
   * The id comes from the shared counter; for example, the third call across all adapters gets id
   * 2. addUnique ties the entry to the given lifetime, which is separate from the adapter's own.
   */
  fun addLocalComponent(lifetime: Lifetime, localComponentModel: LxLocalComponent): LxLocalComponentId {
    val localComponentId = LxLocalComponentId(localComponentCounter++)

    model.localComponents.addUnique(lifetime, localComponentId, localComponentModel)

    if (logger.isTraceEnabled) {
      logger.trace(decryptString(-222950070 - -(-23299).toChar().code, -222950070 - -(-5009).toChar().code, 44401149016373L.toInt()) + localComponentModel.javaClass.name +
                   decryptString(-222950070 - -(-23300).toChar().code, 222950070 - (-30509).toChar().code, 44401149016373L.toInt()) + localComponentId +
                   decryptString(-222950070 - -(-23244).toChar().code, -222950070 - -(-5219).toChar().code, 44401149016373L.toInt()) + this)
    }

    return localComponentId
  }

  private fun trackInputLocation() {
    trackFocusedComponentInWindow(window, lifetime, LuxComponentAdapterTrackInputLocationClosure(this))
  }

  /**
   * The property listener is added only if the lifetime is alive and is removed on termination.
   * After removal, the listener receives null once as its final value.
   */
  private fun trackFocusedComponentInWindow(window: Window, lifetime: Lifetime, listener: Consumer<Component?>) {
    val currentKeyboardFocusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager()
    val kfmListener = LuxComponentAdapterTrackFocusedComponentInWindowKfmListenerClosure(currentKeyboardFocusManager, window, listener)
    lifetime.bracketIfAlive({ currentKeyboardFocusManager.addPropertyChangeListener(kfmListener) },
                            {
                              currentKeyboardFocusManager.removePropertyChangeListener(kfmListener)
                              listener.accept(null)
                            })
  }

  /**
   * Builds a name from the class name, a bound or unbound marker, luxId and the window class name.
   */
  override fun toString() = this::class.java.simpleName + "" +
    (if (isBound) decryptString(-1024443120 - -13177, -1024443120 - 9316, 110010267876344L.toInt())
     else decryptString(-1024443120 - -13174, -1024443120 - -14090, 110010267876344L.toInt())) +
    decryptString(-1024443120 - -13175, -1024443120 - -12920, 110010267876344L.toInt()) + luxId +
    decryptString(-1024443120 - -13172, 1024443120 - 2656, 110010267876344L.toInt()) + this.window::class.java.simpleName + ""

  /**
   * Returns 0 when unbound.
   */
  fun drawOperationsCollected(): Int {
    return graphicsAdapter?.drawOperationsCollected() ?: 0
  }

  /**
   * Returns null when unbound and Unit otherwise.
   */
  fun clearDrawOperations(): Unit? {
    return graphicsAdapter?.clear()
  }

  /**
   * A 1x1 RGB image in the window's graphics configuration.
   */
  private fun createMockBuffer(): BufferedImage {
    return ImageUtil.createImage(graphicsConfiguration, 1, 1, BufferedImage.TYPE_INT_RGB)
  }
}


/**
 * decryptString indexes this table with the low byte of an entry's first char, and uses 69 when
 * that index falls outside the table.
 */
private val keysExtractingNumbers = intArrayOf(35, 99, 58, 88, 63, 161, 83, 39, 37, 213, 202, 218, 33, 181, 108, 165, 249, 160, 154, 174, 15, 182, 226, 0x35, 166, 3, 85, 17, 167, 54, 139, 151, 248, 28, 145, 136, 142, 103, 155, 55, 79, 42, 84, 156, 7, 185, 77, 89, 112, 215, 106, 177, 59, 245, 235, 244, 129, 1, 152, 5, 13, 46, 96, 24, 120, 216, 102, 253, 178, 95, 210, 159, 8, 233, 130, 90, 176, 203, 36, 57, 170, 190, 4, 207, 0xd0, 111, 78, 252, 237, 32, 70, 2, 225, 14, 128, 10, 66, 205, 65, 247, 93, 179, 23, 60, 189, 25, 204, 21, 227, 6, 255, 191, 81, 240, 87, 158, 62, 73, 105, 163, 173, 141, 86, 238, 109, 195, 114, 242, 172, 211, 113, 234, 162, 52, 30, 127, 74, 197, 243, 194, 0, 175, 47, 232, 153, 43, 38, 131, 56, 140, 92, 134, 206, 123, 196, 135, 230, 254, 119, 164, 146, 246, 107, 64, 200, 198, 100, 188, 157, 228, 11, 71, 150, 219, 126, 169, 67, 125, 171, 122, 118, 201, 45, 31, 192, 50, 224, 241, 143, 138, 186, 231, 61, 132, 20, 18, 124, 148, 212, 72, 229, 48, 98, 217, 97, 49, 117, 40, 101, 221, 168, 115, 199, 223, 251, 214, 91, 94, 16, 68, 27, 239, 104, 110, 133, 82, 147, 222, 80, 9, 220, 29, 137, 75, 22, 193, 116, 19, 26, 51, 250, 187, 44, 236, 209, 184, 121, 144, 183, 41, 12, 76, 149, 34, 180)

private val encryptedStrings: Array<String?> = loadEncryptedStrings()
/**
 * Cache with 51 slots, matching the entry table, filled lazily by decryptString.
 */
private val decryptedStrings = arrayOfNulls<String>(51)

// Unpacks the two length-prefixed string tables that decryptString reads from.
private fun loadEncryptedStrings(): Array<String?> {
  val strings = arrayOfNulls<String>(51)
  var count = 0
  var source = ""
  var length = source.length
  var chunkLength = 13
  var position = -1
  var key = 106
  var secondPart = false
  // Each round reads one chunk and XORs every char with key xor a mask that cycles through 7
  // values by position. It stores the interned result, and the char after the chunk gives the next
  // chunk's length.
  while (true) {
    position++
    val chars = source.substring(position, position + chunkLength).toCharArray()
    var charIndex = 0
    do {
      val mask = when (charIndex % 7) {
        0 -> 99
        1 -> 102
        2 -> 67
        3 -> 94
        4 -> 78
        5 -> 110
        else -> 121
      }
      chars[charIndex] = (chars[charIndex].code xor (key xor mask)).toChar()
      charIndex++
    } while (charIndex < chars.size)
    strings[count++] = String(chars).intern()
    position += chunkLength
    if (position < length) {
      chunkLength = source[position].code
      continue
    }
    // When the first source ends, the loop switches once to a second source with its own first
    // length and key. It stops when the second source ends as well.
    if (secondPart) break
    source = ""
    length = source.length
    chunkLength = 15
    position = -1
    key = 47
    secondPart = true
  }
  return strings
}

/**
 * The index is ((indexPart xor key) xor 19286) masked to 16 bits. Results are cached, so each slot
 * is decoded only once.
 */
private fun decryptString(indexPart: Int, keyPart: Int, key: Int): String {
  val index = indexPart xor key xor 19286 and 65535
  val cached = decryptedStrings[index]
  if (cached != null) {
    return cached
  }
  val cs = encryptedStrings[index]!!.toCharArray()
  val seed = if (cs[0].code and 255 < keysExtractingNumbers.size) keysExtractingNumbers[cs[0].code and 255] else 69
  // Even and odd positions each use their own rolling key, starting from the low and the high byte
  // of keyPart xor key minus the seed, wrapped into 0..255. For example, a low byte of 10 with
  // seed 35 gives -25, which becomes 231.
  var evenKey = (keyPart xor key and 255) - seed
  if (evenKey < 0) evenKey += 256
  var oddKey = (((keyPart xor key and 65535) ushr 8) - seed)
  if (oddKey < 0) oddKey += 256
  for (position in cs.indices) {
    if (position % 2 == 0) {
      cs[position] = (cs[position].code xor evenKey).toChar()
      // Each key is rotated within a byte, 5 bits left combined with 3 bits right, and then XORed
      // with the char just decoded. This makes every char depend on the earlier chars of the same
      // parity.
      evenKey = (evenKey shl 5 or (evenKey ushr 3)) xor cs[position].code and 255
    } else {
      cs[position] = (cs[position].code xor oddKey).toChar()
      oddKey = (oddKey shl 5 or (oddKey ushr 3)) xor cs[position].code and 255
    }
  }
  val result = String(cs).intern()
  decryptedStrings[index] = result
  return result
}
