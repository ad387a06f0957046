/*
 * Resolves working folders under a home path that init must set first, since every folder method
 * resolves against it and would fail while it is null. Also creates files on demand, deletes
 * folder contents recursively, and shows a Swing open-file dialog.
 */
package util

import java.awt.Component
import java.io.File
import java.nio.file.{Files, Path}
import javax.swing.JFileChooser
import javax.swing.filechooser.FileNameExtensionFilter

/**
 * アプリのホーム(~/TRADEAPPC2 など)の下のフォルダとファイル操作。init を最初に呼ぶ。
 */
object FileUtil {
  private var appHome: Path = null

  def init(home: Path): Unit = { appHome = home }

  /** サポート用のファイル(キャプチャなど)の置き場 */
  def supportDir(): Path = appHome.resolve("support")
  /** バージョンアップのインストーラーの置き場 */
  def verupDir: Path = appHome.resolve("verup")
  /** 一時ファイル(JniProxy.dll など)の置き場。起動時に cleanupTempDir で空にする */
  def tempDir(): Path = appHome.resolve("temp")

  /** folder を作り、その中の name の File を返す。isFile なら空のファイルも作る */
  def getPathInFolder(folder: Path, name: String, isFile: Boolean): File = {
    // Does not fail if the folder already exists; an existing file is never recreated, so its
    // content stays.
    Files.createDirectories(folder)
    val path = folder.resolve(name)
    if (isFile && !Files.exists(path)) Files.createFile(path)
    path.toFile
  }

  /** verupDir の中を keep の名前以外消す */
  def cleanupVerupDir(keep: Set[String]): Unit = deleteChildren(verupDir.toFile, keep)

  /** 一時ディレクトリの中を消す */
  def cleanupTempDir(): Unit = deleteChildren(tempDir.toFile, Set.empty)

  private def deleteChildren(dir: File, keep: Set[String]): Unit = {
    // A missing folder lists as null, so nothing happens. keep applies only at the top level:
    // subfolders are emptied and then deleted, and a failed delete is ignored.
    Option(dir.listFiles()).getOrElse(Array.empty[File]).filterNot(f => keep(f.getName)).foreach { f =>
      if (f.isDirectory) deleteChildren(f, Set.empty)
      f.delete()
    }
  }

  /**
   * ファイルを開くダイアログ。filter は "説明|パターン"、ext は拡張子。
   * 選ばれたら onSelect にそのファイルを渡す。
   */
  def showFileChooserForOpen(filter: String, ext: String)(parent: Component)(onSelect: File => Unit): Unit = {
    val chooser = new JFileChooser()
    // The text before the first '|' becomes the description. The dialog is modal, and cancelling
    // it never calls onSelect.
    chooser.setFileFilter(new FileNameExtensionFilter(filter.split('|').head, ext))
    if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) onSelect(chooser.getSelectedFile)
  }
}
