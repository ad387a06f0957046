package app

import java.awt.{Robot, Window}
import java.awt.event.InputEvent
import java.nio.file.Files

import org.junit.Assert._
import org.junit.Test

import standin.{StandInAccount, StandInPair, StandInServer}
import ui.{Compo, SwingPanel, TextInput, UI}

/** README の起動と同じく AppLauncher.main を取引サーバーの代役に向けて起動し、画面を人と同じく押してログインする (xvfb-run の下で動かす) */
class AppStartTest {

  private def panels: Seq[SwingPanel] = {
    def walk(c: java.awt.Component): Seq[SwingPanel] = c match {
      case p: SwingPanel => Seq(p)
      case c: java.awt.Container => c.getComponents.toSeq.flatMap(walk)
      case _ => Nil
    }
    Window.getWindows.toSeq.filter(_.isShowing).flatMap(walk)
  }

  private def compos(c: Compo): Seq[Compo] = c +: c.children.toSeq.flatMap(compos)

  private def find(id: Symbol): Option[Compo] =
    panels.flatMap(p => compos(p.tool.bs)).find(c => c.id == id && c.isVisible && c.isAttached())

  private def onUI[T](f: => T): T = {
    var r: Option[T] = None
    javax.swing.SwingUtilities.invokeAndWait(new Runnable { def run(): Unit = r = Some(f) })
    r.get
  }

  private def waitFor[T](what: String, ms: Long = 30000)(f: => Option[T]): T = {
    val end = System.currentTimeMillis + ms
    while (System.currentTimeMillis < end) {
      val r = onUI(f)
      if (r.isDefined) return r.get
      Thread.sleep(200)
    }
    fail(s"$what が出ません"); throw new AssertionError
  }

  private val robot = new Robot

  private def click(c: Compo): Unit = {
    val (x, y) = onUI(UI.convertToScreenPosition(c, c.client.w / 2, c.client.h / 2))
    robot.mouseMove(x, y)
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    robot.waitForIdle()
  }

  @Test def startChoosesLayoutLogsInAndOpensTheTradeWindow(): Unit = {
    System.setProperty("user.home", Files.createTempDirectory("home").toString)
    System.setProperty("raptor.isDEV", "true")
    val server = new StandInServer(
      Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000)),
      tickMillis = 250).start()
    try {
      val args = Array("--no-vercheck", "--pullurl", server.pullURL, "--pushurl", server.pushURL, "--wsockurl", server.wsURL)
      new Thread(new Runnable { def run(): Unit = AppLauncher.main(args) }).start()

      click(waitFor("レイアウト選択")(find('ok)))

      val id = waitFor("ログイン画面")(find('inputId)).asInstanceOf[TextInput]
      onUI {
        id.text = "demo1"
        find('inputPw).get.asInstanceOf[TextInput].text = "pass1"
      }
      click(find('loginBtn).get)

      click(waitFor("取引説明書の同意")(find('laterBtn)))

      // 取引画面: 既定のレイアウトのレート一覧・チャート・ポジション一覧・注文一覧
      val kinds = waitFor("取引画面") {
        val ks = panels.flatMap(p => compos(p.tool.bs)).collect { case c: desktop.ContentCon if c.content != null => c.kind }
        if (ks.size >= 4) Some(ks.toSet) else None
      }
      assertEquals(Set("ratelist", "chart", "position", "orderlist"), kinds)
    } finally server.stop()
  }
}
