/*
 * Reads one frame from a server stream per parse call: it checks the header bits, decodes extended
 * lengths, reads the payload in chunks of up to 1 MB, joins fragmented messages across calls and
 * checks that text is valid UTF-8. Failures, including IO exceptions, come back as ERROR results
 * with a message and a close code instead of being thrown. The instance keeps reusable buffers and
 * the pending fragments, so calls must be made in stream order on one parser per connection.
 */
package jp.co.dornezo.websocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

class FrameParser {
	static final String ErrInputStreamEOF = "websocket: receive error, EOF detected";
	static final String ErrFrameHeaderLength = "websocket: receive error, frame header length less than 2 bytes";
	static final String ErrInvalidRsv1 = "websocket: receive error, RSV1 is not 0";
	static final String ErrInvalidRsv2 = "websocket: receive error, RSV2 is not 0";
	static final String ErrInvalidRsv3 = "websocket: receive error, RSV3 is not 0";
	static final String ErrInvalidMask = "websocket: receive error, MASK is 1";
	static final String ErrExtendedPayloadLength2 = "websocket: receive error, extended payload length less than 2 bytes";
	static final String ErrExtendedPayloadLength8 = "websocket: receive error, extended payload length less than 8 bytes";
	static final String ErrMaskingKeyLength = "websocket: receive error, masking-key length less than 4 bytes";
	static final String ErrUnknownOpcode = "websocket: unknown opcode: ";
	static final String ErrInvalidUTF8 = "websocket: invalid UTF-8 data";
	static final String ErrExceptionAtCombineContinuationFrames = "IOException occurred at combineContinuationFrames(). message: ";

	public static class Result {
		public ResultCode resultCode;
		public Frame frame;
		public String errorMsg;
		/**
		 * 0 on success; on error, the close code chosen for the failure, such as 1006 for EOF or
		 * 5001 for a read timeout.
		 */
		public short closeCode;

		public Result(ResultCode resultCode, Frame frame, String errorMsg, short closeCode) {
			this.frame = frame;
			this.errorMsg = errorMsg;
			this.resultCode = resultCode;
			this.closeCode = closeCode;
		}
	}

	private static Result errorResult(String errorMsg, short closeCode) {
		return new Result(ResultCode.ERROR, null, errorMsg, closeCode);
	}

	private static Result successResult(ResultCode resultCode, Frame frame) {
		return new Result(resultCode, frame, null, (short) 0);
	}

	/**
	 * Keeps reading until the array is full. It returns -1 only when EOF comes before any byte,
	 * and otherwise the count read, which is short if EOF came mid-way; for example 1 byte and
	 * then EOF gives 1.
	 */
	private static int readFully(InputStream in, byte[] b) throws IOException {
		int total = 0;
		while (total < b.length) {
			int n = in.read(b, total, b.length - total);
			if (n < 0) return total == 0 ? -1 : total;
			total += n;
		}
		return total;
	}

	enum ResultCode {
		CONTINUATION_FRAME,
		TEXT_FRAME,
		CLOSE_FRAME,
		ERROR,
	}

	// 分割受信したフレームの蓄積用
	private LinkedList<Frame> continuationFrames;
	/**
	 * Scratch buffers reused by every parse; their contents are overwritten on each read, which is
	 * why the masking key is cloned.
	 */
	private byte[] buf2;
	private byte[] buf4;
	private byte[] buf8;
	private byte[] buf1M;    // ペイロード読み込み用 1MB バッファ

	FrameParser() {
		this.continuationFrames = new LinkedList<>();
		this.buf2 = new byte[2];
		this.buf4 = new byte[4];
		this.buf8 = new byte[8];
		this.buf1M = new byte[1048576];
	}

	Result parse(InputStream inputStream) {
		Frame frame = new Frame();
		try {
			// header: 先頭の2byteをここで受け取る
			// bufferは常に2byte, readのたびにbuffer上書きになるので順番にのみ意味があれば値はわからなくても可
			int numReadBytes = readFully(inputStream, buf2);
			// -1 は EOF (バッファに何も読み込めなかったという意味). 読み込めたbyte数はが入ってくるはずなので負数時点でエラー
			if (numReadBytes < 0) {
				// EOF before any header byte maps to 1006; a header cut short maps to 1003.
				return errorResult(ErrInputStreamEOF, (short) 1006);
			} else if (numReadBytes < 2) {
				return errorResult(ErrFrameHeaderLength, (short) 1003);
			}
			// The first byte holds FIN, RSV1-3 and the 4-bit opcode, and the second byte holds
			// MASK and a 7-bit length.
			frame.fin  = (buf2[0] & 0x80) > 0;
			frame.rsv1 = (buf2[0] & 0x40) > 0;
			frame.rsv2 = (buf2[0] & 0x20) > 0;
			frame.rsv3 = (buf2[0] & 0x10) > 0;
			frame.opcode = (byte)(buf2[0] & 0xf);
			frame.mask = (buf2[1] & 0x80) > 0;
			frame.length = buf2[1] & 0x7f;
			if (frame.rsv1) return errorResult(ErrInvalidRsv1, (short) 1003);
			if (frame.rsv2) return errorResult(ErrInvalidRsv2, (short) 1003);
			if (frame.rsv3) return errorResult(ErrInvalidRsv3, (short) 1003);

			// サーバーからのフレームはマスクされていないこと
			if (frame.mask) return errorResult(ErrInvalidMask, (short) 1002);

			// For 126, the two big-endian length bytes go into the low half of a zeroed 4-byte
			// buffer so getInt reads them as unsigned; for example 0x01 0x00 gives 256.
			if (frame.length == 126) {
				// ここで2byte分受け取る。よみばしたu16としてのペイロードのバイト長をframe.lengthにinputして使う。
				numReadBytes = readFully(inputStream, buf2);
				if (numReadBytes < 0) return errorResult(ErrInputStreamEOF, (short) 1003);
				else if (numReadBytes < 2) return errorResult(ErrExtendedPayloadLength2, (short) 1003);
				buf4[0] = buf4[1] = 0;
				System.arraycopy(buf2, 0, buf4, 2, 2);
				frame.length = ByteBuffer.wrap(buf4).getInt();

			} else if (frame.length == 127) {
				// ここで8byte分受け取る。よみばしたu64としてのペイロードのバイト長をframe.lengthにinputして使う。
				numReadBytes = readFully(inputStream, buf8);
				if (numReadBytes < 0) return errorResult(ErrInputStreamEOF, (short) 1003);
				else if (numReadBytes < 8) return errorResult(ErrExtendedPayloadLength8, (short) 1003);

				frame.length = (int)ByteBuffer.wrap(buf8).getLong();
			}

			if (frame.mask) {
				numReadBytes = inputStream.read(buf4);
				if (numReadBytes < 0) return errorResult(ErrInputStreamEOF, (short) 1003);
				else if (numReadBytes < 4) return errorResult(ErrMaskingKeyLength, (short) 1003);
				frame.maskingKey = buf4.clone();
			}

			// 受信データペイロード本体を ByteArrayOutputStream にコピーして、 ByteArray に変換して格納する
			// 後のバイナリ内容のUTF-8チェックに使う
			if (frame.length > 0) {
				// とりあえず ByteArrayOutputStream に保持するという意味で要求された分だけ確保する.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int remainCount = frame.length;
	
				// 1MBずつ読み込んで、baosに書き込む
				while (remainCount > 0) {
					// Each read asks for at most the 1 MB buffer or what remains, and a short read
					// just loops again, so a 3 MB payload takes at least 3 reads.
					int targetByte = remainCount;
					if (buf1M.length < targetByte) {
						targetByte = Integer.min(buf1M.length, remainCount);
					}
					// 受信バイト数を返す(読み取れるデータがない場合は -1)
					numReadBytes = inputStream.read(buf1M, 0, targetByte);
					if (numReadBytes == -1) {
						return errorResult(ErrInputStreamEOF, (short) 1003);
					}
					baos.write(buf1M, 0, numReadBytes);
					remainCount -= numReadBytes;
				}
				frame.data = baos.toByteArray();
			}

			if (frame.mask) {
				for (int i = 0 ; i < frame.length ; i++) {
					frame.data[i] = (byte) (frame.data[i] ^ frame.maskingKey[i % 4]);
				}
			}
		} catch (SocketTimeoutException e) {
			// The 120-second read timeout set on the socket by Connection surfaces here as close
			// code 5001.
			return errorResult("Socket Time out",(short) 5001);
		} catch (SocketException e) {
			return errorResult(String.format("%s:%s", e.getClass().getSimpleName(),e.toString()),(short) 1006);
		} catch (Exception e) {
			e.printStackTrace();
			return errorResult(String.format("%s:%s", e.getClass().getSimpleName(),e.toString()),(short) 1006);
		}

		// A frame with fin false or opcode 0 is a fragment; it is queued, and until the final
		// fragment arrives the caller gets CONTINUATION_FRAME.
		if (frame.isContinuationFrame()) {
			continuationFrames.add(frame);
			if (!frame.isFin()) {
				return successResult(ResultCode.CONTINUATION_FRAME, frame);
			}

			// 蓄積した断片を1つのフレームに結合する
			Frame combined = new Frame();
			combined.fin = true;
			// The joined message takes its opcode from the first queued fragment, the only one
			// that carries the real type.
			combined.opcode = continuationFrames.get(0).opcode;

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			int size = 0;

			for (Frame f : continuationFrames) {
				try {
					stream.write(f.data);
					size += f.length;
				} catch (IOException e) {
					e.printStackTrace();
					return errorResult(ErrExceptionAtCombineContinuationFrames + e.getMessage(), (short) 0);
				}
			}

			combined.data = stream.toByteArray();
			combined.length = size;
			frame = combined;
			// Emptying the queue makes the next fragmented message start fresh.
			continuationFrames.clear();
		}

		// UTF-8 is checked after reassembly, so a character split across fragments still decodes;
		// the decoder reports malformed input by throwing, which maps to 1007.
		if (frame.opcode == Frame.TEXT_FRAME) {
			CharsetDecoder cd = StandardCharsets.UTF_8.newDecoder();
			cd.reset();
			try {
				CharBuffer ret = cd.decode(ByteBuffer.wrap(frame.data));
				cd.flush(ret);
				if (! CoderResult.UNDERFLOW.isUnderflow()) {
					return errorResult(ErrInvalidUTF8, (short) 1007);
				}
			} catch (CharacterCodingException e) {
				return errorResult(ErrInvalidUTF8, (short) 1007);
			}
		}

		// Only text and close frames succeed; binary, ping, pong or any other opcode returns an
		// error with 1003.
		switch (frame.opcode) {
		case Frame.TEXT_FRAME:
			return successResult(ResultCode.TEXT_FRAME, frame);
		case Frame.CLOSE_FRAME:
			return successResult(ResultCode.CLOSE_FRAME, frame);
		default:
			return errorResult(ErrUnknownOpcode + frame.opcode, (short) 1003);
		}
	}
}
