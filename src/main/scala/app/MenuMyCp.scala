/*
 * Opens the My-currency dialog and edits the pairs shown in the right list. The dialog hosts a
 * MenuMyCp whose MyCpRowValue keeps the right list's codes in myCpRightBuff. The add and delete
 * buttons change that buffer, rebuild both lists from it and restore the earlier selection.
 * Confirming saves the buffer to the app settings and notifies active contents that listen for
 * changes. The reset button swaps in an editor built from a fresh AppSetting.
 */
package app

import desktop.MyCpSettingListener
import ui._

object MenuMyCp {
  def show(tool: UITool): Unit = {
    // Kept as a var because the reset button replaces it, and the confirm branch must read the
    // editor currently shown.
    var menuMyCP = new MenuMyCp(tool, tool.appSetting)
    val box = new SimpleDialogBox(true)
    box.title = "My通貨設定"
    box.contents = menuMyCP

    box.btnBase.addItemSC3('way2, "既定値に戻す")
    box.btnBase.addItemC1('way1, "決定")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'way1

    box.btnBase.onClick(e => {
      Option(e.target.id).foreach(symbol => {
        symbol.name match {
          case "way1" =>
            if (menuMyCP.myCp.myCpRightBuff.isEmpty) {
              box.tool.toast(Toast.forError("表示する通貨ペアを空にすることはできません"))

            } else {
              // The whole fixed-size slot array is saved, unused slots included.
              tool.appSetting.setMyCp(menuMyCP.myCp.myCpRightBuff.getArr.toSeq)
              tool.toast(Toast.forMessage("My通貨を設定しました"))
              tool.desktopManager.getActiveContents().collect { case e: MyCpSettingListener => e }
                .foreach(_.onChangeMyCpSettings())
              box.close(e.target)
            }
          case "way2" =>
            menuMyCP = new MenuMyCp(tool, new AppSetting(tool.raptor))
            //MenuMyCPの中身だけ初期値に設定して作り直す
            box.contents = menuMyCP
            box.revalidate()

          case "cancel" =>
            box.close(e.target)

          case _ =>
        }
      })
    })
    tool.showBox(box, (d: DialogBox, c: Compo) => {})
  }
}

class MenuMyCp(tool: UITool, appSetting: AppSetting) extends Compo with StyleCompo {
  val myCp = new MyCpRowValue(tool, appSetting)
  append(myCp)

  onClick(event => {
    Option(event.target.id).foreach(onClickEvent(_))
  })

  val gap = 12

  padding(0, 0, 0, 0)

  // Widths take the widest child; heights add up with gap between neighbours, so a single child
  // gets no gap.
  onMeasure = () => {
    children.foreach(_.doMeasure())

    // 子Componentの大きい方（総合的な）幅を返す
    val w = children.map(_.scroll.w)
      .max
    // 子Componentの高さとgapの合計を返す
    val h = children.map(_.scroll.h)
      .reduce(_ + gap + _)

    // 左left、上top、右right、下bottomの余白サイズをたす
    (w + padding.left_right, h + padding.top_bottom)
  }

  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right

    myCp.doLayoutWith(w, -1)
    myCp.offset(x, y)
  }

  private def onClickEvent(s: Symbol): Unit = {
    Option(s).foreach(s => {
      s.name match {
        case "addAllBtn" => {
          // Each branch records the selection before rebuilding the lists from the buffer, then
          // hands it to restoreCheck so it carries over.
          val selectedCpItems = collection.mutable.ListBuffer[CpItem]()
          selectedCpItems.appendAll(myCp.menuR.selectedCpItems)
          selectedCpItems.appendAll(myCp.menuL.selectedCpItems)

          // Appends every left item; codes beyond the buffer's free slots are dropped by append.
          myCp.menuL.cpItems.foreach(ch => {
            myCp.myCpRightBuff.append(ch.cp.code)
          })
          myCp.rebuildLRByRightBuff()
          myCp.restoreCheck(selectedCpItems)
          myCp.repaint()
        }
        case "addBtn" => {
          val selectedCpItems = collection.mutable.ListBuffer[CpItem]()
          selectedCpItems.appendAll(myCp.menuL.selectedCpItems)

          myCp.menuL.selectedCpItems.foreach(ch => {
            myCp.myCpRightBuff.append(ch.cp.code)
          })
          myCp.rebuildLRByRightBuff()
          myCp.restoreCheck(selectedCpItems)
          myCp.repaint()
        }
        case "delAllBtn" => {
          val selectedCpItems = collection.mutable.ListBuffer[CpItem]()
          selectedCpItems.appendAll(myCp.menuR.selectedCpItems)
          selectedCpItems.appendAll(myCp.menuL.selectedCpItems)

          myCp.myCpRightBuff.clear()
          myCp.rebuildLRByRightBuff()
          myCp.restoreCheck(selectedCpItems)
          myCp.repaint()
        }
        case "delBtn" => {
          val selectedCpItems = collection.mutable.ListBuffer[CpItem]()
          selectedCpItems.appendAll(myCp.menuR.selectedCpItems)
          var srcIndex = 0

          // A child's position in the right menu is used as its buffer slot, so the menu's
          // children must line up one-to-one with the buffer slots. For example, a checked third
          // child clears slot 2.
          myCp.menuR.allItems.foreach {
            case cp: CpItem if cp.isCheck =>
              myCp.myCpRightBuff.remove(srcIndex)
              srcIndex += 1
            case _ =>
              srcIndex += 1
          }

          myCp.rebuildLRByRightBuff()
          myCp.restoreCheck(selectedCpItems)
          myCp.repaint()
        }
        case _ =>
      }
    })
  }
}
