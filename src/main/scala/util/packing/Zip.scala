/*
 * Packs a name-to-bytes map into an in-memory zip archive and unpacks it back, with decompress
 * reporting failures as a Try.
 */
package util.packing

import java.io.{ByteArrayInputStream, ByteArrayOutputStream}
import java.util.zip.{ZipEntry, ZipInputStream, ZipOutputStream}

import util.enhancing.using

import scala.util.Try

object Zip {
  def compress(data: Map[String, Array[Byte]]): Array[Byte] = {
    using(new ByteArrayOutputStream()) { buf =>
      using(new ZipOutputStream(buf)) { out =>
        data.foreach { e =>
          out.putNextEntry(new ZipEntry(e._1))
          out.write(e._2)
        }
      }

      buf.toByteArray
    }
  }

  def decompress(data: Array[Byte]): Try[Map[String, Array[Byte]]] = Try {
    using(new ZipInputStream(new ByteArrayInputStream(data))) { in =>
      // Entries sharing a name collapse in toMap, keeping the later one.
      Iterator.continually(in.getNextEntry())
        .takeWhile(_ != null)
        .map { entry =>
          using(new ByteArrayOutputStream()) { buf =>
            // read returns -1 at the end of the current entry, not the archive, so each pass
            // collects one entry's bytes.
            Iterator.continually(in.read())
              .takeWhile(_ != -1)
              .foreach(buf.write)

            (entry.getName, buf.toByteArray)
          }
        }.toMap
    }
  }

}
