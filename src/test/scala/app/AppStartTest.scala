/*
 * Starts the app under maintenance with a newer installer on offer and goes through the layout
 * choice, login and consent steps. It then checks that the default trade screen shows its four
 * content kinds and that no version request reached the server.
 */
package app

import org.junit.Assert._
import org.junit.Test

import app.AppDriver._
import standin.{StandInAccount, StandInPair, StandInServer}

/**
 * README の起動と同じく AppLauncher.main を取引サーバーの代役に向けて起動し、画面を人と同じく押して取引画面まで進む (xvfb-run の下で動かす)。
 * 代役はメンテナンス中で始まるので、新しい版を置いていてもバージョンチェックはしない。
 */
class AppStartTest {

  @Test def startUnderMaintenanceSkipsTheVersionCheckChoosesLayoutLogsInAndOpensTheTradeWindow(): Unit = {
    newHome()
    val server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)),
      tickMillis = 250).start()
    try {
      server.underMente = true
      server.installer = Some(("2.15.0", Array[Byte](1, 2, 3)))
      // メンテ確認の待ちは 1 秒。この JVM で初めての HTTP のクラス読み込みがそれを食わないよう先に一度つなぐ
      val con = new java.net.URL(server.pullURL + "/verup/").openConnection().asInstanceOf[java.net.HttpURLConnection]
      con.getResponseCode
      con.disconnect()
      // The warm-up request went to /verup/, so it is cleared before launch to leave only the
      // app's own requests for the final check.
      server.verupRequests.clear()
      util.Json.marshal(Map("a" -> "b"))
      launch(server, "--verurl", server.pullURL + "/verup")
      // モーダルのダイアログは xvfb の下で Robot の押下が届かないことがあるので、ボタン自身の click で押す
      press(waitFor("レイアウト選択")(find('ok)))
      // Maintenance is switched off only after the layout choice has appeared, so the startup
      // check has already run under maintenance.
      server.underMente = false
      login("demo1", "pass1")
      press(waitFor("取引説明書の同意")(find('laterBtn)))

      // 取引画面: 既定のレイアウトのレート一覧・チャート・ポジション一覧・注文一覧
      val kinds = waitFor("既定のレイアウト") {
        val ks = all.collect { case c: desktop.ContentCon if c.content != null => c.kind }
        // Waits until at least four content kinds are shown, then compares them as a set, so their
        // order does not matter.
        if (ks.size >= 4) Some(ks.toSet) else None
      }
      assertEquals(Set("ratelist", "chart", "position", "orderlist"), kinds)
      assertTrue(server.verupRequests.toString, server.verupRequests.isEmpty)
    } finally server.stop()
  }
}
