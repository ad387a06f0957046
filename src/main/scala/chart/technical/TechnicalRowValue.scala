package chart.technical

import assist.RowValue
import raptor.RDecimal
import ui._

/**
 * チャートの設定画面の、表示しているテクニカルのパラメーターの行。テクニカルごとに、線の表示 (hasEnabled)・
 * 期間などの値 (hasParam, minmaxParam の間)・ずらす本数 (hasOffset, minmaxOffset の間) を並べる。
 * 値は TechnicalList.getSaveParam の形 (チャートの param "technical")。受けられない入力は元の値のまま。
 */
class TechnicalRowValue(uiTool: UITool) extends RowValue {
  Layout.setVerticalLayoutTo(this, 6)

  private var list = new TechnicalList
  /** 入力を list の TechParam に書き戻す */
  private var writers: Seq[() => Unit] = Nil

  def setValue(valueOpt: Option[Any]): Unit = {
    list = new TechnicalList
    valueOpt.foreach {
      case m: Map[_, _] => list.setSaveParam(m.asInstanceOf[Map[String, Any]], uiTool)
      case _ =>
    }
    children.toList.foreach(remove(_))
    writers = list.iterator.toList.flatMap { info =>
      append(Label(info.kind.text))
      info.params.filter(p => p.hasEnabled || p.hasParam || p.hasOffset).map { p =>
        val row = new Compo {}
        Layout.setHorizontalLayoutTo(row, 8)
        append(row)
        val name = s"${info.kind.code}.${p.id}"
        val check = new CheckItem(Symbol(name + ".e"), p.text)
        check.isCheck = p.enabled
        if (p.hasEnabled) row.append(check) else row.append(Label(p.text))
        val value = Option(p.minmaxParam).filter(_ => p.hasParam).map { case (min, max) =>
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
        () => {
          if (p.hasEnabled) p.enabled = check.isCheck
          value.foreach(in => p.param = in.getValueOrError(Option(p.param)).orNull)
          offset.foreach(in => p.offset = in.getValueOrError(Some(p.offset)).get)
        }
      }
    }
    revalidate()
  }

  def getValue(): Option[Any] = {
    writers.foreach(_())
    Some(list.getSaveParam())
  }
}
