/*
 * Walks data backwards; init counts start from the end, so size 10, start 2, count 3 yields
 * indices 7, 6, 5.
 */
package chart.technical

import scala.collection.AbstractIterator

class ReverseIt[T](data:Seq[T]) extends AbstractIterator[T] {
  var index:Int = data.size - 1
  var lastIndex:Int = 0

  def init(start:Int, count:Int) {
    index = data.size -start - 1
    lastIndex = index - count + 1
   }

  def hasNext(): Boolean = {
    index >= lastIndex
  }

  def next(): T = {
    val i = index
    index -= 1
    data(i)
  }
}
