/*
 * Dialogs that list one kind of template so it can be applied, saved, renamed, removed, set as
 * default, exported or imported. Each dialog wraps a TemplateKindModel over the kind's
 * TemplateKind in a single-selection TemplateTable. Edits go through the model so the open table
 * refreshes. saveBox is shared by forSave, which appends to the kind directly, and by the manage
 * dialog, which adds through the model. Apply callbacks get the chosen template plus a function
 * that closes the dialog, or a no-op when the dialog is already closed.
 */
package app

import java.io.File
import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter

import ui._
import util.Json

/**
 * テンプレートの適用・保存・管理のダイアログ。
 * 一覧の編集 (追加・名前変更・削除・初期テンプレートの変更) はその場で TemplateManager に反映される。
 */
object TemplateDialog {

  /** 種別ごとに保存できるユーザーテンプレートの最大数 */
  val MAX_USERTEMPLATE_COUNT = 50

  /** テンプレート一覧の表 */
  private class TemplateTable(m: TemplateKindModel) extends Table {
    model = m
    emptyText = "テンプレートがありません"
    Table.prepareSingleSelection(this)
    class Render extends SimpleRowRender(TemplateTable.this) {
      protected def getValue(row: RowData): Symbol => Any = row(_)
    }
    rowRenderFactory = new RowRenderFactory {
      // One Render is reused for every row by swapping its data, and it is replaced only when the
      // style changes.
      private var render = new Render
      def getRowRender(row: RowData): RowRender = { render.data = row; render }
      def onChangeStyle(): Unit = render = new Render
    }
    onMeasure = () => (m.allColumns.map(_.width).sum + 20, 300)

    /**
     * The first selected id is looked up in the model and unwrapped to its Template; the result is
     * None when nothing is selected or the id is gone.
     */
    def selected: Option[Template] = selection.iterator.toSeq.headOption.flatMap(m.getByID).map(_.src)
  }

  /** 中身の種別のテンプレート (レート一覧 "ratelist" のものは ContentSection と同じく "rate") */
  private def kindOf(tool: UITool, kind: String): TemplateKind = tool.templateManager(if (kind == "ratelist") "rate" else kind)

  /**
   * Only user templates count against the limit; fixed ones are ignored.
   */
  private def userCount(kind: TemplateKind) = kind.templates.count(_.belong == "user")

  /** 名前を入れて保存するダイアログ。保存したテンプレートを added に渡す。 */
  private def saveBox(tool: UITool, kind: String, factory: TemplateFactory)(added: Template => Unit): DialogBox = {
    val tk = kindOf(tool, kind)
    val input = new TextInput('title)
    input.preferredWidth = 300
    input.maxLength = 40
    val box = new SimpleDialogBox(true)
    box.title = "テンプレートとして保存"
    box.contents = input
    box.btnBase.addItemC2('ok, "保存")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'ok
    box.btnBase.onClick { e =>
      Option(e.target.id).foreach {
        case 'ok =>
          // The name is trimmed first. A blank name shows an error and keeps the box open, while a
          // full kind closes the box and only shows a toast; with 50 user templates, a new save is
          // refused.
          input.valueOpt.map(_.trim).filter(_.nonEmpty) match {
            case None =>
              DialogBox.showErrorMessage(tool, "正しい名前を入力してください")
            case Some(_) if userCount(tk) >= MAX_USERTEMPLATE_COUNT =>
              box.close(e.target)
              tool.toast(Toast.forError(s"これ以上テンプレートを保存できません。${MAX_USERTEMPLATE_COUNT}個が最大です。"))
            case Some(title) =>
              box.close(e.target)
              // The new template gets a fresh id from the kind before added stores it.
              added(factory.create(tk.issueId(), title))
              tool.toast(Toast.forMessage(s"""テンプレート"${title}"を保存しました"""))
          }
        case 'cancel => box.close(e.target)
        case _ =>
      }
    }
    // Focus is queued with runOnUI rather than set at once.
    UI.runOnUI { input.focus() }
    box
  }

  /** 保存のダイアログを作る (表示は呼び出し側の showBox で行う)。 */
  def forSave(tool: UITool, kind: String, factory: TemplateFactory): DialogBox =
    saveBox(tool, kind, factory)(kindOf(tool, kind).append)

  /** テンプレートを選んで適用するダイアログ。適用を押すと閉じてから onApply を呼ぶ。 */
  def showApply(tool: UITool, kind: String, onApply: (Template, () => Unit) => Unit): Unit = {
    val tk = kindOf(tool, kind)
    val table = new TemplateTable(new TemplateKindModel(tk))
    val box = new SimpleDialogBox(true)
    box.title = "テンプレートの適用"
    box.contents = table
    box.btnBase.addItemC1('apply, "適用")
    box.btnBase.addItemC2('cancel, "キャンセル")
    box.defaultButton = 'apply
    box.btnBase.onClick { e =>
      Option(e.target.id).foreach {
        case 'apply =>
          table.selected match {
            case Some(t) =>
              box.close(e.target)
              // The box is already closed, so the close function passed on does nothing.
              onApply(t, () => ())
            case None => tool.toast(Toast.forError("テンプレートを選択してください"))
          }
        case 'cancel => box.close(e.target)
        case _ =>
      }
    }
    // Double-clicking a row fires a click on the 適用 button, so it follows the same path, including
    // the no-selection toast.
    table.on('onDoubleClick) { e => box.btnBase.get('apply).foreach(b => b.fireEvent(new Event('click, b, null))) }
    tool.showBox(box) { (_, _) => }
  }

  /**
   * 適用・保存・管理のダイアログ。factory で現在の設定からテンプレートを作り、適用では
   * onApply(選んだテンプレート, ダイアログを閉じる関数) を呼ぶ。exportPrefix はエクスポートするファイル名の頭。
   */
  def showSetting(tool: UITool, kind: String, factory: TemplateFactory, exportPrefix: String, onApply: (Template, () => Unit) => Unit): Unit = {
    val tk = kindOf(tool, kind)
    val model = new TemplateKindModel(tk)
    val table = new TemplateTable(model)
    val box = new SimpleDialogBox(true)
    box.title = "テンプレートの適用・保存・管理"
    box.contents = table
    box.btnBase.addItemSC2('save, "現在の設定を保存")
    box.btnBase.addItemSC2('rename, "名前変更")
    box.btnBase.addItemSC2('remove, "削除")
    // The default button and the export and import buttons appear only when the kind enables them.
    if (tk.useDefault) box.btnBase.addItemSC2('default, "初期テンプレートにする")
    if (tk.useExportImport) {
      box.btnBase.addItemSC2('export, "エクスポート")
      box.btnBase.addItemSC2('import, "インポート")
    }
    box.btnBase.addItemC1('apply, "適用")
    box.btnBase.addItemC2('cancel, "閉じる")
    box.defaultButton = 'apply

    // 選んだユーザーテンプレートに f を行う。固定のものは変えられない。
    def withUser(f: Template => Unit): Unit = table.selected match {
      case Some(t) if t.belong == "user" => f(t)
      case Some(_) => tool.toast(Toast.forError("固定のテンプレートは変更できません"))
      case None => tool.toast(Toast.forError("テンプレートを選択してください"))
    }

    box.btnBase.onClick { e =>
      Option(e.target.id).foreach {
        case 'apply =>
          table.selected match {
            // Unlike in showApply, the box stays open here, and onApply decides whether to call
            // the close function.
            case Some(t) => onApply(t, () => box.close(e.target))
            case None => tool.toast(Toast.forError("テンプレートを選択してください"))
          }
        case 'save =>
          // Saving from here adds through the model, so the table shows the new row.
          tool.showBox(saveBox(tool, kind, factory)(model.addTemplate)) { (_, _) => }
        case 'rename =>
          withUser { t =>
            showTitleEditor(tool, t.title) {
              case Some(title) => model.changeTitle(t.id, title)
              case None => DialogBox.showErrorMessage(tool, "正しい名前を入力してください")
            }
          }
        case 'remove =>
          withUser { t =>
            // After the removal, checkDefault runs before the table is refreshed.
            DialogBox.showOkCancel(tool, s"""テンプレート"${t.title}"を削除しますか？""") { () =>
              model.remove(t.id)
              model.checkDefault()
              model.fireDataChange()
            }
          }
        case 'default =>
          // With no selection, this does nothing.
          table.selected.foreach(t => model.changeDefault(t.id))
        case 'export =>
          table.selected match {
            case Some(t) =>
              val fc = new JFileChooser
              // The suggested file name is exportPrefix, then the title, then .txt; prefix "rate_"
              // and title "朝" give rate_朝.txt.
              fc.setSelectedFile(new File(s"${exportPrefix}${t.title}.txt"))
              if (fc.showSaveDialog(tool.windowAncestor) == JFileChooser.APPROVE_OPTION) {
                try {
                  new TemplateDataFileHandle(SettingFiles.getTemplateHandle(fc.getSelectedFile.toPath))
                    .exportFile(Json.marshal(t.asMap(true)), fc.getSelectedFile)
                  tool.toast(Toast.forMessage("テンプレートをエクスポートしました"))
                } catch {
                  case ex: Exception => DialogBox.showErrorMessage(tool, "エクスポートに失敗しました。\n" + tool.getErrorMessage(ex))
                }
              }
            case None => tool.toast(Toast.forError("テンプレートを選択してください"))
          }
        case 'import =>
          val fc = new JFileChooser
          fc.setFileFilter(new FileNameExtensionFilter("テンプレート", "txt"))
          if (fc.showOpenDialog(tool.windowAncestor) == JFileChooser.APPROVE_OPTION) {
            // The limit is checked only after a file has been chosen.
            if (userCount(tk) >= MAX_USERTEMPLATE_COUNT) {
              tool.toast(Toast.forError(s"これ以上テンプレートを保存できません。${MAX_USERTEMPLATE_COUNT}個が最大です。"))
            } else try {
              val h = new TemplateDataFileHandle(SettingFiles.getTemplateHandle(fc.getSelectedFile.toPath))
              h.importFile(fc.getSelectedFile)
              // The import always becomes a new user template with a fresh id, and a missing title
              // or comment becomes an empty string.
              model.addTemplate(Template.createAsUser(tk.issueId(),
                h.getOrElse("title", "").toString, h.getOrElse("comment", "").toString, h("data").toString))
              tool.toast(Toast.forMessage("テンプレートをインポートしました"))
            } catch {
              case ex: Exception => DialogBox.showErrorMessage(tool, "インポートに失敗しました。\n" + tool.getErrorMessage(ex))
            }
          }
        case 'cancel => box.close(e.target)
        case _ =>
      }
    }
    tool.showBox(box) { (_, _) => }
  }

  /** 名前を編集するダイアログ。OK で空でない名前なら Some(名前)、空なら None を f に渡す。 */
  def showTitleEditor(tool: UITool, text: String)(f: Option[String] => Unit): Unit = {
    val input = new TextInput('title)
    input.preferredWidth = 300
    input.maxLength = 40
    input.text = text
    val box = DialogBox.forEdit(input, Attr('text -> "OK"))
    box match { case b: SimpleDialogBox => b.title = "名前の変更"; case _ => }
    tool.showBox(box) { (_, c) =>
      // Only closing with 'way1 calls f; a null closer or any other button does nothing.
      if (c != null && c.id == 'way1) f(input.valueOpt.map(_.trim).filter(_.nonEmpty))
    }
    UI.runOnUI { input.focus() }
  }
}
