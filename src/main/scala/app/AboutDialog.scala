package app

import ui._
import util._

class AboutDialog() extends Compo {
  padding(30, 5, 30, 5)

  val logo = ImageCompo.withImageId(null, AboutDialog.aboutLogoSymbol)
  append(logo)

  val s = Config.getEnvVerStr
  val labelCopyright1 = Label(s, AboutDialog.blackLabelSymbol)
  append(labelCopyright1)

  val labelCopyright2 = Label(Config.asString(AboutDialog.copyrightSymbol, ""), AboutDialog.blackLabelSymbol)
  append(labelCopyright2)

  val logoBottomGap = 10

  // Width is the widest child plus horizontal padding, and height is all child heights stacked
  // plus the 10-pixel logo gap plus vertical padding; e.g. children 200x80, 150x20 and 180x20 give
  // 200 and 130 before padding.
  onMeasure = () => {
    children foreach (_.doMeasure())

    val w = children map (_.scroll.w) max
    val h = (children map (_.scroll.h) sum) + logoBottomGap

    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    var y = padding.top

    // Children are measured again so the centring below reads current client sizes.
    children foreach (_.doMeasure())

    logo.doLayout()
    // The logo is centred horizontally at the top padding.
    logo.offset((client.w - logo.client.w) / 2, y)

    // Both copyright labels are stacked at the bottom of the client area
    labelCopyright2.doLayout()
    val cx2 = (client.w - labelCopyright2.client.w) / 2
    val cy2 = client.h - padding.bottom - labelCopyright2.client.h
    labelCopyright2.offset(x = cx2, y = cy2)

    labelCopyright1.doLayout()
    val cx1 = (client.w - labelCopyright1.client.w) / 2
    // Subtracting the second label's height places the first label directly above it, so any extra
    // height falls between the logo and the labels.
    val cy1 = client.h - padding.bottom - labelCopyright1.client.h - labelCopyright2.client.h
    labelCopyright1.offset(x = cx1, y = cy1)
  }
}

object AboutDialog {
  private val aboutLogoSymbol = Symbol("about_logo")
  private val blackLabelSymbol = Symbol("black_label")
  private val copyrightSymbol = Symbol("copyright")
  private val okSymbol = Symbol("ok")

  def show(tool: UITool): Unit = {
    val dlg = new AboutDialog()

    val box = new SimpleDialogBox(true)
    box.title = s"${Config("appTitle")}について"
    box.contents = dlg

    box.btnBase.addItemC1(okSymbol, "OK")
    box.defaultButton = okSymbol

    box.btnBase.onClick { e =>
      // Only a target whose id is the ok symbol closes the box; other clicks are ignored.
      Option(e.target.id) match {
        case Some(Symbol("ok")) => box.close(e.target)
        case _ =>
      }
    }

    tool.showBox(box) { (d, c) => }
  }
}
