/*
 * A Completer finishes the future once, with a value (Right) or an error (Left). then chains each
 * step into a new MFuture and waits on any MFuture a step returns, while error only watches for
 * the Left. Listeners added before completion run on the completing thread; later ones run at once
 * on the thread that adds them.
 */
package util

import scala.util.control.NonFatal

/**
 * 別スレッドから完了する処理の結果。then{}に値が、error{}にエラー(Throwableとは限らない)が届く。
 * then{}がMFutureを返すと、次のthen{}はそのMFutureの完了を待つ。
 * エラー(then{}の中で投げた例外を含む)は後のthen{}を飛ばしてerror{}まで届く。
 * コールバックは完了させたスレッド(登録時に完了済みなら登録したスレッド)で呼ばれる。
 */
class MFuture {
  private var result: Option[Either[Any, Any]] = None
  private var listeners = List[Either[Any, Any] => Unit]()

  /** 最初の完了だけが有効 */
  private[util] def finish(r: Either[Any, Any]): Unit = {
    // The listener list is swapped out under the lock but called only after leaving it; reverse
    // restores the order they were added in, since ::= puts each new one first.
    val toCall = synchronized {
      if (result.isDefined) Nil
      else {
        result = Some(r)
        val ls = listeners.reverse
        listeners = Nil
        ls
      }
    }
    toCall.foreach(_(r))
  }

  private def onDone(f: Either[Any, Any] => Unit): Unit = {
    val done = synchronized {
      if (result.isEmpty) listeners ::= f
      result
    }
    done.foreach(f)
  }

  def then(f: Any => Any): MFuture = {
    val next = new MFuture
    onDone {
      case Right(v) =>
        try {
          f(v) match {
            case m: MFuture => m.onDone(next.finish)
            case a => next.finish(Right(a))
          }
        } catch {
          case NonFatal(e) => next.finish(Left(e))
        }
      // A Left skips f and goes straight to next, which is how one error handler at the end of a
      // chain sees a failure from any earlier step.
      case left => next.finish(left)
    }
    next
  }

  def error(f: Any => Unit): MFuture = {
    onDone {
      case Left(e) => f(e)
      case _ =>
    }
    this
  }
}

/**
 * MFutureを完了させる側。Tは値の型の覚え書きで、値はAnyのままMFutureに渡る。
 */
class Completer[T] {
  private val _future = new MFuture

  def complete(value: Any): Unit = _future.finish(Right(value))
  def completeError(error: Any): Unit = _future.finish(Left(error))
  def future(): MFuture = _future
}

object Task {
  /** bodyを別スレッドで実行する。結果でthen{}、例外でerror{}に進む */
  def runOnBackground(body: => Any): MFuture = {
    val comp = new Completer[Any]
    val t = new Thread(new Runnable {
      def run(): Unit = {
        try comp.complete(body)
        catch { case NonFatal(e) => comp.completeError(e) }
      }
    }, "Task.runOnBackground")
    t.setDaemon(true)
    t.start()
    comp.future
  }
}
