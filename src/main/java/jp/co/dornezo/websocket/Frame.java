package jp.co.dornezo.websocket;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Random;

/** 1 byteの構造   0
 *  0 1 2 3 4 5 6 7
 * |-|-|-|-|-|-|-|-|
 * |F|R R R|        |
 * |I|S S S| opcode |
 * |N|V V V|        |
 * | |1 2 3|        |
 * |-|-|-|-|-|-|-|-|
 *
 * |M|             |
 * |A|             |
 * |S|             |
 * |K|             |
 * |-|-|-|-|-|-|-|-|
 *
 * rsv1-3は予約
 */
class Frame {
	static final byte CONTINUATION_FRAME = 0x00;
	static final byte TEXT_FRAME = 0x01;
	static final byte CLOSE_FRAME = 0x08;

	// ヘッダー 1 byte目
	// メッセージの最終フレームはtrue
	// 分割されたメッセージの途中の断片はfalse
	boolean fin;
	boolean rsv1 = false;
	boolean rsv2 = false;
	boolean rsv3 = false;
	// continuation frame: 0x0
	// text frame: 0x1
	// binary frame: 0x2
	// connection close: 0x8
	// ping: 0x9
	// pong: 0xa
	byte opcode;

	// ヘッダー 2 byte目
	// 最上位ビット。クライアントからサーバーに送る場合、常にtrueとする
	boolean mask;
	// 0-125の場合、そのままペイロードのバイト長
	//    126の場合、後続の2byteするバイトがバイト長
	//    127の場合、後続の8byteするバイトがバイト長
	int length;	// 2^63まで送信できるが、intでは2^31まで。ただ現実的なサイズではない

	byte[] maskingKey;

	// ペイロード
	byte[] data;

	/**
	 * 4byteのマスキングキーを生成し、maskingKeyに保存
	 * また、このFrameの内部処理として必要なので、maskをtrueとする
	 */
	void generateMaskingKey() {
		mask = true;
		maskingKey = new byte[4];
		Random rand = new Random();
		rand.nextBytes(maskingKey);
	}

	byte[] serialize() {
		// dataがnullであれば長さ0で送出
		this.length = (this.data != null) ?  this.data.length : 0 ;

		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		// 1 byte
		stream.write(
			(byte) ((fin ? 0x80 : 0) | opcode)
		);

		// 2 byte
		if (length <= 125) {
			stream.write(
				(byte) ((mask ? 0x80 : 0) | length)
			);
		} else if (length < 65536) {
			stream.write(
				(byte) ((mask ? 0x80 : 0) | 0x7e)
			);

			stream.write(
				ByteBuffer.allocate(2).putShort((short) length).array(),
				0,
				2
			);
		} else {
			stream.write(
				(byte) ((mask ? 0x80 : 0) | 0x7f)
			);

			stream.write(
				ByteBuffer.allocate(8).putLong(length).array(),
				0,
				8
			);
		}

		// 4 byte
		if (mask) stream.write(maskingKey, 0, 4);

		// ペイロード
		for (int i =0 ; i < length ; i++) {
			if (mask) {
				stream.write(
					(byte) (data[i] ^ maskingKey[i % 4])
				);
			} else {
				stream.write(data[i]);
			}
		}

		return stream.toByteArray();
	}

	/**
	 * このframeが連続フレームの継続断片となるばあにtrueを返す
	 *
	 * @return
	 */
	boolean isContinuationFrame() {
		return !fin || opcode == CONTINUATION_FRAME;
	}

	boolean isFin() {
		return fin;
	}
}
