/*
 * Extra demo-only settings; this build's map is empty.
 */
package app.data

/**
 * デモ(バーチャルトレード)版だけが足す設定。通常版では何も足さない。
 * デモ版はここにログイン画面のバナー(bannerDataURLForLogin)などを置き、Config.isDEMO がそれを見る。
 */
object DemoConfig {
  val config = Map[String, Any]()
}
