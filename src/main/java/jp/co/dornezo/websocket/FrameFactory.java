/*
 * Builds the frames a client sends: UTF-8 text split into a first text frame followed by
 * continuation fragments, and close frames carrying an optional status code and reason. Every
 * frame built here gets a fresh masking key, since frames sent from client to server are masked.
 * Frame.serialize turns each result into bytes.
 */
package jp.co.dornezo.websocket;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class FrameFactory {
	static final String ErrTooBigControlFrameData = "websocket: control frame payload was over 125 bytes";
	static final String ErrInvalidCloseCode = "websocket: invalid close code";
	static final int MaxControlFramePayloadSize = 125;

	static List<Frame> createTextFrames(String text, int fragmentSize) {
		return createDataFrames(
			Frame.TEXT_FRAME,
			text.getBytes(StandardCharsets.UTF_8),
			fragmentSize
		);
	}

	private static List<Frame> createDataFrames(
		byte opcode,
		byte[] data,
		int fragmentSize
	) {
		List<Frame> frames = new ArrayList<>();

		// One frame per fragmentSize bytes, rounded up, with at least one so empty text still
		// yields a single empty final frame; for example 10 bytes with fragmentSize 4 give 3
		// frames.
		int numOfFrames = Math.max(1, (int) Math.ceil((double) data.length / fragmentSize));
		int offset = 0;

		for (int i = 0; i < numOfFrames; i++) {
			Frame frame = new Frame();
			// Only the first frame carries the real opcode; later fragments use the continuation
			// opcode 0.
			if (i == 0) {
				frame.opcode = opcode;

			} else {
				frame.opcode = Frame.CONTINUATION_FRAME;
			}

			// All frames but the last are full size with fin false; the last takes the remainder
			// with fin true, so the 10-byte example splits 4, 4, 2.
			if (i < numOfFrames - 1) {
				frame.fin = false;
				frame.data = new byte[fragmentSize];

				for (int j = 0; j < fragmentSize; j++) {
					frame.data[j] = data[offset++];
				}
			} else {
				frame.fin = true;
				frame.data = new byte[data.length - offset];

				for (int j = 0; j < frame.data.length; j++) {
					frame.data[j] = data[offset++];
				}
			}

			frame.generateMaskingKey();
			frames.add(frame);
		}

		return frames;
	}

	static Frame createCloseFrame(short statusCode, String msg) {
		// 0(ステータスコード指定なし), 1000, 3000-4999 のみ許可
		if (statusCode != 0 && statusCode != 1000 && (statusCode < 3000 || statusCode > 4999)) {
			throw new IllegalArgumentException(ErrInvalidCloseCode);
		}

		ByteBuffer buffer;
		// The code is written as two big-endian bytes followed by the UTF-8 reason; with code 0
		// the payload is empty and msg is ignored.
		if (statusCode > 0) {
			if (msg != null && !msg.isEmpty()) {
				byte[] closeMsg = msg.getBytes(StandardCharsets.UTF_8);
				buffer = ByteBuffer.allocate(2 + closeMsg.length)
					.putShort(statusCode)
					.put(closeMsg);
			} else {
				buffer = ByteBuffer.allocate(2)
					.putShort(statusCode);
			}
		} else {
			buffer = ByteBuffer.allocate(0);
		}

		// position() is the number of bytes written, 2 plus the reason length, so the reason may
		// be at most 123 UTF-8 bytes.
		if (buffer.position() > MaxControlFramePayloadSize) {
			throw new IllegalArgumentException(ErrTooBigControlFrameData);
		}

		Frame frame = new Frame();
		frame.fin = true;
		frame.opcode = Frame.CLOSE_FRAME;
		frame.generateMaskingKey();
		// The buffer was allocated at exactly the written size, so the whole backing array is the
		// payload.
		frame.data = buffer.array();

		return frame;
	}
}
