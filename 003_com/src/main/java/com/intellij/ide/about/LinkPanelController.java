/*
 * Builds and refreshes the external links of a panel. The constructor stores the executor and a
 * new RemoteSessionProxy, then calls a method on this object. addLinks fetches message texts,
 * wraps them with URLs in ActionLink2 entries and adds them to slots; two of the URLs come from
 * ProductSourceNotice. refreshLinks chooses a list of sources, updates state, and under a lock
 * requests those sources with a callback that writes a success or failure result. Almost every
 * call is a Method obtained from ReflectionAccess by a long key and a seed, run through invoke;
 * nls supplies cached strings unmasked from the static table, and sneakyThrow rethrows any
 * Throwable unchecked.
 */
package com.intellij.ide.about;

import com.intellij.ide.remote.ProductSource;
import com.intellij.icons.AllIcons;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.diagnostics.ActionContextHolder;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.consent.diagnostics.ProductSourceNotice;
import com.intellij.ide.diagnostics.RemoteSessionProxy;
import com.intellij.ide.consent.dialog.AboutModel;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * Implements Refreshable through refreshLinks; the constructor arguments, except the executor, go
 * to BasePanel and RemoteSessionProxy.
 */
public final class LinkPanelController extends BasePanel implements Refreshable {
  /**
   * Set once in the constructor and not reassigned.
   */
  @NotNull
  final private Executor executor;
  @NotNull
  private RemoteSessionProxy sessionState;
  /**
   * Holds the 14 entries unmasked by the static initializer; nls masks them a second time and
   * reads them by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings; an entry stays null until nls first asks for
   * that index, and afterwards nls returns it directly.
   */
  private static final String[] decodedStrings;

  static {
    // One slot per segment; count advances by one for each segment, across both blocks.
    String[] decoded = new String[14];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first segment's length is the char code of '%', which is 37; each later length is read
    // from the text itself.
    int segmentLength = '%';
    // Starts at -1 because the loop increments before reading, so the first segment begins at
    // index 0 and each later increment steps past the length character.
    int position = -1;
    int seed = 99;
    boolean lastBlock = false;
    while (true) {
      position++;
      // Copies exactly segmentLength characters starting at position; the segment is masked in
      // place in this array.
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      // each character is masked with the block seed and a key rotating over seven values
      do {
        int key;
        // The key cycles with period seven over the character index; for example index 9 gives 9 %
        // 7 = 2, key 124, and with seed 99 the mask is 99 ^ 124 = 31.
        switch (index % 7) {
          case 0: key = 2; break;
          case 1: key = 55; break;
          case 2: key = 124; break;
          case 3: key = 42; break;
          case 4: key = 6; break;
          case 5: key = 65; break;
          default: key = 81; break;
        }
        // XOR with the combined mask; applying the same mask again would restore the input, so
        // this step both masks and unmasks.
        chars[index] = (char) (chars[index] ^ (seed ^ key));
        index++;
      } while (index < chars.length);
      // Interning lets equal strings from different segments share one instance.
      decoded[count++] = new String(chars).intern();
      // Moves position onto the character that holds the next segment's length.
      position += segmentLength;
      if (position < packedLength) {
        // The length character is consumed here, and the increment at the top of the loop skips it
        // before the next substring is taken.
        segmentLength = packed.charAt(position);
        continue;
      }
      // Two blocks are processed: the first time the text runs out, the second block is loaded;
      // the second time, the loop ends.
      if (lastBlock) {
        break;
      }
      lastBlock = true;
      packed = "";
      packedLength = "".length();
      segmentLength = '\u0018';
      position = -1;
      seed = 87;
    }
    // The unmasked array becomes encodedStrings, and a fresh cache of the same size starts empty
    // for nls.
    encodedStrings = decoded;
    decodedStrings = new String[14];
  }

  public LinkPanelController(
    @NotNull ProjectHandle projectHandle,
    @NotNull ActionContext actionContext,
    @NotNull ProductContext productContext,
    @NotNull AboutModel aboutModel,
    @NotNull Executor executor,
    @NotNull ActionContextHolder lifetimeHolder,
    long seed
  ) {
    // Each callee gets its own key, formed by XOR of the caller's seed with a distinct constant,
    // so the same seed yields different values for the superclass and for the proxy.
    super(projectHandle, actionContext, productContext, aboutModel, seed ^ 0x7c8e6b3adf3eL, lifetimeHolder);
    // Any Throwable from the reflective steps is rethrown unchecked through sneakyThrow, so the
    // constructor declares no checked exceptions.
    try {
      this.executor = executor;
      // The proxy is built from the same model, product context and action context that were
      // passed to the superclass.
      RemoteSessionProxy sessionProxy = new RemoteSessionProxy(aboutModel, productContext, seed ^ 0x3f117580df90L, actionContext);
      // Stores the proxy into a field found through ReflectionAccess by key and seed, on this
      // instance.
      ReflectionAccess.field(3705798136216510075L, seed).set(this, sessionProxy);
      // This call runs only after the executor and the proxy field have been set, so the invoked
      // method can read both.
      Object[] args = ReflectionAccess.args(seed ^ 0x267f98713808L);
      Method method = ReflectionAccess.method(3704774041401702434L, seed);
      invoke(method, this, args);
    } catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only tells the compiler that this path ends.
      throw sneakyThrow(t);
    }
  }

  /**
   * Adds up to three link entries and several slot values; whether the third link is added depends
   * on the toggle block below.
   */
  private void addLinks(long seed) {
    try {
      long messageKey = seed ^ 0x33619e607db5L;
      // Splits the key into two ints: for a key of 0x123456789ABC, the high part is 0x1234 and the
      // low part is 0x56789ABC, taken by the unsigned shift back down.
      int messageHigh = (int) (messageKey >>> 32);
      int messageLow = (int) (messageKey << 32 >>> 32);
      long linkKey = seed ^ 0x2c6503e700b6L;
      long addKey = seed ^ 0x55a83f41704eL;
      long noticeKey = seed ^ 0x343eefe6b40eL;
      int noticeHigh = (int) (noticeKey >>> 32);
      int noticeLow = (int) (noticeKey << 32 >>> 32);
      long checkKey = seed ^ 0x4bd35543f5daL;

      // A static field read with a null target, used as the slot into which the first link is
      // placed.
      Object firstSlot = ReflectionAccess.field(820886987968493838L, seed).get(null);
      // The message call receives the high key half, an nls string, the low half and an empty
      // varargs array; nls picks its index from the truncated seed, so the seed decides which
      // table entry is used.
      Object[] args = ReflectionAccess.args(messageHigh, nls(-482992950 - 137, -482992950 - -9383, (int) seed), messageLow,
        new Object[0]);
      Method method = ReflectionAccess.method(714421162290519708L, seed);
      String firstText = (String) invoke(method, null, args);
      // The first link's URL is a fixed nls string, unlike the later links, whose URLs come from
      // the notice.
      args = ReflectionAccess.args(firstSlot,
        new ActionLink2(firstText, AllIcons.Ide.External_link_arrow, nls(-482992950 - 138, -482992950 - -25385, (int) seed), linkKey),
        addKey);
      // Every add in this method uses the same method key with arguments (slot, value, addKey).
      method = ReflectionAccess.method(774178484131286576L, seed);
      invoke(method, this, args);
      // Puts false into a second static slot right after the first link is added.
      args = ReflectionAccess.args(ReflectionAccess.field(820941394059353210L, seed).get(null), false, addKey);
      method = ReflectionAccess.method(774178484131286576L, seed);
      invoke(method, this, args);

      // Read once; the toggle block uses it only to decide whether the third link is added.
      int mode = ExperimentFlags.modeFlag();
      // Reads a field of this and calls a method on it with the notice key halves, obtaining the
      // notice that supplies the second link's URL.
      Object source = ReflectionAccess.field(792247875388957292L, seed).get(this);
      args = ReflectionAccess.args(noticeHigh, noticeLow);
      method = ReflectionAccess.method(822462820445410595L, seed);
      Object notice = invoke(method, source, args);
      args = ReflectionAccess.args(notice);
      method = ReflectionAccess.method(781707354762322159L, seed);
      Object optionalNotice = invoke(method, null, args);
      // The notice result is passed through a static call and then mapped with primaryUrl; the
      // following call on the mapped value yields the String used as the URL.
      args = ReflectionAccess.args((Function<ProductSourceNotice, String>) ProductSourceNotice::primaryUrl);
      method = ReflectionAccess.method(781794900414184633L, seed);
      Object mappedUrl = invoke(method, optionalNotice, args);
      args = ReflectionAccess.args("");
      method = ReflectionAccess.method(837087250602027396L, seed);
      String primaryUrl = (String) invoke(method, mappedUrl, args);

      // The second link repeats the first link's pattern, with a different message string and the
      // notice URL.
      Object secondSlot = ReflectionAccess.field(821016183204669196L, seed).get(null);
      args = ReflectionAccess.args(messageHigh, nls(-482992950 - 135, -482992950 - -5189, (int) seed), messageLow,
        new Object[0]);
      method = ReflectionAccess.method(714421162290519708L, seed);
      String secondText = (String) invoke(method, null, args);
      args = ReflectionAccess.args(secondSlot,
        new ActionLink2(secondText, AllIcons.Ide.External_link_arrow, primaryUrl, linkKey), addKey);
      method = ReflectionAccess.method(774178484131286576L, seed);
      invoke(method, this, args);

      // A labeled block: break toggle skips to the third link without the extra update, and return
      // ends the method with no third link.
      toggle:
      {
        // These two slot writes, false and then null, happen on every path, before the decision on
        // the third link.
        args = ReflectionAccess.args(ReflectionAccess.field(821122091074417551L, seed).get(null), false, addKey);
        method = ReflectionAccess.method(774178484131286576L, seed);
        invoke(method, this, args);
        args = ReflectionAccess.args(ReflectionAccess.field(821188196682229169L, seed).get(null), null, addKey);
        method = ReflectionAccess.method(774178484131286576L, seed);
        invoke(method, this, args);
        int enabled = mode;
        // With a positive seed, a nonzero mode breaks out at once; a zero mode defers to a
        // reflective Boolean check. With a seed of zero or less, the mode value decides on its
        // own.
        if (seed > 0L) {
          if (enabled != 0) {
            break toggle;
          }
          args = ReflectionAccess.args(checkKey);
          method = ReflectionAccess.method(776687519763078398L, seed);
          // The check result is unboxed, so a null result would throw NullPointerException, which
          // the outer catch rethrows.
          enabled = ((Boolean) invoke(method, null, args)).booleanValue() ? 1 : 0;
        }
        // Reached with enabled zero when the seed is not positive and mode is 0, or when the check
        // returned false; the method then ends without the third link.
        if (enabled == 0) {
          return;
        }
        // Rewrites the slot set to false above, now with true, before the third link is added.
        args = ReflectionAccess.args(ReflectionAccess.field(821122091074417551L, seed).get(null), true, addKey);
        method = ReflectionAccess.method(774178484131286576L, seed);
        invoke(method, this, args);
      }

      // This slot is the one set to null inside the toggle block; the third link is then written
      // into it.
      Object thirdSlot = ReflectionAccess.field(821188196682229169L, seed).get(null);
      args = ReflectionAccess.args(messageHigh, nls(-482992950 - 136, 482992950 - 16782, (int) seed), messageLow,
        new Object[0]);
      method = ReflectionAccess.method(714421162290519708L, seed);
      String thirdText = (String) invoke(method, null, args);
      Icon icon = AllIcons.Ide.External_link_arrow;
      Object thirdSource = ReflectionAccess.field(792247875388957292L, seed).get(this);
      args = ReflectionAccess.args(noticeHigh, noticeLow);
      method = ReflectionAccess.method(822462820445410595L, seed);
      Object thirdNotice = invoke(method, thirdSource, args);
      args = ReflectionAccess.args(thirdNotice);
      method = ReflectionAccess.method(781707354762322159L, seed);
      Object optionalThirdNotice = invoke(method, null, args);
      // Same chain as the second link, but mapped with secondaryUrl instead of primaryUrl.
      args = ReflectionAccess.args((Function<ProductSourceNotice, String>) ProductSourceNotice::secondaryUrl);
      method = ReflectionAccess.method(781794900414184633L, seed);
      Object mappedSecondaryUrl = invoke(method, optionalThirdNotice, args);
      args = ReflectionAccess.args("");
      method = ReflectionAccess.method(837087250602027396L, seed);
      Object secondaryUrl = invoke(method, mappedSecondaryUrl, args);
      args = ReflectionAccess.args(thirdSlot, new ActionLink2(thirdText, icon, (String) secondaryUrl, linkKey), addKey);
      method = ReflectionAccess.method(774178484131286576L, seed);
      invoke(method, this, args);
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  @Override
  public void refreshLinks() {
    try {
      // A fixed seed, not a parameter, so every key in this method is the same on each call.
      long seed = 78270560603063L;
      long optionKey = seed ^ 0x4a12c544dc46L;
      long summaryKey = seed ^ 0x172f89368021L;
      long stateKey = seed ^ 0x267814817377L;
      long requestKey = seed ^ 0xd04fcbc3658L;
      List<?> sources;
      {
        // The first flag check returns a Boolean; unboxing it makes a null result throw
        // NullPointerException.
        Object[] args = ReflectionAccess.args(optionKey, ReflectionAccess.field(602886453513576259L, seed).get(null));
        Method method = ReflectionAccess.method(718455091984296206L, seed);
        Object supported = invoke(method, this, args);
        // True selects a static call with an nls string argument; false selects a call with no
        // arguments. Both results are cast to List, and a result of any other type would throw
        // ClassCastException.
        if ((Boolean) supported) {
          args = ReflectionAccess.args(nls(-923388150 - 6030, 923388150 - 2320, (int) seed));
          method = ReflectionAccess.method(716883626008122889L, seed);
          sources = (List<?>) invoke(method, null, args);
        } else {
          args = ReflectionAccess.noArgs();
          method = ReflectionAccess.method(726241686654232468L, seed);
          sources = (List<?>) invoke(method, null, args);
        }
      }
      // Second flag, read with the same option key but a different static field, and handed to a
      // static call together with summaryKey.
      Object[] args = ReflectionAccess.args(optionKey, ReflectionAccess.field(602433282033283254L, seed).get(null));
      Method method = ReflectionAccess.method(718455091984296206L, seed);
      Object summaryEnabled = invoke(method, this, args);
      args = ReflectionAccess.args((Boolean) summaryEnabled, summaryKey);
      method = ReflectionAccess.method(715158504541706542L, seed);
      invoke(method, null, args);
      // A state value from a no-argument static call is written into a static slot before the
      // request is made.
      Object stateSlot = ReflectionAccess.field(709587572500864296L, seed).get(null);
      args = ReflectionAccess.noArgs();
      method = ReflectionAccess.method(706812384757171734L, seed);
      Object state = invoke(method, null, args);
      args = ReflectionAccess.args(stateSlot, state, stateKey);
      method = ReflectionAccess.method(686549263448362249L, seed);
      invoke(method, this, args);
      // Holds the lock on the ProductContext read from a field, so the request and the attachment
      // of the callback happen together; other code that locks the same object waits.
      synchronized ((ProductContext) ReflectionAccess.field(704763790266065237L, seed).get(this)) {
        Object requestor = ReflectionAccess.field(602627389545801034L, seed).get(this);
        args = ReflectionAccess.args(sources, requestKey);
        method = ReflectionAccess.method(602938608687660024L, seed);
        // Requests the chosen sources; the returned object is the one to which the callback is
        // attached below.
        Object pending = invoke(method, requestor, args);
        // The callback receives either a product source or a failure; inside the lambda, this
        // refers to the controller, so its reflective calls act on it.
        args = ReflectionAccess.args((BiConsumer<ProductSource, Throwable>) (productSource, failure) -> {
          try {
            // The lambda derives its keys from its own fixed seed, independent of the outer
            // method's seed.
            long lambdaSeed = 587521859134L;
            long resetKey = lambdaSeed ^ 0x12ce95d82a2L;
            long statusKey = lambdaSeed ^ 0x4d14909077f5L;
            long updateKey = lambdaSeed ^ 0x61df177f66feL;
            long logKey = lambdaSeed ^ 0x1957d517cf80L;
            long errorKey = lambdaSeed ^ 0xb040422dc8fL;
            // Read on each callback run, not when the callback is attached.
            int guard = ExperimentFlags.guardFlag();
            if (guard != 0) {
              // Success path: resets, writes a status slot, stores a result built from the product
              // source, logs with a null third argument, and returns without reaching the error
              // path.
              if (failure == null) {
                Object[] callArgs = ReflectionAccess.args(resetKey);
                Method call = ReflectionAccess.method(2150459560314716377L, lambdaSeed);
                invoke(call, null, callArgs);
                callArgs = ReflectionAccess.args(ReflectionAccess.field(2036250684147443527L, lambdaSeed).get(null), statusKey);
                call = ReflectionAccess.method(2036844700711576254L, lambdaSeed);
                invoke(call, this, callArgs);
                Object resultSlot = ReflectionAccess.field(2040607287609657505L, lambdaSeed).get(null);
                callArgs = ReflectionAccess.args(productSource);
                call = ReflectionAccess.method(2039834559304641304L, lambdaSeed);
                Object result = invoke(call, null, callArgs);
                callArgs = ReflectionAccess.args(resultSlot, result, updateKey);
                call = ReflectionAccess.method(2021653672955172992L, lambdaSeed);
                invoke(call, this, callArgs);
                callArgs = ReflectionAccess.args(logKey, ReflectionAccess.field(2038135985735792342L, lambdaSeed).get(null), null);
                call = ReflectionAccess.method(2037005278832387161L, lambdaSeed);
                invoke(call, this, callArgs);
                return;
              }
              // A failure with the guard on first stores a result built from null, then falls
              // through to the error update below.
              Object resultSlot = ReflectionAccess.field(2040607287609657505L, lambdaSeed).get(null);
              Object[] callArgs = ReflectionAccess.args(null);
              Method call = ReflectionAccess.method(2039834559304641304L, lambdaSeed);
              Object result = invoke(call, null, callArgs);
              callArgs = ReflectionAccess.args(resultSlot, result, updateKey);
              call = ReflectionAccess.method(2021653672955172992L, lambdaSeed);
              invoke(call, this, callArgs);
            }
            // Reached when the guard is zero, whether or not a failure arrived, or after a failure
            // with the guard on; with the guard zero and no failure, the error state is built from
            // a null failure.
            Object errorSlot = ReflectionAccess.field(2038135985735792342L, lambdaSeed).get(null);
            Object[] callArgs = ReflectionAccess.args(errorKey, failure);
            Method call = ReflectionAccess.method(2036922233817939948L, lambdaSeed);
            Object errorState = invoke(call, null, callArgs);
            callArgs = ReflectionAccess.args(errorSlot, errorState, updateKey);
            call = ReflectionAccess.method(2021653672955172992L, lambdaSeed);
            invoke(call, this, callArgs);
          } catch (Throwable t) {
            // Runs on whatever thread calls the callback, so exceptions surface there, not in
            // refreshLinks.
            throw sneakyThrow(t);
          }
        }, ReflectionAccess.field(602540932043876065L, seed).get(this));
        method = ReflectionAccess.method(706930176820482646L, seed);
        // Attaches the callback while the lock is still held.
        invoke(method, pending, args);
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // unwraps the exception thrown by the reflectively called method
  private static Object invoke(Method method, Object target, Object[] args) throws Throwable {
    try {
      // Only InvocationTargetException is unwrapped; IllegalAccessException and
      // IllegalArgumentException from the lookup pass through unchanged.
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  /**
   * The index is (k ^ i ^ 0x14CF) & 0xFFFF and must fall in 0 to 13, or the array access throws;
   * since i is the truncated seed, callers must pass a seed that fits the constant k.
   */
  static private String nls(int k, int l, int i) {
    int n = (k ^ i ^ 0x14CF) & 0xFFFF;
    // Each entry is unmasked at most once and then served from the cache.
    if (decodedStrings[n] == null) {
      char[] v = encodedStrings[n].toCharArray();
      // The low byte of the first character selects a replacement byte through the switch; all 256
      // byte values have an entry, with default covering 0xFF.
      int j = 0; int w = v[0] & 0xFF;
      switch (w) {
        case 0x0: w = 0xAE; break;
        case 0x1: w = 0xD4; break;
        case 0x2: w = 0xEA; break;
        case 0x3: w = 0x75; break;
        case 0x4: w = 0xA0; break;
        case 0x5: w = 0xA4; break;
        case 0x6: w = 0x7A; break;
        case 0x7: w = 0x21; break;
        case 0x8: w = 0x8B; break;
        case 0x9: w = 0x90; break;
        case 0xA: w = 0x85; break;
        case 0xB: w = 0x25; break;
        case 0xC: w = 0xF; break;
        case 0xD: w = 0x9D; break;
        case 0xE: w = 0x7F; break;
        case 0xF: w = 0x76; break;
        case 0x10: w = 0xA9; break;
        case 0x11: w = 0x18; break;
        case 0x12: w = 0x58; break;
        case 0x13: w = 0x67; break;
        case 0x14: w = 0x20; break;
        case 0x15: w = 0x89; break;
        case 0x16: w = 0x73; break;
        case 0x17: w = 0x80; break;
        case 0x18: w = 0x4F; break;
        case 0x19: w = 0x5B; break;
        case 0x1A: w = 0xDE; break;
        case 0x1B: w = 0x8A; break;
        case 0x1C: w = 0xAC; break;
        case 0x1D: w = 0x62; break;
        case 0x1E: w = 0x17; break;
        case 0x1F: w = 0x91; break;
        case 0x20: w = 0x12; break;
        case 0x21: w = 0xAF; break;
        case 0x22: w = 0x44; break;
        case 0x23: w = 0xA3; break;
        case 0x24: w = 0xBD; break;
        case 0x25: w = 0x5A; break;
        case 0x26: w = 0xBB; break;
        case 0x27: w = 0x4D; break;
        case 0x28: w = 0xD5; break;
        case 0x29: w = 0x3A; break;
        case 0x2A: w = 0x69; break;
        case 0x2B: w = 0x30; break;
        case 0x2C: w = 0x23; break;
        case 0x2D: w = 0x38; break;
        case 0x2E: w = 0x52; break;
        case 0x2F: w = 0xC8; break;
        case 0x30: w = 0xC7; break;
        case 0x31: w = 0x72; break;
        case 0x32: w = 0xC3; break;
        case 0x33: w = 0xDA; break;
        case 0x34: w = 0xE6; break;
        case 0x35: w = 0x53; break;
        case 0x36: w = 0xE5; break;
        case 0x37: w = 0x01; break;
        case 0x38: w = 0xC4; break;
        case 0x39: w = 0x22; break;
        case 0x3A: w = 0xF7; break;
        case 0x3B: w = 0xE8; break;
        case 0x3C: w = 0xEB; break;
        case 0x3D: w = 0xFA; break;
        case 0x3E: w = 0x1A; break;
        case 0x3F: w = 0x1E; break;
        case 0x40: w = 0xB3; break;
        case 0x41: w = 0x46; break;
        case 0x42: w = 0x19; break;
        case 0x43: w = 0x40; break;
        case 0x44: w = 0x39; break;
        case 0x45: w = 0xF0; break;
        case 0x46: w = 0xE1; break;
        case 0x47: w = 0xDB; break;
        case 0x48: w = 0x1D; break;
        case 0x49: w = 0x07; break;
        case 0x4A: w = 0xB7; break;
        case 0x4B: w = 0x1B; break;
        case 0x4C: w = 0xBC; break;
        case 0x4D: w = 0x8C; break;
        case 0x4E: w = 0xAD; break;
        case 0x4F: w = 0x35; break;
        case 0x50: w = 0x95; break;
        case 0x51: w = 0x68; break;
        case 0x52: w = 0x09; break;
        case 0x53: w = 0x88; break;
        case 0x54: w = 0xDF; break;
        case 0x55: w = 0xD1; break;
        case 0x56: w = 0x13; break;
        case 0x57: w = 0xC5; break;
        case 0x58: w = 0x71; break;
        case 0x59: w = 0xD2; break;
        case 0x5A: w = 0xED; break;
        case 0x5B: w = 0x43; break;
        case 0x5C: w = 0xEE; break;
        case 0x5D: w = 0x3E; break;
        case 0x5E: w = 0xF2; break;
        case 0x5F: w = 0x31; break;
        case 0x60: w = 0x3B; break;
        case 0x61: w = 0xBA; break;
        case 0x62: w = 0x29; break;
        case 0x63: w = 0x98; break;
        case 0x64: w = 0xE4; break;
        case 0x65: w = 0xD8; break;
        case 0x66: w = 0x4A; break;
        case 0x67: w = 0xE; break;
        case 0x68: w = 0xFD; break;
        case 0x69: w = 0x42; break;
        case 0x6A: w = 0x61; break;
        case 0x6B: w = 0x27; break;
        case 0x6C: w = 0x14; break;
        case 0x6D: w = 0x2E; break;
        case 0x6E: w = 0xB9; break;
        case 0x6F: w = 0x4; break;
        case 0x70: w = 0x33; break;
        case 0x71: w = 0x82; break;
        case 0x72: w = 0x77; break;
        case 0x73: w = 0xFF; break;
        case 0x74: w = 0xE0; break;
        case 0x75: w = 0xC0; break;
        case 0x76: w = 0x96; break;
        case 0x77: w = 0xFB; break;
        case 0x78: w = 0x79; break;
        case 0x79: w = 0x6; break;
        case 0x7A: w = 0x56; break;
        case 0x7B: w = 0xF8; break;
        case 0x7C: w = 0x1F; break;
        case 0x7D: w = 0x37; break;
        case 0x7E: w = 0xE3; break;
        case 0x7F: w = 0x7D; break;
        case 0x80: w = 0xAA; break;
        case 0x81: w = 0xEF; break;
        case 0x82: w = 0xE9; break;
        case 0x83: w = 0x59; break;
        case 0x84: w = 0x41; break;
        case 0x85: w = 0x6D; break;
        case 0x86: w = 0x5; break;
        case 0x87: w = 0xAB; break;
        case 0x88: w = 0x16; break;
        case 0x89: w = 0x36; break;
        case 0x8A: w = 0x9B; break;
        case 0x8B: w = 0x2C; break;
        case 0x8C: w = 0xC2; break;
        case 0x8D: w = 0x45; break;
        case 0x8E: w = 0x48; break;
        case 0x8F: w = 0x2; break;
        case 0x90: w = 0x3D; break;
        case 0x91: w = 0x50; break;
        case 0x92: w = 0xB0; break;
        case 0x93: w = 0x97; break;
        case 0x94: w = 0x5F; break;
        case 0x95: w = 0x8D; break;
        case 0x96: w = 0x63; break;
        case 0x97: w = 0x34; break;
        case 0x98: w = 0xBE; break;
        case 0x99: w = 0xE2; break;
        case 0x9A: w = 0x5D; break;
        case 0x9B: w = 0xC; break;
        case 0x9C: w = 0xD0; break;
        case 0x9D: w = 0xFE; break;
        case 0x9E: w = 0x70; break;
        case 0x9F: w = 0x49; break;
        case 0xA0: w = 0xB5; break;
        case 0xA1: w = 0xB; break;
        case 0xA2: w = 0x94; break;
        case 0xA3: w = 0xC6; break;
        case 0xA4: w = 0xCD; break;
        case 0xA5: w = 0x74; break;
        case 0xA6: w = 0x28; break;
        case 0xA7: w = 0xB4; break;
        case 0xA8: w = 0x2F; break;
        case 0xA9: w = 0xD; break;
        case 0xAA: w = 0x6C; break;
        case 0xAB: w = 0xFC; break;
        case 0xAC: w = 0x81; break;
        case 0xAD: w = 0x7B; break;
        case 0xAE: w = 0x57; break;
        case 0xAF: w = 0x7C; break;
        case 0xB0: w = 0x2D; break;
        case 0xB1: w = 0x4C; break;
        case 0xB2: w = 0xCE; break;
        case 0xB3: w = 0x2A; break;
        case 0xB4: w = 0x9F; break;
        case 0xB5: w = 0x5C; break;
        case 0xB6: w = 0x65; break;
        case 0xB7: w = 0x78; break;
        case 0xB8: w = 0x4B; break;
        case 0xB9: w = 0x66; break;
        case 0xBA: w = 0xDC; break;
        case 0xBB: w = 0xC9; break;
        case 0xBC: w = 0x1C; break;
        case 0xBD: w = 0xF1; break;
        case 0xBE: w = 0xB2; break;
        case 0xBF: w = 0xA8; break;
        case 0xC0: w = 0xA1; break;
        case 0xC1: w = 0x84; break;
        case 0xC2: w = 0x86; break;
        case 0xC3: w = 0x6F; break;
        case 0xC4: w = 0xA5; break;
        case 0xC5: w = 0x10; break;
        case 0xC6: w = 0xE7; break;
        case 0xC7: w = 0xDD; break;
        case 0xC8: w = 0xA6; break;
        case 0xC9: w = 0x3; break;
        case 0xCA: w = 0x60; break;
        case 0xCB: w = 0x26; break;
        case 0xCC: w = 0x83; break;
        case 0xCD: w = 0xBF; break;
        case 0xCE: w = 0x6A; break;
        case 0xCF: w = 0x3C; break;
        case 0xD0: w = 0xCF; break;
        case 0xD1: w = 0x11; break;
        case 0xD2: w = 0xD3; break;
        case 0xD3: w = 0xCC; break;
        case 0xD4: w = 0xC1; break;
        case 0xD5: w = 0x93; break;
        case 0xD6: w = 0xCA; break;
        case 0xD7: w = 0x3F; break;
        case 0xD8: w = 0xD7; break;
        case 0xD9: w = 0x9A; break;
        case 0xDA: w = 0x87; break;
        case 0xDB: w = 0x5E; break;
        case 0xDC: w = 0x92; break;
        case 0xDD: w = 0xF6; break;
        case 0xDE: w = 0x15; break;
        case 0xDF: w = 0x64; break;
        case 0xE0: w = 0x32; break;
        case 0xE1: w = 0x8; break;
        case 0xE2: w = 0x4E; break;
        case 0xE3: w = 0x6E; break;
        case 0xE4: w = 0x2B; break;
        case 0xE5: w = 0xB1; break;
        case 0xE6: w = 0x51; break;
        case 0xE7: w = 0x8F; break;
        case 0xE8: w = 0xCB; break;
        case 0xE9: w = 0x0; break;
        case 0xEA: w = 0xF5; break;
        case 0xEB: w = 0xA7; break;
        case 0xEC: w = 0xB8; break;
        case 0xED: w = 0xEC; break;
        case 0xEE: w = 0x9C; break;
        case 0xEF: w = 0x9E; break;
        case 0xF0: w = 0x24; break;
        case 0xF1: w = 0xF9; break;
        case 0xF2: w = 0x8E; break;
        case 0xF3: w = 0xA; break;
        case 0xF4: w = 0x47; break;
        case 0xF5: w = 0xB6; break;
        case 0xF6: w = 0xF4; break;
        case 0xF7: w = 0x54; break;
        case 0xF8: w = 0xD6; break;
        case 0xF9: w = 0x99; break;
        case 0xFA: w = 0x7E; break;
        case 0xFB: w = 0xD9; break;
        case 0xFC: w = 0xF3; break;
        case 0xFD: w = 0x55; break;
        case 0xFE: w = 0x6B; break;
        default: w = 0xA2; break;
      }
      // p comes from the low byte of l ^ i and q from the next byte, each reduced by w and wrapped
      // modulo 256; for example, with (l ^ i) & 0xFFFF = 0x0310 and w = 0x20, p = 0x10 - 0x20 +
      // 256 = 240 and q = 0x03 - 0x20 + 256 = 227.
      int o = w; int p = (l ^ i) & 0xFF; p = p - o; if (p < 0) p += 0x100; int q = ((l ^ i) & 0xFFFF) >>> 8; q = q - o; if (q < 0) q += 0x100; for (int c; j < v.length; j++) {
        // Even positions use p and odd positions use q; after each character, its key is rotated
        // right by three bits within a byte and XORed with the character just unmasked, so each
        // key depends on all earlier output at that parity, starting with the first character.
        if (j%2 == 0) { { c = j; char a = v[c]; a ^= p; v[c] = a; }; p = ((((p >>> 3) | (p << 5)) ^ v[j]) & 0xFF); }
        else { { c = j; char b = v[c]; b ^= q; v[c] = b; }; q = ((((q >>> 3) | (q << 5)) ^ v[j]) & 0xFF); }
      }
      // Interned before caching, so repeated calls return the same instance.
      decodedStrings[n] = new String(v).intern();
    }
    return decodedStrings[n];
  }

  /**
   * At each call site T is inferred as an unchecked type, so checked throwables leave without
   * being declared; the declared RuntimeException return is never produced.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
