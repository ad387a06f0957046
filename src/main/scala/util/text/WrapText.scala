package util.text

/*
 * Text wrapping does not simply mean to insert a line break whenever specified string width
 * is reached. That may cause improper display of words that remain truncated. Since those
 * words are expected to have a worth, they must be fully displayed.
 *
 * Each line of the text is split into words at the line break opportunities found by
 * java.text.BreakIterator, and words are joined as long as the line stays below the width.
 */
object WrapText {

  def wrapWidth(text: String, width: Int, stringWidth: String => Int): Iterator[String] =
    text.linesIterator flatMap { line =>
      def wrapped(words: List[String], result: List[String] = Nil): List[String] =
        words match {
          case Nil => result
          case head :: tail =>
            val line = StringBuilder.newBuilder.append(head)
            // The head is kept even if wider than width. Span stops at the first word that reaches
            // width, e.g. width 10, "aaaa bbbb cc" gives "aaaa " and "bbbb cc".
            val (ok, remain) = tail span { word =>
              line.append(word)
              stringWidth(line.toString) < width
            }
            wrapped(remain, result :+ (head +: ok).mkString)
        }
      wrapped(toLineBreakWords(line))
    }

  def toLineBreakWords(text: String): List[String] =
    // An empty line yields one empty word, so blank lines stay as empty output lines.
    if (text.isEmpty) List(text) else {
      val it = java.text.BreakIterator.getLineInstance
      it.setText(text)

      def break(it: java.text.BreakIterator, prev: Int, result: List[String] = Nil): List[String] = {
        val next = it.next
        if (next == java.text.BreakIterator.DONE) result
        else break(it, next, result :+ text.substring(prev, next))
      }
      break(it, it.first)
    }
}
