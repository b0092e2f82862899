/*
 * Runs a simulated file transfer in either direction and shows each stage under its own background
 * progress indicator. Going from frontend to backend, it creates a local file of the given size,
 * sends it through the transmission service, tells FileTransferSimulationApi about the transfer,
 * waits for the send, then deletes the file. Going the other way, it first asks the API to start
 * the transfer, then builds a file from the request and deletes it if one was produced. Progress
 * titles are bundle messages whose keys come from decryptString, which unpacks and caches strings
 * held in the companion object.
 */
package com.jetbrains.thinclient.actions.internal

import com.intellij.openapi.project.Project
import com.intellij.platform.ide.progress.withBackgroundProgress
import com.jetbrains.rd.ide.model.FileTransmissionRequest
import com.jetbrains.rd.platform.codeWithMe.demo.FileTransferSimulationApi
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.diagnostics.ThinClientFileTransmission

/**
 * Simulates a file transfer between frontend and backend, in the direction given by [front2Back].
 */
private class FrontendFileTransferSimulationLaunchTransfer1(val front2Back: Boolean, val project: Project, private val fileTransmissionService: ThinClientFileTransmission, private val request: FileTransmissionRequest, private val fileName: String, private val fileSize: Long) {
  /**
   * Because this is an operator, an instance can be called like a function. Each
   * withBackgroundProgress call suspends until its block finishes, so the stages run strictly one
   * after another.
   */
  suspend operator fun invoke() {
    if (front2Back) {
      // The file must exist before sendFileAsync can take it, and this step cannot be cancelled.
      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1767, -2036434590 - 24077, 109622486738551L.toInt())), cancellable = false) {
        createFile(fileSize)
      }

      try {
        // The send is started as a future before the API is told about the transfer. Passing true
        // to launchTransfer marks the frontend-to-backend direction.
        val future = fileTransmissionService.sendFileAsync(file, request)
        val api = FileTransferSimulationApi.getInstance()
        api.launchTransfer(true, fileName, fileSize)

        // Only the wait can be cancelled. A cancellation or a send failure lands in the catch
        // below.
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1766, -2036434590 - -978, 109622486738551L.toInt())), cancellable = true) {
          awaitFuture(future)
        }
      }
      catch (e: Throwable) {
        // the file is removed on failure as well, then the failure is passed on
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1768, -2036434590 - 28579, 109622486738551L.toInt())), cancellable = false) {
          deleteFile(file)
        }
        // Rethrowing lets the caller still see the failure or cancellation after the cleanup.
        throw e
      }

      // This cleanup runs only when the send completed without throwing.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1769, -2036434590 - 23309, 109622486738551L.toInt())), cancellable = false) {
        deleteFile(file)
      }
    }
    else {
      // In the backend-to-frontend direction, the API is told about the transfer, with false,
      // before any file is built.
      withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1763, 2036434590 + 14553, 109622486738551L.toInt())), cancellable = false) {
        FileTransferSimulationApi.getInstance().launchTransfer(false, fileName, fileSize)
      }

      val file = withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1762, -2036434590 - -1317, 109622486738551L.toInt())), cancellable = true) {
        // This call may return null, and this stage can be cancelled.
        createFileFromRequest(fileTransmissionService, request)
      }

      // A file is deleted only if one was produced. There is no catch here, so a failure while
      // building the file propagates straight up.
      if (file != null) {
        withBackgroundProgress(project, PlatformFrontendSplitBundle.message(decryptString(2036434590 + 1768, -2036434590 - 28579, 109622486738551L.toInt())), cancellable = false) {
          deleteFile(file)
        }
      }
    }
  }

  companion object {
    // per-position masks used when unpacking the string blocks
    private val BLOCK_MASKS = intArrayOf(106, 120, 106, 66, 108, 15, 79)

    // substitution table selected by the first character of an encoded string
    private val KEY_TABLE = intArrayOf(
      87, 107, 241, 201, 123, 152, 110, 12, 34, 78,
      20, 252, 153, 88, 194, 69, 121, 5, 216, 217,
      4, 176, 27, 64, 238, 141, 186, 79, 177, 166,
      184, 33, 56, 169, 52, 21, 80, 191, 226, 193,
      161, 140, 190, 183, 38, 154, 134, 195, 29, 44,
      142, 229, 215, 204, 2, 70, 96, 243, 165, 173,
      7, 109, 32, 236, 223, 92, 235, 16, 81, 62,
      35, 246, 137, 135, 133, 122, 227, 1, 28, 112,
      106, 148, 131, 75, 101, 232, 3, 104, 119, 187,
      37, 144, 95, 61, 208, 249, 171, 93, 63, 19,
      155, 170, 200, 76, 42, 13, 175, 212, 111, 172,
      234, 180, 167, 163, 182, 151, 245, 67, 206, 160,
      47, 84, 139, 102, 97, 220, 105, 25, 98, 150,
      118, 94, 127, 138, 197, 8, 253, 168, 179, 53,
      237, 213, 207, 48, 188, 156, 202, 17, 219, 103,
      45, 149, 46, 83, 23, 242, 199, 86, 251, 59,
      145, 68, 120, 74, 24, 113, 185, 85, 228, 231,
      114, 108, 239, 198, 248, 77, 174, 58, 164, 90,
      40, 126, 9, 128, 36, 181, 250, 11, 72, 91,
      15, 99, 254, 89, 222, 82, 49, 116, 159, 205,
      26, 39, 230, 66, 18, 233, 129, 218, 60, 211,
      244, 65, 196, 6, 100, 31, 147, 240, 203, 130,
      146, 136, 54, 178, 71, 143, 132, 51, 41, 224,
      14, 30, 192, 209, 50, 124, 0, 189, 117, 214,
      157, 255, 22, 162, 221, 158, 247, 125, 210, 225,
      115, 10, 57, 55, 73, 43
    )

    /**
     * encryptedStrings is filled once in init and indexed by slot. decryptedStrings starts empty
     * and caches each result the first time its slot is requested.
     */
    private val encryptedStrings: Array<String?>
    private val decryptedStrings: Array<String?>

    init {
      val strings = arrayOfNulls<String>(7)
      var count = 0
      // each block holds length-prefixed entries; the first entry's length is given separately
      for ((data, firstLength, key) in listOf(Triple("", ' '.code, 103), Triple("", '#'.code, 70))) {
        var position = 0
        var length = firstLength
        while (true) {
          // Each entry is the next length characters starting at position. The character after an
          // entry gives the length of the entry that follows.
          val chars = data.substring(position, position + length).toCharArray()
          var index = 0
          do {
            // Each character is XORed with the block key combined with a mask, and the mask
            // repeats every seven positions.
            chars[index] = (chars[index].code xor (key xor BLOCK_MASKS[index % 7])).toChar()
            index++
          } while (index < chars.size)
          // The count carries over between blocks, so entries from both blocks fill consecutive
          // slots.
          strings[count++] = String(chars).intern()
          position += length
          // Reaching the end of the block ends the loop before any further length character is
          // read.
          if (position >= data.length) break
          length = data[position].code
          position++
        }
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(7)
    }

    private fun decryptString(index: Int, seed: Int, key: Int): String {
      // The slot comes from index, key and a constant, masked to 16 bits, and must land within the
      // seven cached entries.
      val slot = (index xor key xor 0x2bf2) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the first character picks the offset that is subtracted from both
        // running keys.
        val offset = KEY_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // For example, a low byte of 10 with an offset of 30 gives -20, which wraps to 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // Characters at odd positions use the second byte of mixed as their starting key.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // The key rotates right by three bits within a byte and is XORed with the character
            // just produced, so each output depends on all earlier ones.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls that resolve to the same slot return this cached string without repeating
        // the work.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
