/*
 * Keeps the registered mail addresses as rows of a one-column table whose rows cannot be selected.
 * setAddressData rebuilds the rows from a mail settings DTO and then tells listeners through
 * fireDataChange.
 */
package app

import raptor.RaptorDataMailSettingDto
import ui._

import scala.collection.mutable.ArrayBuffer

/** 登録メールアドレスの1行 (LoginMfaMailTable) */
class AddressRow(val seq: Int, val mailAddress: String) extends RowData {
  override val isSelectable = false
  def id: Any = seq
  def apply(columnID: Symbol): Any = mailAddress
}

/** 口座に登録されているメールアドレスの表のモデル。携帯アドレスは登録があるときだけ行になる */
class MailAddressModel extends TableModel {
  private val rows = ArrayBuffer.empty[AddressRow]
  val allColumns: Seq[Column] = List(Column('mailAddr, Attr('title -> "", 'width -> 390, 'halign -> Style.LEFT)))

  def count = rows.size
  def iterator: Iterator[RowData] = rows.iterator
  def getByID(id: Any): Option[RowData] = rows.find(_.id == id)
  def onSortChanged(): Unit = {}

  def setAddressData(dto: RaptorDataMailSettingDto): Unit = {
    rows.clear()
    // Null or empty addresses are skipped and each id comes from rows.size, so when only a mobile
    // address is set, that row gets id 0.
    Seq(dto.mailAddress, dto.mobileMailAddress).filter(a => a != null && a.nonEmpty)
      .foreach(a => rows += new AddressRow(rows.size, a))
    fireDataChange()
  }
}
