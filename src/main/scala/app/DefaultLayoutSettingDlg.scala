/*
 * Builds a modal Swing dialog that shows a DefaultLayoutSettingScreen through a UITool and lets
 * the user pick the default trading-screen layout. All setup runs in the constructor: a DPI-scaled
 * size, the theme background, the OK handler, then the JDialog with its window listener, packing
 * and positioning. Because the JDialog is modal, showDialog blocks until the window is disposed,
 * after which isOK tells whether OK saved a choice.
 */
package app

import raptor.RDefaultLayoutType
import ui.{Style, UI, UITool}

import java.awt.{BorderLayout, Dimension}
import java.awt.event.{WindowAdapter, WindowEvent}
import javax.swing.{JDialog, JFrame}

// レイアウト選択ダイアログ
class DefaultLayoutSettingDlg(parent:JFrame, layoutData:DefaultLayoutSettingDataFileHandle, layoutSetting:DefaultLayoutSetting) extends ModalDialog {

  /**
   * Only the OK branch sets this, so closing from the title bar leaves isOK false.
   */
  private var _isOK = false

  private var window:JDialog = null
  var onWindowClosing:()=>Unit = () => {}
  var onWindowOpened:()=>Unit = () => {}

  val c = new DefaultLayoutSettingScreen
  val tool = UITool.forDefaultLayout(c, layoutData, layoutSetting)
  val swing = tool.swing
  swing.scale = DPIManager.defaultScale
  /**
   * Example: a scale of 1.5 gives a preferred size of 690 by 270.
   */
  val _width = (460 * swing.scale).toInt
  val _height = (180 * swing.scale).toInt
  swing.setPreferredSize(new Dimension(_width, _height))
  // スタイル適用
  var style:Style = ColorTheme.style('agreement_dialog).get
  swing.setBackground(style.asColor('bg, ()=>null))

  c.btnBase.onClick { event =>
    Option(event.target.id) match {
      case Some(Symbol("ok")) =>
        // レイアウト設定をファイルに保存する
        val layoutType = RDefaultLayoutType.parse(c.radio.getValue.get.toString)
        tool.layoutSetting.setLayoutType(layoutType)
        tool.layoutData.saveFile(tool.layoutSetting.json)
        // ダイアログを閉じる
        _isOK = true
        // window is assigned further down, but clicks can only happen once the dialog is shown, so
        // it is set by then.
        window.dispose()
      case _ =>
    }
  }
  // ウィンドウ作成
  window = new JDialog(parent, true)
  window.setIconImage(Images('appicon).getImage)
  window.setTitle(util.Config("appTitle") + " | レイアウト選択")
  window.setResizable(false)
  window.getContentPane.setLayout(new BorderLayout)
  window.getContentPane.add(swing, BorderLayout.CENTER)
  // Routes the close button through windowClosing, so onWindowClosing runs before dispose.
  window.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE)
  window.addWindowListener(new WindowAdapter {
    override def windowActivated(e:WindowEvent):Unit = swing.onFocusGained()
    override def windowDeactivated(e:WindowEvent):Unit = swing.onFocusLost()
    // Fires after dispose from either the OK path or the close path, so the embedded component is
    // released either way.
    override def windowClosed(e:WindowEvent):Unit = swing.dispose()
    override def windowClosing(e:WindowEvent):Unit = {
      onWindowClosing()
      window.dispose()
    }
    override def windowOpened(e:WindowEvent):Unit = {
      onWindowOpened()
      // Once visible, focus goes to the screen's focus root, if there is one.
      swing.currentFocusRootOpt.foreach{ _.focusToRequested() }
    }
  })
  window.setFocusTraversalKeysEnabled(false)  // swingのフォーカストラバーサル機能は無効化
  window.pack()
  swing.requestFocusInWindow()
  var r = UI.computeWindowPositionForAppliStarting(window.getWidth, window.getHeight)
  window.setLocation(r.x, r.y)

  override def showDialog():Unit = {
    window.setVisible(true)
  }
  override def isOK:Boolean = _isOK
}
