/*
 * Holds a BuildInfoSource, a ProxyHandle and a collection of Item objects, and serves lookups over
 * them. The collection is chosen once, in the constructor. Most methods build a long key from two
 * caller-supplied int halves, derive further keys by XOR with fixed masks, and chain reflective
 * calls through ReflectionAccess, where each Method or Field is found by a numeric id plus that
 * key. Accessors whose result comes back null make a static call with a small report number.
 * update swaps the stored item, may notify an EventGroup and log failures, then releases the
 * previous item according to its type. Strings come from a static pool that decodeString decodes
 * lazily and caches, and every Throwable leaves through rethrow.
 */
package com.intellij.ide.remote;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.licensing.BuildInfoSource;
import com.intellij.ide.build.EventGroup;
import com.intellij.ide.diagnostics.Item;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ide.remote.ProductSource;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Aggregates records relevant to {@link BuildInfoSource}.
 */
public class Group {

  /**
   * Set from the constructor's src argument, which is checked for null with checkIndex(1) before
   * this assignment runs.
   */
  @NotNull
  private final BuildInfoSource source;
  /**
   * Assigned last in the protected constructor. It holds either items0 after the optional
   * filtering steps, or the List returned by the static no-arg call when the static check before
   * it returns true.
   */
  @NotNull
  private final Collection< Item< ? > > items;

  /**
   * Declared volatile, so a write made by one thread is seen by later reads in other threads
   * without locking.
   */
  @Nullable
  private volatile Item< ? > cachedItem;

  /**
   * Package-private and final; it is set from proxy0 before any of the constructor's reflective
   * calls run.
   */
  final ProxyHandle proxy;

  /**
   * Java evaluates the delegate's arguments from left to right, so checkSource throws on a null
   * src before any of the four items is built. Each item gets its own key from keyFor with h, l
   * and a distinct mask, and RecentProjectStore receives its key split back into two ints. List.of
   * rejects null elements and yields an unmodifiable list. The fifth keyFor result becomes the
   * delegate constructor's key.
   */
  Group( @NotNull final ProxyHandle proxy0, int h, int l, BuildInfoSource src ){
    this( proxy0, checkSource( src ), List.of( new NavigationHandle( keyFor( h, l, 0x27b581e1adb9L ), src, proxy0 ),
                                               new ProductItemSet( keyFor( h, l, 0x357a3ee08314L ), proxy0, src ),
                                               new RecentProjectStore( highBits( keyFor( h, l, 0x554271e70f09L ) ),
                                                                       lowBits( keyFor( h, l, 0x554271e70f09L ) ), src, proxy0 ),
                                               new ToolHandle( src, keyFor( h, l, 0x2c4f7ad642f5L ) ) ), keyFor( h, l, 0x405690b75b2fL ) );
  }

  protected Group( @NotNull final ProxyHandle proxy0, @NotNull BuildInfoSource src, Collection items0, long key ){
    // Every Throwable raised in the body, including the causes unwrapped from
    // InvocationTargetException, reaches the outer catch and leaves unchanged through rethrow.
    try {
      // Each derived key is key XOR a fixed mask. nsx3 is split into the two ints h and l for the
      // range call further down.
      long nsx1 = key ^ 0x11b601bb58abL;
      long nsx2 = key ^ 0x10fc78b66dc3L;
      long nsx3 = key ^ 0x240ba4725b6fL;
      int h = highBits( nsx3 );
      int l = lowBits( nsx3 );
      long nsx4 = key ^ 0x620441e47bf8L;
      // The flags() result is read once and decides all the optional branches below. A null result
      // turns on the navigation filter and the range check.
      String[] _flags_ = ProxyHandle.flags();
      // checkIndex ends in a throw on every path, so a null src or items0 stops construction
      // before any field is assigned.
      if ( src == null ) {
        checkIndex( 1 );
      }
      if ( items0 == null ) {
        checkIndex( 2 );
      }

      this.proxy = proxy0;
      this.source = src;

      // Two chained calls: the first is made on src with nsx1, and the second on its result with
      // nsx2. The second must yield a Boolean, which becomes the first value of accepted.
      Object[] biArgs = ReflectionAccess.args( nsx1 );
      Method biMethod = ReflectionAccess.findMethod( -6509836549430058480L, key );
      Object bi;
      try {
        bi = biMethod.invoke( src, biArgs );
      }
      catch ( InvocationTargetException e ) {
        // Throwing the target exception surfaces the invoked method's own exception instead of the
        // reflection wrapper. Every later catch of InvocationTargetException in this class does
        // the same.
        throw e.getTargetException();
      }
      Object[] acceptArgs = ReflectionAccess.args( nsx2 );
      Method acceptMethod = ReflectionAccess.findMethod( -6554035044438845694L, key );
      boolean accepted;
      try {
        accepted = ( Boolean ) acceptMethod.invoke( bi, acceptArgs );
      }
      catch ( InvocationTargetException e ) {
        throw e.getTargetException();
      }

      // While flags() is null, a false accepted replaces items0 with the result of a three-call
      // chain that starts on items0 and passes isNavigation. accepted is then recomputed from the
      // range call, so the first value only decides this first filtering.
      if ( _flags_ == null ) {
        if ( !accepted ) {
          Object[] streamArgs = ReflectionAccess.noArgs();
          Method streamMethod = ReflectionAccess.findMethod( -6554137627023709682L, key );
          Object stream;
          try {
            stream = streamMethod.invoke( items0, streamArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          // While flags() is null, isNavigation returns true for items that are not a
          // NavigationHandle, including null.
          Object[] filterArgs = ReflectionAccess.args( ( Predicate< Item > ) Group::isNavigation );
          Method filterMethod = ReflectionAccess.findMethod( -6554781288565892399L, key );
          Object filtered;
          try {
            filtered = filterMethod.invoke( stream, filterArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          Object[] listArgs = ReflectionAccess.noArgs();
          Method listMethod = ReflectionAccess.findMethod( -6553909165713067553L, key );
          try {
            // The List returned by the last call of the chain replaces items0, and every later
            // step works on this new collection.
            items0 = ( List ) listMethod.invoke( filtered, listArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }

        // src is queried again with the same id and nsx1, rather than reusing bi.
        Object[] bisArgs = ReflectionAccess.args( nsx1 );
        Method bisMethod = ReflectionAccess.findMethod( -6509836549430058480L, key );
        Object bis;
        try {
          bis = bisMethod.invoke( src, bisArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        // The range call receives h and l, the two halves of nsx3 computed at the top.
        Object[] rangeArgs = ReflectionAccess.args( h, l );
        Method rangeMethod = ReflectionAccess.findMethod( -6553996260041349152L, key );
        try {
          accepted = ( Boolean ) rangeMethod.invoke( bis, rangeArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
      }

      // This runs when the latest accepted value is false: the recomputed one while flags() is
      // null, otherwise the first one. It repeats the chain with isProductSet, which is true for
      // items that are not a ProductItemSet while flags() is null.
      if ( !accepted ) {
        Object[] streamArgs = ReflectionAccess.noArgs();
        Method streamMethod = ReflectionAccess.findMethod( -6554137627023709682L, key );
        Object stream;
        try {
          stream = streamMethod.invoke( items0, streamArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        Object[] filterArgs = ReflectionAccess.args( ( Predicate< Item > ) Group::isProductSet );
        Method filterMethod = ReflectionAccess.findMethod( -6554781288565892399L, key );
        Object filtered;
        try {
          filtered = filterMethod.invoke( stream, filterArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        Object[] listArgs = ReflectionAccess.noArgs();
        Method listMethod = ReflectionAccess.findMethod( -6553909165713067553L, key );
        try {
          items0 = ( List ) listMethod.invoke( filtered, listArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
      }

      Collection selected;
      try {
        Object[] baiArgs = ReflectionAccess.args( nsx1 );
        Method baiMethod = ReflectionAccess.findMethod( -6509836549430058480L, key );
        Object bai;
        try {
          bai = baiMethod.invoke( src, baiArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        // A static call, with null as the receiver, takes the object from src and nsx4. When it
        // returns true, the no-arg static call's List is used in place of items0.
        Object[] overrideArgs = ReflectionAccess.args( bai, nsx4 );
        Method overrideMethod = ReflectionAccess.findMethod( -6554345939332610102L, key );
        boolean overridden;
        try {
          overridden = ( Boolean ) overrideMethod.invoke( null, overrideArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        if ( overridden ) {
          Object[] defaultArgs = ReflectionAccess.noArgs();
          Method defaultMethod = ReflectionAccess.findMethod( -6521731527619606274L, key );
          try {
            selected = ( List ) defaultMethod.invoke( null, defaultArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        else {
          selected = items0;
        }
      }
      catch ( IllegalArgumentException re ) {
        // unwrap returns its argument unchanged, so the same IllegalArgumentException is rethrown
        // and then reaches the outer catch.
        throw unwrap(re);
      }
      // The field is assigned only after every reflective call above has succeeded. Any failure
      // leaves construction incomplete rather than leaving a partly chosen collection.
      items = selected;
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * A field of this is read reflectively, and a method is invoked on the object it holds with
   * ctxKey XOR a mask; the result is cast to ActionContext. A null result makes a static report
   * call with 3, but only when ctxKey is positive. With ctxKey zero or below, the null is returned
   * without that call.
   */
  @NotNull
  public ActionContext getContext(long ctxKey) {
    try {
      long nsx5 = ctxKey ^ 0x704b35e5aaa8L;
      try {
        Object owner = ReflectionAccess.findField( 6271031856660787581L, ctxKey ).get( this);
        Object[] ctxArgs = ReflectionAccess.args( nsx5 );
        Method ctxMethod = ReflectionAccess.findMethod( 6317155938231062547L, ctxKey );
        ActionContext retval;
        try {
          retval = ( ActionContext ) ctxMethod.invoke( owner, ctxArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        if ( ctxKey > 0L && retval == null ) {
          Object[] reportArgs = ReflectionAccess.args( 3 );
          Method reportMethod = ReflectionAccess.findMethod( 6271715352254671503L, ctxKey );
          try {
            reportMethod.invoke( null, reportArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        return retval;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap(re);
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  @NotNull
  public String getLabel(int hkcl, int lkcl) {
    try {
      // Shifts bind tighter than |, so the low half is first shifted up and then shifted back down
      // unsigned. This clears its sign extension. Example: hkcl 1 and lkcl -1 give 0x1_0000_0000 |
      // 0xFFFF_FFFF = 0x1_FFFF_FFFF, and without the >>> 32 the -1 would overwrite the high half.
      long keyFrame = ( long ) hkcl << 32 | ( long ) lkcl << 32 >>> 32;
      long nsx6 = keyFrame ^ 0x4edba3a356ecL;
      long nsx7 = keyFrame ^ 0x5912e034919bL;
      try {
        Object[] ctxArgs = ReflectionAccess.args( nsx6 );
        Method ctxMethod = ReflectionAccess.findMethod( 118852495963008609L, keyFrame );
        Object context;
        try {
          // The first call is made on this object itself with nsx6 and yields the receiver for the
          // second call. That second call, with nsx7, must return the String.
          context = ctxMethod.invoke( this, ctxArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        Object[] labelArgs = ReflectionAccess.args( nsx7 );
        Method labelMethod = ReflectionAccess.findMethod( 122072905218359364L, keyFrame );
        String retval;
        try {
          retval = ( String ) labelMethod.invoke( context, labelArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        // Report number 4 is sent only when hkcl is zero or more. A negative hkcl lets a null
        // label return without the call.
        if ( hkcl >= 0 && retval == null ) {
          Object[] reportArgs = ReflectionAccess.args( 4 );
          Method reportMethod = ReflectionAccess.findMethod( 136749808322067555L, keyFrame );
          try {
            reportMethod.invoke( null, reportArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        return retval;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap(re);
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Takes no parameters, so keyFrame is fixed and every call resolves the same ids and keys. The
   * context comes from a call on this with nsx8, and the title from a call on that context with
   * the two halves of nsx9. A null title is always reported, with 5.
   */
  @NotNull
  public String getTitle() {
    try {
      long keyFrame = 53104291619970L;
      long nsx8 = keyFrame ^ 0x11d34707725cL;
      long nsx9 = keyFrame ^ 0x2f2a514d5e94L;
      int ksy1 = highBits( nsx9 );
      int ksy2 = lowBits( nsx9 );
      try {
        Object[] ctxArgs = ReflectionAccess.args( nsx8 );
        Method ctxMethod = ReflectionAccess.findMethod( 2672429805670959825L, keyFrame );
        Object context;
        try {
          context = ctxMethod.invoke( this, ctxArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        Object[] titleArgs = ReflectionAccess.args( ksy1, ksy2 );
        Method titleMethod = ReflectionAccess.findMethod( 2735480295931574045L, keyFrame );
        String retval;
        try {
          retval = ( String ) titleMethod.invoke( context, titleArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        if ( retval == null ) {
          Object[] reportArgs = ReflectionAccess.args( 5 );
          Method reportMethod = ReflectionAccess.findMethod( 2690208295490656467L, keyFrame );
          try {
            reportMethod.invoke( null, reportArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        return retval;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap(re);
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * The context call gets the two int halves of nsx10, and the date call on the context gets nsx11
   * as one long. Report number 6 is sent for a null date only when lkey is zero or below.
   */
  @NotNull
  public Date getDate(int hkey, int lkey ){
    try {
      long keyFrame = ( long ) hkey << 32 | ( long ) lkey << 32 >>> 32;
      long nsx10 = keyFrame ^ 0x788ca812d953L;
      int ksy5 = highBits( nsx10 );
      int ksy6 = lowBits( nsx10 );
      long nsx11 = keyFrame ^ 0x76df15174c59L;
      try {
        Object[] ctxArgs = ReflectionAccess.args( ksy5, ksy6 );
        Method ctxMethod = ReflectionAccess.findMethod( 1041960167885386280L, keyFrame );
        Object context;
        try {
          context = ctxMethod.invoke( this, ctxArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        Object[] dateArgs = ReflectionAccess.args( nsx11 );
        Method dateMethod = ReflectionAccess.findMethod( 1010844124715911581L, keyFrame );
        Date retval;
        try {
          retval = ( Date ) dateMethod.invoke( context, dateArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        if ( lkey <= 0 && retval == null ) {
          Object[] reportArgs = ReflectionAccess.args( 6 );
          Method reportMethod = ReflectionAccess.findMethod( 1011048718911124353L, keyFrame );
          try {
            reportMethod.invoke( null, reportArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        return retval;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap(re);
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Reads a field of this directly, found by its id and keyFrame, with no derived keys. A null
   * value is reported with 7 and then returned.
   */
  @NotNull
  public BuildInfoSource getSource(int ih, int il) {
    try {
      long keyFrame = ( long ) ih << 32 | ( long ) il << 32 >>> 32;

      try {
        BuildInfoSource retval =
        ( BuildInfoSource ) ReflectionAccess.findField( -2928964687302151904L, keyFrame )
                                            .get( this);
        if ( retval == null ) {
          Object[] reportArgs = ReflectionAccess.args( 7 );
          Method reportMethod = ReflectionAccess.findMethod( -2930559130699732270L, keyFrame );
          try {
            reportMethod.invoke( null, reportArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        return retval;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap(re);
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * First an Item is fetched by a call on this with the two halves of nsx12. Then a second call on
   * that Item returns the ProductSource. The labeled block decides what argument array the second
   * call receives, and whether it is made at all.
   */
  @Nullable()
  public ProductSource getProductSource(int frameKey, int i) {
    try {
      long kv_ = ( long ) frameKey << 32 | ( long ) i << 32 >>> 32;
      long nsx12 = kv_ ^ 0x43ce4905d954L;
      int ksy3 = highBits( nsx12 );
      int ksy4 = lowBits( nsx12 );
      String[] _flags_ = ProxyHandle.flags();
      Object[] itemArgs = ReflectionAccess.args( ksy3, ksy4 );
      Method itemMethod = ReflectionAccess.findMethod( 3931472262897874357L, kv_ );
      Item go;
      try {
        go = ( Item ) itemMethod.invoke( this, itemArgs );
      }
      catch ( InvocationTargetException e ) {
        throw e.getTargetException();
      }
      Item result;
      Object[] sourceArgs;
      method_body:
      {
        try {
          result = go;
          sourceArgs = _flags_;
          // When i is zero or more, the block is left at once, and sourceArgs still holds the
          // array returned by ProxyHandle.flags().
          if ( i >= 0 ) {
            break method_body;
          }
          // For a negative i while flags() is null, a null Item returns null immediately, as the
          // @Nullable contract allows, before the second call.
          if ( sourceArgs == null ) {
            if ( result == null ) {
              return null;
            }
            result = go;
          }
        }
        catch ( IllegalArgumentException re ) {
          throw unwrap (re);
        }
        // On the paths that reach the end of the block, the second call is given no arguments.
        sourceArgs = ReflectionAccess.noArgs();
      }
      Method sourceMethod = ReflectionAccess.findMethod( 3936446196867595119L, kv_ );
      try {
        return ( ProductSource ) sourceMethod.invoke( result, sourceArgs );
      }
      catch ( InvocationTargetException e ) {
        throw e.getTargetException();
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  @Nullable
  public Item getCachedItem(int keyFrame, int mask) {
    try {
      return ( Item )
      ReflectionAccess.findField( -1175796238236290758L, ( long ) keyFrame << 32 | ( long ) mask << 32 >>> 32 )
                      .get( this);
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Replaces the stored item with target and optionally notifies target. It then releases the
   * previous item once, chosen by its runtime type. A failing notification is logged and passed to
   * a handler instead of being thrown, so the release steps still run after it.
   */
  public void update( @Nullable long key, @Nullable Item target, boolean reset ){
    try {
      // Each key is key XOR a fixed mask. storeKey and handleKey use the same mask and are
      // therefore equal.
      long eventKey = key ^ 0x71428ca24855L;
      long listenersKey = key ^ 0x108bc28897b3L;
      int listenersHigh = highBits( listenersKey );
      int listenersLow = lowBits( listenersKey );
      long ownerKey = key ^ 0x430bd66ec7d7L;
      long errorKey = key ^ 0x473d53a2d882L;
      long licenseKey = key ^ 0x597726ea6857L;
      long storeKey = key ^ 0x197a765106a3L;
      long handleKey = key ^ 0x197a765106a3L;

      String[] _flags_ = ProxyHandle.flags();
      // The old value is read before the set, so the release steps below act on the item being
      // replaced. The set happens before every early return, so target is stored on every path
      // that gets past the reflective field access.
      Item prev =
      ( Item ) ReflectionAccess.findField( -8007805597523112374L, key )
                               .get( this);
      ReflectionAccess.findField( -8007805597523112374L, key )
                      .set( this, target);

      // notify starts equal to reset. While flags() is null and reset is true, a negative key
      // returns here, skipping notification and release. Otherwise only a target that is an
      // EventGroup is notified, and a false reset means no notification.
      boolean notify = reset;
      if ( _flags_ == null && reset ) {
        if ( key < 0L ) {
          return;
        }
        notify = target instanceof EventGroup;
      }
      if ( notify ) {
        Object[] sourceArgs = ReflectionAccess.noArgs();
        Method sourceMethod = ReflectionAccess.findMethod( -8032900515755958965L, key );
        ProductSource ps;
        try {
          // The ProductSource is taken from target itself, then passed together with eventKey to a
          // method invoked on target as an EventGroup.
          ps = ( ProductSource ) sourceMethod.invoke( target, sourceArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        try {
          EventGroup group = ( EventGroup ) target;
          Object[] updateArgs = ReflectionAccess.args( ps, eventKey );
          Method updateMethod = ReflectionAccess.findMethod( -8011494594877523919L, key );
          try {
            updateMethod.invoke( group, updateArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        catch ( UpdateException failure ) {
          // This catch works because the inner handler throws the target exception, so an
          // UpdateException raised by the invoked method arrives here directly. The Logger comes
          // from a static field, which is why get receives null.
          Logger logger = ( Logger ) ReflectionAccess.findField( -8026626718397094033L, key )
                                                     .get( null );
          String message = failure.getMessage();
          // While flags() is null, a null message is replaced by a decoded constant, so the log
          // line below never ends in the text null.
          if ( _flags_ == null ) {
            message = message == null
                      ? decodeString( -551935770 + -(char) -29590, 551935770 + 21108, (int) key )
                      : failure.getMessage();
          }
          // Passing failure as the second argument keeps its stack trace in the log entry, next to
          // the decoded prefix and the message.
          logger.error( decodeString( -551935770 + -(char) -29591, -551935770 - 19343, (int) key )
                        + message, failure );
          // Three chained lookups reach the failure handler. A handler object is taken from a
          // field of this using the two listener halves, an owner comes from a call on this with
          // ownerKey, and the error method receives owner, failure and errorKey.
          Object handlers = ReflectionAccess.findField( -8011615919156992074L, key )
                                            .get( this);
          Object[] handlerArgs = ReflectionAccess.args( listenersHigh, listenersLow );
          Method handlerMethod = ReflectionAccess.findMethod( -8030637613884071432L, key );
          Object handler;
          try {
            handler = handlerMethod.invoke( handlers, handlerArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          Object[] ownerArgs = ReflectionAccess.args( ownerKey );
          Method ownerMethod = ReflectionAccess.findMethod( -8026203541477081254L, key );
          Object owner;
          try {
            owner = ownerMethod.invoke( this, ownerArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          Object[] errorArgs = ReflectionAccess.args( owner, failure, errorKey );
          Method errorMethod = ReflectionAccess.findMethod( -8011400247010394982L, key );
          try {
            errorMethod.invoke( handler, errorArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
      }

      // When the same item is stored again while flags() is null and key is positive, the method
      // returns here, so the item just stored is not released.
      if ( _flags_ == null && key > 0L && prev == target ) {
        return;
      }

      // Releases the previously stored item according to its type
      boolean matches = prev instanceof LicenseManager;
      // While flags() is null, prev is tested as a LicenseManager, then a RecentProjectStore, then
      // a ProductItemSet, then a ToolHandle. The first two tests also depend on the sign of key. A
      // matching branch makes one release call and returns, so at most one release happens per
      // update.
      if ( _flags_ == null && key > 0L ) {
        if ( matches ) {
          LicenseManager manager = ( LicenseManager ) prev;
          Object[] licenseArgs = ReflectionAccess.args( licenseKey );
          Method licenseMethod = ReflectionAccess.findMethod( -8011463916022479207L, key );
          try {
            licenseMethod.invoke( manager, licenseArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          return;
        }
        matches = prev instanceof RecentProjectStore;
      }
      if ( _flags_ == null && key >= 0L ) {
        if ( matches ) {
          RecentProjectStore store = ( RecentProjectStore ) prev;
          // The store is released with storeKey and a null second argument.
          Object[] storeArgs = ReflectionAccess.args( storeKey, null );
          Method storeMethod = ReflectionAccess.findMethod( -8014639387519862466L, key );
          try {
            storeMethod.invoke( store, storeArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          return;
        }
        matches = prev instanceof ProductItemSet;
      }
      if ( _flags_ == null ) {
        if ( matches ) {
          ProductItemSet itemSet = ( ProductItemSet ) prev;
          // ProductItemSet and ToolHandle are released through the same method id, with handleKey
          // and a null second argument.
          Object[] itemSetArgs = ReflectionAccess.args( handleKey, null );
          Method itemSetMethod = ReflectionAccess.findMethod( -8021724200197483402L, key );
          try {
            itemSetMethod.invoke( itemSet, itemSetArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
          return;
        }
        // A negative key stops here, before the ToolHandle test.
        if ( key < 0L ) {
          return;
        }
        matches = prev instanceof ToolHandle;
      }
      if ( !matches ) {
        return;
      }
      ToolHandle handle = ( ToolHandle ) prev;
      Object[] handleArgs = ReflectionAccess.args( handleKey, null );
      Method handleMethod = ReflectionAccess.findMethod( -8021724200197483402L, key );
      try {
        handleMethod.invoke( handle, handleArgs );
      }
      catch ( InvocationTargetException e ) {
        throw e.getTargetException();
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Reads a field of this by id and returns the very object held there; a reflective get does not
   * copy it. A null value is reported with 8 and then returned.
   */
  @NotNull
  public Collection getItems(int hcount, int lcount) {
    try {
      long frameTotal = ( long ) hcount << 32 | ( long ) lcount << 32 >>> 32;

      try {
        Collection frameRanges =
        ( Collection ) ReflectionAccess.findField( 432688254472564384L, frameTotal )
                                     .get( this);
        if ( frameRanges == null ) {
          Object[] reportArgs = ReflectionAccess.args( 8 );
          Method reportMethod = ReflectionAccess.findMethod( 436790753835989897L, frameTotal );
          try {
            reportMethod.invoke( null, reportArgs );
          }
          catch ( InvocationTargetException e ) {
            throw e.getTargetException();
          }
        }
        return frameRanges;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap( re );
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * The collection comes from a call on this with the two halves of frameIndex2, and its iterator
   * is walked through reflective hasNext and next calls. The result is null when the iteration
   * ends without a selected element, including for an empty collection.
   */
  public Item findItem( int hkcl, int lkcl, Class cls ){
    try {
      long frameIndex = ( long ) hkcl << 32 | ( long ) lkcl << 32 >>> 32;
      long frameIndex2 = frameIndex ^ 0x2966bd800516L;
      int itemsHigh = highBits( frameIndex2 );
      int itemsLow = lowBits( frameIndex2 );

      String[] _flags_ = ProxyHandle.flags();

      Object[] frameArgs = ReflectionAccess.args( itemsHigh, itemsLow );
      Method frameMethod = ReflectionAccess.findMethod( 234423177455157835L, frameIndex );
      Object objFrame;
      try {
        objFrame = frameMethod.invoke( this, frameArgs );
      }
      catch ( InvocationTargetException e ) {
        throw e.getTargetException();
      }

      Object[] iteratorArgs = ReflectionAccess.noArgs();
      Method iteratorMethod = ReflectionAccess.findMethod( 257007945370660071L, frameIndex );
      Iterator itor;
      try {
        itor = ( Iterator ) iteratorMethod.invoke( objFrame, iteratorArgs );
      }
      catch ( InvocationTargetException e ) {
        throw e.getTargetException();
      }
      Object found;
      // Both Methods are looked up again on every pass, using the same ids and frameIndex.
      while ( true ) {
        Object[] hasNextArgs = ReflectionAccess.noArgs();
        Method hasNextMethod = ReflectionAccess.findMethod( 260062139698579927L, frameIndex );
        boolean hasNext;
        try {
          hasNext = ( Boolean ) hasNextMethod.invoke( itor, hasNextArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        if ( !hasNext ) {
          return null;
        }
        Object[] nextArgs = ReflectionAccess.noArgs();
        Method nextMethod = ReflectionAccess.findMethod( 259994085751413278L, frameIndex );
        Object obj;
        try {
          obj = nextMethod.invoke( itor, nextArgs );
        }
        catch ( InvocationTargetException e ) {
          throw e.getTargetException();
        }
        Item go = ( Item ) obj;
        // found starts out as cls. Only the path that passes the type test replaces it with the
        // element.
        found = cls;
        // When lkcl is positive, the loop stops after the first element, before the type test and
        // the cast.
        if ( lkcl > 0 ) {
          break;
        }
        // While flags() is null, elements whose runtime class is neither cls nor a subtype of it
        // are skipped.
        if ( _flags_ == null && !cls.isAssignableFrom( go.getClass() ) ) {
          continue;
        }
        // cls.cast checks the element against cls and returns the same reference.
        found = cls.cast( go );
        break;
      }

      return ( Item ) found;
    }
    catch( Throwable t ){
      throw rethrow( t );
    }
  }

  /**
   * instanceof is false for null, so while flags() is null the negated test returns true for a
   * null item as well as for any item that is not a ProductItemSet.
   */
  private static boolean isProductSet( final Item x ){
    try {
      long nsz2 = 68627035950832L;
      String[] _flags_ = ProxyHandle.flags();
      try {
        boolean z = x instanceof ProductItemSet;
        if ( _flags_ == null ) {
          z = !z;
        }
        return z;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap( re );
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Follows the same pattern as isProductSet, for NavigationHandle: while flags() is null, null
   * and any item that is not a NavigationHandle give true.
   */
  private static boolean isNavigation( final Item o ){
    try {
      long ny_3 = 36087962953077L;
      String[] allFlags = ProxyHandle.flags();
      try {
        boolean cond = o instanceof NavigationHandle;
        if ( allFlags == null ) {
          cond = !cond;
        }
        return cond;
      }
      catch ( IllegalArgumentException re ) {
        throw unwrap( re );
      }
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Every path ends in a throw: either the built exception or a failure raised while building it.
   * Callers such as checkSource and the constructor rely on this method not returning.
   */
  private static void checkIndex( int nr ){
    try {
      long nsz = 11163037680612L;
      String[] _flags_ = ProxyHandle.flags();
      String msg;
      // The format template is one of two decoded constants, picked by whether nr lies in 3
      // through 8.
      switch ( nr ) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        msg = decodeString( 417720090 - (char) -24440, -417720090 - -(char) -9777, (int) nsz );
        break;
      default:
        msg = decodeString( 417720090 - (char) -24441, -417720090 - -(char) -16882, (int) nsz );
        break;
      }
      // While flags() is null, the argument array has two slots for nr 3 through 8, and three
      // slots for the other numbers, which also fill props[2] below.
      int aux = nr;
      if ( _flags_ == null ) {
        switch ( nr ) {
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          aux = 2;
          break;
        default:
          aux = 3;
          break;
        }
      }

      Object[] props = new Object[ aux ];
      if ( _flags_ == null ) {
        switch ( nr ) {
        case 2:
          props[ 0 ] = decodeString( 417720090 - (char) -24442, -417720090 - -(char) -7043, (int) nsz );
          break;
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          props[ 0 ] = decodeString( 417720090 - (char) -24445, -417720090 - -(char) -31822, (int) nsz );
          break;
        default:
          props[ 0 ] = decodeString( 417720090 - (char) -24443, -417720090 - -26565, (int) nsz );
          break;
        }
      }

      // with flags set, each case falls through to the following ones
      switch ( nr ) {
      default:
        props[ 1 ] = decodeString( 417720090 - (char) -24444, 417720090 - 26866, (int) nsz );
        if ( _flags_ == null ) {
          break;
        }
      case 3:
        props[ 1 ] = decodeString( 417720090 - (char) -24447, -417720090 - -(char) -25672, (int) nsz );
        if ( _flags_ == null ) {
          break;
        }
      case 4:
        props[ 1 ] = decodeString( 417720090 - (char) -24446, -417720090 - -(char) -12570, (int) nsz );
        if ( _flags_ == null ) {
          break;
        }
      case 5:
        props[ 1 ] = decodeString( 417720090 - (char) -24449, -417720090 - -(char) -25596, (int) nsz );
        if ( _flags_ == null ) {
          break;
        }
      case 6:
        props[ 1 ] = decodeString( 417720090 - (char) -24448, -417720090 - -(char) -13821, (int) nsz );
        if ( _flags_ == null ) {
          break;
        }
      case 7:
        props[ 1 ] = decodeString( 417720090 - (char) -24451, 417720090 - (char) -8091, (int) nsz );
        if ( _flags_ == null ) {
          break;
        }
      case 8:
        props[ 1 ] = decodeString( 417720090 - (char) -24450, -417720090 - -31614, (int) nsz );
        break;
      }

      switch ( nr ) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        break;
      default:
        props[ 2 ] = decodeString( 417720090 - (char) -24453, -417720090 - -30733, (int) nsz );
        break;
      }

      // String.format fills the template's placeholders from props in order. Arguments beyond
      // those the template uses are ignored.
      final String formatted = String.format( msg, props );

      RuntimeException error;
      // Numbers 3 through 8, the same numbers used by the accessors' null reports in this class,
      // produce IllegalStateException. Other numbers, such as 0 from checkSource and 1 and 2 from
      // the constructor, produce IllegalArgumentException.
      switch ( nr ) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
        error = new IllegalStateException( formatted );
        break;
      default:
        error = new IllegalArgumentException( formatted );
        break;
      }
      // The outer catch receives this exception and passes it unchanged to rethrow.
      throw error;
    }
    catch ( Throwable re ) {
      throw rethrow( re );
    }
  }

  /**
   * Returns its argument as it is, so throw unwrap(re) rethrows the same exception object.
   */
  private static Exception unwrap( Exception e ){
    return e;
  }

  /**
   * Written as an expression so it can run inside the this(...) call, where no statement may come
   * before the delegate constructor call. It returns src unchanged when src is not null.
   */
  private static BuildInfoSource checkSource( BuildInfoSource src ){
    if ( src == null ) {
      checkIndex( 0 );
    }
    return src;
  }

  /**
   * Combines two key halves into one long and XORs it with a mask.
   *
   * @param x high half
   * @param offset low half
   * @param y mask
   * @return the combined key XOR the mask
   */
  private static long keyFor( final int x, final int offset, final long y ){
    // Example: x 1, offset 2 and y 0x10 give 0x1_0000_0002 ^ 0x10 = 0x1_0000_0012. highBits and
    // lowBits of keyFor(a, b, 0) return a and b again.
    return y ^ ( ( long ) x << 32 | ( long ) offset << 32 >>> 32 );
  }

  /**
   * The unsigned shift brings the top 32 bits down before the cast. Example: 0x1_FFFF_FFFF gives
   * 1.
   */
  private static int highBits( final long x ){
    return ( int ) ( x >>> 32 );
  }

  /**
   * Equivalent to casting x to int, since the cast keeps only the low 32 bits. Example:
   * 0x1_FFFF_FFFF gives -1.
   */
  private static int lowBits( final long x ){
    return ( int ) ( x << 32 >>> 32 );
  }

  /**
   * Filled once by the static block. decodeString reads it by its hash slot.
   */
  private static final String[] encodedStrings;
  /**
   * Has the same length as the pool. A null slot means that entry has not been decoded yet.
   */
  private static final String[] internedCache;

  // Unpacks the string pool read by decodeString
  static {
    // Walks each packed pool in chunks, with the first chunk length set before the loop. After a
    // chunk, the char at the next offset gives the next chunk's length, and offset++ steps past
    // that length char. Each char is XORed with poolKey ^ mask, where mask cycles through seven
    // values by position. Example: position 8 uses mask 90, and 101 ^ 90 = 63. After the first
    // pool, a second one is read with chunk length 10 and poolKey 32, and then the loop stops.
    String[] decoded = new String[ 15 ];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 3;
    int offset = -1;
    int poolKey = 101;
    boolean lastPool = false;
    while ( true ) {
      offset++;
      char[] chunk = packed.substring( offset, offset + chunkLength ).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch ( pos % 7 ) {
        case 0:
          mask = 107;
          break;
        case 1:
          mask = 90;
          break;
        case 2:
          mask = 93;
          break;
        case 3:
          mask = 120;
          break;
        case 4:
          mask = 36;
          break;
        case 5:
          mask = 38;
          break;
        default:
          mask = 118;
          break;
        }
        chunk[ pos ] = ( char ) ( chunk[ pos ] ^ ( poolKey ^ mask ) );
        pos++;
      } while ( pos < chunk.length );
      // Interning makes equal decoded strings share one instance.
      decoded[ count++ ] = new String( chunk ).intern();
      offset += chunkLength;
      if ( offset < packedLength ) {
        chunkLength = packed.charAt( offset );
        continue;
      }
      if ( lastPool ) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = 10;
      offset = -1;
      poolKey = 32;
      lastPool = true;
    }
    encodedStrings = decoded;
    internedCache = new String[ 15 ];
  }

  /**
   * Decodes one pool entry the first time its slot is asked for, and afterwards returns the cached
   * string. h selects the slot, while l and key seed the two byte streams used for the XOR.
   */
  private static String decodeString( int h, int l, int key ){
    // The slot is h XOR key XOR 0x575, cut to 16 bits.
    int hash = ( h ^ key ^ 0x575 ) & 0xffff;
    if ( internedCache[ hash ] == null ) {
      char[] chars = encodedStrings[ hash ].toCharArray();
      int ds = 0;
      int sc = ds;
      // The low byte of the entry's first char picks a value from this fixed table. That first
      // char is itself decoded in the loop below.
      switch ( chars[ 0 ] & 0xff ) {
      case 0:
        sc = 133;
        break;
      case 1:
        sc = 98;
        break;
      case 2:
        sc = 83;
        break;
      case 3:
        sc = 165;
        break;
      case 4:
        sc = 206;
        break;
      case 5:
        sc = 94;
        break;
      case 6:
        sc = 169;
        break;
      case 7:
        sc = 79;
        break;
      case 8:
        sc = 230;
        break;
      case 9:
        sc = 168;
        break;
      case 10:
        sc = 99;
        break;
      case 11:
        sc = 100;
        break;
      case 12:
        sc = 131;
        break;
      case 13:
        sc = 188;
        break;
      case 14:
        sc = 60;
        break;
      case 15:
        sc = 208;
        break;
      case 16:
        sc = 235;
        break;
      case 17:
        sc = 217;
        break;
      case 18:
        sc = 21;
        break;
      case 19:
        sc = 91;
        break;
      case 20:
        sc = 137;
        break;
      case 21:
        sc = 102;
        break;
      case 22:
        sc = 252;
        break;
      case 23:
        sc = 171;
        break;
      case 24:
        sc = 198;
        break;
      case 25:
        sc = 2;
        break;
      case 26:
        sc = 241;
        break;
      case 27:
        sc = 213;
        break;
      case 28:
        sc = 236;
        break;
      case 29:
        sc = 178;
        break;
      case 30:
        sc = 176;
        break;
      case 31:
        sc = 126;
        break;
      case 32:
        sc = 77;
        break;
      case 33:
        sc = 231;
        break;
      case 34:
        sc = 170;
        break;
      case 35:
        sc = 23;
        break;
      case 36:
        sc = 55;
        break;
      case 37:
        sc = 27;
        break;
      case 38:
        sc = 24;
        break;
      case 39:
        sc = 146;
        break;
      case 40:
        sc = 49;
        break;
      case 41:
        sc = 141;
        break;
      case 42:
        sc = 191;
        break;
      case 43:
        sc = 5;
        break;
      case 44:
        sc = 220;
        break;
      case 45:
        sc = 195;
        break;
      case 46:
        sc = 255;
        break;
      case 47:
        sc = 96;
        break;
      case 48:
        sc = 225;
        break;
      case 49:
        sc = 52;
        break;
      case 50:
        sc = 238;
        break;
      case 51:
        sc = 132;
        break;
      case 52:
        sc = 57;
        break;
      case 53:
        sc = 237;
        break;
      case 54:
        sc = 227;
        break;
      case 55:
        sc = 253;
        break;
      case 56:
        sc = 114;
        break;
      case 57:
        sc = 73;
        break;
      case 58:
        sc = 48;
        break;
      case 59:
        sc = 150;
        break;
      case 60:
        sc = 110;
        break;
      case 61:
        sc = 30;
        break;
      case 62:
        sc = 19;
        break;
      case 63:
        sc = 190;
        break;
      case 64:
        sc = 0;
        break;
      case 65:
        sc = 10;
        break;
      case 66:
        sc = 103;
        break;
      case 67:
        sc = 56;
        break;
      case 68:
        sc = 84;
        break;
      case 69:
        sc = 161;
        break;
      case 70:
        sc = 90;
        break;
      case 71:
        sc = 95;
        break;
      case 72:
        sc = 173;
        break;
      case 73:
        sc = 105;
        break;
      case 74:
        sc = 249;
        break;
      case 75:
        sc = 53;
        break;
      case 76:
        sc = 119;
        break;
      case 77:
        sc = 72;
        break;
      case 78:
        sc = 108;
        break;
      case 79:
        sc = 117;
        break;
      case 80:
        sc = 174;
        break;
      case 81:
        sc = 38;
        break;
      case 82:
        sc = 125;
        break;
      case 83:
        sc = 192;
        break;
      case 84:
        sc = 81;
        break;
      case 85:
        sc = 214;
        break;
      case 86:
        sc = 25;
        break;
      case 87:
        sc = 67;
        break;
      case 88:
        sc = 201;
        break;
      case 89:
        sc = 7;
        break;
      case 90:
        sc = 68;
        break;
      case 91:
        sc = 11;
        break;
      case 92:
        sc = 88;
        break;
      case 93:
        sc = 113;
        break;
      case 94:
        sc = 74;
        break;
      case 95:
        sc = 64;
        break;
      case 96:
        sc = 89;
        break;
      case 97:
        sc = 182;
        break;
      case 98:
        sc = 181;
        break;
      case 99:
        sc = 104;
        break;
      case 100:
        sc = 135;
        break;
      case 101:
        sc = 101;
        break;
      case 102:
        sc = 15;
        break;
      case 103:
        sc = 200;
        break;
      case 104:
        sc = 106;
        break;
      case 105:
        sc = 216;
        break;
      case 106:
        sc = 148;
        break;
      case 107:
        sc = 155;
        break;
      case 108:
        sc = 234;
        break;
      case 109:
        sc = 139;
        break;
      case 110:
        sc = 46;
        break;
      case 111:
        sc = 6;
        break;
      case 112:
        sc = 209;
        break;
      case 113:
        sc = 250;
        break;
      case 114:
        sc = 40;
        break;
      case 115:
        sc = 229;
        break;
      case 116:
        sc = 223;
        break;
      case 117:
        sc = 251;
        break;
      case 118:
        sc = 140;
        break;
      case 119:
        sc = 45;
        break;
      case 120:
        sc = 70;
        break;
      case 121:
        sc = 136;
        break;
      case 122:
        sc = 69;
        break;
      case 123:
        sc = 166;
        break;
      case 124:
        sc = 160;
        break;
      case 125:
        sc = 22;
        break;
      case 126:
        sc = 203;
        break;
      case 127:
        sc = 112;
        break;
      case 128:
        sc = 221;
        break;
      case 129:
        sc = 175;
        break;
      case 130:
        sc = 128;
        break;
      case 131:
        sc = 183;
        break;
      case 132:
        sc = 154;
        break;
      case 133:
        sc = 66;
        break;
      case 134:
        sc = 18;
        break;
      case 135:
        sc = 31;
        break;
      case 136:
        sc = 163;
        break;
      case 137:
        sc = 186;
        break;
      case 138:
        sc = 75;
        break;
      case 139:
        sc = 80;
        break;
      case 140:
        sc = 34;
        break;
      case 141:
        sc = 247;
        break;
      case 142:
        sc = 8;
        break;
      case 143:
        sc = 254;
        break;
      case 144:
        sc = 204;
        break;
      case 145:
        sc = 167;
        break;
      case 146:
        sc = 159;
        break;
      case 147:
        sc = 14;
        break;
      case 148:
        sc = 78;
        break;
      case 149:
        sc = 58;
        break;
      case 150:
        sc = 33;
        break;
      case 151:
        sc = 59;
        break;
      case 152:
        sc = 233;
        break;
      case 153:
        sc = 197;
        break;
      case 154:
        sc = 228;
        break;
      case 155:
        sc = 226;
        break;
      case 156:
        sc = 207;
        break;
      case 157:
        sc = 76;
        break;
      case 158:
        sc = 239;
        break;
      case 159:
        sc = 138;
        break;
      case 160:
        sc = 29;
        break;
      case 161:
        sc = 218;
        break;
      case 162:
        sc = 215;
        break;
      case 163:
        sc = 86;
        break;
      case 164:
        sc = 123;
        break;
      case 165:
        sc = 147;
        break;
      case 166:
        sc = 26;
        break;
      case 167:
        sc = 224;
        break;
      case 168:
        sc = 127;
        break;
      case 169:
        sc = 153;
        break;
      case 170:
        sc = 189;
        break;
      case 171:
        sc = 205;
        break;
      case 172:
        sc = 212;
        break;
      case 173:
        sc = 1;
        break;
      case 174:
        sc = 61;
        break;
      case 175:
        sc = 12;
        break;
      case 176:
        sc = 13;
        break;
      case 177:
        sc = 120;
        break;
      case 178:
        sc = 156;
        break;
      case 179:
        sc = 149;
        break;
      case 180:
        sc = 62;
        break;
      case 181:
        sc = 222;
        break;
      case 182:
        sc = 35;
        break;
      case 183:
        sc = 130;
        break;
      case 184:
        sc = 162;
        break;
      case 185:
        sc = 115;
        break;
      case 186:
        sc = 41;
        break;
      case 187:
        sc = 93;
        break;
      case 188:
        sc = 82;
        break;
      case 189:
        sc = 65;
        break;
      case 190:
        sc = 210;
        break;
      case 191:
        sc = 143;
        break;
      case 192:
        sc = 172;
        break;
      case 193:
        sc = 144;
        break;
      case 194:
        sc = 196;
        break;
      case 195:
        sc = 44;
        break;
      case 196:
        sc = 28;
        break;
      case 197:
        sc = 4;
        break;
      case 198:
        sc = 145;
        break;
      case 199:
        sc = 47;
        break;
      case 200:
        sc = 129;
        break;
      case 201:
        sc = 194;
        break;
      case 202:
        sc = 157;
        break;
      case 203:
        sc = 87;
        break;
      case 204:
        sc = 97;
        break;
      case 205:
        sc = 51;
        break;
      case 206:
        sc = 20;
        break;
      case 207:
        sc = 39;
        break;
      case 208:
        sc = 245;
        break;
      case 209:
        sc = 107;
        break;
      case 210:
        sc = 92;
        break;
      case 211:
        sc = 116;
        break;
      case 212:
        sc = 32;
        break;
      case 213:
        sc = 158;
        break;
      case 214:
        sc = 232;
        break;
      case 215:
        sc = 85;
        break;
      case 216:
        sc = 193;
        break;
      case 217:
        sc = 17;
        break;
      case 218:
        sc = 248;
        break;
      case 219:
        sc = 111;
        break;
      case 220:
        sc = 71;
        break;
      case 221:
        sc = 16;
        break;
      case 222:
        sc = 180;
        break;
      case 223:
        sc = 164;
        break;
      case 224:
        sc = 124;
        break;
      case 225:
        sc = 63;
        break;
      case 226:
        sc = 109;
        break;
      case 227:
        sc = 199;
        break;
      case 228:
        sc = 219;
        break;
      case 229:
        sc = 9;
        break;
      case 230:
        sc = 243;
        break;
      case 231:
        sc = 244;
        break;
      case 232:
        sc = 54;
        break;
      case 233:
        sc = 185;
        break;
      case 234:
        sc = 121;
        break;
      case 235:
        sc = 151;
        break;
      case 236:
        sc = 3;
        break;
      case 237:
        sc = 240;
        break;
      case 238:
        sc = 177;
        break;
      case 239:
        sc = 152;
        break;
      case 240:
        sc = 184;
        break;
      case 241:
        sc = 187;
        break;
      case 242:
        sc = 242;
        break;
      case 243:
        sc = 246;
        break;
      case 244:
        sc = 142;
        break;
      case 245:
        sc = 211;
        break;
      case 246:
        sc = 42;
        break;
      case 247:
        sc = 50;
        break;
      case 248:
        sc = 118;
        break;
      case 249:
        sc = 37;
        break;
      case 250:
        sc = 202;
        break;
      case 251:
        sc = 36;
        break;
      case 252:
        sc = 43;
        break;
      case 253:
        sc = 134;
        break;
      case 254:
        sc = 179;
        break;
      default:
        sc = 122;
        break;

      }
      ds = sc;
      // Each seed byte is a byte of l XOR key minus the table value, wrapped into 0 to 255.
      // Example: a low byte of 10 with a table value of 20 gives -10, which is raised to 246.
      int mixed = l ^ key;
      int b1 = ( mixed & 0xff ) - ds;
      if ( b1 < 0 ) {
        b1 += 256;
      }
      int b2 = ( ( mixed & 0xffff ) >>> 8 ) - ds;
      if ( b2 < 0 ) {
        b2 += 256;
      }
      // Even positions use b1 and odd positions use b2. After each char, its key byte is rotated
      // right by 3 within 8 bits and XORed with the decoded char. Example: b1 1 rotates to 0x20,
      // and a decoded 0x41 makes it 0x61.
      for ( int ks = 0; ks < chars.length; ks++ ) {
        if ( ks % 2 == 0 ) {
          chars[ ks ] = ( char ) ( chars[ ks ] ^ b1 );
          b1 = ( ( b1 >>> 3 | b1 << 5 ) ^ chars[ ks ] ) & 0xff;
        }
        else {
          chars[ ks ] = ( char ) ( chars[ ks ] ^ b2 );
          b2 = ( ( b2 >>> 3 | b2 << 5 ) ^ chars[ ks ] ) & 0xff;
        }
      }
      // Stored interned, so later calls for this slot skip decoding.
      internedCache[ hash ] = new String( chars ).intern();
    }
    return internedCache[ hash ];
  }

  /**
   * Type erasure makes the cast to T unchecked, and at the throw rethrow(...) call sites T is
   * inferred as RuntimeException. Checked exceptions therefore pass through without being declared
   * or wrapped. The method never returns normally, and its return type lets callers write throw
   * rethrow(t) where the compiler requires a throw or a return.
   */
  private static <T extends Throwable> RuntimeException rethrow (Throwable t) throws T{
    throw (T) t;
  }

}
