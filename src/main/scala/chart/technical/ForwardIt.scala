/*
 * Iterates data forwards over all elements, or over count elements from index start once init is
 * called.
 */
package chart.technical

import scala.collection.AbstractIterator

class ForwardIt[T](data:Seq[T]) extends AbstractIterator[T] {
  var index:Int = 0
  var lastIndex:Int = data.size - 1

  def init(start:Int, count:Int) {
    index = start
    lastIndex = start + count - 1
   }

  def hasNext(): Boolean = {
    index <= lastIndex
  }

  def next(): T = {
    val i = index
    index += 1
    data(i)
  }
}
