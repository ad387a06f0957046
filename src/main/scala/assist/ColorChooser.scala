/*
 * Lays out a color palette, an HSV graph and a detail settings panel side by side above a footer
 * of buttons, and keeps all of them showing the same color. Each child reports changes through
 * named events; the handlers here read the new color, apply alpha when alphaOpt is defined, and
 * push it to the other children. Detail mode is held only in which footer mode button is visible,
 * and that choice is restored from and saved to the app settings on attach and detach. The
 * companion show method wraps the chooser in a pulldown popup whose handler saves the palette and
 * passes the final blended color to the caller.
 */
package assist

import java.awt.Color
import ui._
import util.ColorUtil

/*
  ＜カラーチューザー＞
  パレット・ＨＳＶグラフ・詳細設定を並べて表示するポップアップ
 */

class ColorChooser(
  initialColor:Color,       //初期化時の色
  alphaOpt:Option[Int] = None /* 0〜255 None:Alphaなし*/
) extends Compo with FullStyle {

  //(1) パレットパネル
  val colorPalette = new ColorPalette(initialColor, alphaOpt)
  append(colorPalette)

  //(2) ＨＳＶグラフィック
  val hsvGraph = new HSVGraph(initialColor)
  append(hsvGraph)

  //(3) 詳細設定コントロール
  val colorSettings = new ColorSettings(initialColor, alphaOpt) {
    // The settings panel shows only in detail mode, which is read from btnToEasy's visibility each
    // time rather than stored in a field.
    override def isVisible: Boolean = detailMode
  }
  append(colorSettings)

  //横に並べるコンポーネント
  val compoList: Seq[FullStyle] = Seq(colorPalette, hsvGraph, colorSettings)

  //(4) フッター
  val footer = new DialogButtonBar()
  append(footer, "bottom")
  footer.addItemSC3('reset, "既定値に戻す")
  val btnToDetail = footer.addItemSC2('modeToDetail, "詳細表示へ")
  val btnToEasy = footer.addItemSC2('modeToEasy, "簡易表示へ")
  footer.addItemC2('ok, "OK")

  // The chooser starts in detail mode: the button offered is the one that switches to the easy
  // view.
  btnToDetail.isVisible = false
  btnToEasy.isVisible = true

  this.styleId = 'popupwindow

  padding(18, 18, 18, 18)

  onMeasure = { () =>
    children.foreach(_.doMeasure())

    //（注意）colorSettingsが不可視の時、算出される幅・高さは含まれない
    val w = compoList.filter(_.isVisible).map(_.scroll.w).sum
    // Width sums only the visible panels, while height takes the tallest of all three plus the
    // footer. For example, widths 200, 150 and 180 give 350 when the settings panel is hidden.
    val h = compoList.map(_.scroll.h).max + footer.scroll.h
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = { () =>
    var x = padding.left
    var y = padding.top
    val w = client.w - padding.left_right
    children.foreach(_.doMeasure())

    //（注意）３つ横に並ぶが、colorSettingsが不可視の時は２つしか表示されない
    compoList.filter(_.isVisible).foreach{ ch =>
      ch.doLayout()
      ch.offset(x, y)
      x += ch.scroll.w
    }

    x = padding.left
    // The footer goes below the tallest panel and is laid out at the client width minus padding.
    y += compoList.map(_.scroll.h).max
    footer.doLayoutWith(w, -1)
    footer.offset(x, y)
  }

  onClick { e =>
    (e.target.id: @unchecked) match {
      case null =>
      case 'reset =>
        // The reset runs inside the block given to the confirmation dialog. It restores the
        // palette to ColorPalette.initialColor and resets the displays to this chooser's
        // constructor color.
        DialogBox.showOkCancelAsScreen(tool,
          "カラーパレットのすべての色設定を既定値に戻します。") {
          colorPalette.initializePalette(ColorPalette.initialColor)
          updateAllInfo(initialColor)
        }
        repaint()
      case 'modeToDetail =>
        colorSettings.unfocus()
        btnToDetail.isVisible = false
        btnToEasy.isVisible = true
        revalidate()
        // The width changes with the mode, so the popup is asked to resize. show handles this by
        // revalidating the window.
        fireEvent(new Event('onWinResize, this))
      case 'modeToEasy =>
        colorSettings.unfocus()
        btnToDetail.isVisible = true
        btnToEasy.isVisible = false
        revalidate()
        fireEvent(new Event('onWinResize, this))
      case 'ok =>
        fireEvent(new Event('onOK, this))
      case _ =>
    }
  }

  //色設定変更時　各表示を更新する
  on('onColorSettingChanged) { e =>
    e.detail match {
      case newColor:Color =>
        //(1)パレットマップ表示の変更
        val alphaBlendColor = alphaBlend(newColor)
        colorPalette.setColor(alphaBlendColor)
        hsvGraph.setColor(alphaBlendColor)
        //アルファ値変更のみなら、他のコントロールに変更を通知しない
        e.target.id match {
          case 'rgbinfo =>
            colorSettings.hsvInfo.setColor(alphaBlendColor)
            colorSettings.hexInfo.setColor(alphaBlendColor)
          case 'hsvinfo =>
            colorSettings.rgbInfo.setColor(alphaBlendColor)
            colorSettings.hexInfo.setColor(alphaBlendColor)
          case 'hexinput =>
            colorSettings.rgbInfo.setColor(alphaBlendColor)
            colorSettings.hsvInfo.setColor(alphaBlendColor)
          case _ =>
        }
        repaint()
      case _ =>
    }
    e.consume()
  }

  //色相・彩度変更時　クライアント全体に通知
  on('onChangedHS) { e =>
    e.detail match {
      case (hValue, sValue) =>
        // Hue is clamped to 0..360 and saturation to 0..100. For example, 400 gives 360 and -5
        // gives 0.
        val h = (hValue.asInstanceOf[Int] max 0) min 360
        val s = (sValue.asInstanceOf[Int] max 0) min 100
        //(1)HSVグラフの変更
        VGraph.drawVImage(h, s)
        hsvGraph.vGraph.repaint()
        //(2)設定コントロールの変更
        colorSettings.hsvInfo.setHS(h, s)
        // The color is read back after setHS, so it combines the new hue and saturation with the
        // value already held.
        val newColor = alphaBlend(colorSettings.hsvInfo.getColor)
        //(3)パレットマップ表示の変更
        colorPalette.setColor(newColor)
        colorPalette.repaint()
        //(4)他の設定の変更
        colorSettings.unfocus()
        colorSettings.rgbInfo.setColor(newColor)
        colorSettings.hexInfo.setColor(newColor)
        colorSettings.repaint()
      case _ =>
    }
    e.consume()
  }

  //明度変更時　クライアント全体に通知
  on('onChangedV) { e =>
    e.detail match {
      case v:Int =>
        //(1)設定コントロールの変更
        colorSettings.hsvInfo.setV(v)
        val newColor = alphaBlend(colorSettings.hsvInfo.getColor)
        //(2)パレットマップ表示の変更
        colorPalette.setColor(newColor)
        colorPalette.repaint()
        //(3)他の設定の変更
        colorSettings.unfocus()
        colorSettings.rgbInfo.setColor(newColor)
        colorSettings.hexInfo.setColor(newColor)
        colorSettings.repaint()
      case _ =>
    }
    e.consume()
  }

  //ロック変更時　下位ボタンの選択を解除
  on('onLockStateChanged) { _ =>
    // A lock toggle clears the selection flag on every color button in the palette.
    colorPalette.palette.children.collect{ case ch:ColorSelectButton => ch }.foreach{ ch =>
      ch.selected = false
    }
    colorPalette.palette.repaint()
  }

  //カラーセレクトボタン選択時
  on('onColorSelect) { e =>
    //(1)選択色を表示部に反映させる
    e.detail match {
      case 'selectingColor => // nothing to do
      case selectedId:Symbol =>
        colorPalette.palette.children.collect{ case ch:ColorSelectButton => ch }.foreach{ ch =>
          if (ch.id == selectedId) {
            val selectingColor = ch.getColor
            //パレットの色を表示部に反映
            updateAllInfo(selectingColor)
          }
          //(2)他の選択を解除する（ロック時を除く）
          if (!isLocked()) {
            ch.selected = ch.id == selectedId
          }
        }
        colorPalette.repaint()
      case _ =>
    }
    e.consume()
  }

  //================================================================================
  //バインディング処理
  //================================================================================
  private def detailMode:Boolean = btnToEasy.isVisible

  override def onAttached(): Unit = {
    super.onAttached()

    //ユーザ設定からのコントロール再現
    tool.appSetting.getColorChooserLayout match {
      // A stored 1 means detail mode and 2 means easy mode. Any other value keeps the default
      // detail mode.
      case 1 =>
        btnToDetail.isVisible = false
        btnToEasy.isVisible = true
      case 2 =>
        btnToDetail.isVisible = true
        btnToEasy.isVisible = false
      case _ =>
    }
  }

  override def onDetached(): Unit = {
    super.onDetached()
    //ユーザ設定へのコントロール保存
    val layoutType = if (btnToEasy.isVisible) 1 else 2
    tool.appSetting.setColorChooserLayout(layoutType)
  }
  //================================================================================

  //選択された色（アルファブレンド済）
  def selectedColor:Color = {
    alphaBlend(colorPalette.selectingColor.getColor)
  }

  //アルファブレンドする
  private def alphaBlend(color:Color):Color = {
    if (alphaOpt.isDefined) {
      // Only the presence of alphaOpt matters here. The alpha comes from the input field, defaults
      // to 255 when it is empty, and is clamped to 0..255, so 300 becomes 255.
      val alphaValue = (colorSettings.alphaInfo.alphaInput.valueAsLongOpt.getOrElse(255L).toInt min 255) max 0
      ColorUtil.blendAlpha(color, alphaValue)
    } else color
  }

  private def isLocked():Boolean = colorPalette.lockUnLockButton.selected

  /**
   * The color is passed on as given, without alpha blending.
   */
  private def updateAllInfo(color: Color): Unit = {
    //選択色の表示
    colorPalette.selectingColor.setColor(color)
    colorPalette.repaint()

    //HSVグラフの初期色を設定する
    hsvGraph.setColor(color)
    hsvGraph.repaint()

    //RGBスライダーの表示を設定する
    colorSettings.unfocus()
    colorSettings.setColor(color)
    colorSettings.repaint()
  }

}
object ColorChooser {
  def show(popupRoot:PopupRoot, c:Compo, defColor:Color, alphaColor:Option[Int] = None)(onKettei:(Color)=>Unit):Unit = {
    val cc = new ColorChooser(defColor, alphaColor)
    val popup = new Popup(cc, { e =>
      cc.colorPalette.savePaletteColor()
      onKettei(cc.selectedColor)
    })
    //ダブルクリックでOK
    cc.on('onDoubleClicked){ e =>
      e.detail match {
        // The popup closes only when the double click carries a Color.
        case _:Color =>
          popup.close()
      }
    }
    cc.on('onOK){ e =>
      popup.close()
    }
    cc.on('onWinResize) { e =>
      popup.revalidateWindow()
      e.consume()
    }
    popupRoot.showAsPulldown(c, popup)
  }
}
