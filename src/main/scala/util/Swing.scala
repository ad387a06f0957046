/*
 * Small builders for plain Swing screens that wrap layout, label and button setup so dialog code
 * stays short. They also turn window state events into maximize and restore hooks that subclasses
 * override. initLookAndFeel affects only components created after it, so it belongs before any are
 * built.
 */
package util

import java.awt.event.{ActionEvent, ActionListener, WindowEvent, WindowStateListener}
import java.awt.{Color, Component, Cursor, FlowLayout, Frame, GridBagConstraints, GridBagLayout, Insets}
import javax.swing.{JButton, JLabel, JPanel, UIManager}

/**
 * 素の Swing で作る画面(バージョンアップのダイアログなど)の部品。
 */
object Swing {

  def initLookAndFeel(): Unit = UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName)

  def action(f: () => Unit): ActionListener = new ActionListener {
    def actionPerformed(e: ActionEvent): Unit = f()
  }

  /** 部品を横に並べたパネル */
  def createFlow(components: Component*): JPanel = {
    val panel = new JPanel(new FlowLayout())
    components.foreach(panel.add)
    panel
  }

  /** 改行(\n)を含む文をそのまま複数行で出すラベル */
  def makeLabelText(text: String): JLabel = {
    // & is escaped first so the entities added next are not escaped again; a<b, a newline and c
    // become <html>a&lt;b<br>c</html>.
    val html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>")
    new JLabel(s"<html>$html</html>")
  }

  /** リンクの見た目のボタン */
  class JLinkButton(text: String) extends JButton(s"<html><u>$text</u></html>") {
    setForeground(Color.BLUE)
    setBorderPainted(false)
    setContentAreaFilled(false)
    setFocusPainted(false)
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR))
  }

  /** 格子の位置(x, y)と広さ(w, h)を指定して部品を置くパネル */
  class GridBagPanel extends JPanel(new GridBagLayout) {
    def add(c: Component, x: Int, y: Int, w: Int, h: Int): Unit = add(c, x, y, w, h, new Insets(0, 0, 0, 0))

    def add(c: Component, x: Int, y: Int, w: Int, h: Int, insets: Insets): Unit = {
      val g = new GridBagConstraints
      g.gridx = x
      g.gridy = y
      g.gridwidth = w
      g.gridheight = h
      g.insets = insets
      // WEST keeps each component at the left of its cell when the cell is wider than the
      // component.
      g.anchor = GridBagConstraints.WEST
      add(c, g)
    }
  }

  /** ウィンドウの最大化・最大化解除を受け取る */
  class WindowStateAdapter extends WindowStateListener {
    def windowMaximized(e: WindowEvent): Unit = {}
    def windowDemaximized(e: WindowEvent): Unit = {}

    override def windowStateChanged(e: WindowEvent): Unit = {
      // A hook fires only when the maximized bits change, so iconifying a normal window, where
      // neither state has them, calls neither hook.
      val was = (e.getOldState & Frame.MAXIMIZED_BOTH) != 0
      val now = (e.getNewState & Frame.MAXIMIZED_BOTH) != 0
      if (!was && now) windowMaximized(e)
      else if (was && !now) windowDemaximized(e)
    }
  }
}
