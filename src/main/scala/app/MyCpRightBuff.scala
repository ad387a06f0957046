/*
 * Fixed-size slot array of currency pair codes where -1 marks an empty slot. Append fills the
 * first empty slot, so [5, -1, 7] plus 9 gives [5, 9, 7], and it drops the code when no slot is
 * free.
 */
package app

class MyCpRightBuff {
  private val arr = new Array[Int](MyCpRowValue.maxColCount * MyCpRowValue.maxRowCountR)

  def getArr: Array[Int] = arr

  def setArr(value: Seq[Int]): Unit = {
    var index = 0
    value.foreach(value => {
      arr(index) = value
      index += 1
    })
  }

  def clear(): Unit = {
    var i = 0
    while (i <= arr.length - 1) {
      arr(i) = -1
      i += 1
    }
  }

  def append(code: Int): Unit = {
    val index = arr.indexOf(-1)
    if (index != -1) {
      arr(index) = code
    }
  }

  def remove(index: Int): Unit = {
    arr(index) = -1
  }

  def isEmpty: Boolean = {
    arr.forall(_ == -1)
  }
}
