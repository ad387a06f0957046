/*
 * Headerless single-selection table with one 'mailAddr column that shows each AddressRow's mail
 * address, or an empty string for a null address or any other row type.
 */
package app

import ui._

class LoginMfaMailTable extends Table {

  Table.prepareSingleSelection(this)

  //列ヘッダーの初期値
  columnHeader.isVisible = false

  // The header reports zero size, so it takes no space in layout.
  columnHeader.onMeasure = {() =>
    (0,0)
  }

  override def onRowPressed(e:MouseEvent, x:Int, y:Int, selData:RowData):Unit = {
  }

  rowRenderFactory = new RowRenderFactory {
    class RowRender extends SimpleRowRender(LoginMfaMailTable.this) {

      override def getValue(row:RowData):(Symbol => Any) = {
        row match {
          case addressRow:AddressRow =>
            {columnID =>
              columnID match {
                case 'mailAddr => Option(addressRow.mailAddress).getOrElse("")
              }
            }
          case _ =>
            {_ => ""}
        }
      }
    }

    // All rows share one renderer, which is rebound to each row's data; onChangeStyle replaces it
    // with a fresh one.
    private var render1 = new RowRender
    override def getRowRender(row:RowData):RowRender = {
      render1.data = row
      render1
    }

    override def onChangeStyle() = {
      render1 = new RowRender
    }
  }
}
