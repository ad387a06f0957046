/*
 * Shows a header bar of account figures and a hover popup. The popup holds a grid of the same
 * figures and a summary of the automatic settlement settings. The bar keeps one Cell per
 * AccountBarColumnId value plus two auto-settle cells. visibleCells picks the shown cells from the
 * settings, a scroll index and two enable flags, and onMeasure/onLayout place them left to right,
 * with arrow buttons when more than MAX_ITEM columns exist. Listeners registered by start push
 * formatted values into bar and popup cells through setCellValue, which decides between revalidate
 * and repaint. The layout setting swaps each cell's CellRender, and two Swing timers open and
 * close the popup on hover.
 */
package app

import java.awt.Color

import javax.swing.Timer
import ui._
import ui.UI.Graph

/**
 * Holds the bar's column limit. visibleCells caps its list by it, the arrows appear above it,
 * nextBtn's bound subtracts it, and two renderers give each cell at least the bar width divided by
 * it.
 */
object TradeAccountInfo {
  val MAX_ITEM = 8
}

/**
 * Builds every cell, both arrow buttons and an initial detail when constructed. onAttached then
 * reloads the saved scroll index and layout and rebuilds the detail from the settings.
 */
class TradeAccountInfo() extends StyleCompo with Area51 with Popupper with EventTerminator with RightClickable {
  id = 'accountInfo;
  styleId = 'header_account;
  /**
   * 表示用カラムの取得
   */
  var allCells: Seq[Cell] = _;
  /**
   * Looks up a bar cell by the name of its symbol id, such as "deposit". It returns None for an
   * unknown name, and setCellValue then reports no relayout.
   */
  def getCell(colId: String) = allCells.find(_.id.name == colId);
  /**
   * Keeps the configured ids in setting order and drops ids with no cell. It then skips the first
   * displayCellIndex of them, keeps up to MAX_ITEM, and appends each auto-settle cell only while
   * its flag is set and the list is not full. Example: 10 ids, index 3, amount close on. Dropping
   * 3 leaves 7, the amount cell makes 8, so the time cell is left out even if enabled. It is
   * recomputed on every call from measure, layout and paint.
   */
  def visibleCells: Seq[Cell] = {
    val columns = tool.appSetting.getAccountInfoDisplay();
    var cs = columns flatMap { colId => allCells.find(_.id.name == colId) } drop (displayCellIndex) take (TradeAccountInfo.MAX_ITEM);
    if (isEnableAmountClose && cs.length != TradeAccountInfo.MAX_ITEM) {
      getCell("atuoSettleAmount") match {
        case Some(c) => cs :+= c
        case None    =>
      }
    }
    if (isEnableTimeClose && cs.length != TradeAccountInfo.MAX_ITEM) {
      getCell("autoSettleTime") match {
        case Some(c) => cs :+= c
        case None    =>
      }
    }
    cs;
  }

  /**
   * Counts columns as if there were no limit: every configured id, even one with no matching cell,
   * plus one per enabled auto-settle cell. onClickEvent uses it to bound forward scrolling.
   */
  def getShouldShowColumn = {
    val columns = tool.appSetting.getAccountInfoDisplay();
    var num = columns.length;
    if (isEnableAmountClose) {
      num += 1;
    }
    if (isEnableTimeClose) {
      num += 1;
    }
    num;
  }

  /**
   * Both arrows show or hide together, whatever the scroll index: 9 columns give (true, true) and
   * 8 give (false, false).
   */
  def shouldShowArrow = {
    val num = getShouldShowColumn;

    if (num > TradeAccountInfo.MAX_ITEM) {
      (true, true);
    } else {
      (false, false);
    }
  }

  /**
   * Widest title among the visible cells, truncated to Int. It needs at least one visible cell,
   * since max on an empty list throws.
   */
  def maxTitleWidth = visibleCells.map(_.titleWidth).max.toInt

  /**
   * Count of leading configured columns scrolled out on the left. onAttached loads it from the
   * settings, updateColumnSetting resets it to 0, and the arrow clicks move it.
   */
  var displayCellIndex = 0;
  /**
   * Every change is saved at once, so the next onAttached restores the same scroll position.
   */
  def setDisplayCellIndex(indx: Int) = {
    // 現在の表示位置のCellIndexを設定へ保存する
    displayCellIndex = indx;
    tool.appSetting.setAccountBarDisplayIndex(displayCellIndex);
  }

  /**
   * A profit column gets a Cell whose value color follows its sign in normal mode. Any other
   * column gets a plain Cell, whose value color comes from the style.
   */
  def createCell(v: AccountBarColumnId.Value) = {
    if (AccountBarColumnId.isProfit(v)) {
      new Cell(Symbol(v.toString()), AccountBarColumnId.text(v)) {
        // 損益は符号の色 (ポップアップの DetailCell と同じ)。アラート・ロスカットの間はその色
        override def getValueColor() = if (bgMode == Cell.BGMODE_NORMAL) tool.appSetting.getKGProfitColor(signum) else super.getValueColor();
      };
    } else {
      new Cell(Symbol(v.toString()), AccountBarColumnId.text(v));
    }
  }

  /**
   * ヘッダー情報に表示できるカラム一覧を作成する
   */
  val a = AccountBarColumnId.values.map { v =>
    createCell(v)
  };

  // The two auto-settle cells have no AccountBarColumnId value, so they are added after the
  // enum-derived cells. Their ids are the names that visibleCells and updateAutoSettlementLayout
  // look up.
  allCells = a.toSeq ++ Seq(
    new Cell('atuoSettleAmount, "金額指定全決済"),
    new Cell('autoSettleTime, "時間指定全決済"));

  // Every cell is a child from the start; only isVisible, set by updateColumnVisible, decides
  // which ones show.
  allCells.foreach { append(_) };
  /**
   * Both arrows start hidden until onLayout shows them, and their ids are what onClickEvent
   * matches.
   */
  val preBtn = new ImageCompo('preBtn, 'cmn_arrow_left);

  preBtn.isVisible = false;
  append(preBtn);

  val nextBtn = new ImageCompo('nextBtn, 'cmn_arrow_right);
  nextBtn.isVisible = false;
  append(nextBtn);

  /**
   * Listener handles from start. start and dispose remove them all first, so repeating start does
   * not register duplicates.
   */
  private var handlerStack = scala.collection.mutable.Stack.empty[ListenerHandler];

  /**
   * Set only by updateAutoSettlementLayout. They decide whether visibleCells appends the
   * auto-settle cells and add to getShouldShowColumn. They are not updated while the layout
   * setting is 0, since that method returns early then.
   */
  private var isEnableAmountClose = false;
  private var isEnableTimeClose = false;

  /**
   * Hiding every cell first clears cells that scrolled out or left the setting. The shown set must
   * match visibleCells, because onMeasure and onLayout recompute it.
   */
  def updateColumnVisible() {
    val columns = tool.appSetting.getAccountInfoDisplay();
    // いったん全部消す
    allCells.foreach(_.isVisible = false);
    visibleCells.foreach(_.isVisible = true); //表示対象のみ表示する
  }

  /**
   * Order matters here. The scroll index must be loaded before updateColumnVisible reads it, and
   * renderers are set before cells are measured. The detail is then rebuilt and filled from the
   * current popup setting.
   */
  override def onAttached() {
    super.onAttached();
    displayCellIndex = tool.appSetting.getAccountBarDisplayIndex();
    updateLayoutType();
    updateColumnVisible();
    createDetailCompo();
    detail.asInstanceOf[DetailSettingListener].onChangeSetting(tool.appSetting);
  }

  /**
   * Style values cached for painting the bar, the detail cells and the auto-settle panel. They are
   * null until onChangeStyle runs, so DetailCell measuring needs fmValue to be set first.
   */
  var colorH3: Color = _;
  var colorValue: Color = _;
  var fontH3: FontInfo = _;
  var fontValue: FontInfo = _;
  var fontTextValue: FontInfo = _;
  var fmH3: FontMetrics = _;
  var fmValue: FontMetrics = _;
  var fmTextValue: FontMetrics = _;
  var fmTextValueS: FontMetrics = _;
  var colorVerticalLine: Color = _;

  /**
   * Colors fall back to null, except the divider line, which falls back to a light gray. Font
   * metrics are taken right after their fonts so the two always match.
   */
  override def onChangeStyle() {
    super.onChangeStyle();
    colorH3 = style.asColor('colorH3, null);
    colorValue = style.asColor('colorValue, null);
    fontH3 = style.asFont('fontH3);
    fontValue = style.asFont('fontValue);
    fontTextValue = style.asFont('fontTextValue);
    fmH3 = tool.getFontMetrics(fontH3);
    fmValue = tool.getFontMetrics(fontValue);
    fmTextValue = tool.getFontMetrics(fontTextValue);
    colorVerticalLine = style.asColor('colorVerticalLine, new Color(217, 217, 217));
  }

  onContext { e =>
  };

  private val rightClickRoot: PopupRoot = new PopupRoot {
  };

  /**
   * Layout code last applied. It starts at 0, which matches cells created without a renderer.
   */
  private var layoutType = 0;

  /**
   * Renderers change only when the setting differs from the applied code, so repeated calls do
   * nothing. Codes other than 1 to 3 give the null renderer. After a swap the auto-settle cells
   * are set up again, because the loop has just replaced their renderers.
   */
  def updateLayoutType() {
    val newLayoutType = tool.appSetting.getAccountInfoLayout();
    // Going back to 0 drops the renderers, so the cells paint nothing, as at a start with 0.
    if (layoutType != newLayoutType) {
      layoutType = newLayoutType; // 0:通常　1:マーケット風 2:スリム 3:最小
      layoutType match {
        case 1 => allCells foreach { c => c.setRender(Cell.createDeluxeRender(c)) } // マーケット風
        case 2 => allCells foreach { c => c.setRender(Cell.createSimpleRender(c)) }
        case 3 => allCells foreach { c => c.setRender(Cell.createMinimumRender(c)) }
        case _ => allCells foreach { c => c.setRender(null) }
      }
      updateAutoSettlementLayout();
    }
  }

  /**
   * 表示する/しないカラムの設定設定変更時
   */
  def updateColumnSetting(isConditionClose: Boolean = false) {
    // A user change of columns scrolls back to the first column. The call from
    // updateAutoSettlementLayout passes true and keeps the current index.
    if (isConditionClose == false) { // 金額指定・時間指定の全決済が自動的にクローズした場合は通らない
      setDisplayCellIndex(0);
    }
    // Rebuilding the detail drops its old DetailCells, so the value updates that follow are what
    // fill the new ones. Account and contract values are applied only when their source is ready
    // for UI.
    updateColumnVisible();
    createDetailCompo();
    detail.asInstanceOf[DetailSettingListener].onChangeSetting(tool.appSetting);
    if (tool.raptor.accountDB.isReadyForUI) {
      updateData();
    }
    updateKaikeiData();
    if (tool.raptor.contractDB.isReadyForUI) {
      updateContract();
    }
    revalidate();
  }

  /**
   * 起動
   */
  def start() = {

    // Drops the listeners of any earlier start before registering new ones.
    handlerStack.foreach(_.remove());
    handlerStack.clear();

    // Current account data is applied at once when ready, so the bar is not blank until the first
    // change event.
    handlerStack.push(tool.raptor.accountDB.on('onChangeAccount, { e =>
      updateData();
    }));
    if (tool.raptor.accountDB.isReadyForUI) {
      updateData();
    }
    handlerStack.push(tool.raptor.kaikei.onKaikei { _ => updateKaikeiData() });
    handlerStack.push(tool.raptor.onChangeAutoSettlementSetting { _ => updateAutoSettlementLayout() });

    // Run once now so the enable flags and auto-settle cells match the current setting before any
    // change event.
    updateAutoSettlementLayout();
    // Contract values are applied now, or at init when the source is not ready yet. They are
    // applied again on every later update.
    if (tool.raptor.contractDB.isReadyForUI) {
      updateContract();
    } else {
      handlerStack.push(tool.raptor.contractDB.onInitForUI(updateContract));
    }
    handlerStack.push(tool.raptor.contractDB.onUpdateForUI(_ => updateContract()));
  }

  def dispose() {
    handlerStack.foreach(_.remove());
    handlerStack.clear();
  }

  /**
   * Draws a 1-pixel divider just left of each visible cell except the first, inset 6 pixels at the
   * top and bottom of the padded area. The cells paint their own content.
   */
  override def paint(g: Graph) {
    super.paint(g);
    val cells = visibleCells;
    if (cells.nonEmpty) {
      val y = padding.top;
      val h = client.h - padding.top_bottom;
      g.color = colorVerticalLine;
      // 左端には縦線は引かない。
      cells.drop(1).foreach { c =>
        g.sg.fillRect(c.offset.x - 1, y + 6, 1, h - 12);
      }
    }
  }

  /**
   * Writes the text to the popup cell and the bar cell with that id, and returns whether the bar
   * needs a relayout. That is the case when the text length changes, or when the old value was
   * null and the new one is not. Example: "1,000" to "9,999" returns false and callers only
   * repaint, while "9,999" to "10,000" returns true and callers revalidate. A missing bar cell
   * returns false. The sign is stored only when one is given.
   */
  private[this] def setCellValue(colId: String, s: String, signum: Option[Int] = None): Boolean = {
    setDetailCellValue(colId, s, signum);

    getCell(colId) match {
      case Some(c) => {
        val f = if (c.value ne null) c.value.length != s.length else s != null;
        c.value = s;
        signum.foreach(c.signum = _);
        f;
      }
      case None => false;
    }
  }
  /**
   * 建玉情報の更新
   */
  def updateContract() {
    // Fills the contract columns for two start times, ZERO and NYCL. Each has entry and exit
    // quantities formatted as lots, plus four profit/loss amounts, and each value carries its sign
    // for coloring. An open popup is repainted too, since setCellValue also wrote its cells.
    val contractDB = tool.raptor.contractDB;
    if ((contractDB ne null) && contractDB.isReadyForUI) {
      val formatter = tool.raptor.fmtForUI;
      var relayout = false;
      val resultZero = contractDB.getResult(raptor.ContractDB.START_TIME_ZERO);
      relayout |= setCellValue("newContractZero", formatter.lot(resultZero.entryExecQty), Some(resultZero.entryExecQty.signum));
      relayout |= setCellValue("settlementZero", formatter.lot(resultZero.exitExecQty), Some(resultZero.exitExecQty.signum));
      relayout |= setCellValue("pipPLZero", formatter(resultZero.pipProfitLoss), Some(resultZero.pipProfitLoss.signum));
      relayout |= setCellValue("swapPLZero", formatter(resultZero.swapProfitLoss), Some(resultZero.swapProfitLoss.signum));
      relayout |= setCellValue("tradingPLZero", formatter(resultZero.transactionProfitLoss), Some(resultZero.transactionProfitLoss.signum));
      relayout |= setCellValue("settlementPLZero", formatter(resultZero.totalSettledProfitLoss), Some(resultZero.totalSettledProfitLoss.signum));

      val resultNycl = contractDB.getResult(raptor.ContractDB.START_TIME_NYCL);
      relayout |= setCellValue("newContractNycl", formatter.lot(resultNycl.entryExecQty), Some(resultNycl.entryExecQty.signum));
      relayout |= setCellValue("settlementNycl", formatter.lot(resultNycl.exitExecQty), Some(resultNycl.exitExecQty.signum));
      relayout |= setCellValue("pipPLNycl", formatter(resultNycl.pipProfitLoss), Some(resultNycl.pipProfitLoss.signum));
      relayout |= setCellValue("swapPLNycl", formatter(resultNycl.swapProfitLoss), Some(resultNycl.swapProfitLoss.signum));
      relayout |= setCellValue("tradingPLNycl", formatter(resultNycl.transactionProfitLoss), Some(resultNycl.transactionProfitLoss.signum));
      relayout |= setCellValue("settlementPLNycl", formatter(resultNycl.totalSettledProfitLoss), Some(resultNycl.totalSettledProfitLoss.signum));

      if (relayout) {
        revalidate();
      } else {
        repaint();
      }
      if ((detail != null) && detail.isVisible) {
        detail.repaint
      }
    }
  }
  /**
   * 口座情報の更新
   */
  private def updateData() {
    // Account values pass no sign, so these cells keep their previous signum. effectiveMargin,
    // required and order are also written by updateKaikeiData, so whichever update runs last sets
    // them.
    val info = tool.raptor.accountDB.accoutForUi;
    if (info != null) {
      val formatter = tool.raptor.fmtForUI;
      var relayout = false;
      relayout |= setCellValue("deposit", formatter(info.cashAmount));
      relayout |= setCellValue("effectiveMargin", formatter(info.receivedMargin));
      relayout |= setCellValue("required", formatter(info.orderRequiredMargin));
      relayout |= setCellValue("order", formatter(info.onOrderRequirdMargin));
      if (relayout) {
        revalidate();
      } else {
        repaint();
      }
      if ((detail != null) && detail.isVisible) {
        detail.repaint
      }
    }
  }

  /**
   * Kaikeiの更新
   */
  def updateKaikeiData() {
    val info = tool.raptor.kaikei.resultForUi;
    if (info != null) {
      val formatter = tool.raptor.fmtForUI;
      var relayout = false;
      relayout |= setCellValue("effectiveMargin", formatter(info.receivedMargin));
      relayout |= setCellValue("required", formatter(info.orderRequiredMargin));
      relayout |= setCellValue("order", formatter(info.onOrderRequirdMargin));
      relayout |= setCellValue("valuationPL", formatter(info.profitLoss), Some(info.profitLoss.signum));
      relayout |= setCellValue("plExceptLock", formatter(info.profitLossNoLock), Some(info.profitLossNoLock.signum));
      relayout |= setCellValue("plLock", formatter(info.profitLossLock), Some(info.profitLossLock.signum));

      if (info.sitionSummary.isEmpty) { // ポジションが無い場合。
        // With no positions the ratio is blanked, and its cell is forced to sign 0 and the normal
        // background so an earlier alert state does not linger.
        relayout |= setCellValue("effectiveRatio", "");
        getCell("effectiveRatio") foreach { c =>
          c.signum = 0;
          c.bgMode = Cell.BGMODE_NORMAL;
        }
      } else {
        // The ratio is compared with lossCutRatio and alertRatio scaled by 100, with the loss-cut
        // test first, so a value below both thresholds gives losscut. Example: with ratios 0.5 and
        // 1.0, the thresholds are 50 and 100, so 40 gives losscut, 80 gives alert and 120 gives
        // normal.
        relayout |= setCellValue("effectiveRatio", formatter(info.marginMaintenanceRatio) + "%");
        getCell("effectiveRatio") foreach { c =>
          c.signum = info.marginMaintenanceRatio.signum;
          c.bgMode = info.marginMaintenanceRatio match {
            case x if (x < (tool.raptor.lossCutRatio * 100)) => Cell.BGMODE_LOSSCUT
            case x if (x < (tool.raptor.alertRatio * 100))   => Cell.BGMODE_ALERT
            case _                                           => Cell.BGMODE_NORMAL
          }
        }
      }
      relayout |= setCellValue("orderable", formatter(info.orderCapacity), Some(info.orderCapacity.signum));
      relayout |= setCellValue("withdrawable", formatter(info.paymentPossibleAmount), Some(info.paymentPossibleAmount.signum));
      relayout |= setCellValue("request", formatter(info.paymentScheduledAmount), Some(info.paymentScheduledAmount.signum));
      relayout |= setCellValue("positionPL", formatter(info.positionProfitLoss), Some(info.positionProfitLoss.signum));
      relayout |= setCellValue("positionPLLock", formatter(info.positionProfitLossLock), Some(info.positionProfitLossLock.signum));
      relayout |= setCellValue("positionPLExceptLock", formatter(info.positionProfitLossNoLock), Some(info.positionProfitLossNoLock.signum));
      relayout |= setCellValue("unrealizedSwap", formatter(info.openSwapProfitLoss), Some(info.openSwapProfitLoss.signum));
      relayout |= setCellValue("alert", formatter(info.alarmBaseAmount), Some(info.alarmBaseAmount.signum));
      relayout |= setCellValue("lossCut", formatter(info.lossCutBaseAmount), Some(info.lossCutBaseAmount.signum));
      relayout |= setCellValue("leverage", formatter(info.nowLeverage), Some(info.nowLeverage.signum));
      relayout |= setCellValue("unrealizedSwapLock", formatter(info.openSwapProfitLossLock), Some(info.openSwapProfitLossLock.signum));
      relayout |= setCellValue("unrealizedSwapExceptLock", formatter(info.openSwapProfitLossNoLock), Some(info.openSwapProfitLossNoLock.signum));
      if (relayout) {
        revalidate();
      } else {
        repaint();
      }
      if ((detail != null) && detail.isVisible) {
        detail.repaint
      }
    }
  }
  /**
   * Sets the value, label and renderer of the two auto-settle cells from the auto-settlement
   * setting, and records whether each should show. It ends with updateColumnSetting(true), which
   * refreshes visibility, the detail and all values without resetting the scroll index. That call
   * does not come back here.
   */
  private def updateAutoSettlementLayout() {
    // 通常レイアウトの時は自動決済の表示を更新しない。
    if (tool.appSetting.getAccountInfoLayout == 0) {
      return
    }
    //自動決済の状態を取得
    val autoInfo = tool.raptor.autoSettlementSettingForUI

    //カラムの更新
    val formatter = tool.raptor.fmtForUI;
    //金額指定全決済
    var autoVisibleAmount = false

    // The bounds that are set pick the value. Upper alone shows upper with an upper heading, and
    // lower alone shows lower with a lower heading. Both show "upper / lower" with an empty
    // heading, and neither leaves the cell hidden. The renderer follows layoutType, and only
    // layout 1 draws the heading.
    getCell("atuoSettleAmount") foreach { c =>
      (autoInfo.upperBaseAmount, autoInfo.lowerBaseAmount) match {
        case (null, null) => {
          autoVisibleAmount = false;
        }
        case (upper, null) => {
          autoVisibleAmount = true;
          c.value = formatter(upper);
          c.setRender(layoutType match {
            case 1 => Cell.createJyoMidashiRender(c, "上限:", 1.0)
            case 2 => Cell.createSimpleRender(c);
            case 3 => Cell.createMinimumRender(c);
          });
        }
        case (null, lower) => {
          autoVisibleAmount = true;
          c.value = formatter(lower);
          c.setRender(layoutType match {
            case 1 => Cell.createJyoMidashiRender(c, "下限:", 1.0)
            case 2 => Cell.createSimpleRender(c);
            case 3 => Cell.createMinimumRender(c);
          });
        }
        case (upper, lower) => {
          autoVisibleAmount = true;
          c.value = s"${formatter(upper)} / ${formatter(lower)}";
          c.setRender(layoutType match {
            case 1 => Cell.createJyoMidashiRender(c, "", 1.0)
            case 2 => Cell.createSimpleRender(c);
            case 3 => Cell.createMinimumRender(c);
          });
        }
      }
      if (autoVisibleAmount) {
        // Criterion 1 and criterion 2 each append their own suffix to the base label; any other
        // value keeps the base label.
        c.label = autoInfo.autoSettlementCriterion.asInt match {
          case 1 => "金額指定全決済:評価損益"
          case 2 => "金額指定全決済:有効証拠金"
          case _ => "金額指定全決済"
        }
      }
    }
    isEnableAmountClose = autoVisibleAmount

    //時間指定全決済
    var autoVisibleTime = false;
    // The time cell shows only when time settlement is on and both date and time are present.
    // Those Options are then read with get, and formatter.YMDHM joins them.
    if (autoInfo.timeAutoSettlementFlg.asInt == 1 && autoInfo.specifiedSettlementDate != null && autoInfo.specifiedSettlementTime != null) {
      autoVisibleTime = true
      getCell("autoSettleTime") foreach { c =>
        c.value = formatter.YMDHM(autoInfo.specifiedSettlementDate.get, autoInfo.specifiedSettlementTime.get)
      }
    }
    isEnableTimeClose = autoVisibleTime

    //
    // 自動決済の設定変更に影響されないカラムの再セットを行う
    //
    updateColumnSetting(true);
    //
    // 自動決済の表示/非表示の再表示を行う
    //
    revalidate();
  }

  /**
   * Background modes, which updateKaikeiData sets on the effective-ratio cell, plus renderer
   * factories that each return a CellRender measuring and painting one Cell.
   */
  object Cell {
    val BGMODE_NORMAL = 0;
    val BGMODE_ALERT = 1;
    val BGMODE_LOSSCUT = 2;

    /**
     * Puts title and value on one line: the title right-aligned, then a 10-pixel gap, then the
     * value left-aligned.
     */
    def createMinimumRender(cell: Cell) = new CellRender {
      override def styleId: Symbol = 'header_account_cell_minimum;
      private val gap = 10;
      override def getMinimumWidth = {
        // client here is the bar's, not the cell's. Example: bar 800, value 50, padding 10 gives
        // minW 100 and cellW 10+50+10+10=80, so 100.
        val minW = client.w / TradeAccountInfo.MAX_ITEM;
        val cellW = (10 + cell.valueWidth).toInt + gap + cell.padding.left_right; //セル幅を加工する
        if (minW < cellW) {
          cellW;
        } else {
          minW;
        }
      }
      // Preferred width puts title, value, gap and padding side by side.
      override def getPreferredWidth =
        (cell.titleWidth + cell.valueWidth).toInt + gap + cell.padding.left_right;

      override def paint(g: Graph) {
        val w = cell.client.w - cell.padding.left_right;
        val h = cell.client.h - cell.padding.top_bottom;
        val x = cell.padding.left;
        val y = cell.padding.top;
        cell.getBGColor() foreach { c =>
          g.color = c;
          g.sg.fillRect(1, 0, cell.client.w - 2, cell.client.h);
        }

        // Overflow is taken from the title first, down to 10 pixels, then from the value, also
        // down to 10. Example: w 100, title 60, value 50 gives i = -20, so the title becomes 40
        // and 40+50+10 fits. Spare width is split evenly, with the odd pixel going to the value.
        var titleWidth = cell.titleWidth.toInt;
        var valueWidth = cell.valueWidth.toInt;
        val tw1 = (titleWidth + valueWidth + gap)
        val i = w - tw1
        if (i < 0) {
          // 幅をオーバーしている。
          // タイトルの幅を縮める方向で調整する。最小幅は10
          titleWidth = (titleWidth - i.abs) max 10;
          val tw2 = titleWidth + valueWidth + gap;
          if (w < tw2) {
            // これでも溢れている場合は値の幅を縮める
            val fusoku = tw2 - w;
            valueWidth = (valueWidth - fusoku) max 10;
          }
        } else {
          // 幅があまっている。
          titleWidth += i / 2
          valueWidth += i / 2 + i % 2;
        }

        // タイトルの描画
        g.color = cell.getTitleColor;
        g.font = cell.cellFontTitle;
        UI.drawTextSanten(g.sg, cell.label, x, y, titleWidth, h, Style.RIGHT, Style.BOTTOM);

        // 値の描画
        g.color = cell.getValueColor;
        g.font = cell.cellFontValue;
        val _text = Option(cell.value).getOrElse("");
        val vx = x + titleWidth + gap;
        UI.drawTextSanten(g.sg, _text, vx, y, valueWidth, h, Style.LEFT, Style.BOTTOM);
      }
    }
    /**
     * 情緒的なライン
     */
    def createJyoMidashiRender(cell: Cell, midashi: String, valueScaleH: Double) = new CellRender {
      // Centers the title at the top. At the bottom, the midashi text followed by the value,
      // scaled horizontally by valueScaleH, are centered as one unit. It is used for the amount
      // auto-settle cell in layout 1.
      override def styleId: Symbol = 'header_account_cell;

      override def getMinimumWidth = cell.valueWidth.toInt + cell.padding.left_right;

      override def getPreferredWidth =
        (cell.titleWidth max cell.valueWidth).toInt + cell.padding.left_right;

      override def paint(g: Graph) {
        cell.getBGColor() foreach { c =>
          g.color = c;
          g.sg.fillRect(1, 0, cell.client.w - 2, cell.client.h);
        }
        cell.style.asRenderEx('bgrender) foreach { a => a(cell, g, TradeAccountInfo.this) };
        val w = cell.client.w - cell.padding.left_right;
        val h = cell.client.h - cell.padding.top_bottom;
        val x = cell.padding.left;
        val y = cell.padding.top;
        g.color = cell.getTitleColor();
        g.font = cell.cellFontTitle;
        UI.drawTextSanten(g.sg, cell.label, x, y, w, h, Style.CENTER, Style.TOP);
        if (cell.value ne null) {
          // The create/restore pair brackets the scaled drawing. tw is hw when santenCounter
          // yields non-null, otherwise the value's string width, and either way it is multiplied
          // by valueScaleH. cx centers midashi plus the value: w 200, cw 40, tw 100 gives cx 30.
          g.create(x, y - 2, w, h);
          var hw = w;
          val cw = g.sg.getFontMetrics.stringWidth(midashi);
          g.g2.scale(valueScaleH, 1.0);
          hw = ((w - cw) * (1d / valueScaleH)).toInt;

          g.font = cell.cellFontValue;
          g.color = colorValue;
          UI.drawTextSanten(g.sg, cell.value, cw, 0, hw, h, Style.CENTER, Style.BOTTOM);
          val tw = ((if (UI.santenCounter(g.sg, cell.value, hw) != null) {
            hw;
          } else {
            g.sg.getFontMetrics.stringWidth(cell.value);
          }) * valueScaleH).toInt;
          g.g2.scale(1.0, 1.0);
          val cx = (w - (tw + cw)) / 2;
          g.color = colorH3;
          g.font = cell.cellFontTitle;

          g.draw(midashi, cx, 0, cw, h, Style.LEFT, Style.BOTTOM);
          g.restore();
        }
      }
    }

    /**
     * Layouts 1 and 2 share one renderer that stacks a centered title over a centered value; they
     * differ only in style id.
     */
    def createDeluxeRender(cell: Cell) = _createRender(cell, 'header_account_cell);
    def createSimpleRender(cell: Cell) = _createRender(cell, 'header_account_cell_simple);
    private[this] def _createRender(cell: Cell, _styleId: Symbol) = new CellRender {
      override def styleId: Symbol = _styleId;
      // As in the minimum renderer, client is the bar's, so each cell asks for at least the bar
      // width divided by MAX_ITEM.
      override def getMinimumWidth = {
        val minW = client.w / TradeAccountInfo.MAX_ITEM;
        val cellW = cell.valueWidth.toInt + cell.padding.left_right; //セル幅を加工する
        if (minW < cellW) {
          cellW;
        } else {
          minW;
        }
      }

      override def getPreferredWidth = (cell.titleWidth max cell.valueWidth).toInt + cell.padding.left_right;

      override def paint(g: Graph) {
        cell.getBGColor() foreach { c =>
          g.color = c;
          g.sg.fillRect(1, 0, cell.client.w - 2, cell.client.h);
        }
        // An optional style-supplied background painter runs after the alert fill and before the
        // text.
        cell.style.asRenderEx('bgrender) foreach { a => a(cell, g, TradeAccountInfo.this) };

        val w = cell.client.w - cell.padding.left_right;
        val h = cell.client.h - cell.padding.top_bottom;
        val x = cell.padding.left;
        val y = cell.padding.top;

        g.color = cell.getTitleColor();
        g.font = cell.cellFontTitle;
        UI.drawTextSanten(g.sg, cell.label, x, y, w, h, Style.CENTER, Style.TOP);
        if (cell.value ne null) {
          g.font = cell.cellFontValue;
          g.color = cell.getValueColor;
          UI.drawTextSanten(g.sg, cell.value, x, y, w, h, Style.CENTER, Style.BOTTOM);
        }
      }
    }
  }

  /**
   * Link between a Cell and its renderer: the style id the cell switches to, the widths used in
   * measuring, and painting.
   */
  trait CellRender {
    def styleId: Symbol;
    def getMinimumWidth: Int;
    def getPreferredWidth: Int;
    def paint(g: Graph);
  }

  /**
   * One bar column, holding label, value text, sign, background mode and the widths from its last
   * measure. Without a renderer it paints nothing, but it still takes width from its title and
   * value.
   */
  class Cell(_id: Symbol, var label: String) extends FullStyle with Unclickable {
    var signum: Int = 0; // 0:ZERO　1:PLUS -1:MINUS
    var value: String = _;

    private var render: CellRender = _;
    /**
     * A renderer change also changes the cell's style, and null goes back to the default cell
     * style. This keeps fonts and padding in line with the layout.
     */
    def setRender(ren: CellRender) {
      render = ren;
      setStyle(if (ren eq null) 'header_account_cell else ren.styleId);
    }
    def getMinimumWidth = if (render eq null) 0 else render.getMinimumWidth;

    var bgMode: Int = Cell.BGMODE_NORMAL;
    var titleWidth: Double = 0;
    var valueWidth: Double = 0;
    var cellFontTitle: FontInfo = _;
    var cellFontValue: FontInfo = _;

    id = _id;
    styleId = 'header_account_cell;

    // titleWidth and valueWidth are refreshed before the renderer is asked, because renderers read
    // them. A null value counts as width 0, and the height is the style's height, or 0 when it has
    // none.
    onMeasure = () => {
      titleWidth = tool.stringWidth(cellFontTitle, label) * 1d;
      valueWidth = Option(value).map(v => tool.stringWidth(cellFontValue, v) * 1d).getOrElse(0d);
      val w = if (render ne null) {
        render.getPreferredWidth;
      } else {
        (titleWidth max valueWidth).toInt + padding.left_right;
      }
      (w, style.asInt('height, 0));
    }

    override def onChangeStyle() {
      super.onChangeStyle();
      cellFontTitle = style.asFont('fontTitle);
      cellFontValue = style.asFont('fontValue);
      // Every cell style must define padding, because get throws when it is absent.
      padding.set(style.asBorder('padding).get);
    }

    /**
     * Returns None in normal mode, so renderers skip the fill. Alert and loss-cut modes return
     * their style colors.
     */
    def getBGColor() = bgMode match {
      case Cell.BGMODE_NORMAL  => None;
      case Cell.BGMODE_ALERT   => Option(style.asColor('bgAlert));
      case Cell.BGMODE_LOSSCUT => Option(style.asColor('bgLosscut));
    }

    /**
     * Alert and loss-cut titles fall back to the bar's colorH3 when the style has no override.
     */
    def getTitleColor() = bgMode match {
      case Cell.BGMODE_ALERT   => style.asColor('alert_title, colorH3);
      case Cell.BGMODE_LOSSCUT => style.asColor('losscut_title, colorH3);
      case _                   => colorH3;
    }

    def getValueColor() = bgMode match {
      case Cell.BGMODE_NORMAL  => colorValue;
      case Cell.BGMODE_ALERT   => style.asColor('alert_color, colorValue);
      case Cell.BGMODE_LOSSCUT => style.asColor('losscut_color, colorValue);
    }

    override def paint(g: Graph) {
      if (render != null) {
        render.paint(g);
      }
    }

  }
  /**
   * Fixed popup geometry: each cell is 100 + 180 + 2×10 = 300 pixels wide, and the popup is that
   * width times detailCols.
   */
  object DetailCell {
    val labelWidth = 100;
    val valueWidth = 180;
    val gap = 10;
    val cellWidth = labelWidth + valueWidth + gap * 2;

  }
  /**
   * One popup grid entry at a 1-based rowNo/colNo. setDetailCellValue writes its value and sign,
   * and isProfit decides whether the sign picks the color.
   */
  class DetailCell(val _id: Symbol, label: String, var rowNo: Int = 1, var colNo: Int = 1, isProfit: Boolean) extends Paintable {

    id = _id;
    padding(DetailCell.gap, DetailCell.gap, DetailCell.gap, 0);
    onMeasure = () => {
      val w = DetailCell.cellWidth;
      // Height is the value font height plus padding, so fmValue must already be set.
      val h = fmValue.height + padding.top_bottom;
      (w, h);
    }
    var signum: Int = 0; // 0:ZERO　1:PLUS -1:MINUS
    var value: String = _;
    var omiLabel: String = _
    var styleLabel=Style.CENTER;
    var styleValue=Style.CENTER;
    var charCout:Int = -1

    override def paint(g: Graph) {
      val tx = padding.left;
      val y = padding.top;
      val tw = DetailCell.labelWidth;
      val th = client.h - padding.top_bottom;
      g.color = colorH3;
      g.font = fontH3;
      var viewLabel=label
      // A non-empty omiLabel replaces the label when drawing.
      if(omiLabel!=null&&omiLabel!="") viewLabel=omiLabel
      g.draw(viewLabel,tx, y, tw, th, Style.LEFT, Style.CENTER);

      // Cells after the first column draw a divider 10 pixels left of the label. Rows after the
      // first start it at padding.top minus 10, which is 0, so dividers join across rows.
      if (colNo != 1) {
        var drowY:Int=y
        if (rowNo != 1) drowY = y-10
        //カラムが2つ以上ある場合、カラム間仕切り用の縦線を引く
         g.color = colorVerticalLine;
         g.drawRoundRect (tx -10,drowY,1, client.h, 0);
      }

      val vx = tx + tw;
      val vw = DetailCell.valueWidth;
      val vh = client.h - padding.top_bottom;
      if (value ne null) {
        g.font = fontValue;
        val fm = tool.getFontMetrics(fontValue);
        val vWidth = tool.stringWidth(fm, value) + padding.left_right;

        g.color = (if (isProfit) tool.appSetting.getKGProfitColor(signum) else colorValue);
        val viewValue=new StringBuilder
        // charCout -1 shows the whole value. Otherwise the first charCout characters are shown,
        // when that count is between 1 and the length, followed by an ellipsis; any other count
        // shows only the ellipsis.
        if (charCout == -1){
            viewValue.append(value);
        }else{
            if(charCout>0&& charCout <= value.length() ){
                viewValue.append(value.substring(0, charCout));
            }
            viewValue.append("…");
        }
        g.draw(viewValue.toString, vx, y, vw, vh, Style.RIGHT, Style.CENTER);
      }

    }
  }

  /**
   * Flat popup grid of xMax × yMax slots, indexed y * xMax + x, where None marks an empty slot.
   * onChangeSetting replaces it wholesale. The column and row counts stay -1 until the first
   * rebuild.
   */
  var detailCells: Array[Option[DetailCell]] = Array.fill[Option[DetailCell]](MenuAccountPopupEdit.xMax * MenuAccountPopupEdit.yMax)(None);
  var detailCols = -1;
  var detailRows = -1;
  var detailAutoSettle: detailAutoSettleCompo = null;

  /**
   * Finds a popup cell by id name with a linear search over the filled slots.
   */
  def getDetailCell(colId: String) = detailCells.collect { case Some(x) if x != null => x }.find(_.id.name == colId);

  def setDetailCellValue(colId: String, s: String, signum: Option[Int] = None) = {
    getDetailCell(colId).foreach { c =>
      c.value = s;
      signum.foreach(c.signum = _);
    }
  }

  /**
   * Panel under the popup grid that writes two lines, one on amount and one on time auto
   * settlement, with a set button in its bottom-right corner.
   */
  class detailAutoSettleCompo extends Paintable {
    id = 'autoSettlement
    padding(5, 0, 5, 10);

    val valuePadT = 3;
    val valuePadB = 3;

    val setButton = new Button('autoSettle_set, Attr('text -> "設定"));
    append(setButton);
    onMeasure = () => {
      // As wide as the grid. Its height is a 20-pixel band holding the separator line, plus two
      // text rows, plus padding.
      val w = DetailCell.cellWidth * detailCols;
      val h = 20 + (fmValue.height + valuePadT + valuePadB) * 2 + padding.top_bottom;
      (w, h);
    }

    onLayout = () => {
      setButton.doMeasure();
      setButton.doLayout();
      // The button is measured before placing, so its own size keeps it 10 pixels from the right
      // and bottom edges.
      setButton.offset(client.w - setButton.client.w - 10, client.h - setButton.client.h - 10);
    }

    override def paint(g: Graph) {
      val x = padding.left;
      val y = padding.top;
      val w = client.w - padding.left;
      val th = fmValue.height + valuePadT + valuePadB;
      var wy = y;
      g.color = colorVerticalLine;
      g.drawRoundRect( x, wy + 10,w, 1, 0);
      wy += 20;
      val tw = 80;
      val vw = 420;
      val tx = x;
      val vx = tx + tw + 10;
      var wx = 0;

      // Each helper draws one piece at wx and advances wx by its string width, so the pieces of a
      // line run left to right from vx.
      def drawH(s: String) = {
        g.color = colorH3;
        g.font = fontH3;
        g.draw(s, wx, wy, vw, th, Style.LEFT, Style.BOTTOM);
        wx += g.sg.getFontMetrics.stringWidth(s);
      }
      def drawV(s: String) = {
        g.color = colorValue;
        g.font = fontTextValue;
        g.draw(s, wx, wy, vw, th, Style.LEFT, Style.BOTTOM);
        wx += g.sg.getFontMetrics.stringWidth(s);
      }
      def drawN(s: String) = {
        g.color = colorValue;
        g.font = fontValue;
        g.draw(s, wx, wy, vw, th, Style.LEFT, Style.BOTTOM);
        wx += g.sg.getFontMetrics.stringWidth(s);
      }
      def space(w: Int) = {
        wx += w;
      }

      wy = y + 20;
      g.color = colorH3;
      g.font = fontH3;
      g.draw("金額指定全決済", tx, wy, tw, th, Style.RIGHT, Style.BOTTOM);
      wx = vx;

      val value = tool.raptor.autoSettlementSettingForUI;
      // The amount line shows the criterion, with criterion 1 split by whether locked positions
      // are included. Then come the bound or bounds, then whether new orders are cancelled.
      if (value.autoSettlementFlg.asInt == 1) {
        drawH("判定基準:");
        value.autoSettlementCriterion.asInt match {
          case 1 => value.includeLockPositionFlg.asInt match {
            case 1 => drawV("評価損益");
            case _ => drawV("評価損益(ロック分除く)");
          }
          case 2 => drawV("有効証拠金");
        }
        space(16);
        (value.upperBaseAmount, value.lowerBaseAmount) match {
          case (upper, null) => {
            drawH("上限:");
            drawN(tool.raptor.fmtForUI(upper));
          }
          case (null, lower) => {
            drawH("下限:");
            drawN(tool.raptor.fmtForUI(lower));
          }
          case (upper, lower) => {
            drawH("上限:");
            drawN(tool.raptor.fmtForUI(upper));
            space(8);
            drawH("下限:");
            drawN(tool.raptor.fmtForUI(lower));
          }
        }
        space(16);
        drawH("新規注文取消:");
        value.orderDeleteFlg.asInt match {
          case 1 => drawV("あり");
          case _ => drawV("なし");
        }
      } else {
        drawV("指定なし");
      }
      wx = tx;
      wy += th;
      g.color = colorH3;
      g.font = fontH3;
      g.draw("時間指定全決済", tx, wy, tw, th, Style.RIGHT, Style.BOTTOM);
      wx = vx;
      // The time line shows the date and time when both are present, then the repeat mode with its
      // end date if set, then the order-cancel flag.
      if (value.timeAutoSettlementFlg.asInt == 1) {
        if (value.specifiedSettlementDate != null && value.specifiedSettlementTime != null) {
          val dateText = value.specifiedSettlementDate.map(a => "%04d/%02d/%02d".format(a.year, a.month, a.day)).get;
          val timeText = value.specifiedSettlementTime.map(a => "%02d:%02d".format(a.hour, a.minute)).get;
          drawN(dateText);
          space(8);
          drawN(timeText);
        }
        space(8);
        drawH("繰り返し:");
        value.timeOrderRepeatInterval.asInt match {
          case 1 => {
            drawV("毎日(平日のみ)");
            space(16);
            drawH("終了日:");
            value.timeOrderRepeatEndDate match {
              case Some(dt) => {
                drawV("%04d/%02d/%02d".format(dt.year, dt.month, dt.day) + "まで");
              }
              case _ =>
            }
          }
          case 2 => {
            drawV("毎週");
            space(16);
            drawH("終了日:");
            value.timeOrderRepeatEndDate match {
              case Some(dt) => {
                drawV("%04d/%02d/%02d".format(dt.year, dt.month, dt.day) + "まで");
              }
              case _ =>
            }
          }
          case _ => {
            drawV("なし");
          }
        }
        space(16);
        drawH("新規注文取消:");
        value.timeOrderDeleteFlg.asInt match {
          case 1 => drawV("あり");
          case _ => drawV("なし");
        }
      } else {
        drawV("指定なし");
      }

    }

  }

  /**
   * Lets onAttached and updateColumnSetting push settings into the detail, which createDetail
   * types only as Area51, through a cast.
   */
  trait DetailSettingListener {

    def onChangeSetting(d: AppSetting);

  }

  private def createDetail(): Area51 = {
    val m = new FullStyle with Area51 with DetailSettingListener {
      id = 'account_detail;
      styleId = 'header_account_detail;
      // 口座情報表示設定のポップアップ表示設定 (1 行をカンマ区切り、xMax 列 × yMax 行) の項目を並べ、下に条件指定全決済
      def onChangeSetting(d: AppSetting) {
        import MenuAccountPopupEdit.{ xMax, yMax }
        popup = null; // 作り直した中身で開く
        // Each row string is split on commas with empty fields kept, so an empty field leaves its
        // slot None and later columns keep their place; unknown names are skipped. Example: row
        // index 1 "deposit,,leverage" fills slots xMax+0 and xMax+2.
        detailCells = Array.fill[Option[DetailCell]](xMax * yMax)(None);
        for ((row, y) <- d.getAccountInfoPopupDisplay().take(yMax).zipWithIndex; (s, x) <- row.split(",", -1).take(xMax).zipWithIndex;
             v <- AccountBarColumnId.withNameOpt(s)) {
          val c = new DetailCell(Symbol(s), AccountBarColumnId.text(v), y + 1, x + 1, AccountBarColumnId.isProfit(v));
          detailCells(y * xMax + x) = Some(c);
          append(c);
        }
        val used = detailCells.indices.filter(detailCells(_).isDefined);
        // Columns and rows reach the farthest used slot, not the count of used slots. Only slot
        // xMax+2 used gives 3 columns and 2 rows. No used slot gives 1 column and 0 rows, so the
        // popup shows only the auto-settle panel.
        detailCols = if (used.isEmpty) 1 else used.map(_ % xMax).max + 1;
        detailRows = if (used.isEmpty) 0 else used.map(_ / xMax).max + 1;
        detailAutoSettle = new detailAutoSettleCompo;
        append(detailAutoSettle);
      }
      // Row height matches a DetailCell's measured height, since both use the value font height
      // plus a 10-pixel gap.
      private def rowH = fmValue.height + DetailCell.gap; // DetailCell の高さ
      onMeasure = () => {
        detailAutoSettle.doMeasure();
        (DetailCell.cellWidth * detailCols, rowH * detailRows + detailAutoSettle.scroll.h);
      }
      // Each cell goes to its grid position, and the auto-settle panel sits right below the last
      // used row at full popup width.
      onLayout = () => {
        detailCells.flatten.foreach { c =>
          c.doLayoutWith(DetailCell.cellWidth, rowH);
          c.offset((c.colNo - 1) * DetailCell.cellWidth, (c.rowNo - 1) * rowH);
        }
        detailAutoSettle.doLayoutWith(client.w, detailAutoSettle.scroll.h);
        detailAutoSettle.offset(0, rowH * detailRows);
      }
    };
    m;
  }

  /**
   * preBtn steps back unless the index is already 0. nextBtn steps forward while columns remain
   * beyond MAX_ITEM. Example: 10 columns can reach index 2, which shows columns 3 to 10.
   */
  private def onClickEvent(s: Symbol) {
    Option(s) foreach {
      case Symbol("preBtn") => if (displayCellIndex != 0) {
        setDisplayCellIndex(displayCellIndex - 1);
        updateColumnVisible();
        revalidate();
      }
      case Symbol("nextBtn") => {
        val num = getShouldShowColumn;
        // 表示しきれないカラムが残っている間は表示を次に進める
        if (displayCellIndex < num - TradeAccountInfo.MAX_ITEM) {
          setDisplayCellIndex(displayCellIndex + 1);
          updateColumnVisible();
          revalidate();
        }
      }
      case _ => //ignore

    }
  }

  /**
   * Pending open and close of the popup, or null when none is pending. Each stop method cancels
   * and clears its own timer.
   */
  private var openTimer: Timer = _;
  private var closeTimer: Timer = _;

  private var detail: Area51 = _;

  /**
   * Created on the first open and reset to null when the detail is rebuilt, so the next open wraps
   * the new detail.
   */
  private var popup: Popup = _;

  /**
   * 詳細表示用のコンポーネントを作る。
   */
  def createDetailCompo() {
    // The new detail is empty until onChangeSetting is called on it, as onAttached and
    // updateColumnSetting do. Entering it cancels a pending close and leaving it schedules one, so
    // the pointer can move from the bar into the popup. Clicks go to the parent.
    detail = createDetail();
    detail.onAreaExited { e =>
      closeDetailOnLater();
      e.consume;
    }
    detail.onAreaEntered { e =>
      stopToCloseDetail();
      e.consume;
    }
    detail.onClick(parent.fireEvent(_));
  }

  /**
   * ツールチップのポップアップ予約
   */
  def openDetaillOnLater(): Unit = {
    // Opens after 500 ms unless a popup shows or an open is pending. openTimer is not cleared when
    // it fires, so no new open is scheduled until stopToOpenDetail runs, as closeDetailOnLater and
    // leaving the bar do.
    stopToCloseDetail();
    if (!isPopupping && openTimer == null) {
      openTimer = UI.delay(500, {
        if (popup == null) {
          popup = new Popup(detail, TradeAccountInfo.this);
        }
        if (!isPopupping) {
          pulldown(popup);
        }
      });
    }
  }

  /**
   * Cancels a pending open and hides a showing popup after 300 ms; this timer clears itself when
   * it fires.
   */
  def closeDetailOnLater(): Unit = {
    stopToOpenDetail();
    if (isPopupping && closeTimer == null) {
      closeTimer = UI.delay(300, {
        hidePopup();
        closeTimer = null;
      });
    }
  }

  private def stopToOpenDetail(): Unit = {
    if (openTimer != null) {
      openTimer.stop();
      openTimer = null;
    }
  }
  private def stopToCloseDetail(): Unit = {
    if (closeTimer != null) {
      closeTimer.stop();
      closeTimer = null;
    }
  }

  // Measures each visible cell and takes the bar height from the first, so at least one cell must
  // be visible. The width of 10 is nominal, because onLayout fits the cells to whatever width the
  // bar gets.
  onMeasure = () => {
    val cellList = visibleCells;
    cellList foreach { c =>
      c.doMeasure();
    }
    val h = cellList(0).scroll.h;
    (10, h);
  }
  // The first pass places cells at their measured widths from padding.left. Arrows then narrow the
  // span between left and right. If the cells fit with room, a second pass from left+padding.left
  // adds an equal share of the spare width: 700 free for 600 over 4 cells adds 25 each.
  onLayout = () => {
    val cells = visibleCells;
    var ofs = padding.left;
    cells foreach { cell =>
      cell.offset(ofs, padding.top);
      cell.doLayoutWith(cell.scroll.w, cell.scroll.h);
      ofs += cell.scroll.w;
    }
    var left = 0;
    var right = client.w;
    val (isLeftVisible, isRightVisible) = shouldShowArrow
    if (isLeftVisible) {
      preBtn.offset(5, (cells(0).client.h - preBtn.client.h) / 2)
      preBtn.isVisible = true;
      left += (5 + preBtn.client.w);
    } else {
      preBtn.isVisible = false;
    }
    if (isRightVisible) {
      right = client.w - (5 + nextBtn.client.w)
      nextBtn.offset(right, (cells(0).client.h - nextBtn.client.h) / 2)
      nextBtn.isVisible = true;
      right -= 5
    } else {
      nextBtn.isVisible = false;
    }
    val w = cells.map(c => c.client.w).sum
    if (w < (right - left)) {
      // 幅に余裕があるので各セルの幅を広げる
      val appendW = ((right - left) - w) / cells.length
      var leftPos = left + padding.left
      cells foreach { cell =>
        cell.offset(leftPos, padding.top);
        cell.doLayoutWith(cell.scroll.w + appendW, cell.scroll.h);
        leftPos += cell.client.w;
      }
    }
  };

  // A click on a child with an id goes to onClickEvent, and every click is consumed.
  onClick { event =>
    if (event.target.id != null) {
      onClickEvent(event.target.id);
    }
    event.consume;
  }
  // Leaving the bar cancels a pending open and schedules a close.
  onAreaExited { event =>
    stopToOpenDetail();
    closeDetailOnLater()
    event.consume;
  }

  // Entering the bar schedules an open of the popup.
  onAreaEntered { event =>
    openDetaillOnLater()
    event.consume;
  }

  // Gives the hover handlers a detail before onAttached replaces it with a filled one.
  createDetailCompo();
}
