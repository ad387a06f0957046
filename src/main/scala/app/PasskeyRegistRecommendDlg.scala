/*
 * Shows a passkey registration dialog with three selectable panels: register, already registered
 * and register later. The object's show wraps the dialog in a SimpleDialogBox and adds a "hide for
 * one day" checkbox and a decide button. On the first decide click it may store a next-day server
 * time in BaseSetting, closes the box, then passes the chosen radio id to onClose. The class
 * stacks header text, a help link and the three panels top to bottom, and getSelectedId reads
 * their radios. RoundedCompo lets a click anywhere on a panel check its radio, and draws a thicker
 * border around a checked panel.
 */
package app

import ui._
import util._
import java.awt.BasicStroke
import raptor.Raptor

object PasskeyRegistRecommendDlg {

  // シンプルなダイアログを表示するための実装
  def show(tool:UITool, loginId:String, raptor:Raptor, baseSetting:BaseSetting)(onClose:String=>Unit):Unit = {
    // The account name is built first so the register panel can show it, for example label "X" and
    // login "abc" give "X abc".
    val dlg = new PasskeyRegistRecommendDlg(buildAccountName(loginId))
    val box = new SimpleDialogBox(false)
    box.title = "パスキー登録"
    box.contents = dlg

    // 1日表示しないためのチェックボックスを追加
    val checkShowAlert = new CheckBox('checkShowAlert,Attr(
      'text -> "このメッセージを1日表示しない"
    ))
    box.btnBase.append(checkShowAlert)

    box.btnBase.addItemC1('way1, "決定")

    // This flag is captured by the click closure, so only the first decide click takes effect and
    // later clicks just log.
    var isDecided = false
    box.btnBase.onClick{ e =>
      e.target.id match {
        case Symbol("way1") =>

          // 処理が終わるまで多重クリックに備える
          if(isDecided){
            // 処理済みなら何もしない
            Log.dev( ()=> "PasskeyRegistRecommendDlg : 決定ボタンは処理済みのため、何もしない")
          } else {
            isDecided = true

            // The hide-until time is one day after the server's clock rather than the local one,
            // and nothing is stored when the box is unchecked.
            if(checkShowAlert.isCheck){
              val nextDay = raptor.nowOnServerTime().afterDays(1)
              baseSetting.setPasskeyRegistrationLastShownTime(nextDay)
            }

            // The box closes before the callback runs, and onClose receives "regist", "registered"
            // or "later", or "later" when no radio is checked.
            box.close(null)
            onClose( dlg.getSelectedId.getOrElse( "later"))
          }
        // Clicks on other button-area items, such as the checkbox, are ignored here.
        case _ =>
      }
    }

    // The showBox result callback does nothing, so onClose is the only way the caller learns the
    // outcome.
    tool.showBox(box) { (_,_) => {}}
  }

  def buildAccountName(loginId:String):String = {
    // Empty parts are dropped so no stray space appears: an empty label gives just the login id,
    // and both empty give "".
    Seq(Config.passkeyAccountLabel, loginId).filter(_.nonEmpty).mkString(" ")
  }
}

// -----------------------------------------------------------------
// ここからダイアログの実装
// -----------------------------------------------------------------

class PasskeyRegistRecommendDlg(accountName:String) extends Compo with RadioGroup {
  val topTxt = s"${Config.fxServiceName}のパスキー必須化のお知らせ"
  val cautionTxt = s"お客様の大切なご資産を守るため、フィッシング詐欺や不正ログインに強いパスキー認証でのログインをお願いしております。\r\n${Config.fxServiceName}では『2027年1月23日』にパスキー認証を必須化する予定です。\r\n必須化後は、パスキーを登録していない端末からログインできなくなります。\r\n\r\n現在、お客様はパスキーでログインされていません。\r\nお早めにパスキー登録をお願いいたします。"
  
  val txtTop = new Label( topTxt, 'passkey_toplabel)
  append(txtTop)

  val txtCaution = new TextArea('txtCaution)
  txtCaution.styleId = 'black_label
  txtCaution.setText(cautionTxt)
  append( txtCaution )

  val aboutPasskeyLabel = Label( "パスキーについての詳細は", 'black_label)
  append(aboutPasskeyLabel)

  val aboutPasskeyLink = LinkLabel( "こちら", 'link_label)
  aboutPasskeyLink.onClick{ e =>
    Config.asURI('exurl_aboutPasskey).foreach{ uri =>
      UI.openBrowser( uri)
    }
  }
  append( aboutPasskeyLink )

  val regist = new RegistCompo(accountName)
  append( regist )

  val registered = new RegisteredCompo()
  append( registered )

  val later = new LaterCompo()
  append( later )

  // Register starts checked, so an untouched dialog reports "regist".
  regist.radio.isCheck = true
  registered.radio.isCheck = false
  later.radio.isCheck = false

  onMeasure = () => {
    val w = 500
    val h = 540
    (w, h)
  }

  // Children are placed in a column at content width w, and y advances by each child's height plus
  // a gap.
  onLayout = () => {
    val x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    val vgap = 12
    
    txtTop.doMeasure()
    txtTop.doLayoutWith(w,-1)
    txtTop.offset( x,y)
    y += txtTop.client.h + 4

    txtCaution.doMeasure()
    // Lines are wrapped at width w before layout, the same order the panels use for their text.
    txtCaution.parseToLines(w)
    txtCaution.doLayoutWith(w,-1)
    txtCaution.offset( x,y)
    y += txtCaution.client.h + 4

    aboutPasskeyLabel.doMeasure()
    aboutPasskeyLabel.doLayout()
    aboutPasskeyLabel.offset( x, y)

    aboutPasskeyLink.doMeasure()
    aboutPasskeyLink.doLayout()
    // The link sits on the same row right after the label, so y advances once by the label's
    // height.
    aboutPasskeyLink.offset(x + aboutPasskeyLabel.client.w, y)
    y += aboutPasskeyLabel.client.h + vgap

    regist.doMeasure()
    regist.doLayoutWith(w, -1)
    regist.offset(x, y)
    y += regist.client.h + vgap

    registered.doMeasure()
    registered.doLayoutWith(w, -1)
    registered.offset(x, y)
    y += registered.client.h + vgap

    later.doMeasure()
    later.doLayoutWith(w, -1)
    later.offset(x, y)
  }

  // ------------------------------------
  class RoundedCompo extends Compo with StyleCompo {
    styleId = 'passkey_regist
    var selectedBorder:java.awt.Color = _

    // Clicking anywhere in a panel checks that panel's radio, then repaints so the border reflects
    // the new selection.
    onClick{ e=>
      getRadio.foreach{r=>
        r.setCheck()        
      }
      repaint()
    }

    /**
     * Takes the first RadioToggler child, or None when the panel has none, in which case
     * isSelected is false.
     */
    def getRadio:Option[RadioToggler] = children.collect{ case r:RadioToggler => r}.toList.headOption
    def isSelected:Boolean = getRadio.exists(_.isCheck)

    /**
     * Returns the y just below the placed child; for example y=8, height 20 and the default margin
     * give 40.
     */
    def layoutAndOffset( c:Compo, x:Int, y:Int, w:Int, yMargin:Int = 12):Int = {
      c.doMeasure()
      c.doLayoutWith(w, -1)
      c.offset(x, y)
      y + c.client.h + yMargin
    }
    
    /**
     * Border colors are reread whenever the style changes and are null when the style lacks the
     * key, which turns off drawing in paint.
     */
    override def onChangeStyle(): Unit = {
      super.onChangeStyle()
      border = style.asColor('border, ()=> null )
      selectedBorder = style.asColor('selected_border, ()=> null )
    }

    // 角丸長方形の枠線を描く
    override def paint(g: UI.Graph): Unit = {
      // A selected panel gets a 2px selectedBorder outline and the old stroke is put back
      // afterwards; others get a normal border outline, both inset 1px with corner 12.
      if (border != null) {
        if( isSelected){
          g.color = selectedBorder
          val oldStroke = g.g2.getStroke
          val newStroke = new BasicStroke(2)
          g.g2.setStroke(newStroke)
          g.drawRoundRect(1, 1, client.w - 2, client.h - 2, 12)
          g.g2.setStroke(oldStroke)
        } else {
          g.color = border
          g.drawRoundRect(1, 1, client.w - 2, client.h - 2, 12)
        }
      }
    }
  }

  // ------------------------------------
  class RegistCompo(val accountName:String) extends RoundedCompo {
    padding( 8, 16, 8, 16)

    val radio = new DisableRadioItem('regist, "パスキーを登録する")
    append(radio)

    val txt = "パスキーの登録を行います。"
    val txtArea = new TextArea('label)
    txtArea.setText(txt)
    append(txtArea)

    val accountLabel = new Label(
      "アカウント名：" + accountName,
      'passkey_label)
    append(accountLabel)

    onMeasure = () => {
      val w = 400
      val h = 120
      (w, h)
    }

    onLayout = () => {
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right

      y = layoutAndOffset( radio, x, y, w)
      txtArea.parseToLines(w)
      y = layoutAndOffset( txtArea, x, y, w)
      // The last child takes no bottom margin.
      layoutAndOffset( accountLabel, x, y, w, 0)
    }

    override def paint(g: UI.Graph): Unit = {
      super.paint(g)

      // 枠内に水平線を描く
      if (border != null) {
        g.color = border

        val x0 = padding.left
        val x1 = client.w - padding.right
        val yTop = accountLabel.offset.y - 4
        val yBottom = accountLabel.offset.y + accountLabel.client.h + 4
        
        val oldStroke = g.g2.getStroke()
        val strokeLine = new BasicStroke(1)
        g.g2.setStroke(strokeLine)
        g.g2.drawLine(x0, yTop, x1, yTop)
        g.g2.drawLine(x0, yBottom, x1, yBottom)
        g.g2.setStroke(oldStroke)
      }
    }
  }
  // ------------------------------------
  class RegisteredCompo extends RoundedCompo {
    padding( 8, 16, 8, 16)
    
    val radio = new DisableRadioItem('registered, "パスキーを登録済み")
    append(radio)

    /**
     * Builds for example "「A」、または「B」", leaving out empty service names.
     */
    val serviceText = Seq(Config.fxServiceName, Config.cfdServiceName).filter(_.nonEmpty).map{s=>
      s"「${s}」"
    }.mkString("、または")
    val txt = s"この端末で利用可能な${serviceText}のサービスで登録したパスキーが存在する場合はこちらを選択してください。\r\n次回以降、ログイン時にパスキーログインが選択されるようになります。"
    val txtArea = new TextArea('label)
    txtArea.setText(txt)
    append(txtArea)

    onMeasure = () => {
      val w = 400
      val h = 106
      (w, h)
    }

    onLayout = () => {
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right

      y = layoutAndOffset( radio, x, y, w)
      txtArea.parseToLines(w)
      y = layoutAndOffset( txtArea, x, y, w)
    }
  }

  // ------------------------------------
  class LaterCompo extends RoundedCompo {
    padding( 8, 16, 8, 16)

    val radio = new DisableRadioItem('later, "後で登録する")
    append(radio)

    val txt = "パスキーの登録を行いません。\r\n「設定>ログイン設定>パスキー登録」からいつでもパスキーの登録を行うことができます。"
    val txtArea = new TextArea('label)
    txtArea.setText(txt)
    append(txtArea)

    onMeasure = () => {
      val w = 400
      val h = 96
      (w, h)
    }

    onLayout = () => {
      val x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right

      y = layoutAndOffset( radio, x, y, w)
      txtArea.parseToLines(w)
      y = layoutAndOffset( txtArea, x, y, w)
    }
  }
  
  // 選択されているRadioのIDを取得
  def getSelectedId:Option[String] = {
    // Radios are checked in a fixed order and the first checked one wins, returning the symbol's
    // name, such as "regist".
    Seq( regist.radio, registered.radio, later.radio).find(_.isCheck).map(_.id.name)
  }
}
