/*
 * Shows a dialog with one OK button whose text area lists license texts. The component loads the
 * text 100 ms after it is constructed. A background task reads each resource listed under the
 * "licenseData" config key, heads it with its bracketed id and joins it into one string. That
 * string is then set on the UI thread. Layout and paint both use borderGap, so the drawn outline
 * encloses the text area.
 */
package app

import java.io.{BufferedReader, InputStreamReader}

import ui._
import util._

object LicenseDialog{
  def show(tool:UITool) {
    val dlg = new LicenseDialog
    val box = new SimpleDialogBox(true)
    box.title = "ライセンス"
    box.contents = dlg
    box.btnBase.addItemC1('ok, "OK")
    box.defaultButton = 'ok
    box.btnBase.onClick{ e =>
      Option(e.target.id) match {
        // Only the OK id closes the box; clicks with any other id are ignored.
        case Some(Symbol("ok")) => box.close(e.target)
        case _ =>
      }
    }
    tool.showBox(box){(box, compo) => }
  }
}

class LicenseDialog extends StyleCompo{
  styleId = 'box

  val borderGap = 6

  val license = new TextAreaWithScroller('license)

  private def loadLicense(){
    license.setText("ファイルを読み込んでいます・・・")
    license.revalidate()

    var reader:BufferedReader = null
    val texts = new StringBuilder

    // Read every configured license file in the background, then show the joined text on the UI thread
    Task.runOnBackground{
      val data = Config("licenseData").asInstanceOf[Seq[Map[String,String]]]
      data.zipWithIndex.map{ case (d, i) =>
        val id = d.getOrElse("id", "")
        val fileName = d.getOrElse("file", "")
        val fileStream = getClass.getResourceAsStream(fileName)

        texts.append(s"[${id}]\n")

        reader = new BufferedReader(new InputStreamReader(fileStream, "UTF-8"))
        var line = reader.readLine()
        while(line != null){
          texts.append(s"${line}\n")
          line = reader.readLine()
        }

        // The gap goes only between entries, so with three files only the first two get one.
        if(i < data.size -1){
          texts.append("\n\n\n")
        }

        // reader is shared with the error handler, which closes the file that was open when
        // reading failed.
        if(reader != null){ reader.close() }
      }
    }.then{ _ =>
      UI.runOnUI{
        license.setText(texts.toString)
        license.revalidate()
      }
    }.error{ case e: Throwable =>
      if(reader != null){ reader.close() }
      UI.runOnUI{
        val errMsg = "ライセンスの読み込みに失敗しました。"
        license.setText(errMsg)
        license.revalidate()

        tool.toast(Toast.forError(errMsg))
        Log.err(errMsg, e)
      }
    }
  }

  UI.delay(100){ loadLicense() }
  append(license)

  onMeasure = () => (600, 400)
  onLayout = () => {
    val x = padding.left
    val y = padding.top
    val w = client.w - padding.left_right
    val h = client.h - padding.top_bottom
    license.doMeasure()
    // For example, a 600-wide client with no padding leaves 588 pixels for the text area.
    license.doLayoutWith(w - borderGap*2, h - borderGap*2)
    license.offset(x + borderGap, y + borderGap)
  }

  override def paint(g:UI.Graph){
    val x = padding.left
    val y = padding.top

    g.color = border
    // The -1 makes the outline end on the gap's outer edge, because drawRect covers width+1
    // pixels.
    val borderW = license.client.w + borderGap*2 -1
    val borderH = license.client.h + borderGap*2 -1
    g.sg.drawRect(x, y, borderW, borderH)
  }
}
