package com.intellij.ide.G.G.G.G;

import com.intellij.ide.G.G.G.G2;
import com.intellij.ide.G.G.G.GC;
import com.intellij.ide.G.G.G.GL;
import com.intellij.ide.G.G.G.Gg;
import com.intellij.ide.G.G.G.Go;
import com.intellij.ide.G.G.G.Gp;
import com.intellij.ide.G.G.G.Gv;
import com.intellij.ide.G.G.G.Gx;
import com.intellij.ide.G.G.G.H;
import com.intellij.ide.G.G.G.P;
import com.intellij.ide.G.G.G.V;
import com.intellij.ide.G.G.G.l;
import com.intellij.ide.G.G.G.t;
import com.intellij.ide.G.G.G.w;
import com.intellij.ide.G.G.G.x;
import com.intellij.ide.G.G.GU;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract GL implementation that holds a model M and routes most operations through reflection.
 * Each method reads a value through s.c using a fixed constant and the caller's key, builds
 * arguments with s.a, and invokes the Method returned by s.d. It unwraps InvocationTargetException
 * and rethrows whatever escapes, unchecked, through sneakyThrow. Several overloads take the key as
 * two ints and rejoin them into one long. The static G(GL, long) maps a node to a K.L value
 * through a chain of instanceof tests. A static flag is null after class loading and can be set by
 * G(String); when non-null it changes branches in G_6, the static G and a(int).
 */
public abstract class a<M extends GL> implements GL {
    /**
     * The wrapped model, set once by the constructor and never reassigned because it is final. The
     * methods below get their call targets from this instance through s.c(...).get(this) instead
     * of naming this field.
     */
    protected final M G;
    /**
     * Shared switch, read through K() and written through G(String). The static initializer sets
     * it to null before any other code here can run. Every test of it checks only whether it is
     * null, so any non-null value takes the same branches.
     */
    private static String g;
    /**
     * Table of still-encoded entries produced by the static initializer. It holds four slots and
     * is never modified afterwards, because c works on a copy of each entry.
     */
    private static final String[] f;
    /**
     * Cache of decoded entries, parallel to f and also four long. A null slot means the entry has
     * not been decoded yet; c fills it once and returns the cached string on later calls.
     */
    private static final String[] i;

    // Decodes the encoded string table into f
    static {
        // Collects decoded entries in order. count is the next free slot and is shared by both
        // sources, so entries from the second source follow those of the first. More than four
        // chunks in total would not fit this array.
        String[] decoded = new String[4];
        int count = 0;
        // First source of encoded characters. Each chunk is followed by one character holding the
        // next chunk's length; the first chunk's length comes from chunkLength below.
        String encoded = "";
        int length = ""
                .length();
        // Length of the first chunk, written as a char literal: '*' is 42. Later lengths are read
        // from the source itself, one character after each chunk.
        char chunkLength = '*';
        // Resets the shared flag to null during class loading, so branches guarded by a non-null
        // flag stay off until G(String) is called with a value.
        G(null);
        // Starts one before the first chunk because pos is incremented before each substring. For
        // later chunks the same increment steps over the length character.
        int pos = -1;
        // One pass per chunk of the first source, with the key seed reset to 54 each time. The
        // loop ends only through break outer, after the last chunk of the second source has been
        // stored.
        outer: while (true) {
            int seed = 54;
            pos++;
            // Requires pos + chunkLength to stay within the source. A length that overran it would
            // throw here and make class initialization fail with ExceptionInInitializerError.
            String chunk = encoded.substring(pos, pos + chunkLength);
            // Stage -1 marks chunks of the first source and selects the default case of the switch
            // below; stage 0 marks chunks of the second source.
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                // The chunk is copied to a char array and rewritten in place one character at a
                // time. index counts the characters already done, and limit is the chunk length.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int mask = seed;
                int checkLimit;
                // Chooses whether the loop below starts with the bound check or with a rewrite.
                // For chunks longer than one character the check runs first and, finding work
                // left, falls through to the rewrite.
                if (charCount <= 1) {
                    checkLimit = 0;
                } else {
                    checkLimit = 1;
                }
                while (true) {
                    if (checkLimit != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int maskCopy = mask;
                        limit = limitCopy;
                        // Once every character has been rewritten, the buffer becomes the decoded
                        // entry. The copies just above only shuffle locals and change no state.
                        if (limitCopy <= index) {
                            // Interning makes equal entries share one String instance.
                            String value = new String(buffer).intern();
                            int remaining = limit;
                            // The stage decides how to continue. Stage 0 chunks stay in the second
                            // source; the default case handles the first source and moves to the
                            // second source when the first runs out.
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves past the chunk. If characters remain, the one at the
                                    // new pos gives the next chunk's length, and the shared tail
                                    // below loads that chunk with seed 113.
                                    if ((pos += chunkLength) < length) {
                                        chunkLength = encoded.charAt(pos);
                                        break;
                                    }
                                    // Last chunk of the second source: publishes the decoded
                                    // entries, creates an empty cache of the same size, and leaves
                                    // every loop.
                                    f = decoded;
                                    i = new String[4];
                                    break outer;
                                default:
                                    // Stores an entry from the first source. While that source has
                                    // more characters, control jumps back to the outer loop, which
                                    // resets the seed to 54 and reads the next chunk.
                                    decoded[count++] = value;
                                    if ((pos += chunkLength) < length) {
                                        chunkLength = encoded.charAt(pos);
                                        continue outer;
                                    }
                                    // First source exhausted: switches to the second source, whose
                                    // first chunk length is '\t', that is 9. pos is rewound to -1
                                    // so that the pre-increment below lands on index 0.
                                    encoded = "";
                                    length = ""
                                            .length();
                                    chunkLength = '\t';
                                    pos = -1;
                                    break;
                            }
                            // Chunks of the second source use seed 113 instead of 54, and stage 0
                            // sends their entries to case 0 above.
                            seed = 113;
                            pos++;
                            chunk = encoded.substring(pos, pos + chunkLength);
                            stage = 0;
                            // Leaves only the character loop. The enclosing loop then picks up the
                            // new chunk and stage and starts decoding again.
                            break;
                        }
                        checkLimit = 0;
                        continue;
                    }
                    // Rewrites the character at index with the seed XORed with a salt that cycles
                    // with a period of seven.
                    int maskValue = mask;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char[] output = target;
                        int outputIndex = position;
                        int xorBase = maskValue;
                        char current = target[position];
                        int salt;
                        // The salt repeats every seven characters. For example, index 8 gives 8 %
                        // 7 = 1 and salt 106; with seed 54 that character is XORed with 54 ^ 106 =
                        // 92.
                        switch (index % 7) {
                            case 0:
                                salt = 109;
                                break;
                            case 1:
                                salt = 106;
                                break;
                            case 2:
                                salt = 83;
                                break;
                            case 3:
                                salt = 89;
                                break;
                            case 4:
                                salt = 101;
                                break;
                            case 5:
                                salt = 80;
                                break;
                            default:
                                salt = 48;
                                break;
                        }
                        // XOR is its own inverse, so applying the same seed and salt sequence
                        // again restores the original character.
                        output[outputIndex] = (char) (current ^ (xorBase ^ salt));
                        index++;
                        // mask holds the seed, which is only ever 54 or 113 and so never zero
                        // here. After each character, control therefore always returns to the
                        // bound check.
                        if (mask != 0) {
                            checkLimit = 1;
                            break;
                        }
                        maskValue = mask;
                        target = buffer;
                        position = mask;
                    }
                }
            }
        }
    }

    /**
     * Stores the model without a null check. The field is final, so the model cannot be replaced
     * later.
     */
    protected a(M model) {
        G = model;
    }

    /**
     * Joins keyHigh and keyLow into one long. The high int moves to the top 32 bits; the low int
     * is shifted up and back down with >>>, which drops its sign bits. For keyHigh 1 and keyLow -1
     * the key is 0x00000001FFFFFFFF. The value read from this instance with that key is returned
     * cast to GL.
     */
    public GL G_5(int keyHigh, int keyLow) {
        try {
            return (GL) com.jetbrains.codeWithMe.model.s.c(-7337882140268359151L,
                    (long) keyHigh << 32 | (long) keyLow << 32 >>> 32).get(this);
        } catch (Throwable thrown) {
            // Any failure, including a ClassCastException from the cast, leaves through
            // sneakyThrow as the same throwable, without being declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the event that the AWT EventQueue is dispatching when it is an ActionEvent.
     * EventQueue.getCurrentEvent returns null when called off the event dispatch thread, and
     * instanceof does not match null, so with a null flag that case also yields null.
     */
    @Nullable
    protected ActionEvent G_6(long key) {
        String flag = K();
        // Read once, so the type test and the cast below see the same event.
        AWTEvent currentEvent = EventQueue.getCurrentEvent();
        String flagCopy = flag;
        AWTEvent event;
        found: {
            MatchException error;
            try {
                event = currentEvent;
                // With a non-null flag the type test is skipped and the event is cast as it is; a
                // null event still casts to null.
                if (flagCopy != null) {
                    break found;
                }
                // With the flag null, only an actual ActionEvent gets past this check.
                if (!(event instanceof ActionEvent)) {
                    return null;
                }
            } catch (MatchException ex) {
                // a returns its argument unchanged, so this handler and the similar ones below
                // rethrow the same MatchException.
                try {
                    throw a(ex);
                } catch (MatchException inner) {
                    error = inner;
                    throw a(error);
                }
            }
            try {
                event = currentEvent;
                break found;
            } catch (MatchException ex) {
                error = ex;
            }
            throw a(error);
        }
        return (ActionEvent) event;
    }

    /**
     * Reads a target from this instance through s.c and the key, then invokes the Method from s.d
     * on it with arguments built from the key. Because key ^ 0L equals key, the callee receives
     * the caller's value.
     */
    @Override
    @NotNull
    public GU G(long key) {
        try {
            long derivedKey = key ^ 0L;
            try {
                Object target = com.jetbrains.codeWithMe.model.s.c(-5858989623471954293L, key).get(this);
                Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedKey);
                Method method = com.jetbrains.codeWithMe.model.s.d(-6207286804158714382L, key);
                GU result;
                try {
                    // Reflection wraps the callee's exceptions in InvocationTargetException.
                    // Throwing getTargetException restores the original, which then leaves through
                    // sneakyThrow.
                    result = (GU) method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // For a non-negative key, a null result triggers a static call with arguments
                // built from 0 before the method returns. Negative keys skip that call entirely.
                if (key >= 0L && result == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(0);
                    Method reportMethod = com.jetbrains.codeWithMe.model.s.d(-5848099807372719773L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves a K.b value from a GU state. A method invoked on this with the derived key yields
     * the state, and a static int[] read with the key maps state.ordinal() to a case number. Case
     * 1 and case 2 each select a different static value; any other number, such as 0, throws
     * MatchException.
     */
    @NotNull
    protected com.intellij.ide.G.K.b G_7(long key) {
        try {
            // derivedKey differs from key in its low bits; for key 0 it is 0x2617f230be82. Only
            // the state method receives this derived value, while the other lookups use key
            // itself.
            long derivedKey = key ^ 0x2617f230be82L;
            com.intellij.ide.G.K.b result;
            resolved: {
                firstCase: {
                    try {
                        // The int[] comes from a static slot, read with get(null), and is indexed
                        // by ordinal. Its length must therefore exceed every ordinal the state can
                        // have.
                        int[] ordinals = (int[]) com.jetbrains.codeWithMe.model.s.c(1177027771912072642L, key).get(null);
                        Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedKey);
                        Method method = com.jetbrains.codeWithMe.model.s.d(1177124325479629930L, key);
                        GU state;
                        try {
                            // The state method is invoked on this, not on a separate target read
                            // from this instance.
                            state = (GU) method.invoke(this, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // An ordinal beyond the array length throws
                        // ArrayIndexOutOfBoundsException, and a null state throws
                        // NullPointerException; both leave through sneakyThrow.
                        switch (ordinals[state.ordinal()]) {
                            case 1:
                                // Case 1 leaves firstCase, so the result comes from the read after
                                // that block. Case 2 leaves only the switch and takes the read
                                // just below it.
                                break firstCase;
                            case 2:
                                break;
                            default:
                                throw new MatchException(null, null);
                        }
                    } catch (MatchException e) {
                        throw a(e);
                    }
                    // Result for case 2.
                    result = (com.intellij.ide.G.K.b) com.jetbrains.codeWithMe.model.s.c(1656646458590608361L, key).get(null);
                    break resolved;
                }
                // Result for case 1.
                result = (com.intellij.ide.G.K.b) com.jetbrains.codeWithMe.model.s.c(1661821848786386424L, key).get(null);
            }
            try {
                // Unlike G(long), the null check here needs a strictly positive key, so key 0
                // skips the static call. The call's arguments are built from 1 instead of 0.
                if (key > 0L && result == null) {
                    Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(1);
                    Method reportMethod = com.jetbrains.codeWithMe.model.s.d(1176923990555654113L, key);
                    try {
                        reportMethod.invoke(null, reportArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return result;
            } catch (MatchException e) {
                throw a(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Passes a value read from this instance, together with key ^ 0x509331a47759L, to a static
     * Method from s.d and returns its result as K.L, which may be null. For key 0 the second
     * argument is 0x509331a47759.
     */
    @Nullable
    public com.intellij.ide.G.K.L G_8(long key) {
        try {
            // The static call has no receiver, so invoke is given null as its target.
            Object[] args = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(-292484639431167029L,
                    key).get(this), key ^ 0x509331a47759L);
            Method method = com.jetbrains.codeWithMe.model.s.d(-301910265152440121L, key);
            try {
                return (com.intellij.ide.G.K.L) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Picks the constant matching the node's type; wrapper types are resolved through their nested node
    @Nullable
    protected static com.intellij.ide.G.K.L G(@Nullable GL node, long key) {
        try {
            // lookupKey goes to the nested-node lookups below. adaptKey equals key, since XOR with
            // 0 changes nothing, and goes to the adapter call that turns a nested GL into the
            // result.
            long lookupKey = key ^ 0x2ac59d085fc5L;
            long adaptKey = key ^ 0L;
            // Read once; every later flag test uses this snapshot, so a concurrent G(String)
            // cannot change the path partway through.
            String flag = K();
            boolean matches;
            skip1: {
                mismatch1: {
                    MatchException error1;
                    try {
                        // With flag null and key positive, the tests run in the order x, Gp, V,
                        // Gx, Gg, H, t, Gv, P, l, w, GC, and the first match decides the result.
                        // The key's sign is checked at every stage after this one.
                        matches = node instanceof x;
                        // With a non-null flag, every later stage passes matches through untouched
                        // and control ends at the final lookup. An x node is then resolved through
                        // its nested node and the adapter, and any other node returns null.
                        if (flag != null) {
                            break skip1;
                        }
                        if (!matches) {
                            break mismatch1;
                        }
                    } catch (MatchException ex) {
                        try {
                            throw a(ex);
                        } catch (MatchException inner) {
                            error1 = inner;
                            throw a(error1);
                        }
                    }
                    try {
                        // An x node returns a static value read with the key; no nested lookup
                        // happens for it.
                        return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8304329872410831729L, key)
                                .get(null);
                    } catch (MatchException ex) {
                        error1 = ex;
                    }
                    throw a(error1);
                }
                // Reached when the flag is null and the node is not an x. Each stage below follows
                // the same pattern: return its value if matches holds, otherwise compute the next
                // type test.
                matches = node instanceof Gp;
            }
            MatchException caught2;
            MatchException rethrown2;
            handler2: {
                String flagCopy;
                negative2: {
                    flagged2: {
                        mismatch2: {
                            MatchException error2;
                            try {
                                flagCopy = flag;
                                // A negative key bypasses this stage and all later ones without
                                // running their type tests, so matches keeps the Gp result. Traced
                                // to the end, a Gp with a negative key is resolved like a w,
                                // through the nested lookup inside mismatch11. Any other non-x
                                // node is returned as is.
                                if (key < 0L) {
                                    break negative2;
                                }
                                if (flagCopy != null) {
                                    break flagged2;
                                }
                                if (!matches) {
                                    break mismatch2;
                                }
                            } catch (MatchException ex) {
                                try {
                                    throw a(ex);
                                } catch (MatchException inner) {
                                    error2 = inner;
                                    throw a(error2);
                                }
                            }
                            try {
                                return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8498609849377165925L,
                                        key).get(null);
                            } catch (MatchException ex) {
                                error2 = ex;
                            }
                            throw a(error2);
                        }
                        matches = node instanceof V;
                    }
                    // Reached through break flagged2 only when the flag is non-null. It refreshes
                    // flagCopy from the same snapshot, and a negative key skips this and goes
                    // straight to the next stage.
                    try {
                        flagCopy = flag;
                    } catch (MatchException ex) {
                        caught2 = ex;
                        break handler2;
                    }
                }
                MatchException caught3;
                MatchException rethrown3;
                handler3: {
                    negative3: {
                        flagged3: {
                            mismatch3: {
                                try {
                                    if (key < 0L) {
                                        break negative3;
                                    }
                                    if (flagCopy != null) {
                                        break flagged3;
                                    }
                                    if (!matches) {
                                        break mismatch3;
                                    }
                                } catch (MatchException ex) {
                                    caught2 = ex;
                                    break handler2;
                                }
                                try {
                                    // V and Gx, in the next stage, read the same static value, so
                                    // both types map to one result.
                                    return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8498496026243639614L,
                                            key).get(null);
                                } catch (MatchException ex) {
                                    rethrown2 = ex;
                                    throw a(rethrown2);
                                }
                            }
                            matches = node instanceof Gx;
                        }
                        try {
                            flagCopy = flag;
                        } catch (MatchException ex) {
                            caught3 = ex;
                            break handler3;
                        }
                    }
                    MatchException caught4;
                    MatchException rethrown4;
                    handler4: {
                        negative4: {
                            flagged4: {
                                mismatch4: {
                                    try {
                                        if (key < 0L) {
                                            break negative4;
                                        }
                                        if (flagCopy != null) {
                                            break flagged4;
                                        }
                                        if (!matches) {
                                            break mismatch4;
                                        }
                                    } catch (MatchException ex) {
                                        caught3 = ex;
                                        break handler3;
                                    }
                                    try {
                                        // Gx returns the same value as V above.
                                        return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8498496026243639614L,
                                                key).get(null);
                                    } catch (MatchException ex) {
                                        rethrown3 = ex;
                                        throw a(rethrown3);
                                    }
                                }
                                matches = node instanceof Gg;
                            }
                            try {
                                flagCopy = flag;
                            } catch (MatchException ex) {
                                caught4 = ex;
                                break handler4;
                            }
                        }
                        MatchException caught5;
                        MatchException rethrown5;
                        handler5: {
                            negative5: {
                                flagged5: {
                                    mismatch5: {
                                        try {
                                            if (key < 0L) {
                                                break negative5;
                                            }
                                            if (flagCopy != null) {
                                                break flagged5;
                                            }
                                            if (!matches) {
                                                break mismatch5;
                                            }
                                        } catch (MatchException ex) {
                                            caught4 = ex;
                                            break handler4;
                                        }
                                        try {
                                            // Result for Gg, tested only after every earlier type
                                            // failed to match.
                                            return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8304383894180079115L,
                                                    key).get(null);
                                        } catch (MatchException ex) {
                                            rethrown4 = ex;
                                            throw a(rethrown4);
                                        }
                                    }
                                    matches = node instanceof H;
                                }
                                try {
                                    flagCopy = flag;
                                } catch (MatchException ex) {
                                    caught5 = ex;
                                    break handler5;
                                }
                            }
                            MatchException caught6;
                            MatchException rethrown6;
                            handler6: {
                                negative6: {
                                    flagged6: {
                                        mismatch6: {
                                            try {
                                                if (key < 0L) {
                                                    break negative6;
                                                }
                                                if (flagCopy != null) {
                                                    break flagged6;
                                                }
                                                if (!matches) {
                                                    break mismatch6;
                                                }
                                            } catch (MatchException ex) {
                                                caught5 = ex;
                                                break handler5;
                                            }
                                            try {
                                                // Result for H.
                                                return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8498517003657233586L,
                                                        key).get(null);
                                            } catch (MatchException ex) {
                                                rethrown5 = ex;
                                                throw a(rethrown5);
                                            }
                                        }
                                        matches = node instanceof t;
                                    }
                                    try {
                                        flagCopy = flag;
                                    } catch (MatchException ex) {
                                        caught6 = ex;
                                        break handler6;
                                    }
                                }
                                MatchException caught7;
                                MatchException rethrown7;
                                handler7: {
                                    negative7: {
                                        flagged7: {
                                            mismatch7: {
                                                try {
                                                    // This stage and the l stage test key <= 0 instead
                                                    // of key < 0, so key 0 bypasses them too. Traced
                                                    // with key 0 and flag null: a t node skips its own
                                                    // return and, with matches still true, returns Gv's
                                                    // value in the next stage. A P node is resolved
                                                    // through l's nested lookup.
                                                    if (key <= 0L) {
                                                        break negative7;
                                                    }
                                                    if (flagCopy != null) {
                                                        break flagged7;
                                                    }
                                                    if (!matches) {
                                                        break mismatch7;
                                                    }
                                                } catch (MatchException ex) {
                                                    caught6 = ex;
                                                    break handler6;
                                                }
                                                try {
                                                    return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8304221361795206590L,
                                                            key).get(null);
                                                } catch (MatchException ex) {
                                                    rethrown6 = ex;
                                                    throw a(rethrown6);
                                                }
                                            }
                                            matches = node instanceof Gv;
                                        }
                                        try {
                                            flagCopy = flag;
                                        } catch (MatchException ex) {
                                            caught7 = ex;
                                            break handler7;
                                        }
                                    }
                                    MatchException caught8;
                                    MatchException rethrown8;
                                    handler8: {
                                        negative8: {
                                            flagged8: {
                                                mismatch8: {
                                                    try {
                                                        if (key < 0L) {
                                                            break negative8;
                                                        }
                                                        if (flagCopy != null) {
                                                            break flagged8;
                                                        }
                                                        if (!matches) {
                                                            break mismatch8;
                                                        }
                                                    } catch (MatchException ex) {
                                                        caught7 = ex;
                                                        break handler7;
                                                    }
                                                    try {
                                                        // Gv and P, in the next stage, read the same static
                                                        // value.
                                                        return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8388874446810376308L,
                                                                key).get(null);
                                                    } catch (MatchException ex) {
                                                        rethrown7 = ex;
                                                        throw a(rethrown7);
                                                    }
                                                }
                                                matches = node instanceof P;
                                            }
                                            try {
                                                flagCopy = flag;
                                            } catch (MatchException ex) {
                                                caught8 = ex;
                                                break handler8;
                                            }
                                        }
                                        MatchException caught9;
                                        MatchException rethrown9;
                                        handler9: {
                                            negative9: {
                                                flagged9: {
                                                    mismatch9: {
                                                        try {
                                                            if (key <= 0L) {
                                                                break negative9;
                                                            }
                                                            if (flagCopy != null) {
                                                                break flagged9;
                                                            }
                                                            if (!matches) {
                                                                break mismatch9;
                                                            }
                                                        } catch (MatchException ex) {
                                                            caught8 = ex;
                                                            break handler8;
                                                        }
                                                        try {
                                                            // P shares Gv's result.
                                                            return (com.intellij.ide.G.K.L) com.jetbrains.codeWithMe.model.s.c(-8388874446810376308L,
                                                                    key).get(null);
                                                        } catch (MatchException ex) {
                                                            rethrown8 = ex;
                                                            throw a(rethrown8);
                                                        }
                                                    }
                                                    matches = node instanceof l;
                                                }
                                                try {
                                                    flagCopy = flag;
                                                } catch (MatchException ex) {
                                                    caught9 = ex;
                                                    break handler9;
                                                }
                                            }
                                            Object value;
                                            InvocationTargetException invocationError;
                                            finish: {
                                                adapt: {
                                                    lastTest: {
                                                        MatchException caught10;
                                                        MatchException rethrown10;
                                                        handler10: {
                                                            negative10: {
                                                                flagged10: {
                                                                    mismatch10: {
                                                                        try {
                                                                            if (key < 0L) {
                                                                                break negative10;
                                                                            }
                                                                            if (flagCopy != null) {
                                                                                break flagged10;
                                                                            }
                                                                            if (!matches) {
                                                                                break mismatch10;
                                                                            }
                                                                        } catch (MatchException ex) {
                                                                            caught9 = ex;
                                                                            break handler9;
                                                                        }
                                                                        try {
                                                                            // An l node is not mapped directly. A method invoked
                                                                            // on the node with lookupKey and a static value
                                                                            // yields a nested object, which is cast to GL and
                                                                            // passed with adaptKey to a static adapter whose
                                                                            // result is returned. The w and GC branches repeat
                                                                            // this with different static values and the same
                                                                            // method and adapter.
                                                                            Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupKey,
                                                                                    com.jetbrains.codeWithMe.model.s.c(-8451537871371678139L,
                                                                                    key).get(null));
                                                                            Method method = com.jetbrains.codeWithMe.model.s.d(-8480114609923302784L,
                                                                                    key);
                                                                            Object nested;
                                                                            try {
                                                                                nested = method.invoke(node, args);
                                                                            } catch (InvocationTargetException ex) {
                                                                                // A failing nested lookup stops here, and the
                                                                                // adapter is not called.
                                                                                throw ex.getTargetException();
                                                                            }
                                                                            // A nested value that is not a GL fails this cast
                                                                            // with ClassCastException before the adapter runs;
                                                                            // null passes the cast.
                                                                            Object[] adaptArgs = com.jetbrains.codeWithMe.model.s.a((GL) nested,
                                                                                    adaptKey);
                                                                            Method adaptMethod = com.jetbrains.codeWithMe.model.s.d(-8316399577142980706L,
                                                                                    key);
                                                                            try {
                                                                                return (com.intellij.ide.G.K.L) adaptMethod.invoke(null,
                                                                                        adaptArgs);
                                                                            } catch (InvocationTargetException ex) {
                                                                                throw ex.getTargetException();
                                                                            }
                                                                        } catch (MatchException ex) {
                                                                            rethrown9 = ex;
                                                                            throw a(rethrown9);
                                                                        }
                                                                    }
                                                                    // Reached with flag null and a non-negative key. w
                                                                    // is the second type resolved through a nested
                                                                    // lookup, ahead of the GC test.
                                                                    matches = node instanceof w;
                                                                }
                                                                try {
                                                                    // Key 0 leaves here for the final lookup without
                                                                    // testing GC. With key 0, a w node is therefore
                                                                    // resolved through GC's static value instead of its
                                                                    // own.
                                                                    if (key <= 0L) {
                                                                        break lastTest;
                                                                    }
                                                                    flagCopy = flag;
                                                                } catch (MatchException ex) {
                                                                    caught10 = ex;
                                                                    break handler10;
                                                                }
                                                            }
                                                            mismatch11: {
                                                                try {
                                                                    // A non-null flag always leaves here for the final
                                                                    // lookup, whatever the key's sign.
                                                                    if (flagCopy != null) {
                                                                        break lastTest;
                                                                    }
                                                                    if (!matches) {
                                                                        break mismatch11;
                                                                    }
                                                                } catch (MatchException ex) {
                                                                    caught10 = ex;
                                                                    break handler10;
                                                                }
                                                                // w's nested lookup, also taken by a Gp when the key
                                                                // is negative and the flag is null.
                                                                try {
                                                                    Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupKey,
                                                                            com.jetbrains.codeWithMe.model.s.c(-8427244648799792083L,
                                                                            key).get(null));
                                                                    Method method = com.jetbrains.codeWithMe.model.s.d(-8480114609923302784L,
                                                                            key);
                                                                    Object nested;
                                                                    try {
                                                                        nested = method.invoke(node, args);
                                                                    } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                    }
                                                                    Object[] adaptArgs = com.jetbrains.codeWithMe.model.s.a((GL) nested,
                                                                            adaptKey);
                                                                    Method adaptMethod = com.jetbrains.codeWithMe.model.s.d(-8316399577142980706L,
                                                                            key);
                                                                    try {
                                                                        return (com.intellij.ide.G.K.L) adaptMethod.invoke(null,
                                                                                adaptArgs);
                                                                    } catch (InvocationTargetException ex) {
                                                                        throw ex.getTargetException();
                                                                    }
                                                                } catch (MatchException ex) {
                                                                    rethrown10 = ex;
                                                                    throw a(rethrown10);
                                                                }
                                                            }
                                                            // Reached only with the flag null and no earlier
                                                            // type matched. For a non-negative key, GC is tested
                                                            // last; for a negative key the node itself is
                                                            // returned, cast to K.L, without any lookup.
                                                            try {
                                                                value = node;
                                                                if (key >= 0L) {
                                                                    if (flag == null) {
                                                                        matches = value instanceof GC;
                                                                        break lastTest;
                                                                    }
                                                                    break adapt;
                                                                }
                                                                break finish;
                                                            } catch (MatchException ex) {
                                                                throw a(ex);
                                                            }
                                                        }
                                                        try {
                                                            throw a(caught10);
                                                        } catch (MatchException ex) {
                                                            rethrown10 = ex;
                                                        }
                                                        throw a(rethrown10);
                                                    }
                                                    try {
                                                        // With flag null and a positive key, a node matching
                                                        // no tested type, null included, yields null here.
                                                        // With a non-null flag, every node other than an x
                                                        // does too.
                                                        if (!matches) {
                                                            return null;
                                                        }
                                                        Object[] args = com.jetbrains.codeWithMe.model.s.a(lookupKey,
                                                                com.jetbrains.codeWithMe.model.s.c(-8457352579281798288L,
                                                                key).get(null));
                                                        Method method = com.jetbrains.codeWithMe.model.s.d(-8480114609923302784L,
                                                                key);
                                                        Object nested;
                                                        try {
                                                            nested = method.invoke(node, args);
                                                        } catch (InvocationTargetException ex) {
                                                            throw ex.getTargetException();
                                                        }
                                                        value = (GL) nested;
                                                    } catch (MatchException ex) {
                                                        throw a(ex);
                                                    }
                                                }
                                                // The adapter call for the GC path; value holds the
                                                // nested GL fetched just above.
                                                Object[] args = com.jetbrains.codeWithMe.model.s.a(value, adaptKey);
                                                Method method = com.jetbrains.codeWithMe.model.s.d(-8316399577142980706L,
                                                        key);
                                                try {
                                                    value = method.invoke(null, args);
                                                } catch (InvocationTargetException ex) {
                                                    invocationError = ex;
                                                    throw invocationError.getTargetException();
                                                }
                                            }
                                            try {
                                                // The always-false throw exists only so the
                                                // InvocationTargetException catch below compiles,
                                                // because Java rejects catching a checked exception
                                                // that its try block cannot throw. At run time this
                                                // block just returns value cast to K.L.
                                                if (false) {
                                                    throw (InvocationTargetException) null;
                                                }
                                                return (com.intellij.ide.G.K.L) value;
                                            } catch (InvocationTargetException ex) {
                                                invocationError = ex;
                                            }
                                            throw invocationError.getTargetException();
                                        }
                                        try {
                                            // The blocks from here on rethrow a MatchException
                                            // caught by one of the stage handlers. a returns it
                                            // unchanged, and the outer catch passes it on to
                                            // sneakyThrow.
                                            throw a(caught9);
                                        } catch (MatchException ex) {
                                            rethrown9 = ex;
                                        }
                                        throw a(rethrown9);
                                    }
                                    try {
                                        throw a(caught8);
                                    } catch (MatchException ex) {
                                        rethrown8 = ex;
                                    }
                                    throw a(rethrown8);
                                }
                                try {
                                    throw a(caught7);
                                } catch (MatchException ex) {
                                    rethrown7 = ex;
                                }
                                throw a(rethrown7);
                            }
                            try {
                                throw a(caught6);
                            } catch (MatchException ex) {
                                rethrown6 = ex;
                            }
                            throw a(rethrown6);
                        }
                        try {
                            throw a(caught5);
                        } catch (MatchException ex) {
                            rethrown5 = ex;
                        }
                        throw a(rethrown5);
                    }
                    try {
                        throw a(caught4);
                    } catch (MatchException ex) {
                        rethrown4 = ex;
                    }
                    throw a(rethrown4);
                }
                try {
                    throw a(caught3);
                } catch (MatchException ex) {
                    rethrown3 = ex;
                }
                throw a(rethrown3);
            }
            try {
                throw a(caught2);
            } catch (MatchException ex) {
                rethrown2 = ex;
            }
            throw a(rethrown2);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards property, value and the key, unchanged by the XOR with 0, to a Method invoked on an
     * object read from this instance. Nothing is returned, and any exception from the callee
     * escapes unwrapped through sneakyThrow.
     */
    @Override
    public void G(G2 property, Object value, long key) {
        try {
            long derivedKey = key ^ 0L;
            Object target = com.jetbrains.codeWithMe.model.s.c(8961588185316193382L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(property, value, derivedKey);
            Method method = com.jetbrains.codeWithMe.model.s.d(8838573320007413721L, key);
            try {
                method.invoke(target, args);
                return;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads a value for property the same way, with the key first in the argument list and
     * property second. The callee's result is returned as an Object, so no cast here can fail.
     */
    @Override
    public Object G(long key, G2 property) {
        try {
            long derivedKey = key ^ 0L;
            Object target = com.jetbrains.codeWithMe.model.s.c(-3212024674798118057L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(derivedKey, property);
            Method method = com.jetbrains.codeWithMe.model.s.d(-3056327364496358075L, key);
            try {
                return (Object) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rebuilds the long key from keyHigh and keyLow, XORs it with 0, then splits it back into two
     * ints passed in the same argument positions. For keyHigh 0x12345678 and keyLow -2, the key is
     * 0x12345678FFFFFFFE and the split gives back 0x12345678 and -2, so the callee receives the
     * caller's ints unchanged.
     */
    @Override
    public Go G(G2 first, G2 second, int keyHigh, Function function, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long derivedKey = key ^ 0L;
            // The unsigned shift keeps the top 32 bits. Shifting left and then right keeps the
            // bottom 32, and the int cast restores their sign.
            int high = (int) (derivedKey >>> 32);
            int low = (int) (derivedKey << 32 >>> 32);
            Object target = com.jetbrains.codeWithMe.model.s.c(8900450287905076159L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(first, second, high, function, low);
            Method method = com.jetbrains.codeWithMe.model.s.d(8926789567997103881L, key);
            try {
                return (Go) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same key handling as the Function overload, with the two ints interleaved among three G2
     * arguments and a BiFunction. The arguments reach the callee in the order received.
     */
    @Override
    public Go G(G2 first, int keyHigh, G2 second, G2 third, int keyLow, BiFunction function) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long derivedKey = key ^ 0L;
            int high = (int) (derivedKey >>> 32);
            int low = (int) (derivedKey << 32 >>> 32);
            Object target = com.jetbrains.codeWithMe.model.s.c(631598456456446200L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(first, high, second, third, low, function);
            Method method = com.jetbrains.codeWithMe.model.s.d(622974226354240989L, key);
            try {
                return (Go) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Single-property variant taking a Consumer; splitting and rejoining the key works as in the
     * overloads above.
     */
    @Override
    public Go G(G2 property, int keyHigh, Consumer consumer, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long derivedKey = key ^ 0L;
            int high = (int) (derivedKey >>> 32);
            int low = (int) (derivedKey << 32 >>> 32);
            Object target = com.jetbrains.codeWithMe.model.s.c(3637471067901114945L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(property, high, consumer, low);
            Method method = com.jetbrains.codeWithMe.model.s.d(3783101646905981212L, key);
            try {
                return (Go) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the key as one long, so unlike the three overloads above it passes the key through
     * without splitting it.
     */
    @Override
    public Go G(G2 first, G2 second, long key, Consumer consumer) {
        try {
            long derivedKey = key ^ 0L;
            Object target = com.jetbrains.codeWithMe.model.s.c(-8490739758077902319L, key).get(this);
            Object[] args = com.jetbrains.codeWithMe.model.s.a(first, second, derivedKey, consumer);
            Method method = com.jetbrains.codeWithMe.model.s.d(-8345573563580494817L, key);
            try {
                return (Go) method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Throws an IllegalStateException whose message depends on the variant
    private static void a(int variant) {
        // Only the low 32 bits of seed reach c, through the (int) cast. All three table lookups
        // use this same seed and differ only in their id and keyBits arguments.
        long seed = 113714796496662L;
        String flag = K();
        String format;
        Object[] formatArgs;
        build: {
            MatchException error;
            alternative: {
                MatchException caught;
                failure: {
                    try {
                        // The arguments are written as sums of negated char casts. For instance,
                        // (char) -28787 is 36749, because the cast wraps the value into 0 to
                        // 65535.
                        format = c(-1242412530 - -(char) -28787, -1242412530 - -20241, (int) seed);
                        formatArgs = new Object[2];
                        // The format string and its first argument are the same for every variant.
                        formatArgs[0] = c(-1242412530 - -(char) -28788, -1242412530 - -(char) -23438, (int) seed);
                        // A non-null flag leaves before the second argument is set, so the message
                        // is formatted with formatArgs[1] still null.
                        if (flag != null) {
                            break build;
                        }
                        // Variant 1 picks the alternative second argument; every other value, 0
                        // included, uses the default one below.
                        switch (variant) {
                            case 1:
                                break alternative;
                            default:
                                break;
                        }
                    } catch (MatchException ex) {
                        try {
                            throw a(ex);
                        } catch (MatchException inner) {
                            caught = inner;
                            break failure;
                        }
                    }
                    try {
                        try {
                            formatArgs[1] = c(-1242412530 - -(char) -28789, -1242412530 - -32663, (int) seed);
                            if (flag != null) {
                                break alternative;
                            }
                            break build;
                        } catch (MatchException ex) {
                            caught = ex;
                        }
                    } catch (MatchException ex) {
                        error = ex;
                        throw a(error);
                    }
                }
                // Reached only when a MatchException was caught above; it is rethrown unchanged.
                try {
                    throw a(caught);
                } catch (MatchException ex) {
                    error = ex;
                    throw a(error);
                }
            }
            try {
                // Second argument for variant 1. Its id differs from the default's, so c reads a
                // different table slot.
                formatArgs[1] = c(-1242412530 - -(char) -28790, 1242412530 - 16071, (int) seed);
                break build;
            } catch (MatchException ex) {
                error = ex;
            }
            throw a(error);
        }
        // String.format throws if the format and its arguments disagree; either way, this method
        // never returns normally.
        String message = String.format(format, formatArgs);
        throw new IllegalStateException(message);
    }

    /**
     * Sets the shared flag read by K(). Any non-null value turns on the alternate branches in G_6,
     * the static G and a(int).
     */
    public static void G(String value) {
        g = value;
    }

    /**
     * Returns the shared flag. The methods here each read it once into a local and test only
     * whether it is null.
     */
    public static String K() {
        return g;
    }

    /**
     * Identity helper: it returns its argument, so throw a(ex) rethrows the very MatchException it
     * was given.
     */
    private static MatchException a(MatchException exception) {
        return exception;
    }

    // Decodes and caches one entry of the string table
    private static String c(int id, int keyBits, int seed) {
        // The slot comes from XORing id, seed and a constant and keeping the low 16 bits. It must
        // fall in 0 to 3, because f and i each have four entries; otherwise the array access
        // throws.
        int slot = (id ^ seed ^ 0xffffde8d) & 0xffff;
        // Decoding runs only on a cache miss. Later calls whose arguments map to the same slot get
        // the cached string, whatever keyBits they pass.
        if (a.i[slot] == null) {
            // toCharArray returns a new array, so the encoded entry in f stays intact for any
            // later decode.
            char[] chars = f[slot].toCharArray();
            int tableValue;
            // The low byte of the entry's first character selects an offset from a fixed 256-case
            // table; for example, a first byte of 8 gives 44. That first character is then decoded
            // like the rest.
            switch (chars[0] & 0xff) {
                case 0:
                    tableValue = 164;
                    break;
                case 1:
                    tableValue = 87;
                    break;
                case 2:
                    tableValue = 74;
                    break;
                case 3:
                    tableValue = 191;
                    break;
                case 4:
                    tableValue = 79;
                    break;
                case 5:
                    tableValue = 214;
                    break;
                case 6:
                    tableValue = 228;
                    break;
                case 7:
                    tableValue = 150;
                    break;
                case 8:
                    tableValue = 44;
                    break;
                case 9:
                    tableValue = 171;
                    break;
                case 10:
                    tableValue = 180;
                    break;
                case 11:
                    tableValue = 81;
                    break;
                case 12:
                    tableValue = 46;
                    break;
                case 13:
                    tableValue = 193;
                    break;
                case 14:
                    tableValue = 129;
                    break;
                case 15:
                    tableValue = 188;
                    break;
                case 16:
                    tableValue = 218;
                    break;
                case 17:
                    tableValue = 168;
                    break;
                case 18:
                    tableValue = 173;
                    break;
                case 19:
                    tableValue = 172;
                    break;
                case 20:
                    tableValue = 97;
                    break;
                case 21:
                    tableValue = 161;
                    break;
                case 22:
                    tableValue = 20;
                    break;
                case 23:
                    tableValue = 166;
                    break;
                case 24:
                    tableValue = 184;
                    break;
                case 25:
                    tableValue = 134;
                    break;
                case 26:
                    tableValue = 145;
                    break;
                case 27:
                    tableValue = 208;
                    break;
                case 28:
                    tableValue = 245;
                    break;
                case 29:
                    tableValue = 119;
                    break;
                case 30:
                    tableValue = 61;
                    break;
                case 31:
                    tableValue = 127;
                    break;
                case 32:
                    tableValue = 234;
                    break;
                case 33:
                    tableValue = 52;
                    break;
                case 34:
                    tableValue = 39;
                    break;
                case 35:
                    tableValue = 216;
                    break;
                case 36:
                    tableValue = 16;
                    break;
                case 37:
                    tableValue = 91;
                    break;
                case 38:
                    tableValue = 177;
                    break;
                case 39:
                    tableValue = 148;
                    break;
                case 40:
                    tableValue = 76;
                    break;
                case 41:
                    tableValue = 48;
                    break;
                case 42:
                    tableValue = 125;
                    break;
                case 43:
                    tableValue = 128;
                    break;
                case 44:
                    tableValue = 102;
                    break;
                case 45:
                    tableValue = 207;
                    break;
                case 46:
                    tableValue = 118;
                    break;
                case 47:
                    tableValue = 231;
                    break;
                case 48:
                    tableValue = 53;
                    break;
                case 49:
                    tableValue = 28;
                    break;
                case 50:
                    tableValue = 47;
                    break;
                case 51:
                    tableValue = 51;
                    break;
                case 52:
                    tableValue = 11;
                    break;
                case 53:
                    tableValue = 212;
                    break;
                case 54:
                    tableValue = 190;
                    break;
                case 55:
                    tableValue = 170;
                    break;
                case 56:
                    tableValue = 165;
                    break;
                case 57:
                    tableValue = 240;
                    break;
                case 58:
                    tableValue = 95;
                    break;
                case 59:
                    tableValue = 98;
                    break;
                case 60:
                    tableValue = 22;
                    break;
                case 61:
                    tableValue = 29;
                    break;
                case 62:
                    tableValue = 59;
                    break;
                case 63:
                    tableValue = 229;
                    break;
                case 64:
                    tableValue = 250;
                    break;
                case 65:
                    tableValue = 58;
                    break;
                case 66:
                    tableValue = 24;
                    break;
                case 67:
                    tableValue = 27;
                    break;
                case 68:
                    tableValue = 25;
                    break;
                case 69:
                    tableValue = 198;
                    break;
                case 70:
                    tableValue = 112;
                    break;
                case 71:
                    tableValue = 154;
                    break;
                case 72:
                    tableValue = 21;
                    break;
                case 73:
                    tableValue = 222;
                    break;
                case 74:
                    tableValue = 93;
                    break;
                case 75:
                    tableValue = 72;
                    break;
                case 76:
                    tableValue = 138;
                    break;
                case 77:
                    tableValue = 221;
                    break;
                case 78:
                    tableValue = 101;
                    break;
                case 79:
                    tableValue = 106;
                    break;
                case 80:
                    tableValue = 167;
                    break;
                case 81:
                    tableValue = 144;
                    break;
                case 82:
                    tableValue = 227;
                    break;
                case 83:
                    tableValue = 89;
                    break;
                case 84:
                    tableValue = 242;
                    break;
                case 85:
                    tableValue = 244;
                    break;
                case 86:
                    tableValue = 237;
                    break;
                case 87:
                    tableValue = 36;
                    break;
                case 88:
                    tableValue = 116;
                    break;
                case 89:
                    tableValue = 45;
                    break;
                case 90:
                    tableValue = 174;
                    break;
                case 91:
                    tableValue = 163;
                    break;
                case 92:
                    tableValue = 54;
                    break;
                case 93:
                    tableValue = 7;
                    break;
                case 94:
                    tableValue = 195;
                    break;
                case 95:
                    tableValue = 247;
                    break;
                case 96:
                    tableValue = 35;
                    break;
                case 97:
                    tableValue = 4;
                    break;
                case 98:
                    tableValue = 117;
                    break;
                case 99:
                    tableValue = 3;
                    break;
                case 100:
                    tableValue = 38;
                    break;
                case 101:
                    tableValue = 41;
                    break;
                case 102:
                    tableValue = 175;
                    break;
                case 103:
                    tableValue = 241;
                    break;
                case 104:
                    tableValue = 111;
                    break;
                case 105:
                    tableValue = 169;
                    break;
                case 106:
                    tableValue = 122;
                    break;
                case 107:
                    tableValue = 243;
                    break;
                case 108:
                    tableValue = 60;
                    break;
                case 109:
                    tableValue = 182;
                    break;
                case 110:
                    tableValue = 92;
                    break;
                case 111:
                    tableValue = 153;
                    break;
                case 112:
                    tableValue = 142;
                    break;
                case 113:
                    tableValue = 33;
                    break;
                case 114:
                    tableValue = 146;
                    break;
                case 115:
                    tableValue = 137;
                    break;
                case 116:
                    tableValue = 13;
                    break;
                case 117:
                    tableValue = 17;
                    break;
                case 118:
                    tableValue = 49;
                    break;
                case 119:
                    tableValue = 66;
                    break;
                case 120:
                    tableValue = 71;
                    break;
                case 121:
                    tableValue = 235;
                    break;
                case 122:
                    tableValue = 209;
                    break;
                case 123:
                    tableValue = 88;
                    break;
                case 124:
                    tableValue = 255;
                    break;
                case 125:
                    tableValue = 83;
                    break;
                case 126:
                    tableValue = 86;
                    break;
                case 127:
                    tableValue = 213;
                    break;
                case 128:
                    tableValue = 96;
                    break;
                case 129:
                    tableValue = 0;
                    break;
                case 130:
                    tableValue = 75;
                    break;
                case 131:
                    tableValue = 203;
                    break;
                case 132:
                    tableValue = 65;
                    break;
                case 133:
                    tableValue = 103;
                    break;
                case 134:
                    tableValue = 104;
                    break;
                case 135:
                    tableValue = 189;
                    break;
                case 136:
                    tableValue = 114;
                    break;
                case 137:
                    tableValue = 225;
                    break;
                case 138:
                    tableValue = 85;
                    break;
                case 139:
                    tableValue = 14;
                    break;
                case 140:
                    tableValue = 246;
                    break;
                case 141:
                    tableValue = 223;
                    break;
                case 142:
                    tableValue = 220;
                    break;
                case 143:
                    tableValue = 151;
                    break;
                case 144:
                    tableValue = 84;
                    break;
                case 145:
                    tableValue = 238;
                    break;
                case 146:
                    tableValue = 55;
                    break;
                case 147:
                    tableValue = 205;
                    break;
                case 148:
                    tableValue = 181;
                    break;
                case 149:
                    tableValue = 23;
                    break;
                case 150:
                    tableValue = 179;
                    break;
                case 151:
                    tableValue = 120;
                    break;
                case 152:
                    tableValue = 77;
                    break;
                case 153:
                    tableValue = 202;
                    break;
                case 154:
                    tableValue = 126;
                    break;
                case 155:
                    tableValue = 94;
                    break;
                case 156:
                    tableValue = 133;
                    break;
                case 157:
                    tableValue = 57;
                    break;
                case 158:
                    tableValue = 69;
                    break;
                case 159:
                    tableValue = 197;
                    break;
                case 160:
                    tableValue = 162;
                    break;
                case 161:
                    tableValue = 70;
                    break;
                case 162:
                    tableValue = 199;
                    break;
                case 163:
                    tableValue = 18;
                    break;
                case 164:
                    tableValue = 67;
                    break;
                case 165:
                    tableValue = 135;
                    break;
                case 166:
                    tableValue = 82;
                    break;
                case 167:
                    tableValue = 78;
                    break;
                case 168:
                    tableValue = 9;
                    break;
                case 169:
                    tableValue = 230;
                    break;
                case 170:
                    tableValue = 73;
                    break;
                case 171:
                    tableValue = 186;
                    break;
                case 172:
                    tableValue = 90;
                    break;
                case 173:
                    tableValue = 62;
                    break;
                case 174:
                    tableValue = 42;
                    break;
                case 175:
                    tableValue = 139;
                    break;
                case 176:
                    tableValue = 50;
                    break;
                case 177:
                    tableValue = 248;
                    break;
                case 178:
                    tableValue = 6;
                    break;
                case 179:
                    tableValue = 19;
                    break;
                case 180:
                    tableValue = 68;
                    break;
                case 181:
                    tableValue = 80;
                    break;
                case 182:
                    tableValue = 30;
                    break;
                case 183:
                    tableValue = 206;
                    break;
                case 184:
                    tableValue = 204;
                    break;
                case 185:
                    tableValue = 249;
                    break;
                case 186:
                    tableValue = 219;
                    break;
                case 187:
                    tableValue = 185;
                    break;
                case 188:
                    tableValue = 236;
                    break;
                case 189:
                    tableValue = 132;
                    break;
                case 190:
                    tableValue = 233;
                    break;
                case 191:
                    tableValue = 187;
                    break;
                case 192:
                    tableValue = 157;
                    break;
                case 193:
                    tableValue = 156;
                    break;
                case 194:
                    tableValue = 109;
                    break;
                case 195:
                    tableValue = 5;
                    break;
                case 196:
                    tableValue = 152;
                    break;
                case 197:
                    tableValue = 136;
                    break;
                case 198:
                    tableValue = 211;
                    break;
                case 199:
                    tableValue = 121;
                    break;
                case 200:
                    tableValue = 159;
                    break;
                case 201:
                    tableValue = 143;
                    break;
                case 202:
                    tableValue = 194;
                    break;
                case 203:
                    tableValue = 63;
                    break;
                case 204:
                    tableValue = 155;
                    break;
                case 205:
                    tableValue = 108;
                    break;
                case 206:
                    tableValue = 196;
                    break;
                case 207:
                    tableValue = 34;
                    break;
                case 208:
                    tableValue = 158;
                    break;
                case 209:
                    tableValue = 226;
                    break;
                case 210:
                    tableValue = 99;
                    break;
                case 211:
                    tableValue = 141;
                    break;
                case 212:
                    tableValue = 253;
                    break;
                case 213:
                    tableValue = 192;
                    break;
                case 214:
                    tableValue = 2;
                    break;
                case 215:
                    tableValue = 8;
                    break;
                case 216:
                    tableValue = 43;
                    break;
                case 217:
                    tableValue = 15;
                    break;
                case 218:
                    tableValue = 232;
                    break;
                case 219:
                    tableValue = 124;
                    break;
                case 220:
                    tableValue = 26;
                    break;
                case 221:
                    tableValue = 37;
                    break;
                case 222:
                    tableValue = 1;
                    break;
                case 223:
                    tableValue = 40;
                    break;
                case 224:
                    tableValue = 115;
                    break;
                case 225:
                    tableValue = 176;
                    break;
                case 226:
                    tableValue = 217;
                    break;
                case 227:
                    tableValue = 100;
                    break;
                case 228:
                    tableValue = 110;
                    break;
                case 229:
                    tableValue = 215;
                    break;
                case 230:
                    tableValue = 140;
                    break;
                case 231:
                    tableValue = 113;
                    break;
                case 232:
                    tableValue = 224;
                    break;
                case 233:
                    tableValue = 31;
                    break;
                case 234:
                    tableValue = 149;
                    break;
                case 235:
                    tableValue = 210;
                    break;
                case 236:
                    tableValue = 10;
                    break;
                case 237:
                    tableValue = 107;
                    break;
                case 238:
                    tableValue = 64;
                    break;
                case 239:
                    tableValue = 201;
                    break;
                case 240:
                    tableValue = 147;
                    break;
                case 241:
                    tableValue = 32;
                    break;
                case 242:
                    tableValue = 200;
                    break;
                case 243:
                    tableValue = 12;
                    break;
                case 244:
                    tableValue = 130;
                    break;
                case 245:
                    tableValue = 56;
                    break;
                case 246:
                    tableValue = 160;
                    break;
                case 247:
                    tableValue = 131;
                    break;
                case 248:
                    tableValue = 239;
                    break;
                case 249:
                    tableValue = 123;
                    break;
                case 250:
                    tableValue = 254;
                    break;
                case 251:
                    tableValue = 105;
                    break;
                case 252:
                    tableValue = 178;
                    break;
                case 253:
                    tableValue = 252;
                    break;
                case 254:
                    tableValue = 251;
                    break;
                default:
                    tableValue = 183;
                    break;
            }
            int offset = tableValue;
            int mixed;
            // mixed is keyBits ^ seed. Its low byte minus the offset, wrapped into 0 to 255, keys
            // the even positions. For example, a low byte of 10 with offset 44 gives -34, which
            // becomes 222.
            int evenKey = ((mixed = keyBits ^ seed) & 0xff) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of mixed, with the same offset and the same wrap, key the odd
            // positions.
            int oddKey = ((mixed & 0xffff) >>> 8) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate running keys. After each character, its key is
            // rotated right by 3 within eight bits and XORed with the decoded character, so each
            // output depends on every earlier character of the same parity. A key of 1 rotates to
            // 32.
            for (int index = 0; index < chars.length; index++) {
                int parity = index % 2;
                int position = index;
                char current = chars[position];
                if (parity == 0) {
                    chars[position] = (char) (current ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
                } else {
                    chars[position] = (char) (current ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
                }
            }
            // Stored in the cache slot, so the table lookup and key derivation run only once per
            // entry.
            a.i[slot] = new String(chars).intern();
        }
        return a.i[slot];
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so no check happens and the original throwable,
        // checked or not, propagates. The RuntimeException return type lets callers write throw
        // sneakyThrow(t), so the compiler sees that the path ends there.
        throw (T) thrown;
    }
}
