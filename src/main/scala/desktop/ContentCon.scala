/*
 * Creates one Content for its kind-param pair through ContentManager on first attach and disposes
 * it on request. doInit or doResume calls made before the content exists are held as one pending
 * action and replayed once it is appended. json saves the content's own parameters once it is past
 * Init, and the original param otherwise.
 */
package desktop

import java.awt.datatransfer.DataFlavor

import assist.{CPSync, GroupingSyncCompo}
import ui.Compo

/**
 * 装载（Content）的容器，对应一个（kind-param）组合，其本身再被放到某一个section中
 *
 * 主要负责管理生命周期
 *
 * 关于状态妥善的保存和恢复：
 *
 * 注意init状态是可以保存数据和View参数的，并不保证是新的。有时候不得不在init状态保存，如CPSync和GroupingSyncCompo
 *
 */
class ContentCon(val kind: String, val param: String) extends Compo {

  def parentSection: ContentSection = parent.asInstanceOf[ContentSection]
  
  private var _content: Content = null

  def content: Content = _content
  
  def status = {
    if (_content == null) Content.Status.Nothing else _content.status
  }

  /**
   * Before creation or in Nothing status the constructor param is saved; in Init only CPSync and
   * GroupingSyncCompo save their own parameters.
   */
  def json() = Map("kind" -> kind, "param" -> {
    if (_content == null) param
    else _content.status match {
      case Content.Status.Nothing =>
        param
      case Content.Status.Init =>
        if (_content.isInstanceOf[CPSync] ||
          _content.isInstanceOf[GroupingSyncCompo]) _content.getSaveParamAsJSON else param
      case _ => _content.getSaveParamAsJSON
    }
  })

  onMeasure = () => if (_content == null) (10, 10) else _content.onMeasure()
  onLayout = () => if (_content != null) {
    _content.doLayoutWith(client.w, client.h)
    _content.offset(0, 0)
  }
  
  // 独立・前面ウィンドウの木は窓が表示されてから付くので、付く前に来た doInit / doResume は付いたときに行う
  private var pending: Option[() => Unit] = None

  override def onAttached() {
    super.onAttached()
    if (_content == null) {
      _content = ContentManager.create(kind, param)
      append(_content)
      // Replays at most one queued call, then clears it.
      pending.foreach(_())
      pending = None
    }
  }

  def doResume() {
    if (_content != null) _content.doResume() else pending = Some(() => doResume())
  }
  
  def doInit() {
    // A queued doResume is kept rather than replaced, while doResume overwrites any queued call.
    if (_content != null) _content.doInit() else if (pending.isEmpty) pending = Some(() => doInit())
  }

  /**
   * Pausing before creation drops the queued call.
   */
  def onPause(): Unit = if (_content != null) _content.doPause() else pending = None

  def dispose() {
    if (_content != null) {
      _content.removeMe()
      _content.doDispose()
      // Clearing lets a later attach create fresh content.
      _content = null
    }
  }
}

object ContentCon {
  val dropFlavors = Array(new DataFlavor(classOf[ContentCon], "ContentCon"))
}
