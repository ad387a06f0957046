/*
 * Shared base for the left and right currency lists, with queries that filter the children by item
 * type and check state. Each query returns a fresh one-pass iterator.
 */
package app

import ui.Compo

trait MyCpMenu extends Compo {
  padding(0, 0, 0, 0)

  var lastSelectedCode: Option[Int] = None

  /** childrenを全部返す */
  def allItems: Iterator[Compo] = children

  /** childrenのうちCPItemのインスタンスのみを返す */
  def cpItems: Iterator[CpItem] =
    children.collect { case cp: CpItem => cp }

  /** childrenのうち選択中のCPItemのみを返す */
  def selectedCpItems: Iterator[CpItem] =
    children.collect { case cp: CpItem if cp.isCheck => cp }

  /** childrenのうち未選択のCPItemのみを返す */
  def nonSelectedCpItems: Iterator[CpItem] =
    children.collect { case cp: CpItem if !cp.isCheck => cp }

  /** childrenのうちEmptyCpItemのインスタンスのみを返す */
  def emptyCpItems: Iterator[EmptyCpItem] =
    children.collect { case cp: EmptyCpItem => cp }
}
