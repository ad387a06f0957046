package app

import java.awt.{Robot, Window}
import java.awt.event.InputEvent
import java.nio.file.{Files, Path, Paths}

import org.junit.Assert.fail

import standin.StandInServer
import ui.{Compo, SwingPanel, TextInput, UI}

/** 本物のプログラムを AppLauncher.main から動かし、画面を人と同じく押すための手 (AppStartTest のやり方) */
object AppDriver {
  lazy val robot = new Robot

  def panels: Seq[SwingPanel] = {
    def walk(c: java.awt.Component): Seq[SwingPanel] = c match {
      case p: SwingPanel => Seq(p)
      case c: java.awt.Container => c.getComponents.toSeq.flatMap(walk)
      case _ => Nil
    }
    Window.getWindows.toSeq.filter(_.isShowing).flatMap(walk)
  }

  /** 見えている部品 (隠れた親の子は除く) */
  def compos(c: Compo): Seq[Compo] = if (!c.isVisible) Nil else c +: c.children.toSeq.flatMap(compos)
  def all: Seq[Compo] = panels.flatMap(p => compos(p.tool.bs)).filter(_.isAttached())
  def find(id: Symbol): Option[Compo] = all.find(_.id == id)
  /** 残ったトーストを閉じる (画面の上から積み重なり、押したい部品に重なることがある) */
  def closeToasts(): Unit = onUI(all.collect { case t: ui.Toast => t }.foreach(_.close()))
  /** 見えている文字(ラベル・ボタン・文章)に s を含む部品 */
  def findText(s: String): Option[Compo] = all.find(c => textOf(c).contains(s))
  def textOf(c: Compo): String = c match {
    case t: ui.TextArea => t.text
    case t: TextInput => t.text
    case l: ui.Label => l.text
    case t: ui.Toast => t.message
    case b: ui.SButtonText => b.getText
    case _ => ""
  }

  /**
   * Runs f on the Swing event thread and blocks until it is done; calling it from that thread
   * itself makes invokeAndWait throw.
   */
  def onUI[T](f: => T): T = {
    var r: Option[T] = None
    javax.swing.SwingUtilities.invokeAndWait(new Runnable { def run(): Unit = r = Some(f) })
    r.get
  }

  /**
   * Polls f on the event thread every 200 ms for up to ms milliseconds, 30 s by default. On
   * timeout it saves a screenshot into the directory named by shot.dir, when that property is set,
   * and then fails. The throw after fail only gives the expression its type T.
   */
  def waitFor[T](what: String, ms: Long = 30000)(f: => Option[T]): T = {
    val end = System.currentTimeMillis + ms
    while (System.currentTimeMillis < end) {
      val r = onUI(f)
      if (r.isDefined) return r.get
      Thread.sleep(200)
    }
    Option(System.getProperty("shot.dir")).foreach { d =>
      val img = robot.createScreenCapture(java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment.getMaximumWindowBounds)
      javax.imageio.ImageIO.write(img, "png", new java.io.File(d, s"fail_${System.currentTimeMillis}.png"))
    }
    fail(s"$what が出ません"); throw new AssertionError
  }

  /** c の窓の題名欄の歯車を押し、開いた設定画面の popup */
  def openGear(c: Compo): ui.Popup = {
    // Climbs the parent chain from c to the first WindowBase and takes its gear button; get throws
    // when there is none.
    val g = onUI(Iterator.iterate(c)(_.parent).takeWhile(_ != null).collectFirst { case w: desktop.WindowBase => w }
      .flatMap(w => compos(w).find(_.id == 'gear)).get)
    onUI(g.fireEvent(new ui.Event('press, g, null)))
    waitFor("設定画面")(all.collectFirst { case p: ui.Popup if p.content.isInstanceOf[assist.SettingScreen] => p })
  }

  /**
   * Aims at the centre of the component's client area.
   */
  def click(c: Compo): Unit = clickAt(c, c.client.w / 2, c.client.h / 2)
  def clickAt(c: Compo, lx: Int, ly: Int): Unit = {
    // 開いたばかりの窓が置かれ終わるのを待つ
    waitFor("押す部品の配置")(Some(c).filter(c => c.client.w > 0 && c.tool != null && c.tool.swing.isShowing))
    Thread.sleep(300)
    val (x, y) = onUI(UI.convertToScreenPosition(c, lx, ly))
    // xvfb-run の画面 (640x480) の外にはみ出た部品は、ボタンのキー操作と同じく click を送る
    val screen = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment.getMaximumWindowBounds
    // The robot cannot reach an off-screen point, so the click goes through doClick instead.
    if (!screen.contains(x, y)) { onUI(c.tool.doClick(c)); return }
    // 同じ位置に新しい窓が開いたときも入ったことが伝わるよう、一度ずらしてから動かす
    robot.mouseMove(x + 3, y + 3)
    idle()
    robot.mouseMove(x, y)
    idle()
    robot.mousePress(InputEvent.BUTTON1_DOWN_MASK)
    robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK)
    idle()
  }
  /**
   * 送ったマウスの事象が窓で処理されるのを待つ。robot.waitForIdle は、代役サーバーが 0.1 秒ごとにレートを送ると
   * 画面が静まらず、一度に 10 秒待ってから諦める (その間に 8 秒で消えるトーストを見逃していた)
   */
  def idle(): Unit = { Thread.sleep(100); onUI(()) }
  /** ボタンのキー操作と同じく click を送る */
  def press(c: Compo): Unit = onUI(c.tool.doClick(c))
  def click(id: Symbol, what: String): Unit = click(waitFor(what)(find(id)))

  /**
   * Unlike click(id, what), this does not wait; find must already succeed or get throws.
   */
  def setText(id: Symbol, s: String): Unit = onUI(find(id).get.asInstanceOf[TextInput].text = s)

  /** 空のホームを用意し、proxy.setting などを置けるよう appHome を返す */
  def newHome(): Path = {
    // Setting user.home moves where the app keeps its files. createDirectories returns the
    // TRADEAPPC2 path, which is the same path appHome builds later.
    val home = Files.createTempDirectory("home")
    System.setProperty("user.home", home.toString)
    System.setProperty("raptor.isDEV", "true")
    Files.createDirectories(home.resolve("TRADEAPPC2"))
  }

  def launch(server: StandInServer, more: String*): Unit = {
    val args = Array("--pullurl", server.pullURL, "--pushurl", server.pushURL, "--wsockurl", server.wsURL) ++ more
    // main runs on a separate thread so the test can keep driving the screens while the app
    // starts.
    new Thread(new Runnable { def run(): Unit = AppLauncher.main(args) }).start()
  }

  def login(id: String, pw: String): Unit = {
    waitFor("ログイン画面")(find('inputId))
    onUI {
      find('inputId).get.asInstanceOf[TextInput].text = id
      find('inputPw).get.asInstanceOf[TextInput].text = pw
    }
    // 連打の抑止 (FireControlTimer) が解けるのを待って押す
    Thread.sleep(util.FireControlTimer.holdMillis + 100)
    press(find('loginBtn).get)
  }

  /** 初回起動のレイアウト選択を決め、ログインし、取引説明書の同意を後にして取引画面を返す */
  def firstLogin(id: String, pw: String): TradeWindow = {
    press(waitFor("レイアウト選択")(find('ok)))
    login(id, pw)
    press(waitFor("取引説明書の同意")(find('laterBtn)))
    tradeWindow
  }

  def tradeWindow: TradeWindow = waitFor("取引画面")(all.collectFirst { case h: TradeHeader => h.tradeWindow })

  /** 取引画面のメニュー(設定ボタンのメニューと同じ経路) */
  def menu(id: Symbol): Unit = { val tw = tradeWindow; onUI(tw.onMenu(id)) }

  def appHome: Path = Paths.get(System.getProperty("user.home"), "TRADEAPPC2")

  /** マウスで一度押したのと同じ 'click (押した回数を onClickD で見る部品に、MouseEvent を付けて送る) */
  def clickOnce(c: Compo): Unit = onUI {
    import java.awt.event.{MouseEvent => AME}
    // Builds an AWT click with a count of 1 on button 1 at position 0,0, so handlers that read the
    // mouse event see a single left click.
    val me = new AME(c.tool.swing, AME.MOUSE_CLICKED, System.currentTimeMillis, 0, 0, 0, 1, false, AME.BUTTON1)
    c.fireEvent(new ui.Event('click, c, new ui.MouseEvent(me, c.tool.swing.scale)))
  }

  /** 押す (開くファイル選択は閉じるまで戻らないので、待たずに) */
  def pressLater(c: Compo): Unit = javax.swing.SwingUtilities.invokeLater(new Runnable { def run(): Unit = c.tool.doClick(c) })
  /** 開いているファイル選択で f を選んで決める */
  def choose(f: java.io.File): Unit = {
    def walk(c: java.awt.Component): Seq[javax.swing.JFileChooser] = c match {
      case f: javax.swing.JFileChooser => Seq(f)
      case c: java.awt.Container => c.getComponents.toSeq.flatMap(walk)
      case _ => Nil
    }
    val fc = waitFor("ファイルの選択")(Window.getWindows.toSeq.filter(_.isShowing).flatMap(walk).headOption)
    // Selecting and then approving closes the chooser, which lets the call started by pressLater
    // return.
    onUI { fc.setSelectedFile(f); fc.approveSelection() }
  }
}
