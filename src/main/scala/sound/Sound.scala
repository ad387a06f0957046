/*
 * Loads sampled audio fully into memory and plays it through a Java Sound source line, with the
 * volume turned into decibel gain. SoundAPI reads a URL or file into a SoundData, which holds the
 * bytes and their format. Its play method scales the requested volume by the master volume, opens
 * a line, writes every byte and blocks in drain. SoundEffect keeps built-in sounds loaded by build
 * and a map of PlayInfo settings keyed by effect id, and each of its play methods starts a new
 * thread so the blocking drain never holds the caller. PlayerCompo lets a caller stop the line it
 * last played.
 */
package sound

import java.io._
import javax.sound.sampled._

import raptor._
import app._
import util._

import scala.concurrent._
import scala.concurrent.duration._
import ExecutionContext.Implicits.global

object SoundAPI {

  // TODO 常時接続されているスピーカーラインがミュートされた場合の対処が必要
  private[sound] def load(url: java.net.URL): SoundData = {
    var st: AudioInputStream = null
    try {
      st = AudioSystem.getAudioInputStream(url)

      val out = new ByteArrayOutputStream()
      val buf = new Array[Byte](1024)
      // Reads in 1024-byte chunks until read returns -1, so the whole stream is buffered without
      // relying on the reported frame length; a zero-length read just loops again.
      Iterator.continually(st.read(buf, 0, buf.length)).takeWhile(_ >= 0).
        foreach { len =>
          out.write(buf, 0, len)
        }
      val data = out.toByteArray
      Log.info("sound",s"""url=${url} datalen=${data.size} flen=${st.getFrameLength()} formar=${st.getFormat()}""")
      new SoundData(
        data,
        st.getFormat())

    } finally {
      if (st != null) {
        st.close()
      }
    }
  }

  def load(file: java.io.File): SoundData = {
    var st: AudioInputStream = null
    try {
      st = AudioSystem.getAudioInputStream(file)

      // The byte count is frame size times frame count, e.g. 4-byte frames × 44100 frames = 176400
      // bytes, cast to Int for the array size.
      val flen = st.getFormat().getFrameSize() * st.getFrameLength()
      var buf = new Array[Byte](flen.asInstanceOf[Int])

      var p = 0
      // Each read asks only for the space still free, so the loop ends when the buffer is full
      // (read returns 0) or the stream ends (-1); p counts the bytes filled, and any unfilled tail
      // stays zero.
      Iterator.continually(st.read(buf, p, buf.length - p)).takeWhile(_ > 0).
        foreach { x => p += x }

      new SoundData(
        buf,
        st.getFormat())

    } finally {
      if (st != null) {
        st.close()
      }
    }
  }

  /**
   * Master mute skips playback entirely; otherwise the gains multiply, e.g. master volume 50 gives
   * 0.5, and 0.5 × vol 0.3 = 0.15.
   */
  def play(snd: SoundData, vol: Double, compo: Option[PlayerCompo] = None) = {

    if (!masterVolume.mute) {
      _playWithDirectVolume(snd, masterVolume.getVolume() * vol, compo)
    }

  }

  // 音を出す装置が無い (getLine が投げる) ときは鳴らさずにログへ残す
  def _playWithDirectVolume(snd: SoundData, vol: Double, compo: Option[PlayerCompo] = None) = try {

    val line = AudioSystem.getLine(
      new DataLine.Info(classOf[SourceDataLine], snd.format)).asInstanceOf[SourceDataLine]

    try {
      line.open()

      val gain = line.getControl(FloatControl.Type.MASTER_GAIN).asInstanceOf[FloatControl]

      // Converts linear amplitude to decibels: 0.15 gives about -16.5 dB and 1.0 gives 0 dB; a
      // volume of 0 gives -Infinity, which FloatControl rejects, so the error is only logged and
      // nothing plays.
      gain.setValue(
        (Math.log10(vol) * 20).asInstanceOf[Float])

      // The line is registered before start so another thread can stop it via stopSound;
      // registering also stops whichever line the component held before.
      compo foreach { _.replaceCurrentLine(line) }

      line.start()
      line.write(snd.data, 0, snd.data.size)

      line.drain() // Blocks until all data in the buffer is consumed

    } finally {
      // The isOpen check matters because stopSound on another thread may already have closed this
      // line.
      if (line != null && line.isOpen()) {
        line.close();
      }
    }

  } catch {
    // Any failure, such as no matching output line or no MASTER_GAIN control, is only logged, so
    // the playback thread ends quietly.
    case e: Exception => Log.info("sound", s"play error(${e.getMessage()})")
  }

  // master setting
  val defaultMasterVolume = new VolumeSetting(false, 100)
  /**
   * VolumeSetting is immutable, so changing the master volume means assigning a new instance here.
   */
  var masterVolume = defaultMasterVolume

}

trait PlayerCompo {

  /**
   * Reads see the latest line because the field is volatile; both writers also hold the object's
   * lock.
   */
  @volatile
  private var currentLine: Option[SourceDataLine] = None

  def replaceCurrentLine(line: SourceDataLine) = {
    synchronized {
      // TODO 500msec ほど前のラインを閉じる
      stopSound()
      currentLine = Some(line)
    }
  }

  /**
   * A line is stopped and closed only if it is open and running, but the reference is cleared in
   * every case.
   */
  def stopSound() = {
    synchronized {
      currentLine foreach { line =>
        if (line.isOpen() && line.isRunning()) {
          line.stop()
          line.close()
        }
      }
      currentLine = None
    }
  }

}

class VolumeSetting(val mute: Boolean, val volume: Int) {
  /**
   * Clamps volume/100 into [0, 1]: 150 gives 1.0, -5 gives 0.0 and 40 gives 0.4.
   */
  private val fvolume = Math.min(
    Math.max(volume.asInstanceOf[Double] / 100, 0d), 1d)

  def getVolume() = if (mute) { 0d } else fvolume

  /**
   * The keys "mute" and "vol" are the ones VolumeSetting.build reads back.
   */
  def toMap = Map(
    "mute" -> mute,
    "vol" -> volume)
}

object VolumeSetting {

  /**
   * Because of erasure, any Map matches this case; a mute that is not a Boolean or a vol that is
   * not an Int falls back to false and 100.
   */
  def build(any: Any): VolumeSetting = any match {
    case a: Map[String, Any] => {

      val mute = a.get("mute").collect { case x: Boolean => x }.getOrElse(false)
      val vol = a.get("vol").collect { case x: Int => x }.getOrElse(100)
      new VolumeSetting(mute, vol)
    }
    case _ => new VolumeSetting(false, 100)
  }

}

class SoundData(val data: Array[Byte], val format: javax.sound.sampled.AudioFormat)

class PlayInfo private[sound] () {
  var mute: Boolean = _
  var volume: Double = _
  var builtInSoundId: String = _
  var pathForLocal: String = _
  var localData: SoundData = _

  /**
   * When the id is non-empty the built-in sound wins and pathForLocal is ignored for playback.
   */
  def useBuiltInSound: Boolean = builtInSoundId != null && !builtInSoundId.isEmpty()

  override def toString():String ={
    s"(mute=${mute}, volume=${volume}, builtInSnd=${builtInSoundId}, path=${pathForLocal})"
  }

  def set(o: PlayInfo) = {
    this.mute = o.mute
    this.volume = o.volume
    this.builtInSoundId = o.builtInSoundId
    this.pathForLocal = o.pathForLocal
    this.localData = o.localData
  }
  /**
   * localData is left out; createFromMap and setSaveData reload it from pathForLocal.
   */
  def toMap: Map[String, Any] = Map(
    "mute" -> mute,
    "volume" -> volume,
    "builtInSoundId" -> builtInSoundId,
    "pathForLocal" -> pathForLocal)

}

object PlayInfo {
  def empty = new PlayInfo()

  def createPlayInfo(configKey: String): PlayInfo = {
    // All five keys must be present: a missing key throws NoSuchElementException, and a wrong type
    // throws ClassCastException.
    val m = Config(configKey).asInstanceOf[Map[String, Any]]

    val p = new PlayInfo()
    p.mute = m("mute").asInstanceOf[Boolean]
    p.volume = m.get("volume").get.asInstanceOf[Double]
    p.builtInSoundId = m.get("builtInSoundId").get.asInstanceOf[String]
    p.pathForLocal = m.get("pathForLocal").get.asInstanceOf[String]
    p.localData = m.get("localData").get.asInstanceOf[SoundData]
    p
  }

  def createFromMap(m: Map[String, Any]): PlayInfo = {
    val p = new PlayInfo()
    p.mute = m("mute").asInstanceOf[Boolean]
    p.volume = m.get("volume").get.asInstanceOf[Double]
    p.builtInSoundId = m.get("builtInSoundId").get.asInstanceOf[String]
    p.pathForLocal = m.get("pathForLocal").get.asInstanceOf[String]

    // A file is read only for a non-built-in sound with a non-empty path; a failed load leaves
    // localData null, which the play methods skip.
    p.localData =
      if (!p.useBuiltInSound && !p.pathForLocal.isEmpty()) {
        try {
          val f = new java.io.File(p.pathForLocal)
          val d  = SoundAPI.load(f)
          
          SoundEffect.info(s" loaded : ${p.pathForLocal}")
          
          d
        } catch {
          case e: Exception => {

            SoundEffect.info(s" load error(${e.getMessage()}) : ${p.pathForLocal}")
            null
          }
        }
      } else {
        null
      }
    p
  }

}

object SoundEffect extends util.Log {
  //  effect-id
  val SND_YAKUJYO = "YA"
  val SND_YAKUJYO_OPEN = "YA_OPEN"
  val SND_YAKUJYO_CLOSE_PROFIT = "YA_CLOSE_PROFIT"
  val SND_YAKUJYO_CLOSE_LOSS = "YA_CLOSE_LOSS"
  val SND_ALERT = "AL"
  val SND_REPEAT_ALERT = "REPEAT_AL"

  // builtin sound volume
  val defaultBuiltInVolume = new VolumeSetting(false, 100)
  var builtInVolume = defaultBuiltInVolume

  // TODO plaininfoを返す
  def initEffect(effectId: String) = {
    // Replaces any existing entry for effectId with freshly read settings.
    playConfig(effectId) = PlayInfo.createPlayInfo(effectId)
  }

  def play(effectId: String) = {
    // Unknown effect ids are ignored; info.volume is used without BUILTIN_VOLUME_K, and the master
    // volume is applied inside SoundAPI.play.
    playConfig.get(effectId) foreach { info =>

      if (info.mute) {
        // do nothing
      } else if (info.useBuiltInSound) {
        builtInSoundMap.get(info.builtInSoundId) foreach { snd =>

          val vol = info.volume
          // TODO localdata の再生と共通化
          new Thread(new Runnable() {
            // This call runs in the Runnable's constructor, so it logs on the caller's thread when
            // the thread is created, not when it plays.
            dev(s"""play:${info.builtInSoundId}""")
            def run() {
              SoundAPI.play(snd, vol)
            }
          }).start();

        }
      } else {
        // local
        if (info.localData != null) {
          val vol = info.volume
          val snd = info.localData
          new Thread(new Runnable() {
            dev(s"""play: (localdata)""")
            def run() {
              SoundAPI.play(snd, vol)
            }
          }).start()
        }
      }

    }
  }

  def playAlert(alert: Alert): Unit = {
    playWithPlayInfo(alert.playInfo)
  }

  def playCommentAlert(comment: CommentData) = {
    playWithPlayInfo(comment.playInfo)
  }

  // common
  private def playWithPlayInfo(playInfo: PlayInfo) {
    // Option shields against a null playInfo on an alert or comment.
    Option(playInfo) foreach { info =>

      if (info.mute) {
        // do nothing
      } else if (info.useBuiltInSound) {
        builtInSoundMap.get(info.builtInSoundId) foreach { snd =>

          val vol = info.volume
          // TODO localdata の再生と共通化
          new Thread(new Runnable() {
            dev(s"""play:${info.builtInSoundId}""")
            def run() {
              SoundAPI.play(snd, vol)
            }
          }).start();

        }
      } else {
        // local
        if (info.localData != null) {
          val vol = info.volume
          val snd = info.localData
          new Thread(new Runnable() {
            dev(s"""play: (localdata)""")
            def run() {
              SoundAPI.play(snd, vol)
            }
          }).start()
        }
      }

    }
  }

  // --- setting
  val playConfig = scala.collection.mutable.HashMap.empty[String, PlayInfo]

  // すでにロードされたデータ設定へオーバーライド
  def setSaveData(_config: Any) = {

    val config = _config.asInstanceOf[Map[String, Map[String, Any]]]

    // 旧キーから新キーへの変換
    // YA -> YA_OPEN/YA_CLOSE_PROFIT/YA_CLOSE_LOSS
    config foreach {
      case (k, v) => {
        // The old key YA fans out to the three new keys, but only to those already registered by
        // initEffect. Missing fields default to not muted, volume 0.5 and empty strings; keys
        // absent from playConfig are ignored.
        if (k == SND_YAKUJYO) {
          Seq(SND_YAKUJYO_OPEN, SND_YAKUJYO_CLOSE_PROFIT, SND_YAKUJYO_CLOSE_LOSS) foreach { newKey =>
            playConfig.get(newKey) foreach { d =>

              d.mute = v.getOrElse("mute", false).asInstanceOf[Boolean]
              d.volume = v.getOrElse("volume", 0.5d).asInstanceOf[Double]
              d.builtInSoundId = v.getOrElse("builtInSoundId", "").asInstanceOf[String]
              d.pathForLocal = v.getOrElse("pathForLocal", "").asInstanceOf[String]
              //  set d.v if you add new val.
            }
          }
        } else {
          playConfig.get(k) foreach { d =>
            d.mute = v.getOrElse("mute", false).asInstanceOf[Boolean]
            d.volume = v.getOrElse("volume", 0.5d).asInstanceOf[Double]
            d.builtInSoundId = v.getOrElse("builtInSoundId", "").asInstanceOf[String]
            d.pathForLocal = v.getOrElse("pathForLocal", "").asInstanceOf[String]
            //  set d.v if you add new val.
          }
        }

      }
    }

    dev(playConfig.toString())

    // path指定されたものをLoadDataに反映
    for ((k, v) <- playConfig; if (!v.useBuiltInSound)) {
      try {
        val f = new java.io.File(v.pathForLocal)
        v.localData = SoundAPI.load(f)
        info(s" loaded : ${k} -> ${v.pathForLocal}")
      } catch {
        case e: Exception => {

          info(s" load error(${e.getMessage()}) : ${k} -> ${v.pathForLocal}")
        }
      }
    }

  }

  /**
   * Builds a new map of plain settings; the loaded audio bytes are not included.
   */
  def getSaveData(): scala.collection.mutable.HashMap[String, Map[String, Any]] = {

    playConfig map {
      case (k, v) => k -> v.toMap
    }

  }

  // builtin
  def playBuiltIn(builtInId: String) = {
    if (!builtInVolume.mute) {
      // Built-in sounds are attenuated twice, e.g. 0.3 × builtInVolume 1.0 × master 0.5 = 0.15.
      val vol = BUILTIN_VOLUME_K * builtInVolume.getVolume
      builtInSoundMap.get(builtInId) foreach { snd =>

        new Thread(new Runnable() {
          dev(s"""play:${builtInId}""")
          def run() {
            SoundAPI.play(snd, vol)
          }
        }).start();

      }

    }

  }

  // constant
  val BUILTIN_VOLUME_K = 0.3d

  // data  
  val builtInSoundMap = scala.collection.mutable.HashMap.empty[String, SoundData]

  /**
   * The first failing URL is logged and rethrown: entries loaded before it stay in builtInSoundMap
   * and the rest are not loaded.
   */
  def build(data: Map[String, java.net.URL]) = {

    dev("-- Sound Data --")
    for ((k, url) <- data) {
      try {
        builtInSoundMap += k -> SoundAPI.load(url)
        dev(s" loaded : ${k}")
      } catch {
        case e: Exception => {

          err(s" load error(${e.getMessage()}) : ${k} -> ${url}")

          throw e
        }
      }
    }

  }

}
