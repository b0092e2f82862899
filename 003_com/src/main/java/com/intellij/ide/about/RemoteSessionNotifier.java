package com.intellij.ide.about;

import com.intellij.icons.AllIcons;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.session.SessionSource;
import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.remote.ProxyHandle;
import com.intellij.ide.diagnostics.RemoteSessionProxy;
import com.intellij.ide.session.remote.SessionHolder;
import com.intellij.ide.session.remote.SessionProxyFactory;
import com.intellij.session.share.ShareResult;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

final class RemoteSessionNotifier extends ProxyLoader implements ShareSessionAware {
  /**
   * Assigned before the reflective init call, so it is already set when that call runs.
   */
  private final @NotNull Executor executor;
  /**
   * Set from the SessionProxyFactory call in the constructor, only after that call returns; a
   * failure there aborts construction.
   */
  private final @NotNull RemoteSessionProxy proxy;
  /**
   * Listener that the constructor receives as a raw Consumer and stores as a Consumer<Boolean>.
   */
  private final @NotNull Consumer<Boolean> statusListener;
  /**
   * Filled once by the static initializer; decryptString reads an entry the first time its index
   * is requested.
   */
  private static final String[] stringTable;
  /**
   * Cache parallel to stringTable that holds decoded, interned strings; a null slot means that
   * entry has not been decoded yet.
   */
  private static final String[] internedStrings;

  // Decodes the string table used by decryptString.
  static {
    // Holds up to sixteen chunks; stringCount is the next free slot and is never reset between the
    // two passes.
    String[] generatedStrings = new String[16];
    int stringCount = 0;
    String sourceString = "";
    int stringLength = "".length();
    // A char used as a number: the first chunk's length is this char's code, and each later length
    // is read from the source at the current position.
    char chunkSize = '2';
    // Starts at -1 because every read pre-increments position before slicing, so the first chunk
    // begins at index 0.
    int position = -1;
    decoding:
    while (true) {
      // The first pass uses key 107; the second pass, set up further down, uses key 20.
      int key = 107;
      position++;
      String chunk = sourceString.substring(position, position + chunkSize);
      // -1 marks the first source; the inner loop sets it to 0 for the second, and the switch uses
      // it to decide whether running out of input restarts the loop or finishes it.
      int method = -1;
      while (true) {
        char[] chunkArray = chunk.toCharArray();
        int cycle = 0;
        do {
          int mask;
          // The mask cycles through seven values by character position: position 8 gives 8 % 7 =
          // 1, which is mask 68, and with key 107 that character is XORed with 107 ^ 68 = 47.
          switch (cycle % 7) {
            case 0:
              mask = 55;
              break;
            case 1:
              mask = 68;
              break;
            case 2:
              mask = 36;
              break;
            case 3:
              mask = 55;
              break;
            case 4:
              mask = 95;
              break;
            case 5:
              mask = 56;
              break;
            default:
              mask = 90;
              break;
          }
          chunkArray[cycle] = (char) (chunkArray[cycle] ^ (key ^ mask));
          cycle++;
        }
        while (cycle < chunkArray.length);
        // Interned so that equal strings share one instance.
        String value = new String(chunkArray).intern();
        switch (method) {
          // Second pass: after the chunk is stored, position skips past it; if input remains, the
          // char at that position becomes the next length, and the break leads back through the
          // key-20 setup to read the next chunk.
          case 0:
            generatedStrings[stringCount++] = value;
            if ((position += chunkSize) < stringLength) {
              chunkSize = sourceString.charAt(position);
              break;
            }
            // The second source is used up, so the filled array becomes stringTable, a fresh
            // 16-slot cache is created, and both loops end.
            stringTable = generatedStrings;
            internedStrings = new String[16];
            break decoding;
          default:
            // First pass: store the chunk and, if input remains, take the next length from the
            // source and restart the outer loop, which sets key back to 107 and method back to -1.
            generatedStrings[stringCount++] = value;
            if ((position += chunkSize) < stringLength) {
              chunkSize = sourceString.charAt(position);
              continue decoding;
            }
            // When the first source runs out, the state is reset for the second source, with chunk
            // length 24 and position -1, and control falls through to the key-20 setup below.
            sourceString = "";
            stringLength = "".length();
            chunkSize = '\u0018';
            position = -1;
            break;
        }
        // Reached from both switch breaks: it switches to key 20 and sets method 0 so that later
        // chunks take the finishing branch.
        key = 20;
        position++;
        chunk = sourceString.substring(position, position + chunkSize);
        method = 0;
      }
    }
  }

  /**
   * The seed is split three ways: the superclass gets seed ^ 0x519e9520369L, the factory call gets
   * proxySeed and the init call gets initSeed, while the raw seed is used only for the two method
   * lookups.
   */
  RemoteSessionNotifier(
    @NotNull ProjectHandle project,
    @NotNull SessionSource source,
    @NotNull ProductContext context,
    @NotNull AboutModel model,
    @NotNull long seed,
    @NotNull Executor executor,
    @NotNull SessionProxyFactory sessionFactory,
    @NotNull Consumer listener,
    @NotNull SessionHolder holder
  ) {
    super(project, source, context, model, seed ^ 0x519e9520369L, holder);
    long proxySeed = seed ^ 0x69c25b8a616cL;
    long initSeed = seed ^ 0x37221aa9f7e7L;
    // Any Throwable below, checked or not, leaves through rethrow, and because that catch block
    // always ends in a throw, the final fields count as definitely assigned on the normal path.
    try {
      this.executor = executor;
      Object[] proxyArgs = ReflectionAccess.args(proxySeed, model, context, source);
      Method createProxy = ReflectionAccess.findMethod(-1250887964472002541L, seed);
      RemoteSessionProxy proxy;
      try {
        // Invoked on sessionFactory with proxySeed, model, context and source; a failure inside
        // the target arrives as InvocationTargetException and is unwrapped, so callers see the
        // original exception.
        proxy = (RemoteSessionProxy) createProxy.invoke(sessionFactory, proxyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.proxy = proxy;
      this.statusListener = listener;
      // The init method runs last, on the object whose fields are now all assigned, and takes only
      // initSeed; an exception from it still aborts construction.
      Object[] initArgs = ReflectionAccess.args(initSeed);
      Method init = ReflectionAccess.findMethod(-1208275748153829608L, seed);
      try {
        init.invoke(this, initArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores up to three ActionLink2 entries and their flags through one put lookup, building link
   * text with a static text method and link targets from handles picked by a range call. The third
   * link stays null when the availability decision below yields zero.
   */
  private void showLinkNotification(long seed) {
    try {
      long textSeed = seed ^ 0x5bab9ed06e0dL;
      // Splits textSeed into two ints, the upper 32 bits and the lower 32 bits:
      // 0x0000000500000007L gives textHigh 5 and textLow 7, because <<32 followed by >>>32 clears
      // the upper half.
      int textHigh = (int) (textSeed >>> 32);
      int textLow = (int) (textSeed << 32 >>> 32);
      long linkSeed = seed ^ 0x44af0357130eL;
      long putSeed = seed ^ 0x3d623ff163f6L;
      long rangeSeed = seed ^ 0x5cf4ef56a7b6L;
      // The same split applied to rangeSeed; the two halves are the arguments of each range call.
      int rangeHigh = (int) (rangeSeed >>> 32);
      int rangeLow = (int) (rangeSeed << 32 >>> 32);
      long checkSeed = seed ^ 0x231955f3e662L;
      // Read once at the start; its value decides below whether the third link needs the extra
      // check.
      int flag = ExperimentFlags.primaryFlag();
      // Static field value used as the key of the first link entry.
      Object firstKey = ReflectionAccess.findField(1788244799855013120L, seed).get(null);
      // The static text method receives the high half, a decoded string, the low half and an empty
      // varargs array, and its String result labels the first link.
      Object[] firstTextArgs = ReflectionAccess.args(textHigh,
        decryptString(-477750150 - -6175, -477750150 - -3756, (int) seed), textLow, new Object[0]);
      Method firstTextMethod = ReflectionAccess.findMethod(1896660345597529380L, seed);
      String firstText;
      try {
        firstText = (String) firstTextMethod.invoke(null, firstTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The first link pairs the text with the external-link arrow icon and a decoded string; this
      // put lookup and putSeed are reused for every put in this method.
      Object[] firstLinkArgs = ReflectionAccess.args(firstKey,
        new ActionLink2(firstText, AllIcons.Ide.External_link_arrow,
          decryptString(-477750150 - -6174, -477750150 - -15302, (int) seed), linkSeed), putSeed);
      Method firstLinkPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
      try {
        firstLinkPut.invoke(this, firstLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A separate key is stored as false right after the first link.
      Object[] firstFlagArgs = ReflectionAccess.args(ReflectionAccess.findField(1788434410753434534L, seed).get(null),
        false, putSeed);
      Method firstFlagPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
      try {
        firstFlagPut.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Reads an instance field and calls a method on it with the two range halves; a static
      // method then turns the result into handles.
      Object ranges = ReflectionAccess.findField(1821365152384938452L, seed).get(this);
      Object[] rangeArgs = ReflectionAccess.args(rangeHigh, rangeLow);
      Method rangeMethod = ReflectionAccess.findMethod(1788370342191646363L, seed);
      Object selection;
      try {
        selection = rangeMethod.invoke(ranges, rangeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] handlesArgs = ReflectionAccess.args(selection);
      Method handlesMethod = ReflectionAccess.findMethod(1828820407287493463L, seed);
      Object handles;
      try {
        handles = handlesMethod.invoke(null, handlesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast gives the method reference a target type so it can go into the Object array; each
      // handle contributes its primary text.
      Object[] mapArgs = ReflectionAccess.args((Function<ProxyHandle, String>) ProxyHandle::getPrimaryText);
      Method mapMethod = ReflectionAccess.findMethod(1828767782403452673L, seed);
      Object mapped;
      try {
        mapped = mapMethod.invoke(handles, mapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Called with an empty-string argument; the result is cast to String and becomes the target
      // of the second link.
      Object[] joinArgs = ReflectionAccess.args("");
      Method joinMethod = ReflectionAccess.findMethod(1739944858616101436L, seed);
      Object joined;
      try {
        joined = joinMethod.invoke(mapped, joinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String primaryText = (String) joined;
      // Copies the flag read at the start, so the branch below tests that value and not a new
      // read.
      int enabled = flag;
      extraLink:
      {
        try {
          // The second link reuses the text method with a different decoded string, and its target
          // is primaryText from above.
          Object secondKey = ReflectionAccess.findField(1791978961829846280L, seed).get(null);
          Object[] secondTextArgs = ReflectionAccess.args(textHigh,
            decryptString(-477750150 - -6177, -477750150 - -452, (int) seed), textLow, new Object[0]);
          Method secondTextMethod = ReflectionAccess.findMethod(1896660345597529380L, seed);
          String secondText;
          try {
            secondText = (String) secondTextMethod.invoke(null, secondTextArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondLinkArgs = ReflectionAccess.args(secondKey,
            new ActionLink2(secondText, AllIcons.Ide.External_link_arrow, primaryText, linkSeed), putSeed);
          Method secondLinkPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
          try {
            secondLinkPut.invoke(this, secondLinkArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This flag is stored as false first and becomes true only on paths that keep the third
          // link.
          Object[] secondFlagArgs = ReflectionAccess.args(ReflectionAccess.findField(1791938581490189874L, seed).get(null),
            false, putSeed);
          Method secondFlagPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
          try {
            secondFlagPut.invoke(this, secondFlagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // Sets the third link's key to null before the decision; if the method returns early,
          // that entry stays null.
          Object[] extraResetArgs = ReflectionAccess.args(ReflectionAccess.findField(1792104393950778862L, seed).get(null),
            null, putSeed);
          Method extraResetPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
          try {
            extraResetPut.invoke(this, extraResetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          int available = enabled;
          // For seed >= 0, a nonzero flag jumps straight to the third link and leaves the second
          // flag false, while a zero flag asks the check method; for seed < 0 the flag is used as
          // it is.
          if (seed >= 0L) {
            if (available != 0) {
              break extraLink;
            }
            Object[] checkArgs = ReflectionAccess.args(checkSeed);
            Method checkMethod = ReflectionAccess.findMethod(1837242033216229190L, seed);
            try {
              // The check's Boolean becomes 1 or 0, so one test below covers both sources.
              available = (Boolean) checkMethod.invoke(null, checkArgs) ? 1 : 0;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          // A zero here, from a false check or from a zero flag with seed < 0, returns with the
          // third link still null.
          if (available == 0) {
            return;
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
        try {
          // Reached when the check passed, or when seed < 0 and the flag was nonzero; the second
          // flag is set to true before the third link is built.
          Object[] secondFlagOnArgs = ReflectionAccess.args(ReflectionAccess.findField(1791938581490189874L, seed).get(null),
            true, putSeed);
          Method secondFlagOnPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
          try {
            secondFlagOnPut.invoke(this, secondFlagOnArgs);
            break extraLink;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
      }
      // Same key that was set to null above, now given the third link.
      Object thirdKey = ReflectionAccess.findField(1792104393950778862L, seed).get(null);
      Object[] thirdTextArgs = ReflectionAccess.args(textHigh,
        decryptString(-477750150 - -6176, 477750150 - 12054, (int) seed), textLow, new Object[0]);
      Method thirdTextMethod = ReflectionAccess.findMethod(1896660345597529380L, seed);
      String thirdText;
      try {
        thirdText = (String) thirdTextMethod.invoke(null, thirdTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The range selection is computed again with the same halves instead of reusing the earlier
      // object.
      Object thirdRanges = ReflectionAccess.findField(1821365152384938452L, seed).get(this);
      Object[] thirdRangeArgs = ReflectionAccess.args(rangeHigh, rangeLow);
      Method thirdRangeMethod = ReflectionAccess.findMethod(1788370342191646363L, seed);
      Object thirdSelection;
      try {
        thirdSelection = thirdRangeMethod.invoke(thirdRanges, thirdRangeArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdHandlesArgs = ReflectionAccess.args(thirdSelection);
      Method thirdHandlesMethod = ReflectionAccess.findMethod(1828820407287493463L, seed);
      Object thirdHandles;
      try {
        thirdHandles = thirdHandlesMethod.invoke(null, thirdHandlesArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same chain as for primaryText, but each handle contributes its secondary text, and the
      // empty-string call's result becomes the third link's target.
      Object[] secondaryMapArgs = ReflectionAccess.args((Function<ProxyHandle, String>) ProxyHandle::getSecondaryText);
      Method secondaryMapMethod = ReflectionAccess.findMethod(1828767782403452673L, seed);
      Object secondaryMapped;
      try {
        secondaryMapped = secondaryMapMethod.invoke(thirdHandles, secondaryMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondaryJoinArgs = ReflectionAccess.args("");
      Method secondaryJoinMethod = ReflectionAccess.findMethod(1739944858616101436L, seed);
      Object secondaryJoined;
      try {
        secondaryJoined = secondaryJoinMethod.invoke(secondaryMapped, secondaryJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Stored with the same linkSeed and putSeed as the first two links.
      Object[] thirdLinkArgs = ReflectionAccess.args(thirdKey,
        new ActionLink2(thirdText, icon, (String) secondaryJoined, linkSeed), putSeed);
      Method thirdLinkPut = ReflectionAccess.findMethod(1803137431467548040L, seed);
      try {
        thirdLinkPut.invoke(this, thirdLinkArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Chooses a share list, syncs a toggle, stores a status value, then starts a fetch for that list
   * and attaches a result callback. The base seed is a fixed constant, and optionSeed, statusSeed
   * and fetchSeed are XOR-derived from it.
   */
  @Override
  public void updateSessions() {
    try {
      long seed = 93976988352592L;
      long optionSeed = seed ^ 0x5845b4b0d7a1L;
      long statusSeed = seed ^ 0x342f65757890L;
      long fetchSeed = seed ^ 0x1f538d483dbfL;
      List found;
      select:
      {
        try {
          // Calls an option method on this with optionSeed and a static field value; true selects
          // the named lookup, false falls through to the default list.
          Object[] optionArgs = ReflectionAccess.args(optionSeed,
            ReflectionAccess.findField(267896917156903104L, seed).get(null));
          Method optionMethod = ReflectionAccess.findMethod(152952302083203817L, seed);
          Object option;
          try {
            option = optionMethod.invoke(this, optionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if ((Boolean) option) {
            // The named lookup takes one decoded string and returns the list, and break select
            // skips the default lookup.
            Object[] namedArgs = ReflectionAccess.args(decryptString(-1191033090 - 5891, 1191033090 + 17225,
              (int) seed));
            Method namedMethod = ReflectionAccess.findMethod(150293942531137006L, seed);
            try {
              found = (List) namedMethod.invoke(null, namedArgs);
              break select;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw unwrapError(e);
        }
        // Reached only when the option call returned false.
        Object[] defaultArgs = ReflectionAccess.noArgs();
        Method defaultMethod = ReflectionAccess.findMethod(140511676891868275L, seed);
        try {
          found = (List) defaultMethod.invoke(null, defaultArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List shares = found;

      // The same option method, called with a different static field, gives the Boolean that is
      // passed to a method on this toggle field.
      Object sharingToggle = ReflectionAccess.findField(268123464326935907L, seed).get(this);
      Object[] sharingArgs = ReflectionAccess.args(optionSeed,
        ReflectionAccess.findField(268025647594364244L, seed).get(null));
      Method sharingMethod = ReflectionAccess.findMethod(152952302083203817L, seed);
      Object sharing;
      try {
        sharing = sharingMethod.invoke(this, sharingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] toggleArgs = ReflectionAccess.args((Boolean) sharing);
      Method toggleMethod = ReflectionAccess.findMethod(82314845170721333L, seed);
      try {
        toggleMethod.invoke(sharingToggle, toggleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The status value comes from a static no-argument call and is stored under a static key
      // with statusSeed.
      Object statusKey = ReflectionAccess.findField(162099299717879503L, seed).get(null);
      Object[] statusValueArgs = ReflectionAccess.noArgs();
      Method statusValueMethod = ReflectionAccess.findMethod(155383297000099313L, seed);
      Object statusValue;
      try {
        statusValue = statusValueMethod.invoke(null, statusValueArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] statusArgs = ReflectionAccess.args(statusKey, statusValue, statusSeed);
      Method statusPut = ReflectionAccess.findMethod(171152993323927278L, seed);
      try {
        statusPut.invoke(this, statusArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The lock is a ProductContext read from a field of this; starting the fetch and attaching
      // the callback happen together while it is held, so code locking the same object cannot run
      // between them.
      synchronized ((ProductContext) ReflectionAccess.findField(153334290693352114L, seed).get(this)) {
        Object fetcher = ReflectionAccess.findField(268324976260912967L, seed).get(this);
        // The fetch receives the list chosen above and fetchSeed, and its result is the object the
        // callback is attached to.
        Object[] fetchArgs = ReflectionAccess.args(shares, fetchSeed);
        Method fetchMethod = ReflectionAccess.findMethod(268249153904455711L, seed);
        Object pending;
        try {
          pending = fetchMethod.invoke(fetcher, fetchArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback takes a ShareResult and a Throwable and treats a non-null Throwable as
        // failure; a second value, read from a field of this, goes with it into the attach call.
        Object[] callbackArgs = ReflectionAccess.args((BiConsumer<ShareResult, Throwable>) (result, error) -> {
          try {
            // The callback has its own fixed base seed, independent of the outer one, and derives
            // its sub-seeds from it.
            long callbackSeed = 126567657434182L;
            long notifySeed = callbackSeed ^ 0x72b8f61770daL;
            long resetSeed = callbackSeed ^ 0x3e808fda858dL;
            long putSeed = callbackSeed ^ 0x124b08359486L;
            long updateSeed = callbackSeed ^ 0x6ac3ca5d3df8L;
            long errorSeed = callbackSeed ^ 0x78901b682ef7L;
            // Read on every callback run; zero sends every outcome, success included, to the error
            // put at the end.
            int flag = ExperimentFlags.secondaryFlag();
            failure:
            {
              noResult:
              {
                try {
                  // Routing: a zero flag goes straight to the error put; a nonzero flag with an
                  // error stores a wrapped null result and then the error; a nonzero flag with no
                  // error runs the success steps and returns.
                  if (flag == 0) {
                    break failure;
                  }
                  if (error != null) {
                    break noResult;
                  }
                }
                catch (IllegalArgumentException e) {
                  throw unwrapError(e);
                }
                try {
                  // Success path: a static notify call, then a reset on this with a static field,
                  // then the result stored in wrapped form.
                  Object[] notifyArgs = ReflectionAccess.args(notifySeed);
                  Method notifyMethod = ReflectionAccess.findMethod(-1175575809785843039L, callbackSeed);
                  try {
                    notifyMethod.invoke(null, notifyArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] resetArgs = ReflectionAccess.args(
                    ReflectionAccess.findField(-1280635683856460481L, callbackSeed).get(null), resetSeed);
                  Method resetMethod = ReflectionAccess.findMethod(-1280112036096372538L, callbackSeed);
                  try {
                    resetMethod.invoke(this, resetArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object resultKey = ReflectionAccess.findField(-1285282844003337511L, callbackSeed).get(null);
                  Object[] wrapArgs = ReflectionAccess.args(result);
                  Method wrapMethod = ReflectionAccess.findMethod(-1281695011575834272L, callbackSeed);
                  Object wrapped;
                  try {
                    wrapped = wrapMethod.invoke(null, wrapArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] resultArgs = ReflectionAccess.args(resultKey, wrapped, putSeed);
                  Method resultPut = ReflectionAccess.findMethod(-1263777728863032584L, callbackSeed);
                  try {
                    resultPut.invoke(this, resultArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The update call passes updateSeed, the same static key the error put uses, and
                  // null.
                  Object[] updateArgs = ReflectionAccess.args(updateSeed,
                    ReflectionAccess.findField(-1283356064503167826L, callbackSeed).get(null), null);
                  Method updateMethod = ReflectionAccess.findMethod(-1279983172088719839L, callbackSeed);
                  try {
                    updateMethod.invoke(this, updateArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The last put stores true under another static key, after the result is in
                  // place.
                  Object[] doneArgs = ReflectionAccess.args(
                    ReflectionAccess.findField(-1280923151672576799L, callbackSeed).get(null), true, putSeed);
                  Method donePut = ReflectionAccess.findMethod(-1263777728863032584L, callbackSeed);
                  try {
                    donePut.invoke(this, doneArgs);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (flag == 0) {
                    break noResult;
                  }
                  // With a nonzero flag, the success path returns here and skips the error put.
                  return;
                }
                catch (IllegalArgumentException e) {
                  throw unwrapError(e);
                }
              }
              try {
                // Failure path with a nonzero flag: the result entry is stored as the wrap of
                // null, then control continues to the error put.
                Object resultKey = ReflectionAccess.findField(-1285282844003337511L, callbackSeed).get(null);
                Object[] wrapArgs = ReflectionAccess.args(null);
                Method wrapMethod = ReflectionAccess.findMethod(-1281695011575834272L, callbackSeed);
                Object wrapped;
                try {
                  wrapped = wrapMethod.invoke(null, wrapArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultArgs = ReflectionAccess.args(resultKey, wrapped, putSeed);
                Method resultPut = ReflectionAccess.findMethod(-1263777728863032584L, callbackSeed);
                try {
                  resultPut.invoke(this, resultArgs);
                  break failure;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException e) {
                throw unwrapError(e);
              }
            }
            // The error value comes from a static method given errorSeed and the Throwable, which
            // is null when the flag was zero and no error was passed.
            Object errorKey = ReflectionAccess.findField(-1283356064503167826L, callbackSeed).get(null);
            Object[] errorArgs = ReflectionAccess.args(errorSeed, error);
            Method errorMethod = ReflectionAccess.findMethod(-1279890432245183084L, callbackSeed);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] errorPutArgs = ReflectionAccess.args(errorKey, errorValue, putSeed);
            Method errorPut = ReflectionAccess.findMethod(-1263777728863032584L, callbackSeed);
            try {
              errorPut.invoke(this, errorPutArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw rethrow(thrown);
          }
        }, ReflectionAccess.findField(268467104566527985L, seed).get(this));
        Method callbackMethod = ReflectionAccess.findMethod(155540313922312625L, seed);
        try {
          callbackMethod.invoke(pending, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged, so every catch of IllegalArgumentException rethrows the same
   * object.
   */
  private static IllegalArgumentException unwrapError(IllegalArgumentException error) {
    return error;
  }

  // Decodes and caches one entry of the string table.
  private static String decryptString(int slot, int seed, int key) {
    // The slot is XORed with the key and a fixed constant, then masked to 16 bits; callers pass
    // (int) seed as the key, so the index depends on the seed at runtime.
    int index = (slot ^ key ^ 0x2faf) & 0xffff;
    // Decoding happens once per index, and later calls return the cached interned string.
    if (internedStrings[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      // The low byte of the still-undecoded first character selects a per-string shift from a
      // 256-entry table, and byte value 255 uses the default case.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 60;
          break;
        case 1:
          shift = 45;
          break;
        case 2:
          shift = 9;
          break;
        case 3:
          shift = 112;
          break;
        case 4:
          shift = 105;
          break;
        case 5:
          shift = 196;
          break;
        case 6:
          shift = 55;
          break;
        case 7:
          shift = 139;
          break;
        case 8:
          shift = 216;
          break;
        case 9:
          shift = 11;
          break;
        case 10:
          shift = 22;
          break;
        case 11:
          shift = 27;
          break;
        case 12:
          shift = 132;
          break;
        case 13:
          shift = 241;
          break;
        case 14:
          shift = 188;
          break;
        case 15:
          shift = 249;
          break;
        case 16:
          shift = 127;
          break;
        case 17:
          shift = 67;
          break;
        case 18:
          shift = 236;
          break;
        case 19:
          shift = 59;
          break;
        case 20:
          shift = 31;
          break;
        case 21:
          shift = 195;
          break;
        case 22:
          shift = 43;
          break;
        case 23:
          shift = 220;
          break;
        case 24:
          shift = 211;
          break;
        case 25:
          shift = 228;
          break;
        case 26:
          shift = 233;
          break;
        case 27:
          shift = 57;
          break;
        case 28:
          shift = 54;
          break;
        case 29:
          shift = 217;
          break;
        case 30:
          shift = 48;
          break;
        case 31:
          shift = 153;
          break;
        case 32:
          shift = 64;
          break;
        case 33:
          shift = 17;
          break;
        case 34:
          shift = 80;
          break;
        case 35:
          shift = 130;
          break;
        case 36:
          shift = 234;
          break;
        case 37:
          shift = 150;
          break;
        case 38:
          shift = 242;
          break;
        case 39:
          shift = 30;
          break;
        case 40:
          shift = 122;
          break;
        case 41:
          shift = 12;
          break;
        case 42:
          shift = 178;
          break;
        case 43:
          shift = 230;
          break;
        case 44:
          shift = 191;
          break;
        case 45:
          shift = 99;
          break;
        case 46:
          shift = 102;
          break;
        case 47:
          shift = 227;
          break;
        case 48:
          shift = 39;
          break;
        case 49:
          shift = 129;
          break;
        case 50:
          shift = 157;
          break;
        case 51:
          shift = 224;
          break;
        case 52:
          shift = 106;
          break;
        case 53:
          shift = 179;
          break;
        case 54:
          shift = 185;
          break;
        case 55:
          shift = 75;
          break;
        case 56:
          shift = 88;
          break;
        case 57:
          shift = 115;
          break;
        case 58:
          shift = 169;
          break;
        case 59:
          shift = 193;
          break;
        case 60:
          shift = 16;
          break;
        case 61:
          shift = 119;
          break;
        case 62:
          shift = 192;
          break;
        case 63:
          shift = 145;
          break;
        case 64:
          shift = 35;
          break;
        case 65:
          shift = 166;
          break;
        case 66:
          shift = 24;
          break;
        case 67:
          shift = 96;
          break;
        case 68:
          shift = 32;
          break;
        case 69:
          shift = 160;
          break;
        case 70:
          shift = 47;
          break;
        case 71:
          shift = 5;
          break;
        case 72:
          shift = 77;
          break;
        case 73:
          shift = 131;
          break;
        case 74:
          shift = 61;
          break;
        case 75:
          shift = 164;
          break;
        case 76:
          shift = 207;
          break;
        case 77:
          shift = 214;
          break;
        case 78:
          shift = 218;
          break;
        case 79:
          shift = 208;
          break;
        case 80:
          shift = 18;
          break;
        case 81:
          shift = 181;
          break;
        case 82:
          shift = 176;
          break;
        case 83:
          shift = 152;
          break;
        case 84:
          shift = 163;
          break;
        case 85:
          shift = 235;
          break;
        case 86:
          shift = 173;
          break;
        case 87:
          shift = 15;
          break;
        case 88:
          shift = 82;
          break;
        case 89:
          shift = 244;
          break;
        case 90:
          shift = 170;
          break;
        case 91:
          shift = 44;
          break;
        case 92:
          shift = 34;
          break;
        case 93:
          shift = 138;
          break;
        case 94:
          shift = 53;
          break;
        case 95:
          shift = 135;
          break;
        case 96:
          shift = 229;
          break;
        case 97:
          shift = 134;
          break;
        case 98:
          shift = 0;
          break;
        case 99:
          shift = 243;
          break;
        case 100:
          shift = 124;
          break;
        case 101:
          shift = 198;
          break;
        case 102:
          shift = 37;
          break;
        case 103:
          shift = 165;
          break;
        case 104:
          shift = 97;
          break;
        case 105:
          shift = 167;
          break;
        case 106:
          shift = 221;
          break;
        case 107:
          shift = 203;
          break;
        case 108:
          shift = 42;
          break;
        case 109:
          shift = 117;
          break;
        case 110:
          shift = 183;
          break;
        case 111:
          shift = 201;
          break;
        case 112:
          shift = 81;
          break;
        case 113:
          shift = 143;
          break;
        case 114:
          shift = 144;
          break;
        case 115:
          shift = 2;
          break;
        case 116:
          shift = 126;
          break;
        case 117:
          shift = 199;
          break;
        case 118:
          shift = 161;
          break;
        case 119:
          shift = 204;
          break;
        case 120:
          shift = 156;
          break;
        case 121:
          shift = 92;
          break;
        case 122:
          shift = 6;
          break;
        case 123:
          shift = 100;
          break;
        case 124:
          shift = 187;
          break;
        case 125:
          shift = 79;
          break;
        case 126:
          shift = 255;
          break;
        case 127:
          shift = 87;
          break;
        case 128:
          shift = 66;
          break;
        case 129:
          shift = 51;
          break;
        case 130:
          shift = 252;
          break;
        case 131:
          shift = 155;
          break;
        case 132:
          shift = 109;
          break;
        case 133:
          shift = 3;
          break;
        case 134:
          shift = 186;
          break;
        case 135:
          shift = 21;
          break;
        case 136:
          shift = 29;
          break;
        case 137:
          shift = 177;
          break;
        case 138:
          shift = 205;
          break;
        case 139:
          shift = 158;
          break;
        case 140:
          shift = 248;
          break;
        case 141:
          shift = 151;
          break;
        case 142:
          shift = 111;
          break;
        case 143:
          shift = 28;
          break;
        case 144:
          shift = 49;
          break;
        case 145:
          shift = 210;
          break;
        case 146:
          shift = 90;
          break;
        case 147:
          shift = 89;
          break;
        case 148:
          shift = 40;
          break;
        case 149:
          shift = 107;
          break;
        case 150:
          shift = 209;
          break;
        case 151:
          shift = 25;
          break;
        case 152:
          shift = 213;
          break;
        case 153:
          shift = 98;
          break;
        case 154:
          shift = 74;
          break;
        case 155:
          shift = 212;
          break;
        case 156:
          shift = 113;
          break;
        case 157:
          shift = 159;
          break;
        case 158:
          shift = 133;
          break;
        case 159:
          shift = 223;
          break;
        case 160:
          shift = 33;
          break;
        case 161:
          shift = 46;
          break;
        case 162:
          shift = 247;
          break;
        case 163:
          shift = 110;
          break;
        case 164:
          shift = 200;
          break;
        case 165:
          shift = 38;
          break;
        case 166:
          shift = 121;
          break;
        case 167:
          shift = 206;
          break;
        case 168:
          shift = 141;
          break;
        case 169:
          shift = 104;
          break;
        case 170:
          shift = 231;
          break;
        case 171:
          shift = 180;
          break;
        case 172:
          shift = 118;
          break;
        case 173:
          shift = 93;
          break;
        case 174:
          shift = 20;
          break;
        case 175:
          shift = 73;
          break;
        case 176:
          shift = 182;
          break;
        case 177:
          shift = 91;
          break;
        case 178:
          shift = 68;
          break;
        case 179:
          shift = 19;
          break;
        case 180:
          shift = 125;
          break;
        case 181:
          shift = 128;
          break;
        case 182:
          shift = 14;
          break;
        case 183:
          shift = 114;
          break;
        case 184:
          shift = 78;
          break;
        case 185:
          shift = 253;
          break;
        case 186:
          shift = 50;
          break;
        case 187:
          shift = 239;
          break;
        case 188:
          shift = 162;
          break;
        case 189:
          shift = 246;
          break;
        case 190:
          shift = 237;
          break;
        case 191:
          shift = 251;
          break;
        case 192:
          shift = 189;
          break;
        case 193:
          shift = 103;
          break;
        case 194:
          shift = 254;
          break;
        case 195:
          shift = 202;
          break;
        case 196:
          shift = 1;
          break;
        case 197:
          shift = 69;
          break;
        case 198:
          shift = 23;
          break;
        case 199:
          shift = 137;
          break;
        case 200:
          shift = 95;
          break;
        case 201:
          shift = 116;
          break;
        case 202:
          shift = 94;
          break;
        case 203:
          shift = 13;
          break;
        case 204:
          shift = 26;
          break;
        case 205:
          shift = 146;
          break;
        case 206:
          shift = 8;
          break;
        case 207:
          shift = 71;
          break;
        case 208:
          shift = 101;
          break;
        case 209:
          shift = 194;
          break;
        case 210:
          shift = 226;
          break;
        case 211:
          shift = 240;
          break;
        case 212:
          shift = 123;
          break;
        case 213:
          shift = 238;
          break;
        case 214:
          shift = 85;
          break;
        case 215:
          shift = 86;
          break;
        case 216:
          shift = 190;
          break;
        case 217:
          shift = 84;
          break;
        case 218:
          shift = 171;
          break;
        case 219:
          shift = 70;
          break;
        case 220:
          shift = 232;
          break;
        case 221:
          shift = 63;
          break;
        case 222:
          shift = 174;
          break;
        case 223:
          shift = 7;
          break;
        case 224:
          shift = 245;
          break;
        case 225:
          shift = 83;
          break;
        case 226:
          shift = 62;
          break;
        case 227:
          shift = 175;
          break;
        case 228:
          shift = 222;
          break;
        case 229:
          shift = 120;
          break;
        case 230:
          shift = 154;
          break;
        case 231:
          shift = 108;
          break;
        case 232:
          shift = 184;
          break;
        case 233:
          shift = 36;
          break;
        case 234:
          shift = 72;
          break;
        case 235:
          shift = 65;
          break;
        case 236:
          shift = 10;
          break;
        case 237:
          shift = 172;
          break;
        case 238:
          shift = 219;
          break;
        case 239:
          shift = 52;
          break;
        case 240:
          shift = 76;
          break;
        case 241:
          shift = 41;
          break;
        case 242:
          shift = 4;
          break;
        case 243:
          shift = 136;
          break;
        case 244:
          shift = 142;
          break;
        case 245:
          shift = 56;
          break;
        case 246:
          shift = 58;
          break;
        case 247:
          shift = 140;
          break;
        case 248:
          shift = 148;
          break;
        case 249:
          shift = 215;
          break;
        case 250:
          shift = 250;
          break;
        case 251:
          shift = 147;
          break;
        case 252:
          shift = 149;
          break;
        case 253:
          shift = 168;
          break;
        case 254:
          shift = 225;
          break;
        default:
          shift = 197;
          break;
      }
      // The low byte of seed ^ key starts the even-position key and its second byte starts the
      // odd-position key, each minus shift modulo 256: low byte 16 with shift 60 gives 16 - 60 +
      // 256 = 212.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions each keep their own running key; after a character is XORed, its
      // key becomes the key rotated left 5 bits within a byte, XORed with the decoded character
      // and masked to 8 bits. Key 1 rotates to 32, and decoded char 65 makes the next key 32 ^ 65
      // = 97.
      for (int i = 0; i < chars.length; i++) {
        if ((i % 2) == 0) {
          chars[i] =
            (char) ((chars[i] ^ evenKey));
          evenKey = (((evenKey << 5) | (evenKey >>> 3)) ^ chars[i]) & 0xff;
          continue;
        }
        chars[i] =
          (char) ((chars[i] ^ oddKey));
        oddKey = (((oddKey << 5) | (oddKey >>> 3)) ^ chars[i]) & 0xff;
      }

      // Interned and cached so that repeated lookups return the same instance.
      internedStrings[index] = new String(chars).intern();
    }

    return internedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original Throwable is thrown as it is; the
    // RuntimeException return type is never produced, but it lets callers write throw rethrow(x)
    // so that the compiler sees the path end.
    throw (T) thrown;
  }
}
