/*
 * Wraps a Connection so text goes out as fragmented frames and incoming frames are read through
 * FrameParser until a text, close or error result; close and error results record
 * closeCode/closeReason and call close(), which sends one 1000 close frame and closes the
 * connection.
 */
package jp.co.dornezo.websocket;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * raptor が接続を開き、テキストを送受信して閉じるための入口。
 * Connection / FrameFactory / FrameParser の上に載る。
 */
public class WebSocket {
	/** 送信時のフラグメントの大きさ */
	static final int FRAGMENT_SIZE = 4096;

	private final Connection connection;
	private final FrameParser parser = new FrameParser();
	/**
	 * Volatile so a receive loop on another thread sees close() setting it.
	 */
	private volatile boolean closed = false;
	private short closeCode = 0;
	private String closeReason = null;

	public WebSocket(String url) {
		this.connection = new Connection(url);
	}

	/** 接続してハンドシェイクする。URLが不正なら IOException */
	public void open(int timeout) throws IOException {
		if (!connection.isValidUrl()) {
			throw new IOException("websocket: invalid url");
		}
		connection.open(timeout);
	}

	/** テキストを送る */
	public synchronized void send(String text) throws IOException {
		OutputStream out = connection.getOutputStream();
		for (Frame f : FrameFactory.createTextFrames(text, FRAGMENT_SIZE)) {
			out.write(f.serialize());
		}
		out.flush();
	}

	/**
	 * 次のテキストを待って返す。断片は結合済み。
	 * 相手が閉じたとき、または受信エラーのときは null を返し、closeCode / closeReason に理由が入る。
	 */
	public String receive() {
		while (!closed) {
			FrameParser.Result r = parser.parse(connection.getInputStream());
			switch (r.resultCode) {
			case CONTINUATION_FRAME:
				// No complete message yet, so read the next frame.
				continue;
			case TEXT_FRAME:
				return new String(r.frame.data, StandardCharsets.UTF_8);
			case CLOSE_FRAME:
				byte[] d = r.frame.data;
				// The body is a 2-byte big-endian code, then a UTF-8 reason, so 0x03 0xE8 gives
				// 1000; a shorter body records 1005 and leaves closeReason null.
				if (d != null && d.length >= 2) {
					closeCode = ByteBuffer.wrap(d, 0, 2).getShort();
					closeReason = new String(d, 2, d.length - 2, StandardCharsets.UTF_8);
				} else {
					closeCode = 1005;
				}
				close();
				return null;
			default:
				closeCode = r.closeCode;
				closeReason = r.errorMsg;
				close();
				return null;
			}
		}
		return null;
	}

	/** close フレームを送って接続を閉じる。二度目以降は何もしない */
	public synchronized void close() {
		// Checked and set under synchronized, so the close frame goes out at most once.
		if (closed) return;
		closed = true;
		try {
			OutputStream out = connection.getOutputStream();
			if (out != null) {
				out.write(FrameFactory.createCloseFrame((short) 1000, null).serialize());
				out.flush();
			}
		} catch (IOException e) {
			// 既に切れている
		}
		connection.close();
	}

	public boolean isClosed() {
		return closed;
	}

	public short getCloseCode() {
		return closeCode;
	}

	public String getCloseReason() {
		return closeReason;
	}
}
