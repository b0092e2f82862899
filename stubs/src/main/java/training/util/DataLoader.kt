// Stand-in for the host platform: only what this project calls.
package training.util

import java.io.FileNotFoundException
import java.io.InputStream

object DataLoader {
  /** The resource at that path of the class loader; a missing one is an error. */
  @JvmStatic
  fun getResourceAsStream(path: String, classLoader: ClassLoader): InputStream =
    classLoader.getResourceAsStream(path) ?: throw FileNotFoundException("no resource ")
}
