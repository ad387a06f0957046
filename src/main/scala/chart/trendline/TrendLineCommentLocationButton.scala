/*
 * A drop-down button that holds a trend line's chosen comment location as a code string and lets
 * the user change it. paint looks the stored code up among TrendLineCommentLocationType values and
 * draws that entry's text beside an arrow icon. A press builds a menu of locations chosen by
 * lineType, shows it with pulldown, and on a menu-item click stores that item's code and fires
 * onChange. Set lineType before the press, because the choices are read from it when the menu is
 * built.
 */
package chart.trendline

import app.{Fonts, Images}
import ui.{Compo, Event, Focusable, FullStyle, Menu, Popup, Popupper, Style, UI}

//=============================================================================
// <P>トレンドラインのコメント表示位置選択ボタン。
// </P>
//=============================================================================
class TrendLineCommentLocationButton extends Compo
                                        with FullStyle with Focusable with Popupper {
  //-------------------------------------------------------------------------
  // フィールド
  //-------------------------------------------------------------------------
  // トレンドラインタイプ
  var lineType: TrendLineType = TrendLineType.STRAIGHT_LINE
  // コメントの表示位置
  private var value = ""
  // 起動するための画像
  var launchImg   = Images('cmn_dropdown_arrow)

  //-------------------------------------------------------------------------
  // スタイルIDを設定します。
  //-------------------------------------------------------------------------
  styleId = 'font_size

  //-------------------------------------------------------------------------
  // コメントの表示位置を取得・設定します。
  //-------------------------------------------------------------------------
  def getValue(): String = value

  /**
   * Only stores the code: it fires no onChange and requests no repaint, so callers that need
   * either must do it themselves.
   */
  def setValue(v: String): Unit = {
    value = v
  }

  //-------------------------------------------------------------------------
  // 描画を行います。
  //-------------------------------------------------------------------------
  override def paint(g: UI.Graph): Unit = {
    // 塗りつぶし
    g.color =
      // Rollover uses the style's rollover color; otherwise the normal background is used.
      if (isRollover) style.asColor('rollover)
      else            background
    g.fillRoundRect(0, 0, client.w, client.h, 0)

    // 表示方法の文字列描画
    g.color = getTextColor
    g.font  = Fonts('M11)
    // A code that matches no location type, such as the initial empty string, is shown as Start,
    // though value itself stays unchanged.
    val locationType =
              TrendLineCommentLocationType.values.find(
                                  _.code == value).getOrElse(
                                      TrendLineCommentLocationType.Start)

    // Text is centered in the area left of the arrow: the icon width plus 8 pixels is removed,
    // which covers the icon's 4-pixel right inset with 4 pixels to spare.
    g.draw(locationType.text, 0, 0, client.w - launchImg.img.getIconWidth - 8, client.h,
                      Style.CENTER, Style.CENTER)

    // 起動するための画像描画
    val n =
      // Picks the arrow image frame: pressed wins over rollover, so a pressed button under the
      // mouse uses frame 1, not 3.
      if      (isPress)    1
      else if (isRollover) 3
      else                 0
    // Places the icon 4 pixels from the right edge; e.g. with a 48-wide button and a 9-wide icon,
    // x is 35.
    val x =  client.w - 4 - launchImg.img.getIconWidth
    // Centers the icon vertically; with a height of 20 and an icon 8 high, y is (20 - 8) / 2 = 6.
    val y = (client.h - launchImg.img.getIconHeight) / 2
    launchImg(n).paintIcon(tool.swing, g.sg, x, y)
  }

  //-------------------------------------------------------------------------
  // プレスされた時の処理を定義します。
  //-------------------------------------------------------------------------
  onPress { _ =>
    // 選択肢となるメニュー項目を作成
    val menu = new Menu()
    // Most types offer Start, Center and End; horizontal lines use Left and Right, vertical lines
    // use Top and Bottom, and Fibonacci expansion uses Middle in place of Center.
    val locationTypes =
        lineType match {
          case TrendLineType.STRAIGHT_LINE         => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.PARALLEL_CHANNEL      => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.HORIZONTAL_LINE       => Seq(TrendLineCommentLocationType.Left,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.Right)
          case TrendLineType.ONE_SIDE_HORIZONTAL_LINE
                                                   => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.HORIZONTAL_CHANNEL    => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.VERTICAL_LINE         => Seq(TrendLineCommentLocationType.Top,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.Bottom)
          case TrendLineType.CYCLE_LINE            => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.RECTANGLE             => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.FIBO_RETRACE          => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.FIBO_EXPANSION        => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Middle,
                                                          TrendLineCommentLocationType.End)
          case TrendLineType.FIBO_FAN              => Seq(TrendLineCommentLocationType.Start,
                                                          TrendLineCommentLocationType.Center,
                                                          TrendLineCommentLocationType.End)
        }
    locationTypes.foreach { locationType =>
      // Each item carries the location code as its detail, and that detail is what a click later
      // stores in value.
      menu.addSelectableItem('_locationType, locationType.text, locationType.code)
    }
    // Ticks the item whose code equals the current value; when value matches none, such as the
    // initial empty string, no item is ticked.
    menu.children.collect { case item : ui.MenuItem => item }.foreach { item =>
      if (item.detail.asInstanceOf[String] == value)  item.isSelected = true
    }

    // 選択時の処理を定義
    val popup = new Popup(menu)
    menu.onClick { event =>
      // A click with no target leaves value alone, but the popup is still closed below.
      Option(event.target).foreach { _ match {
        case item : ui.MenuItem =>
          value = item.detail.asInstanceOf[String]
          // onChange fires only after value has been updated, so listeners reading getValue see
          // the new code.
          fireEvent(new Event('onChange, this))
      }}
      popup.close()
    }

    // ポップアップ表示
    pulldown(popup)
    // onPress is fired after the popup has been shown, not before.
    fireEvent(new Event('onPress, this))
  }

  //-------------------------------------------------------------------------
  // サイズが指定された時の処理を定義します。
  //-------------------------------------------------------------------------
  onMeasure = () => (48, 20)
}
