/*
 * Builds a scrolling news ticker. NewsBar pads and hosts a NewsBarMain, which fills five NewsLabel
 * components with headlines from the news database and slides them leftward as time passes.
 * start() subscribes to the database's init, insert and remove events and starts a repeating timer
 * that forces relayout, and stop() undoes both. Hovering a label for 500 ms opens a NewsDetail
 * popup with the fetched article text. Leaving the label schedules the popup to close 500 ms
 * later, unless the pointer enters the popup or the popup is clicked.
 */
package app

import javax.swing.Timer

import contents.NewsList.NewsDetailFonterForTicker
import raptor.{HeadLineDto, NewsDetailDto}
import ui._
import util.Log

class NewsBar extends StyleCompo with PopupRoot with RightClickable {
  id = 'newsBar
  styleId = 'header_newsbar

  padding.set(6, 6, 6, 6)
  val newsMain = new NewsBarMain

  append(newsMain)

  // The context menu offers only the hide item; choosing it fires 'onHideNewsBar for outside
  // listeners, and any click on the menu closes the popup.
  onContext{ _ =>
    val menu = new Menu()
    menu.addItem('hideNewsBar, "ニューステッカーを表示しない")
    val popup = new Popup(menu)
    menu.onClick{ e =>
      e.target.id match {
        case 'hideNewsBar => fireEvent(new Event('onHideNewsBar, this))
        case _ =>
      }
      popup.close()
    }
    showAsContext(tool, popup)
  }

  onMeasure = () => (-1, -1)

  // The child is laid out in the client area minus padding and then shifted by the left and top
  // padding.
  onLayout = () => {
    newsMain.doMeasure()
    newsMain.doLayoutWith(client.w - padding.left_right,
      client.h - padding.top_bottom)
    newsMain.offset(padding.left, padding.top)
  }

  override def paint(g: UI.Graph) {
    g.color = background
    super.paint(g)
  }
}

class NewsBarMain extends StyleCompo with RightClickable {
  id = 'newsBarMain
  styleId = 'header_newsbar_main

  padding.set(0, 6, 0, 6)

  private[this] var newsScrollTimer: Option[Timer] = None
  /**
   * stop() pops and removes every handler that start() pushed, newest first.
   */
  private val handlerStack = collection.mutable.Stack.empty[ListenerHandler]

  private[this] var scrollStartedAt: Long = _
  /**
   * This is pixels per millisecond, so after 3000 ms the labels have moved 3000 * 2 / 60 = 100 px.
   */
  private[this] val scrollSpeed: Double = 2.0 / 60

  private val labels = (1 to 5).map(_ => new NewsLabel(this))
  labels.foreach{ label =>
    append(label)
  }

  def start() {
    updateNewsHeadlines()

    handlerStack.push(tool.raptor.newsDB.on('onInit){ e =>
      Log.dev("NewsBar", "onInit")
      updateNewsHeadlines()
    })
    handlerStack.push(tool.raptor.newsDB.on('onInsert){ e =>
      Log.dev("NewsBar", "onInsert")
      updateNewsHeadlines()
    })
    handlerStack.push(tool.raptor.newsDB.on('onRemove){ e =>
      Log.dev("NewsBar", "onRemove")
      updateNewsHeadlines()
    })

    // Each tick revalidates, so onLayout recomputes the label positions from the clock instead of
    // from stored offsets.
    newsScrollTimer = Some(UI.repeat(60){ _ => this.revalidate()})
    scrollStartedAt = System.currentTimeMillis()
  }

  private def updateNewsHeadlines() {
    // zipAll pads with null, so with fewer than five headlines the extra labels are cleared.
    labels.zipAll(tool.raptor.newsDB.headlineDataForUI, null, null).take(labels.size).foreach{ z =>
      // take(labels.size) drops any headline beyond the fifth, so each label receives either a dto
      // or null.
      val (label, headlineDto) = z
      label.setHeadLineDto(headlineDto)
    }
  }

  def stop() {
    while (!handlerStack.isEmpty){
      handlerStack.pop().remove()
    }
    newsScrollTimer.foreach(_.stop())
    newsScrollTimer = None
  }

  def dispose() { stop() }

  def hideAllDetail() {
    labels.foreach( _.hideDetail() )
  }

  onMeasure = () => (-1, -1)

  onLayout = () => {
    // restart scrolling once the last label has moved past the left edge
    val telopRight = Option(labels.last).map{ label => label.offset.x + label.client.w }.getOrElse(0)
    if (telopRight < 0)
      scrollStartedAt = System.currentTimeMillis()
    // With client.w = 800 and 3000 ms elapsed, the distance is 100, so the first label starts at x
    // = 700.
    val scrollDistance = (System.currentTimeMillis() - scrollStartedAt) * scrollSpeed
    var x = (client.w - scrollDistance).toInt
    labels.foreach{ label =>
      label.doMeasure()
      label.doLayout()
      label.offset(x, padding.top)
      // Each following label starts 72 px past the right edge of the previous one.
      x += label.client.w + 72
    }
  }
}

class NewsLabel(newsBar: NewsBarMain) extends Compo with FontStyle with Area51 with Popupper with RightClickable {
  id = 'newsLabel
  styleId = 'header_newsbar_label

  private[this] var text: String = ""
  var headLineDto: Option[HeadLineDto] = None

  private[this] var delayedShowPopup: Option[Timer] = None
  private[this] var delayedHidePopup: Option[Timer] = None

  // Re-entering cancels any pending show. After 500 ms every label's detail is hidden first, so
  // only one popup stays open.
  onEntered{ e =>
    delayedShowPopup.foreach(_.stop())
    delayedShowPopup = Some(UI.delay(500){
      newsBar.hideAllDetail()
      showDetail()
    })
  }

  // Exiting cancels a pending show and replaces any earlier hide timer, so only the latest hide
  // runs.
  onExited{ e =>
    delayedShowPopup.foreach(_.stop())
    delayedHidePopup.foreach(_.stop())
    delayedHidePopup = Some(UI.delay(500){
      hideDetail()
    })
  }

  // Width is the text width plus horizontal padding; an empty text measures as padding only.
  onMeasure = () => (tool.stringWidth(fm, text) + padding.left_right, fm.height + padding.top_bottom)

  def showDetail() {
    // The detail is fetched only when a headline is set and reports that a detail exists. On
    // success the popup is pulled down; on failure an error toast shows the message.
    headLineDto.withFilter{_.detailExists}
    .foreach{ headline =>
      tool.raptor.newsDB.detailOf(headline, { detailDto =>
        pulldown(detailPopup(detailDto))
      }, { e =>
        tool.toast(Toast.forError(s"ニュースの詳細内容の取得に失敗しました。\n${tool.getErrorMessage(e)}"))
      })
    }
  }

  private def detailPopup(detailDto: NewsDetailDto): Popup = {
    val popup = new Popup(new NewsDetail(detailDto){
      private var popupFixed: Boolean = false
      // Entering the popup cancels the hide scheduled when the pointer left the label.
      onAreaEntered{ e =>
        delayedHidePopup.foreach(_.stop())
      }
      // A click pins the popup, so leaving its area no longer hides it.
      onClick{ e =>
        popupFixed = true
      }
      onAreaExited{ e =>
        if (! popupFixed)
          hideDetail()
      }
    })
    popup
  }

  def setHeadLineDto(headLineDto: HeadLineDto) {
    // A null dto becomes None, and the label text becomes empty.
    this.headLineDto = Option(headLineDto)
    this.text = this.headLineDto.map(_.formattedText).getOrElse("")
  }

  def hideDetail() {
    hidePopup()
  }

  override def paint(g: UI.Graph) {
    super.paint(g)

    g.color = color
    g.font = font
    g.draw(text, 0, 0, client.w, client.h, Style.CENTER, Style.CENTER)
  }
}

class NewsDetail(detailDto: NewsDetailDto) extends FontStyle with Area51 {
  id = 'newsDetail
  styleId = 'header_newsbar_detail

  padding(6, 6, 6, 6)

  val textArea = new TextAreaWithScroller('newsDetailText){
    override def createTextArea(_id: Symbol): TextArea = {
      val t = new NewsTextArea('newsDetail) {
        // The border is cleared after each style change, so restyling cannot bring it back.
        override def onChangeStyle() {
          super.onChangeStyle()
          border = null
        }

        padding(0, 0, 0, 0)
      }
      t
    }

    override def onAttached() {
      super.onAttached()

      // The fonter is set on attach because it is built from tool.
      textArea.fonter = new NewsDetailFonterForTicker(tool)
    }
  }
  append(textArea)

  textArea.setText(detailDto.formattedText)

  // The popup content always asks for a fixed 300 by 200 size.
  onMeasure = () => {
    (300, 200)
  }

  onLayout = () => {
    textArea.doMeasure()
    textArea.doLayoutWith(client.w - padding.left_right, client.h - padding.top_bottom)
    textArea.offset(padding.left, padding.top)
  }
}
