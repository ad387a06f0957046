/*
 * Shows a demo-account registration page in an embedded web view, with a "loading" label until the
 * page finishes loading. The web view watches result pages for the loginID and pass elements; when
 * both are found, a completion box opens, and its OK button fires an onSuccess event carrying the
 * pair. show wraps the component in an outer box, closes that box on onSuccess and passes the
 * credentials to the callback. Page alerts open in their own small box.
 */
package app

import java.net.URI

import ui._

/*
シングルトンでないダイアログボックスはこのように、コンストラクタで必要な情報を送る。
 */
class DemoRegistDlg(val url:String) extends StyleCompo{
  styleId = 'box
  val borderGap = 6

  /**
   * Set once by onLoaded; loadingLabel.isVisible reads it, so the revalidate call after setting it
   * is what hides the label.
   */
  private var isLoaded = false
  //コントロールの定義
  val webView = new WebViewCompo{}
  //読み込みが完了するまで、このラベルで「読込中」を表示する。
  val loadingLabel = new Label("読込中", 'black_label){
    override def isVisible: Boolean = !isLoaded
  }

  append(webView)
  append(loadingLabel)

  // Only pages whose URL matches the pattern are searched for the two listed element ids.
  webView.findElementIds = Some((".*demo/account/result$", List("loginID", "pass")))
  webView.loadUrl(url)

  //リンクはブラウザで開く
  webView.onLinkClick{ href =>
    UI.openBrowser(new URI(href))
  }
  webView.onLoaded{ _ =>
    isLoaded = true
    revalidate()
  }

  //loginIDとpassが両方見つかったら登録完了ダイアログを出す
  webView.onFindResult { res =>
    // This for over Options builds the box only when both keys are present; if either is missing
    // it yields None and nothing is shown.
    for{
      loginID <- res.get("loginID")
      pass <- res.get("pass")
    } yield {
      val box = new SimpleDialogBox(true)
      box.title = "登録完了"
      box.contents = Label.multi(Seq(
          "デモアカウントの登録が完了しました。",
          "ログイン画面を表示します。"
        ),0,'black_label)
      box.btnBase.addItemC1('way1, "OK")
      box.defaultButton = 'way1
      box.closeBtn.onClick {_ =>
        box.close(null)
      }
      box.btnBase.onClick{ e=>
        e.target.id match {
          case Symbol("way1") =>
            box.close(e.target)
            UI.runOnUI {
              // The detail is a (loginID, pass) tuple; show matches it and ignores any other
              // shape.
              fireEvent(Event('onSuccess, box, (loginID, pass)))
            }
          case _ =>
        }
      }
      tool.showBox(box, (w,h)=>{})
    }
  }

  webView.onAlert{ s =>
    val box = new SimpleDialogBox(true)
    box.title = ""
    box.contents = Label(s, 'black_label)
    box.btnBase.addItemC1('way1, "閉じる")
    box.defaultButton = 'way1
    box.closeBtn.onClick {_ =>
      box.close(null)
    }
    box.btnBase.onClick{ e =>
      e.target.id match {
        case Symbol("way1") => box.close(e.target)
        case _ =>
      }
    }
    tool.showBox(box, {(w,h)=>})
  }

  // The 766-wide page plus a 6-pixel gap on each side gives 778 by 550.
  onMeasure = () => {
    (766+borderGap*2, 550)
  }

  //子要素の位置決めを行う
  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom

    if( webView.isVisible ){
      webView.doMeasure()
      // The size is in scaled pixels, and setZoom applies the same factor; for example, width 778
      // at scale 1.5 gives (778-12)*1.5 = 1149.
      webView.doLayoutWith(
        ((w - borderGap * 2) * tool.swing.scale).toInt,
        ((h - borderGap * 2) * tool.swing.scale).toInt)
      webView.setZoom(tool.swing.scale)
      webView.offset(x + borderGap, y + borderGap)
    }

    if( loadingLabel.isVisible ){
      loadingLabel.doMeasure()
      loadingLabel.doLayout()
      loadingLabel.offset(
        (w - loadingLabel.scroll.w) / 2,
        (h - loadingLabel.scroll.h) / 2
      )
    }
  }

  //実際の描画
  override def paint(g:UI.Graph):Unit = {
    val x = padding.left
    val y = padding.top
    g.color = border
    // The 1 is subtracted so the right and bottom edges of the border fall inside the client area.
    val borderW = client.w - 1
    val borderH = client.h - 1
    g.sg.drawRect(x,y,borderW,borderH)
  }
}

//コンパニオンオブジェクトにファクトリーメソッドを用意する
object DemoRegistDlg{
  def show(tool:UITool, url:String, onSuccess:(String,String)=>Unit ):Unit = {
    val dlg = new DemoRegistDlg(url)
    val box = new SimpleDialogBox(true)
    box.title = "デモアカウント登録"
    box.contents = dlg
    box.btnBase.addItemC1('ok, "閉じる")
    box.defaultButton = 'ok

    box.btnBase.onClick{ e=>
      Option(e.target.id) match {
        case Some(Symbol("ok")) =>
          box.close(e.target)
        case _ =>
      }
    }
    //onSuccessは登録成功のこと。ログイン画面を開く。
    box.on('onSuccess){ e =>
      e.detail match {
        case (id:String, pass:String) =>
          box.close(e.target)
          onSuccess(id, pass)
        case _ =>
      }
    }
    tool.showBox(box,{(w,h)=>})
  }
}
