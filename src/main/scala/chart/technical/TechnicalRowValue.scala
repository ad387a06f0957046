/*
 * Builds the settings rows for the technicals in a TechnicalList and writes edits back into it.
 * setValue loads a saved map into a fresh list, rebuilds every child component, and keeps one
 * writer closure for each row it shows. getValue runs those writers and returns the list's save
 * form, so setValue must run first for any input to be read back.
 */
package chart.technical

import assist.RowValue
import raptor.RDecimal
import ui._

/**
 * チャートの設定画面の、表示しているテクニカルのパラメーターの行。テクニカルごとに、線の表示 (hasEnabled)・
 * 期間などの値 (hasParam, minmaxParam の間)・ずらす本数 (hasOffset, minmaxOffset の間) を並べる。
 * 値は TechnicalList.getSaveParam の形 (チャートの param "technical")。受けられない入力は元の値のまま。
 */
class TechnicalRowValue(uiTool: UITool) extends RowValue with PopupRoot {
  Layout.setVerticalLayoutTo(this, 6)

  private var list = new TechnicalList
  /** 入力を list の TechParam に書き戻す */
  private var writers: Seq[() => Unit] = Nil

  def setValue(valueOpt: Option[Any]): Unit = {
    // A new list each time, so a value that is not a Map leaves only what a fresh TechnicalList
    // holds.
    list = new TechnicalList
    valueOpt.foreach {
      case m: Map[_, _] => list.setSaveParam(m.asInstanceOf[Map[String, Any]], uiTool)
      case _ =>
    }
    // Removes all the old rows first. The old writers point at the old list, and writers is
    // replaced below.
    children.toList.foreach(remove(_))
    writers = list.iterator.toList.flatMap { info =>
      append(Label(info.kind.text))
      // A row that has no check, no value, no shift and no bar type gets no components and no
      // writer. Its settings are saved unchanged.
      info.params.filter(p => p.hasEnabled || p.hasParam || p.hasOffset || p.ashiTypeCode.isDefined).map { p =>
        val row = new Compo {}
        Layout.setHorizontalLayoutTo(row, 8)
        append(row)
        val name = s"${info.kind.code}.${p.id}"
        val check = new CheckItem(Symbol(name + ".e"), p.text)
        check.isCheck = p.enabled
        if (p.hasEnabled) row.append(check) else if (p.hasParam || p.hasOffset) row.append(Label(p.text))
        val value = Option(p.minmaxParam).filter(_ => p.hasParam).map { case (min, max) =>
          // Decimal places are the larger scale of the maximum and the current value. For example,
          // a maximum of 9.9 with a value of 2.0 gives 1, and a maximum of 999 with a value of 20
          // gives 0. The width is the maximum's digit count or inputLen, whichever is larger.
          val flen = max.toBigDecimal.scale max Option(p.param).map(_.toBigDecimal.scale).getOrElse(0)
          val in = new DecimalInput(Symbol(name + ".p"), max.toBigDecimal.precision max p.inputLen, flen)
          in.spinMin = min
          in.spinMax = max
          in.setValue(Option(p.param))
          row.append(in)
          in
        }
        val offset = Option(p.minmaxOffset).filter(_ => p.hasOffset).map { case (min, max) =>
          val in = new IntegerInput(Symbol(name + ".o"), p.inputLenOffset)
          in.acceptMinus = true
          in.acceptZero = true
          in.spinMin = RDecimal(min)
          in.spinMax = RDecimal(max)
          in.setValue(Some(p.offset))
          row.append(Label("ずらす本数"))
          row.append(in)
          in
        }
        // 足種 (0 はチャートと同じ): 押すと足種の格子が開く
        val ashi = p.ashiTypeCode.map { code =>
          val sel = new assist.AshiTypeSelector(useSameAsChart = true)
          sel.id = Symbol(name + ".a")
          sel.ashiTypeCode = code
          sel.onClick { e =>
            val grid = assist.AshiTypeSelector.createAshiPopup(useSameAsChart = true)
            val pop = new Popup(grid)
            grid.on('onAshi) { a =>
              sel.ashiTypeCode = a.detail.asInstanceOf[Int]
              sel.repaint()
              pop.close()
              a.consume()
            }
            sel.pulldown(pop)
            e.consume()
          }
          // Shows the row's name only when no check or label was added for it above.
          if (!p.hasEnabled && !p.hasParam && !p.hasOffset) row.append(Label(p.text))
          row.append(sel)
          sel
        }
        () => {
          ashi.foreach(sel => p.ashiTypeCode = Some(sel.ashiTypeCode))
          if (p.hasEnabled) p.enabled = check.isCheck
          value.foreach(in => p.param = in.getValueOrError(Option(p.param)).orNull)
          offset.foreach(in => p.offset = in.getValueOrError(Some(p.offset)).get)
        }
      }
    }
    revalidate()
  }

  def getValue(): Option[Any] = {
    // The writers must run before getSaveParam so the saved map holds what is on screen.
    writers.foreach(_())
    Some(list.getSaveParam())
  }
}
