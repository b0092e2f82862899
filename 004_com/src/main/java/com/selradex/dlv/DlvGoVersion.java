/*
 * Holds a Go toolchain version as major, minor, revision, beta and release-candidate numbers,
 * parses it from version strings, and orders versions. A negative major marks a devel build, which
 * compares equal to other devel builds and above every release. Pre-releases get revision -1 so
 * they sort before the matching x.y.0.
 */
package com.selradex.dlv;

import com.intellij.openapi.util.text.StringUtil;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DlvGoVersion implements Comparable<DlvGoVersion> {
  @NonNls private static final String DEVEL = "devel";
  @NonNls private static final String BETA = "beta";
  @NonNls private static final String RC = "rc";
  @NonNls static final String GO_PREFIX = "go";

  private final int myMajor;
  private final int myMinor;
  private final int myRev;
  private final int myBeta;
  private final int myRC;

  public DlvGoVersion(int major, int minor, int rev, int beta, int RC) {
    myMajor = major;
    myMinor = minor;
    myRev = rev;
    myBeta = beta;
    myRC = RC;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    DlvGoVersion version = (DlvGoVersion)o;
    return myMajor == version.myMajor &&
           myMinor == version.myMinor &&
           myRev == version.myRev &&
           myBeta == version.myBeta &&
           myRC == version.myRC;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myMajor, myMinor, myRev, myBeta, myRC);
  }

  public int getMajor() {
    return myMajor;
  }

  public int getMinor() {
    return myMinor;
  }

  @Override
  public String toString() {
    return "DlvGoVersion{" +
           "myMajor=" + myMajor +
           ", myMinor=" + myMinor +
           ", myRev=" + myRev +
           ", myBeta=" + myBeta +
           ", myRC=" + myRC +
           '}';
  }

  /**
   * Relies on parse building devel versions with major -1.
   */
  public boolean isDevel() {
    return myMajor < 0;
  }

  public boolean isAfterOrEqual(@NotNull DlvGoVersion other) {
    return compareTo(other) >= 0;
  }

  @Override
  public int compareTo(@NotNull DlvGoVersion o) {
    // The devel checks come first so a devel build's placeholder fields are never compared
    // numerically.
    if (isDevel() && o.isDevel()) return 0;
    if (isDevel()) return 1;
    if (o.isDevel()) return -1;
    int sign = Integer.compare(myMajor, o.myMajor);
    if (sign != 0) return sign;
    sign = Integer.compare(myMinor, o.myMinor);
    if (sign != 0) return sign;
    sign = Integer.compare(myRev, o.myRev);
    if (sign != 0) return sign;
    // RC is compared before beta. Betas carry rc 0, so for the same minor, 1.21beta2 (rc 0) sorts
    // before 1.21rc1 (rc 1).
    sign = Integer.compare(myRC, o.myRC);
    if (sign != 0) return sign;
    return Integer.compare(myBeta, o.myBeta);
  }

  @SuppressWarnings("Duplicates")
  @Nullable
  public static DlvGoVersion parse(@Nullable String version) {
    if (version == null) return null;
    // Any string beginning with "devel" matches, whatever follows.
    if (version.startsWith(DEVEL)) return new DlvGoVersion(-1, 0, 0, 0, 0);
    // Strips a leading "go" and everything from the first space on, so "go1.20.3 linux/amd64"
    // becomes "1.20.3".
    version = StringUtil.trimStart(version, GO_PREFIX);
    int spaceIdx = version.indexOf(' ');
    if (spaceIdx >= 0) {
      version = version.substring(0, spaceIdx);
    }
    List<String> parts = StringUtil.split(version, ".");
    try {
      switch (parts.size()) {
        case 2: {
          int major = Integer.parseInt(parts.get(0));
          int minor;
          int rev;
          int beta;
          int rc;
          // The minor part is split on the substring "beta". For example, "1.21beta2" gives parts
          // ["21","2"], which yields 1.21, rev -1, beta 2. "1.21rc1" falls through to the rc split
          // and yields rc 1.
          List<String> betaParts = StringUtil.split(parts.get(1), BETA);
          if (betaParts.size() == 2) {
            minor = Integer.parseInt(betaParts.get(0));
            rev = -1; // pre-releases sort before x.y.0
            beta = Integer.parseInt(betaParts.get(1));
            rc = 0;
          }
          else {
            List<String> rcParts = StringUtil.split(parts.get(1), RC);
            if (rcParts.size() == 2) {
              minor = Integer.parseInt(rcParts.get(0));
              rev = -1; // pre-releases sort before x.y.0
              beta = 0;
              rc = Integer.parseInt(rcParts.get(1));
            }
            else {
              // A plain "1.20" is treated as 1.20.0.
              minor = Integer.parseInt(parts.get(1));
              rev = 0;
              beta = 0;
              rc = 0;
            }
          }
          return new DlvGoVersion(major, minor, rev, beta, rc);
        }
        // With four parts, the fourth is ignored. A suffix on the revision, such as "1.20.3rc1",
        // fails parseInt and yields null.
        case 4:
        case 3: { //x.y.z
          int major = Integer.parseInt(parts.get(0));
          int minor = Integer.parseInt(parts.get(1));
          int revision = Integer.parseInt(parts.get(2));
          return new DlvGoVersion(major, minor, revision, 0, 0);
        }
        default:
          return null;
      }
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
