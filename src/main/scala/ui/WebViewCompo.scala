/*
 * Shows a web page inside a Swing window by putting a JavaFX WebView into a JFXPanel. The
 * constructor queues the WebView's creation on the FX thread, and every later call goes through
 * fx, which queues behind that setup. Each time a page finishes loading, onPageLoaded hooks the
 * page's anchors, reads the values of the requested elements, and hands the results to the
 * registered callbacks on the UI thread. Layout sizes arrive in screen pixels and are divided by
 * the Swing scale.
 */
package ui

import javafx.application.Platform
import javafx.concurrent.Worker
import javafx.embed.swing.JFXPanel
import javafx.scene.Scene
import javafx.scene.web.{ WebEngine, WebView }
import org.w3c.dom.events.{ EventListener, EventTarget }
import util.Log

/**
 * JavaFX の WebView を JFXPanel に入れて窓に重ねたもの。doLayoutWith の大きさは画面の画素
 * (倍率を掛けた値) で受け、setZoom でページの倍率を合わせる。ページの中のリンクは開かずに
 * onLinkClick へ渡す。読み終わると onLoaded、findElementIds の URL なら指定の id の要素の値を
 * onFindResult、ページの alert は onAlert へ渡す (どれも UI スレッドで)。
 */
class WebViewCompo extends Compo with Log {
  logTitle = "WebViewCompo"

  /** (URL の正規表現, 要素の id)。読み終えたページの URL が合えば id の値を探す。 */
  var findElementIds: Option[(String, List[String])] = None

  /**
   * Callback lists: each on* method appends, so callbacks run in the order they were registered,
   * and a function registered twice runs twice.
   */
  private var linkClick: List[String => Unit] = Nil
  private var loaded: List[Any => Unit] = Nil
  private var findResult: List[Map[String, String] => Unit] = Nil
  private var alert: List[String => Unit] = Nil

  def onLinkClick(f: String => Unit): Unit = linkClick :+= f
  def onLoaded(f: Any => Unit): Unit = loaded :+= f
  def onFindResult(f: Map[String, String] => Unit): Unit = findResult :+= f
  def onAlert(f: String => Unit): Unit = alert :+= f

  private val panel = new JFXPanel
  // Keeps the FX runtime alive after its last window closes, so that panels created later can
  // still use it.
  Platform.setImplicitExit(false)
  /**
   * Stays null until the queued setup below runs on the FX thread, and engine dereferences it, so
   * engine may only be used in FX tasks queued after construction.
   */
  private var view: WebView = null
  private def engine: WebEngine = view.getEngine

  Platform.runLater(new Runnable {
    def run(): Unit = {
      view = new WebView
      engine.setOnAlert(new javafx.event.EventHandler[javafx.scene.web.WebEvent[String]] {
        def handle(e: javafx.scene.web.WebEvent[String]): Unit = {
          val s = e.getData
          // The alert text is taken on the FX thread and handed to the UI thread.
          UI.runOnUI { alert.foreach(_(s)) }
        }
      })
      engine.getLoadWorker.stateProperty.addListener(new javafx.beans.value.ChangeListener[Worker.State] {
        def changed(o: javafx.beans.value.ObservableValue[_ <: Worker.State], before: Worker.State, now: Worker.State): Unit =
          // Only a successful load triggers processing; failed or cancelled loads notify no
          // callback.
          if (now == Worker.State.SUCCEEDED) onPageLoaded()
      })
      panel.setScene(new Scene(view))
    }
  })

  /**
   * Platform.runLater keeps its order, so these tasks run after the constructor's setup and view
   * is already set; an exception is logged through err and not rethrown.
   */
  private def fx(f: => Unit): Unit = Platform.runLater(new Runnable {
    def run(): Unit = try f catch { case e: Exception => err("fx", e) }
  })

  def loadUrl(url: String): Unit = fx { engine.load(url) }

  def setZoom(z: Double): Unit = fx { view.setZoom(z) }

  /** FX スレッドで、読み終えたページのリンクを捕まえ、要素を探す。 */
  private def onPageLoaded(): Unit = {
    val location = engine.getLocation
    val doc = engine.getDocument
    if (doc != null) {
      val listener = new EventListener {
        def handleEvent(ev: org.w3c.dom.events.Event): Unit = {
          val href = ev.getCurrentTarget.asInstanceOf[org.w3c.dom.Element].getAttribute("href")
          // Empty, fragment-only and javascript: hrefs keep their normal behaviour; every other
          // link is cancelled and passed to the callbacks.
          if (href != null && href.nonEmpty && !href.startsWith("#") && !href.startsWith("javascript:")) {
            ev.preventDefault()
            val url = scala.util.Try(new java.net.URI(engine.getLocation).resolve(href).toString).getOrElse(href)
            UI.runOnUI { linkClick.foreach(_(url)) }
          }
        }
      }
      // Only the anchors present when loading finishes get the listener.
      val links = doc.getElementsByTagName("a")
      (0 until links.getLength).foreach(i => links.item(i).asInstanceOf[EventTarget].addEventListener("click", listener, false))
    }
    // String.matches needs the whole location to match the regex. Each id is read by a script that
    // returns the element's value property if it has one and its textContent otherwise; non-string
    // results, such as null for a missing element, are dropped, so the map can lack some ids.
    val found = findElementIds.filter { case (re, _) => location != null && location.matches(re) }.map { case (_, ids) =>
      ids.flatMap { id =>
        val v = engine.executeScript(
          s"(function(){var e=document.getElementById('$id');return e==null?null:(e.value!==undefined?e.value:e.textContent);})()")
        v match {
          case s: String => Some(id -> s)
          case _ => None
        }
      }.toMap
    }
    // loaded receives the location, which may be null; findResult is called only when the regex
    // matched.
    UI.runOnUI {
      loaded.foreach(_(location))
      found.foreach(m => findResult.foreach(_(m)))
    }
  }

  /**
   * Falls back to 1.0 before the component is attached to a tool with Swing.
   */
  private def scale: Double = {
    val t = tool
    if (t == null || t.swing == null) 1.0 else t.swing.scale
  }

  /** (w, h) は画面の画素。窓の座標 (倍率で割った値) にして置く。 */
  override def doLayoutWith(w: Int, h: Int): Unit =
    // Negative sizes pass through unchanged; at scale 2.0 a width of 801 becomes 400.5, which
    // rounds to 401.
    super.doLayoutWith(if (w < 0) w else (w / scale).round.toInt, if (h < 0) h else (h / scale).round.toInt)

  override def onAttached(): Unit = {
    super.onAttached()
    // The FX panel is embedded only once a tool exists, on attachment.
    tool.swing.embed(this, panel)
  }
}
