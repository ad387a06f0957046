package jp.co.dornezo.websocket;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class Connection {
	/**
	 * Messages given to the IOExceptions thrown by verifyHandshakeResponse.
	 */
	static final String ErrBadHandshakeInvalidStatusLine = "websocket: bad handshake, invalid status line";
	static final String ErrBadHandshakeInvalidHeaderLine = "websocket: bad handshake, invalid header line";
	static final String ErrBadHandshakeInvalidUpgradeHeader = "websocket: bad handshake, invalid Upgrade header";
	static final String ErrBadHandshakeInvalidConnectionHeader = "websocket: bad handshake, invalid Connection header";
	static final String ErrBadHandshakeInvalidSecWebSocketAcceptHeader = "websocket: bad handshake, invalid Sec-WebSocket-Accept header";
	static final String ErrBadHandshakeInvalidSecWebSocketExtensionsHeader = "websocket: bad handshake, invalid Sec-WebSocket-Extensions header";
	static final String ErrBadHandshakeInvalidSecWebSocketProtocolHeader = "websocket: bad handshake, invalid Sec-WebSocket-Protocol header";

	private static final Pattern URL_PATTERN = Pattern.compile("^(wss?)://([a-z0-9\\.\\-]+):?(\\d+)?(.*)$");
	/**
	 * Splits a header line into a name and a value at a colon followed by one or more spaces.
	 */
	private static final Pattern HEADER_LINE_PATTERN = Pattern.compile("^(.+): +(.+) *$");

	private String url;
	private Socket socket;
	private InputStream inputStream;
	private OutputStream outputStream;

	Connection(String url) {
		this.url = url;
	}

	/**
	 * timeout is in milliseconds and bounds only the direct connects; the proxied connect is
	 * called without it.
	 */
	void open(int timeout) throws IOException {
		String host = getHost(url);
		int port = getPort(url);

		if (isSecure(url)) {
			//wss://
			SSLSocketFactory factory =
				(SSLSocketFactory) SSLSocketFactory.getDefault();
			SSLSocket sslsocket = null;

			// Only the http.proxyHost and http.proxyPort properties are read, and only for wss; ws
			// always connects directly. A non-numeric port makes Integer.valueOf throw
			// NumberFormatException.
			String httpProxyHost	= System.getProperty("http.proxyHost");
			String httpProxyPort	= System.getProperty("http.proxyPort");

			if (httpProxyHost != null && !httpProxyHost.isEmpty() && httpProxyPort != null && !httpProxyPort.isEmpty()) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(httpProxyHost, Integer.valueOf(httpProxyPort)));
				Socket orgSocket = new Socket(proxy);
				// An unresolved address lets the proxy resolve the target name when Java's
				// HTTP-proxy socket opens the tunnel.
				orgSocket.connect(InetSocketAddress.createUnresolved(host, port));

				// Layers TLS over the tunnelled socket; autoClose true means closing the SSL
				// socket also closes the tunnel socket.
				sslsocket = (SSLSocket) factory.createSocket(orgSocket, host, port, true);
				sslsocket.setUseClientMode(true);
			}else{
				sslsocket = (SSLSocket) factory.createSocket();
				sslsocket.setUseClientMode(true);

				sslsocket.connect(new InetSocketAddress(host,port),timeout);
			}

			SSLParameters sslParams = sslsocket.getSSLParameters();
			// HTTPS endpoint identification makes the TLS handshake check the server certificate
			// against the host name.
			sslParams.setEndpointIdentificationAlgorithm("HTTPS");
			sslsocket.setSSLParameters(sslParams);

			this.socket = sslsocket;
		} else {
			//ws://
			this.socket = new Socket();
			this.socket.connect(new InetSocketAddress(host, port), timeout);
		}
		//受信タイムアウト
		this.socket.setSoTimeout(120000);
		//通信
		inputStream = this.socket.getInputStream();
		outputStream = this.socket.getOutputStream();

		// Connect failures above propagate without cleanup here, while a handshake failure closes
		// the streams and socket before the exception is rethrown.
		try {
			handshake(host, getLocation(url), outputStream, inputStream);
		} catch (IOException e) {
			close();
			throw e;
		}
	}

	/**
	 * Each close runs in its own try so one failure does not skip the rest; fields that are still
	 * null are skipped, so this can run before open.
	 */
	void close() {
		try {
			if (inputStream != null) inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (outputStream != null) outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			if (socket != null) socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	void handshake(String host, String path, OutputStream out, InputStream in)
         throws IOException {
		// The key is 16 random bytes in Base64 (24 characters); the expected Sec-WebSocket-Accept
		// value is derived from it before the request is sent.
		String nonce = Base64.getEncoder()
			.encodeToString(generateNonce());
		String accept = getNonceAccept(nonce);
		BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out));

		bw.write("GET " + path + " HTTP/1.1\r\n");
		bw.write("Host: " + host + "\r\n");
		bw.write("Upgrade: websocket\r\n");
		bw.write("Connection: Upgrade\r\n");
		bw.write("Sec-WebSocket-Key: " + nonce + "\r\n");
		// The Origin header always uses the http scheme, even for wss.
		bw.write("Origin: http://" + host + "\r\n");
		bw.write("Sec-WebSocket-Version: 13\r\n");
		// The blank line ends the request headers; flush pushes the buffered text to the socket
		// without closing it.
		bw.write("\r\n");
		bw.flush();

		// レスポンスを受信して検証する
		verifyHandshakeResponse(in, accept);
	}

	void verifyHandshakeResponse(InputStream in, String accept)
                 throws IOException {
		String line = readLine(in);
		// The status line only has to contain "HTTP/1.1 101" somewhere; anything else, or EOF,
		// fails.
		if (line == null || line.indexOf("HTTP/1.1 101") < 0) {
			throw new IOException(ErrBadHandshakeInvalidStatusLine);
		}

		Map<String, String> headers = new HashMap<String, String>();
		while (true) {
			// Reads header lines until the empty line; EOF before that line is treated as a bad
			// header.
			line = readLine(in);
			if (line == null) {
				throw new IOException(ErrBadHandshakeInvalidHeaderLine);
			}
			if (line.equals("")) break;

			Matcher matcher = HEADER_LINE_PATTERN.matcher(line);
			if (!matcher.find()) {
				throw new IOException(ErrBadHandshakeInvalidHeaderLine);
			}

			// Names are lowercased so the lookups below ignore case; a repeated header keeps only
			// its last value.
			String headerName = matcher.group(1).toLowerCase();
			String headerValue = matcher.group(2);
			headers.put(headerName, headerValue);
		}

		String upgrade = headers.get("upgrade");
		// Upgrade and Connection must each equal the single expected token, ignoring case; a list
		// value such as "keep-alive, Upgrade" is rejected.
		if (upgrade == null || !upgrade.toLowerCase().equals("websocket")) {
			throw new IOException(ErrBadHandshakeInvalidUpgradeHeader);
		}

		String connection = headers.get("connection");
		if (connection == null || !connection.toLowerCase().equals("upgrade")) {
			throw new IOException(ErrBadHandshakeInvalidConnectionHeader);
		}

		String secWebSocketAccept = headers.get("sec-websocket-accept");
		// Compared exactly, with case; if getNonceAccept returned null, this comparison always
		// fails.
		if (secWebSocketAccept == null
				|| !secWebSocketAccept.equals(accept)) {
			throw new IOException(ErrBadHandshakeInvalidSecWebSocketAcceptHeader);
		}

		String secWebSocketExtensions = headers.get("sec-websocket-extensions");
		// No extensions or subprotocols are requested, so any non-empty value for either is
		// rejected.
		if (secWebSocketExtensions != null && !secWebSocketExtensions.isEmpty()) {
			throw new IOException(ErrBadHandshakeInvalidSecWebSocketExtensionsHeader);
		}

		String secWebSocketProtocol = headers.get("sec-websocket-protocol");
		if (secWebSocketProtocol != null && !secWebSocketProtocol.isEmpty()) {
			throw new IOException(ErrBadHandshakeInvalidSecWebSocketProtocolHeader);
		}
		return;
	}

	/**
	 * Reads one byte at a time so no bytes after the headers are consumed, leaving the first frame
	 * in the stream for FrameParser. Returns null only when EOF comes before any byte, strips one
	 * trailing CR, and decodes with the platform charset.
	 */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			if (b == '\n') break;
			buf.write(b);
		}
		if (b == -1 && buf.size() == 0) return null;
		String line = buf.toString();
		if (line.endsWith("\r")) line = line.substring(0, line.length() - 1);
		return line;
	}

	byte[] generateNonce() {
		byte[] nonce = new byte[16];
		Random rand = new Random();
		rand.nextBytes(nonce);

		return nonce;
	}

	/**
	 * Returns Base64(SHA-1(key + the fixed WebSocket handshake GUID)); if SHA-1 is unavailable it
	 * returns null, and the handshake then fails on the accept header.
	 */
	String getNonceAccept(String nonce) {
		try {
			String combined = nonce + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
			byte[] sha1hash = MessageDigest.getInstance("SHA-1")
				.digest(combined.getBytes());
			return Base64.getEncoder().encodeToString(sha1hash);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	String getHost(String url) {
		Matcher matcher = URL_PATTERN.matcher(url);
		if (matcher.find()) {
			return matcher.group(2);
		}
		return null;
	}

	int getPort(String url) {
		Matcher matcher = URL_PATTERN.matcher(url);
		if (matcher.find()) {
			String portStr = matcher.group(3);
			if (portStr != null) {
				return Integer.parseInt(portStr);
			} else {
				String scheme = matcher.group(1);
				if (scheme.equals("ws")) {
					return 80;
				} else if (scheme.equals("wss")) {
					return 443;
				}
				//どちらにも該当しない場合
				return 0;
			}
		}

		return 0;
	}

	/**
	 * An empty remainder or a URL that does not match gives "/"; a query string stays part of the
	 * returned path.
	 */
	String getLocation(String url) {
		Matcher matcher = URL_PATTERN.matcher(url);
		if (matcher.find() && matcher.group(4).length() > 0) {
			return matcher.group(4);
		}
		return "/";
	}

	boolean isSecure(String url) {
		Matcher matcher = URL_PATTERN.matcher(url);
		if (matcher.find() && matcher.group(1).equals("wss")) {
			return true;
		}
		return false;
	}

	/**
	 * Only checks that the URL matches the regex; nothing is connected.
	 */
	boolean isValidUrl() {
		if (url == null) return false;
		return URL_PATTERN.matcher(this.url).find();
	}

	InputStream getInputStream() {
		return inputStream;
	}
	OutputStream getOutputStream() {
		return outputStream;
	}
}
