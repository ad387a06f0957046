/*
 * Builds a sound settings dialog as a scrollable list of seven rows. The master volume and "other
 * sounds" rows are VolumeControllers, which hold a mute checkbox and a clickable percent label.
 * The five alert and execution rows are CommSounds, which add a choice between built-in sounds and
 * a local wav file. MenuSound.show fills every row from the current playConfig and SoundAPI values
 * and shows the dialog. On confirm it checks that each row set to "local" has a file path, then
 * passes the MenuSound to onKettei. Volumes live only as label text such as "音量 75%" and are
 * parsed back when read, and previews play on a new thread.
 */
package app

import ui._
import ui.Layout.CenterOffsetValue

import sound._
import SoundEffect._
import util.Config
import util.FileUtil
import assist.VolumeInput

/**
 * Rows are stacked by RowList in the order addRow is called, and show and the onKettei callback
 * read the public fields directly.
 */
class MenuSound extends Compo with StyleCompo with Layout.RowList {
  padding(0,0,0,0)

  val masterVolume = new VolumeController
  // Hiding the preview button also shrinks this row, because VolumeController measures 25 px high
  // instead of 55 when audBtn is invisible.
  masterVolume.audBtn.isVisible = false //全体の音量に試聴は不要
  addRow("masterVolume","全体の音量", masterVolume)

  /**
   * Each map's keys become radio ids and its values become radio labels in TypeRowValue, and a key
   * named "local" switches that row to a local file.
   */
  val execSoundTypeSeq = Config("execSoundType").asInstanceOf[Seq[Map[String,String]]]
  /**
   * The closure reads the master row each time a preview plays, so previews follow the unsaved
   * master setting shown in the dialog.
   */
  val execSoundOpen = new CommSound(execSoundTypeSeq, () => masterVolume.get.getVolume) //新規時の音
  addRow("execSoundOpen","約定音（新規）", execSoundOpen)

  val execSoundCloseProfit = new CommSound(execSoundTypeSeq, () => masterVolume.get.getVolume) //返済（利益）時の音
  addRow("execSoundCloseProfit","約定音（利益）", execSoundCloseProfit)

  val execSoundCloseLoss = new CommSound(execSoundTypeSeq, () => masterVolume.get.getVolume) //返済（損失）時の音
  addRow("execSoundCloseLoss","約定音（損失）", execSoundCloseLoss)

  val alertSoundTypeSeq = Config("alertSoundType").asInstanceOf[Seq[Map[String,String]]]
  val alertSound = new CommSound(alertSoundTypeSeq, () => masterVolume.get.getVolume) //アラート音
  addRow("alertSound","アラート音", alertSound)

  val repeatAlertSoundTypeSeq = Config("repeatAlertSoundType").asInstanceOf[Seq[Map[String,String]]]
  val repeatAlertSound = new CommSound(repeatAlertSoundTypeSeq, () => masterVolume.get.getVolume) //時間前アラート音
  addRow("repeatAlertSound","時間前アラート音", repeatAlertSound)

  val otherSound = new VolumeController //その他効果音
  addRow("otherSound","その他効果音", otherSound)

  // The preview plays the built-in "notice" sound at BUILTIN_VOLUME_K × this row × master, and
  // nothing plays if either row is muted or "notice" is absent from builtInSoundMap.
  otherSound.audBtn.onClick {ev =>
    //効果音＋マスターボリューム
    val ovol = otherSound.get
    val mvol = masterVolume.get
    var needPlay = !ovol.mute && !mvol.mute
      if (needPlay) {
        val vol = BUILTIN_VOLUME_K * ovol.getVolume * mvol.getVolume
        builtInSoundMap.get("notice").foreach {snd =>
          new Thread(new Runnable { def run(): Unit = { //builtInSoundgは再生終了までブロックしてしまうので別スレッドで
            SoundAPI._playWithDirectVolume(snd, vol) //音は既に0-1になっているのでダイレクト
          }}).start
        }
      }
    ev.consume()
  }

}

object MenuSound {
  /**
   * onKettei runs only after the local-file validation passes, and it gets the MenuSound itself,
   * so the caller reads and saves the row values.
   */
  def show(tool:UITool)(onKettei:(MenuSound)=>Unit): Unit = {
    val menuOpt = new MenuSound

    val base = new Compo {
      val scroller = new Scroller(menuOpt)
      append(scroller)

      // Width covers the scrolled content plus the vertical bar plus 1; for example, 560 and 15
      // give 576. Height is fixed at 400, so longer content scrolls.
      onMeasure = {() =>
        menuOpt.doMeasure()
        scroller.doMeasure()
        val w = scroller.scroll.w + scroller.barV.scroll.w + 1
        val h = 400
        (w,h)
      }
      // menuOpt and the scroller are laid out with the same inner size and offset, after menuOpt
      // is measured so the scroller sees its current extent.
      onLayout = {() =>
        var x = padding.left
        var y = padding.top
        val w = client.w - padding.left_right
        val h = client.h - padding.top_bottom
        menuOpt.doMeasure()
        menuOpt.doLayoutWith(w, h)
        menuOpt.offset(x,y)
  
        scroller.doMeasure()
        scroller.doLayoutWith(w, h)
        scroller.offset(x,y)
      }
    }

    //ダイアログの初期化
    menuOpt.execSoundOpen.set(playConfig(SND_YAKUJYO_OPEN))
    // set on a CommSound picks the local-file or built-in radio from the PlayInfo's
    // builtInSoundId, and the two volume rows take VolumeSetting values.
    menuOpt.execSoundCloseProfit.set(playConfig(SND_YAKUJYO_CLOSE_PROFIT))
    menuOpt.execSoundCloseLoss.set(playConfig(SND_YAKUJYO_CLOSE_LOSS))
    menuOpt.alertSound.set(playConfig(SND_ALERT))
    menuOpt.repeatAlertSound.set(playConfig(SND_REPEAT_ALERT))
    menuOpt.masterVolume.set(SoundAPI.masterVolume)
    menuOpt.otherSound.set(SoundEffect.builtInVolume)

    // The custom button bar puts the explanatory text above the buttons, wrapped to commentW
    // pixels. Buttons with no layoutAttr are right-aligned, and those with layoutAttr "s" are
    // left-aligned.
    val box = new SimpleDialogBox(true) {
      override def createDialogButtonBar = new DialogButtonBar {
        private val commentW = 660

        onMeasure = {() =>
          // find(...).get throws if no child has id 'txtComment, and txtComment is appended below
          // before the box is shown.
          val comment = children.find(_.id == 'txtComment).get.asInstanceOf[TextArea]
          comment.parseToLines(commentW)
          comment.doMeasure
          val cs = children.withFilter(_.id != 'txtComment).toArray
          cs.foreach(_.doMeasure)
          val w = comment.scroll.w
          // max over the other children requires at least one non-comment child, and the three
          // buttons added below satisfy that.
          val h = comment.scroll.h + gap + cs.map(_.scroll.h).max
          (w+padding.left, h+padding.top_bottom)
        }

        onLayout = {()=>
          val y = padding.top
          val comment = children.find(_.id == 'txtComment).get.asInstanceOf[TextArea]
          comment.parseToLines(commentW)
          comment.doMeasure
          comment.doLayout
          comment.offset(padding.left,y)

          // Each visible button sizes itself before its width is used to right-align the group.
          children.withFilter{c=> c.isVisible && c.id != 'txtComment}.foreach(_.doLayout) //w,hは各自で決めるので親から与えない
          var compos = children.withFilter(c => c.isVisible && c.layoutAttr==null && c.id != 'txtComment).toArray
          if (compos.size>0) {
            // The reduce adds gap once between each pair: widths 80, 100 and 60 with gap 10 give
            // 260, so x starts at client.w − padding.right − 260.
            val rw = compos.map(_.client.w).reduce(_ + _ + gap)
            var x = client.w-(padding.right + rw)
            compos.foreach {ch=>
              val _y = y + comment.client.h + gap
              ch.offset(x,_y)
              x += (ch.client.w)
              x += (gap)
            }
          }
          var compos1 = children.withFilter(c => c.isVisible && c.layoutAttr=="s" && c.id != 'txtComment).toArray
          if (compos1.size>0) {
            var x = padding.left
            compos1.foreach {ch=>
              val _y = y + comment.client.h + gap
              ch.offset(x,_y)
              x += (ch.client.w)
              x += (gap)
            }
          }
        }
      }
    }
    box.title = "サウンド設定"
    box.contents = base
    val txtComment = new TextArea('txtComment)
    // stripMargin drops each line's indentation up to the '|', leaving three lines of text ending
    // in a newline.
    val txt = """※約定音について
          |利益・損失の判定についてはpip損益の合計を元に判定し、損益が0pipの時は、約定音（利益）が適用されます。
          |一括注文、全決済注文、ドテン注文など複数の注文を一括で行う操作では、約定タイミングのずれにより複数回の約定音が重なって再生される場合があります。
          |""".stripMargin
    txtComment.styleId = 'label
    txtComment.setText(txt)
    box.btnBase.append(txtComment)

    //
    // ボタンの作成
    //
    box.btnBase.addItemSC3('way2, "既定値に戻す")
    box.btnBase.addItemC1( 'way1, "決定" )
    box.btnBase.addItemC2( 'cancel, "キャンセル" )
    box.defaultButton = 'way1

    // Clicks are dispatched on the button id, and any other target is ignored.
    box.btnBase.onClick {e=>
      e.target.id match {
        case 'cancel => box.close(e.target)
        case 'way1 => {
          //ファイル指定のバリデーションチェックを行う
          val m = menuOpt
          // Rows are checked in screen order and only the first failing row is reported. The
          // dialog stays open until every local row has a path.
          if (m.execSoundOpen.getTypeValue == "local" && m.execSoundOpen.getAsPlayInfo.pathForLocal == "") {
            DialogBox.showErrorMessage(tool, "約定音（新規）のファイルが指定されていません。")
          } else if (m.execSoundCloseProfit.getTypeValue == "local" && m.execSoundCloseProfit.getAsPlayInfo.pathForLocal == "") {
            DialogBox.showErrorMessage(tool, "約定音（利益）のファイルが指定されていません。")
          } else if (m.execSoundCloseLoss.getTypeValue == "local" && m.execSoundCloseLoss.getAsPlayInfo.pathForLocal == "") {
            DialogBox.showErrorMessage(tool, "約定音（損失）のファイルが指定されていません。")
          } else if (m.alertSound.getTypeValue == "local" && m.alertSound.getAsPlayInfo.pathForLocal == "") {
            DialogBox.showErrorMessage(tool, "アラート音のファイルが指定されていません。")
          } else if (m.repeatAlertSound.getTypeValue == "local" && m.repeatAlertSound.getAsPlayInfo.pathForLocal == "") {
            DialogBox.showErrorMessage(tool, "時間前アラート音のファイルが指定されていません。")
          } else {
            onKettei(m)
            box.close(e.target)
          }
        }
        // Defaults are only loaded into the rows. Nothing is saved, and the dialog stays open
        // until confirm or cancel.
        case 'way2 => { //default
          //サウンド設定値
          menuOpt.execSoundOpen.set(PlayInfo.createPlayInfo(SND_YAKUJYO_OPEN))
          menuOpt.execSoundCloseProfit.set(PlayInfo.createPlayInfo(SND_YAKUJYO_CLOSE_PROFIT))
          menuOpt.execSoundCloseLoss.set(PlayInfo.createPlayInfo(SND_YAKUJYO_CLOSE_LOSS))
          menuOpt.alertSound.set(PlayInfo.createPlayInfo(SND_ALERT))
          menuOpt.repeatAlertSound.set(PlayInfo.createPlayInfo(SND_REPEAT_ALERT))
          menuOpt.masterVolume.set(SoundAPI.defaultMasterVolume)
          menuOpt.otherSound.set(SoundEffect.defaultBuiltInVolume)
          // revalidate re-runs layout, so each CommSound re-truncates its reset file label.
          box.revalidate
        }
        case _ =>
      }
    }

    // ボックスの表示
    tool.showBox(box, {(d:DialogBox, c:Compo)=>})
  }

}

/**
 * A mute checkbox plus a percent label that opens a VolumeInput popup. get must follow set,
 * because the label starts empty and getVolume parses its text.
 */
class VolumeController extends Compo with StyleCompo with PopupRoot with CenterOffsetValue {
  styleId = 'menu_opt

  val sndChk = new CheckItem('false, "音を出す")

  val volLbl = new LabelClickable("", 'volLbl, 'menu_opt_lbl, ui.Style.LEFT) with Popupper

  val audBtn = new SButton('audBtn, "試聴", 'menu_opt_btn)

  append(sndChk)
  append(volLbl)
  append(audBtn)

  onMeasure = {() =>
    sndChk.doMeasure
    volLbl.doMeasure
    audBtn.doMeasure
    val w = 550
    // 55 px fits the checkbox row (25), a 5 px gap and the preview row (25), while 25 px fits the
    // checkbox row alone.
    val h = if(audBtn.isVisible) 55 else 25
    (w, h)
  }

  onLayout = {() =>
    var x = padding.left
    var y = padding.top

    sndChk.doLayoutWith(-1, 25)
    sndChk.offset(x, y)

    val hGap = 12
    
    volLbl.doLayoutWith(72, 25)
    volLbl.offset(x + sndChk.client.w + hGap, y)

    y += (volLbl.client.h + 5)

    audBtn.doLayoutWith(-1, 25)
    audBtn.offset(x,y)
  }

  //ポップアップ
  volLbl.onPress{e =>
    // The popup is anchored at the label's center, converted to screen coordinates.
    val (px, py) = UI.convertToScreenPosition(volLbl, volLbl.client.w / 2, volLbl.client.h / 2)

    val volInp = VolumeInput(getVolume)
    val p = new Popup(volInp, {(x:Popup)=>
      volLbl.isRollover = false //先にfalseにしておかないと、マウスオーバーしている状態となってしまう
      // The label is the only store of the volume, so the popup result is written back into its
      // text.
      setVolumeLabel(volInp.getValueAsInt)
      repaint
    })
    val loc = PopupLocater.withOffsetter(px, py, volInp)
    showAsContext(tool, p, loc)

    e.consume()
  }

  def getCenterOffsetY() = 12
  /**
   * Parses "音量 75%" as 75 by stripping "%" and "音量" and trimming. Any other text, including the
   * initial empty label, makes toInt throw NumberFormatException.
   */
  private def getVolume() = volLbl.text.replaceAll("%", "").replaceAll("音量", "").trim.toInt
  private def setVolumeLabel(s:Int) = volLbl.text = "音量 " + s.toString + "%"

  /**
   * 設定値を入力する
   */
  def set(s:VolumeSetting) = {
    sndChk.isCheck = !s.mute
    setVolumeLabel(s.volume)
  }

  /**
   * 設定されている値を返す
   */
  def get() = {
      // The checkbox means "play sound", so mute is its negation.
      val mute = ! sndChk.isCheck
      val vol = getVolume()
      new VolumeSetting(mute, vol)
  }
}

//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
//---------------------------------------------------------------------------
class CommSound(items: Seq[Map[String,String]], getMasterVolume: ()=>Double) extends Compo with StyleCompo with PopupRoot with CenterOffsetValue with PlayerCompo {
  /**
   * Kept so the anonymous Runnable inside TypeRowValue can pass this CommSound to SoundAPI, since
   * this there would be the Runnable.
   */
  val commSoundSelf = this
  styleId = 'menu_opt

  val sndChk = new CheckItem('false, "音を出す")

  val volLbl = new LabelClickable("", 'volLbl, 'menu_opt_lbl, ui.Style.LEFT) with Popupper

  var typeRad = new TypeRowValue(getMasterVolume)

  append(sndChk)
  append(volLbl)
  append(typeRad)

  val hGap = 12

  onMeasure = {() =>
    val w = 550
    // Fixed 115 px height, made of the 25 px checkbox row, a 5 px gap and typeRad's 90 px area
    // with margin.
    val h = 65 + 50
    (w, h)
  }

  onLayout = {() =>
    var x = padding.left
    var y = padding.top

    sndChk.doMeasure
    sndChk.doLayoutWith(-1, 25)
    sndChk.offset(x, y)

    x += sndChk.client.w
    x += hGap
    
    volLbl.doMeasure
    volLbl.doLayoutWith(72, 25)
    volLbl.offset(x, y)

    x = padding.left
    y += (volLbl.client.h + 5)

    typeRad.doMeasure
    typeRad.doLayoutWith(550, 90)
    typeRad.offset(x,y)
  }

  //ポップアップ
  volLbl.onPress{e =>
    val (px, py) = UI.convertToScreenPosition(volLbl, volLbl.client.w / 2, volLbl.client.h / 2)

    val volInp = VolumeInput(getVolValue)
    val p = new Popup(volInp, {(x:Popup)=>
      volLbl.isRollover = false //先にfalseにしておかないと、マウスオーバーしている状態となってしまう
      setVolValue(volInp.getValueAsInt)
      repaint
    })
    val loc = PopupLocater.withOffsetter(px, py, volInp)
    showAsContext(tool, p, loc)

    e.consume()
  }

  /**
   * Calls stopSound after the superclass detach work, for the component that previews pass to
   * SoundAPI.
   */
  override def onDetached(): Unit = {
    super.onDetached
    stopSound
  }

  /**
   * is-a CenterOffsetValue
   */
  def getCenterOffsetY() = 12

  /**
   * どう考えてもですね、ただ並べるだけなら
   * HTMLでいうところの inline-block に相当する
   * のが欠けているんですね
   */
  class TypeRowValue(getMasterVolume: ()=>Double) extends Compo with RadioGroup with StyleCompo {
    styleId = 'menu_opt
    // One radio per map key, in sequence and key order, with the key as its id and the map value
    // as its label.
    for (m <- items ; k <- m.keys) {
      var text = m.get(k).get
      append(new RadioItem(Symbol(k), text))
    }

    var soundData:SoundData = _
    /**
     * fileName keeps the full path, while fileLbl may show a shortened form from fileLblForDisp.
     */
    var fileName:String = ""
    val fileLbl = Label(fileName, 'black_label_disable)
    val fileBtn = new SButton('fileBtn, "ファイル名", 'menu_opt_btn)
    val audBtn = new SButton('audBtn, "試聴", 'menu_opt_btn)

    append(fileBtn)
    append(fileLbl)
    append(audBtn)

    /**
     * Text that is too wide is cut one character at a time. With label width 100, padding 10, "…"
     * 8 and 10 px characters, the count starts at 18 and 8 characters fit (98). The 9th reaches
     * 108, so "…" is appended instead.
     */
    def fileLblForDisp(): Unit = {
      import scala.util.control.Breaks._

      val fm = tool.getFontMetrics(fileLbl.font)
      val lWid = tool.stringWidth(fm, fileName) + fileLbl.padding.left_right

      if (fileLbl.client.w > lWid) {
        fileLbl.text = fileName
      } else {
        val santen = tool.stringWidth(fm, "…")
        val viewText = new StringBuilder
        var strWidth = fileLbl.padding.left_right + santen
        breakable{
          for (i <- 0 until fileName.length()) {
            val charAt = fileName.charAt(i)
            strWidth += (tool.stringWidth(fm, charAt.toString))
            if(fileLbl.client.w > strWidth) {
              viewText.append(charAt)
            } else {
              viewText.append("…")
              break
            }
          }
        }
        fileLbl.text = viewText.toString
      }
    }

    // (-1,-1) leaves sizing to the parent, which lays this out at 550×90.
    onMeasure = {()=> (-1,-1)}
    onLayout = {()=>
      padding(0,0,0,0)
      var x = padding.left
      var y = padding.top
      val w = client.w - padding.left_right
      val h = client.h - padding.top_bottom
  
      // Radios share one row, 24 px apart. The "local" radio starts a second row, and the file
      // button and label follow it on that row.
      children.foreach{ 
        case ch:RadioItem => 
          ch.doMeasure
          ch.doLayoutWith(-1, 25)
          if(ch.id.name == "local") {
            x = padding.left
            y += (ch.client.h + 5)
            ch.offset(x,y)
            x += (ch.client.w + 24)
          } else {
            //copied by 'local'
            ch.offset(x,y)
            x += (ch.client.w + 24)
          }

        case _ =>
      }

      fileBtn.doMeasure
      fileBtn.doLayoutWith(-1, 25)
      fileBtn.offset(x, y)
      x += (fileBtn.client.w + 5)
  
      fileLbl.doMeasure
      // The label gets a fixed 350 px width, and fileLblForDisp runs after layout so it truncates
      // against this width.
      fileLbl.doLayoutWith(350, 25)
      fileLbl.offset(x, y)
      x = padding.left
      y += (fileBtn.client.h + 5) //行が変わればheigtは同じものとする

      audBtn.doMeasure
      audBtn.doLayoutWith(-1, 25)
      audBtn.offset(x,y)

      //ファイル名に応じて表示するファイル名を決定する
      fileLblForDisp
    }

    // The file button is enabled only while the "local" radio is the toggled one.
    on('onToggle) {ev=>
      ev.target.id match {
        case 'local =>
          fileBtn.isEnabled = true

        case _ =>
          fileBtn.isEnabled = false
      }
    }

    private def showOpenFileChooser: SwingPanel => ((java.io.File => Unit) => Unit) =
      FileUtil.showFileChooserForOpen("Wav file (*.wav)|*.wav", "wav") _
    
    fileBtn.onClick{ev=>
      showOpenFileChooser(tool.swing){file =>
        // A missing file or a failed load shows an error, and soundData and fileName keep their
        // previous values.
        if (! file.exists) {
          DialogBox.showErrorMessage(tool, s"${file.getName}\nファイルが見つかりません。")
        } else {
          try {
            soundData = SoundAPI.load(file)

            val p = file.toString
            typeRad.fileLbl.text = p
            typeRad.fileName = p
            // revalidate triggers a new layout, which runs fileLblForDisp on the new path.
            revalidate
          } catch {
            case e:Exception => {
              DialogBox.showErrorMessage(tool, s"ファイルの読み込みに失敗しました。")
            }
          }
        }
      }
      ev.consume
    }

    audBtn.onClick{ev=>
      if(!getMute) {
        // Row percent over 100 times the master factor: 80 with a factor of 0.5 gives 0.4.
        val vol = getVolValue.toDouble / 100.toDouble * getMasterVolume()
        val typ = getTypeValue
        var typeStr = ""
        // For "local" with no file chosen, the first key of the first map is played instead.
        if(typ=="local") typeStr = items.head.head._1 else typeStr = typ

        if(typ=="local" && getFileValue!="") {
          // A local path with no loaded soundData plays nothing.
          if(soundData != null) {
            new Thread(new Runnable { def run(): Unit = { //builtInSoundgは再生終了までブロックしてしまうので別スレッドで
              SoundAPI.play(soundData, vol, Some(commSoundSelf)) //volumeは0-1で与える
            }}).start
          }
        } else {
          new Thread(new Runnable { def run(): Unit = { //builtInSoundgは再生終了までブロックしてしまうので別スレッドで
            // .get throws inside the new thread if typeStr is not a key of builtInSoundMap.
            SoundAPI._playWithDirectVolume(builtInSoundMap.get(typeStr).get, vol, Some(commSoundSelf)) //音は既に0-1になっているのでダイレクト 
          }}).start            
        }

      }
      ev.consume
    }
  }

  /**
   * 各項目の有効・無効を一括で切り替える
   */
  def setEnabled(_isEnabled:Boolean) = {
    // Children of typeRad are switched one by one as well as typeRad itself.
    Seq(sndChk, volLbl, typeRad).foreach(_.isEnabled = _isEnabled)
    typeRad.children.foreach(_.isEnabled = _isEnabled)
    repaint
  }

  /**
   * Returns the first checked radio, or None when none is checked.
   */
  def selectedTypeItem:Option[RadioToggler] = {
    typeRad.children.collect{case r:RadioToggler => r}
    .find(_.isCheck)
  }
  def getMute() = !sndChk.isCheck

  def getVolValue() = volLbl.text.replaceAll("%","").replaceAll("音量","").trim.toInt
  def setVolValue(value:Int) = volLbl.text = "音量 " + value.toString + "%"

  /**
   * .get throws NoSuchElementException when no radio is checked, for example after set with a
   * builtInSoundId that matches no key.
   */
  def getTypeValue():String = selectedTypeItem.get.id.name
  def getFileValue():String = typeRad.fileName
  /**
   * PlayInfoの形で取り出す
   */
  def getAsPlayInfo():PlayInfo = {
    val p = PlayInfo.empty
    p.mute = getMute()
    p.volume = getVolValue.toDouble / 100.toDouble
    getTypeValue match {
      case "local" => {
        val fileValue = getFileValue
        if(fileValue!="") {
          //ロードし直すべきでないので保持している値をそのまま利用する
          p.localData = typeRad.soundData
        }
        p.pathForLocal = getFileValue()
        p.builtInSoundId = ""
      }
      case x => {
        p.pathForLocal = ""
        p.builtInSoundId = getTypeValue
      }
    }
    p
  }

  /**
   * PlayInfoの形で値をセットする
   */
  def set(p:PlayInfo) = {
    def setTypeValue(value:String) = {
      val _id = Symbol(value)
      typeRad.children.collect{case r:RadioToggler => r}
        .foreach{a=>a.isCheck = (a.id == _id)}
    }

    sndChk.isCheck = !p.mute
    // Rounds the fraction to a whole percent, so 0.755 gives 76 and 0.75 round-trips as 75.
    setVolValue(math.round(p.volume * 100).toInt)
    typeRad.fileLbl.text = p.pathForLocal //ちらつき防止のため先にセットする
    typeRad.fileName = p.pathForLocal
    p match {
      // An empty builtInSoundId marks a local file, and the stored localData is reused as the
      // preview source.
      case _ if p.builtInSoundId=="" => { //file
        setTypeValue("local")
        typeRad.fileBtn.isEnabled = true
        typeRad.soundData = p.localData
      }
      case _ => {
        // Every radio whose id differs from builtInSoundId is unchecked, so an unknown id leaves
        // none checked.
        setTypeValue(p.builtInSoundId)
        typeRad.fileBtn.isEnabled = false
      }
    }
  }

}
