/*
 * Reads connectivity through a JNI proxy on 32-bit Windows only, logs it, then polls it every 5
 * seconds on a repeating timer and logs only changes. The timer sits in a shared field so that the
 * callback can stop itself when it reads the error code, and so that dispose can stop it.
 */
package app

import javautil.JniProxy
import util.Timer
import util.Log
import util.Platform

object NetworkManager extends Log {

  var timer: Option[Timer] = None

  logTitle = "NetworkManager"

  /** Polls the connectivity every 5 seconds and logs status changes (Windows 32 only). */
  def start() {
    info("start")
    if (Platform.isWindows32) {
      try {
        val jniProxy = new JniProxy
        // The closure captures prevStatus and updates it only on a change, so repeated identical
        // reads log nothing.
        var prevStatus = jniProxy.GetConnectivity
        info(s"status=${NetworkStatus.getByCode(prevStatus).getOrElse("")}")

        timer = Some(Timer.repeat(5000, "NetworkManager-Timer") { t =>
          val status = jniProxy.GetConnectivity
          status match {
            case NetworkStatus.ERROR.code =>
              err(s"status=${NetworkStatus.getByCode(status).getOrElse("")}")
              timer.foreach(_.stop())

            case _ if status == prevStatus =>
            // has not changed, skip

            case _ =>
              info(s"status=${NetworkStatus.getByCode(status).getOrElse("")}")
              prevStatus = status
          }
        })
      } catch {
        case e: Exception => err("start", e)
      }
    }
  }

  def dispose() {
    timer.foreach(_.stop())
    timer = None
    info("disposed")
  }
}
