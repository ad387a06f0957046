/*
 * Gzips byte arrays and restores them, closing every stream through using, and bad input to
 * decompress returns a Failure.
 */
package util.packing

import scala.util.Try

object GZip {
  import java.io.ByteArrayInputStream
  import java.io.ByteArrayOutputStream
  import java.util.zip.GZIPInputStream
  import java.util.zip.GZIPOutputStream

  import util.enhancing._

  def compress(data: Array[Byte]): Array[Byte] =
    using(new ByteArrayOutputStream)(buf => {
      using(new GZIPOutputStream(buf)) {
        _ write data
      }
      // This is read only after the gzip stream has closed, which writes its trailer into buf.
      buf.toByteArray
    })

  def decompress(data: Array[Byte]): Try[Array[Byte]] = Try {
    using(new GZIPInputStream(new ByteArrayInputStream(data)))(in =>
      using(new ByteArrayOutputStream)(buf => {
        Iterator continually in.read() takeWhile (-1 !=) foreach buf.write
        buf.toByteArray
      })
    )
  }
}
