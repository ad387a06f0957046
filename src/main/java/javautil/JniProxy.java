/*
 * Loads a native library shipped as a JAR resource and declares native methods for Windows proxy
 * settings, screen DPI, connectivity and passkey handling, plus a JNA helper that returns a
 * window's native handle. loadLibrary must run before any native method is called, because JNI
 * binds those methods only once the library is loaded. The public fields mirror the fields of a
 * native structure, and the private print helpers write them to standard output.
 */
package javautil;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import util.FileUtil;

public class JniProxy {
    //Structure フィールド
    public boolean fAutoDetect;
    public String lpszAutoConfigUrl;
    public String lpszProxy;
    public String lpszProxyBypass;

    /**
     * Calling this or any other native method before loadLibrary has loaded the DLL throws
     * UnsatisfiedLinkError.
     */
    public native boolean WinHttpGetIEProxyConfigForCurrentUser();

    //結果表示 WinHttpGetIEProxyConfigForCurrentUser()用
    private void printProxyConfig() {
        System.out.println("==proxyConfig==");
        System.out.println(" fAutoDetect:" + fAutoDetect);
        System.out.println(" lpszAutoConfigUrl:" + lpszAutoConfigUrl);
        System.out.println(" lpszProxy:" + lpszProxy);
        System.out.println(" lpszProxy:" + lpszProxyBypass);
        System.out.println("");
    }

    //Structure フィールド
    private int dwAccessType;

    public native boolean WinHttpGetProxyForUrl(String lpcwszUrl, String fAutoDetect);

    public native int GetDPI();

    public native int GetConnectivity();

    //Passkey
    /**
     *
     * @param phrase パスキー登録するフレーズ
     * @param expiry パスキーの有効期限
     * @return 登録したフレーズのハッシュ
     */
    public native String RegistPasskey(String phrase, long expiry);
    public native String AuthPasskey(String hash, long expiry);
    public native String CheckPasskey();

    //結果表示 WinHttpGetProxyForUrl用
    private void printProxyInfo() {
        System.out.println("==proxyInfo==");
        System.out.println(" dwAccessType:" + dwAccessType);
        System.out.println(" lpszProxy:" + lpszProxy);
        System.out.println(" lpszProxyBypass:" + lpszProxyBypass);
        System.out.println("");
    }

    // コンストラクタ
    public JniProxy() {
    }

    // メイン
    public static void main(String[] args) {
        try {
            // A load failure is only printed, so main carries on and constructs the instance
            // anyway.
            loadLibrary();
        } catch (Exception e) {
            /* エラー処理 */
            e.printStackTrace();
        }

        new JniProxy();
    }

    // 動的リンクライブラリ読み込み
    public static void loadLibrary() throws IOException {
        InputStream is = null;
        FileOutputStream os = null;

        try {
            // リソース (JAR 内) からライブラリを入力ストリームとして取得
            is = JniProxy.class.getClassLoader().getResourceAsStream("JniProxy.dll");

            // If the resource is absent, the method returns without loading anything and without
            // an error, and later native calls fail to link.
            if (is != null) {
                // 一時ファイルを生成
                File file = FileUtil.getPathInFolder(FileUtil.tempDir(), "JniProxy.dll", true);

                // FileOutputStream without append truncates any file already at this path, so a
                // stale copy is replaced.
                os = new FileOutputStream(file);

                // Copies the resource in chunks of up to 4096 bytes until read returns -1 at end
                // of stream.
                byte[] buffer = new byte[4096];
                int size;

                // 一時ファイルにライブラリ情報を出力
                while ((size = is.read(buffer)) != -1) {
                    os.write(buffer, 0, size);
                }

                // Both streams are closed before System.load so the written file is complete and
                // its handle is released when the loader opens it.
                is.close();

                os.close();

                // 一時ファイルを動的リンクライブラリとして読み込む
                System.load(file.toString());
            }

        } finally {
            // The finally block covers the exception path; a close failure here is only printed so
            // it does not hide an exception thrown in the try block.
            if (is != null) {
                try {
                    is.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Long getHwnd(Window w) {
        // Stays -1 if getting the component pointer throws; the long is autoboxed into the
        // returned Long.
        long hwnd = -1;
        try {
            Pointer p = Native.getComponentPointer(w);
            hwnd = Pointer.nativeValue(p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hwnd;
    }
}
