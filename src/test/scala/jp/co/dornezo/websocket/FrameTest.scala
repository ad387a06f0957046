/*
 * Checks WebSocket frames. Text is split by FrameFactory into fragments that are masked for
 * sending. The same frames are serialized unmasked, as a server would send them, and FrameParser
 * reassembles them. A close frame carries its status and reason. Malformed input makes the parser
 * report ERROR with the matching close status.
 */
package jp.co.dornezo.websocket

import java.io.{ByteArrayInputStream, ByteArrayOutputStream}
import java.nio.charset.StandardCharsets.UTF_8

import org.junit.Assert._
import org.junit.Test

class FrameTest {
  import FrameParser.ResultCode

  // サーバーからのフレームはマスクなしで届く
  private def fromServer(frames: Frame*): ByteArrayInputStream = {
    val out = new ByteArrayOutputStream
    frames.foreach { f => f.mask = false; out.write(f.serialize()) }
    new ByteArrayInputStream(out.toByteArray)
  }

  @Test def textFramesAreFragmentedMaskedAndReassembled(): Unit = {
    val text = "レート" + "x" * 300
    // "レート" is 9 bytes in UTF-8 and the 300 x characters add 300, so the 309 bytes split at 200
    // give two frames.
    val frames = FrameFactory.createTextFrames(text, 200)
    assertEquals(2, frames.size)
    assertEquals((Frame.TEXT_FRAME, false), (frames.get(0).opcode, frames.get(0).fin))
    assertEquals((Frame.CONTINUATION_FRAME, true), (frames.get(1).opcode, frames.get(1).fin))

    // 200 bytes: 126 の後に 2 byte 長、マスクキー 4 byte、マスク済みペイロード
    val bytes = frames.get(0).serialize()
    // In byte 1, 0x80 is the mask bit and 126 means that a 16-bit length follows, as RFC 6455
    // defines.
    assertEquals(0x80 | 126, bytes(1) & 0xff)
    assertEquals(200, ((bytes(2) & 0xff) << 8) | (bytes(3) & 0xff))
    val key = bytes.slice(4, 8)
    // Unmasks by XOR with the 4-byte key, cycling through it with i % 4.
    val payload = bytes.drop(8).zipWithIndex.map { case (b, i) => (b ^ key(i % 4)).toByte }
    assertArrayEquals(frames.get(0).data, payload)

    val in = fromServer(frames.get(0), frames.get(1))
    val parser = new FrameParser
    // The first fragment alone gives CONTINUATION_FRAME. The final one gives TEXT_FRAME, with the
    // data of both fragments joined.
    assertEquals(ResultCode.CONTINUATION_FRAME, parser.parse(in).resultCode)
    val last = parser.parse(in)
    assertEquals(ResultCode.TEXT_FRAME, last.resultCode)
    assertEquals(text, new String(last.frame.data, UTF_8))
  }

  @Test def closeFrameCarriesCodeAndReason(): Unit = {
    val r = new FrameParser().parse(fromServer(FrameFactory.createCloseFrame(1000.toShort, "bye")))
    assertEquals(ResultCode.CLOSE_FRAME, r.resultCode)
    // The status 1000 is written big-endian as 0x03 0xE8, followed by the reason's bytes.
    assertArrayEquals(Array[Byte](0x03, 0xe8.toByte, 'b', 'y', 'e'), r.frame.data)
    // A null reason must be refused with IllegalArgumentException.
    try { FrameFactory.createCloseFrame(1001.toShort, null); fail() } catch { case _: IllegalArgumentException => }
  }

  @Test def badFramesGiveTheirCloseCodes(): Unit = {
    def closeCode(bytes: Array[Byte]) = {
      val r = new FrameParser().parse(new ByteArrayInputStream(bytes))
      assertEquals(ResultCode.ERROR, r.resultCode)
      r.closeCode.toInt
    }
    // A masked frame coming from the server side is answered with 1002.
    assertEquals(1002, closeCode(FrameFactory.createTextFrames("masked", 10).get(0).serialize()))
    // A text frame whose 2-byte payload is not valid UTF-8 gives 1007.
    assertEquals(1007, closeCode(Array[Byte](0x81.toByte, 2, 0xc3.toByte, 0x28)))
    // A first byte with a reserved bit set on a text frame gives 1003 from this parser.
    assertEquals(1003, closeCode(Array[Byte](0xc1.toByte, 0)))
    // An empty stream gives 1006.
    assertEquals(1006, closeCode(Array[Byte]()))
  }
}
