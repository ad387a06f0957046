package app

import org.junit.Assert._
import org.junit.runners.MethodSorters
import org.junit.{AfterClass, BeforeClass, FixMethodOrder, Test}

import app.AppDriver._
import standin.{StandInAccount, StandInPair, StandInServer}

/** 設定ボタンのメニューから開く設定ダイアログと全体設定の保存・読み戻し・初期化 (一度の起動で順に) */
object SettingsDialogsTest {
  var server: StandInServer = _

  @BeforeClass def start(): Unit = {
    newHome()
    server = new StandInServer(Seq(StandInAccount("demo1", "pass1")),
      Seq(StandInPair(1, "USD/JPY", 3, 10000, BigDecimal("150.000"), BigDecimal("0.003"), 40000))).start()
    launch(server, "--no-vercheck")
    press(waitFor("レイアウト選択")(find('ok)))
    login("demo1", "pass1")
    press(waitFor("取引説明書の同意")(find('laterBtn)))
    tradeWindow
  }

  @AfterClass def stop(): Unit = server.stop()
}

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class SettingsDialogsTest {

  private def readSavedAppSetting(): Map[String, Any] = {
    val d = new AppSettingDataFileHandle(SettingFiles.getAppSettingHandle())
    d.loadFile(new DefaultLayoutSetting, appHome)
    d.get("appSetting").map(_.asInstanceOf[Map[String, Any]]).getOrElse(Map.empty)
  }

  @Test def a_detailedOptionsAreStoredAndShown(): Unit = {
    menu('menuOpt)
    val opt = waitFor("詳細オプションの設定")(all.collectFirst { case m: MenuOpt => m })
    onUI {
      opt.chartUpdateInterval.setValue(Some("200"))
      opt.newsTicker.setValue(Some("0"))
    }
    click(find('way1).get)
    val tw = tradeWindow
    waitFor("決定の反映")(Some(()).filter(_ => tw.appSetting.getChatRecalcInterval() == 200))
    assertEquals(0, tw.appSetting.getNewsTickerVisible())
    assertFalse(onUI(tw.newsBar.isVisible))
  }

  @Test def b_wholeSettingsAreSavedAndReadBack(): Unit = {
    menu('menuSave)
    waitFor("保存のお知らせ")(findText("全体設定を保存しました"))
    val s = readSavedAppSetting()
    assertEquals(200, s("chatRecalcInterval"))
  }

  @Test def c_resetRestartsTheWindowWithDefaults(): Unit = {
    val first = tradeWindow
    menu('menuInitSetting)
    click(waitFor("初期化の確認")(find('ok)))
    val tw = waitFor("開き直した取引画面")(all.collectFirst { case h: TradeHeader if h.tradeWindow ne first => h.tradeWindow })
    assertNotEquals(200, tw.appSetting.getChatRecalcInterval())
    assertFalse(readSavedAppSetting().contains("chatRecalcInterval"))
  }
}
