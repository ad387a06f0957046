/*
 * Answers yes/no questions about a user's password and login security setup. It reads string codes
 * from raptor.passwordInfoDto and compares them with the numeric constants in the companion
 * object. Each public check calls one or two private accessors, and every accessor reads the map
 * again on each call, so nothing is cached and results follow the map's current contents. The
 * checks need no particular call order.
 */
package app

import raptor.Raptor
import scala.util.Try

/**
 * Device-auth and radio codes are strings, while status, setting, MFA and save codes are Ints
 * because the accessors parse the stored strings before comparing.
 */
object SecureSettingManager {
  // 端末認証ID判定結果
  val DEVICE_AUTH_ID_RESULT_OK = "0"
  val DEVICE_AUTH_ID_RESULT_NONE = "1"
  val DEVICE_AUTH_ID_RESULT_EXPIRED = "2"
  val DEVICE_AUTH_ID_RESULT_NG = "3"

  // 端末認証ID有効期限の有効/無効
  val DEVICE_AUTH_ID_DEADLINE_DISABLED = "0"
  val DEVICE_AUTH_ID_DEADLINE_ENABLED = "1"

  // パスワード登録状態
  val PW_STATUS_NONE = 0 // 未登録
  val PW_STATUS_REG = 1 // 登録済
  val PW_STATUS_LOCK = 2 // ロック
  val PW_STATUS_EXPIRED = 3 // 期限切れ

  // 取引パスワードと出金パスワード入力要否
  val PW_SETTING_NONE = 0 // 要求不要
  val PW_SETTING_NEED = 1 // 要求必要

  // 取引パスワードと出金パスワード多要素認証利用フラグ
  val PW_MFA_NONE = 0 // 多要素認証不要
  val PW_MFA_USE = 1 // 多要素認証必要

  // ログイン認証コード種別
  val LOGIN_AUTH_CODE_TYPE_NONE = 0 // ログイン認証不要
  val LOGIN_AUTH_CODE_TYPE_MAIL = 1 // メールFlag
  val LOGIN_AUTH_CODE_TYPE_APP = 2 // アプリFlag

  val PW_RADIO_SAVE = "0"
  val PW_RADIO_DONTSAVE = "1"
  // 暗証番号保存機能ラジオボタンデータ
  val radioItems = Seq(
    PW_RADIO_SAVE
      -> "暗証番号の保存機能を有効にし、出金依頼時の暗証番号入力を省略する。",
    PW_RADIO_DONTSAVE
      -> "暗証番号の保存機能を利用せず、出金依頼ごとに暗証番号を入力する。"
  )
  // 暗証番号保存機能フラグ
  val PW_SAVE_SAVE = 0 // 保存を行う
  val PW_SAVE_EVERYTIME = 1 // 毎回入力を行う
}

/** セキュアセッティング処理を管理する。
  *
  * @param raptor
  *   Raptor API の呼び出しに利用する。
  */
class SecureSettingManager(val raptor: Raptor) {
  // ログインパスワード登録状態
  private def loginPasswordRegistStatus() =
    // Like each accessor down to useLoginMfaFlag, this casts to String and then parses, so a
    // non-string or non-numeric value throws here instead of yielding a default.
    raptor.passwordInfoDto("loginPasswordRegistStatus").asInstanceOf[String].toInt

  // 取引パスワード登録状態
  private def tradePasswordRegistStatus() =
    raptor.passwordInfoDto("tradePasswordRegistStatus").asInstanceOf[String].toInt

  // 出金パスワード登録状態
  private def withdrawalPasswordRegistStatus() =
    raptor.passwordInfoDto("withdrawalPasswordRegistStatus").asInstanceOf[String].toInt

  // 取引パスワード入力要否
  private def requireTradePasswordSetting() =
    raptor.passwordInfoDto("requireTradePasswordSetting").asInstanceOf[String].toInt

  // 出金パスワード入力要否
  private def requireWithdrawalPasswordSetting() =
    raptor.passwordInfoDto("requireWithdrawalPasswordSetting").asInstanceOf[String].toInt

  // 取引パスワード多要素認証利用フラグ
  private def useTradeMfaFlag() =
    raptor.passwordInfoDto("useTradeMfaFlag").asInstanceOf[String].toInt

  // 出金パスワード多要素認証利用フラグ
  private def useWithdrawalMfaFlag() =
    raptor.passwordInfoDto("useWithdrawalMfaFlag").asInstanceOf[String].toInt

  // ログイン多要素認証利用フラグ
  private def useLoginMfaFlag() =
    raptor.passwordInfoDto("useLoginMfaFlag").asInstanceOf[String].toInt

  // ログイン認証手段区分
  private def authenticationCodeType() =
    // Unlike the other accessors, this one falls back to LOGIN_AUTH_CODE_TYPE_NONE when the value
    // is missing, non-string, empty or unparseable; for example "2" gives 2 while "abc" gives 0.
    raptor.passwordInfoDto.get("authenticationCodeType") match {
      case Some(x: String) if x.nonEmpty =>
        // Try absorbs the NumberFormatException from toInt, so a padded value such as " 1" also
        // ends up as 0.
        Try(x.toInt)
          .getOrElse(SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE)
      case _ => SecureSettingManager.LOGIN_AUTH_CODE_TYPE_NONE
    }

  // パスワード登録ダイアログ画面の表示要否
  // 取引パスワードの入力が必要かつ未登録の場合、もしくは
  // 出金パスワードの入力が必要かつ未登録の場合
  def isNeedShowPwRegDlg(): Boolean = {
    (requireTradePasswordSetting == SecureSettingManager.PW_SETTING_NEED && tradePasswordRegistStatus == SecureSettingManager.PW_STATUS_NONE) || (requireWithdrawalPasswordSetting == SecureSettingManager.PW_SETTING_NEED && withdrawalPasswordRegistStatus == SecureSettingManager.PW_STATUS_NONE)
  }

  // その他ダイアログ画面の表示要否
  // 取引パスワードの入力が必要な場合、もしくは
  // 出金パスワードの入力が必要な場合
  def isNeedShowPwOtherDlg(): Boolean = {
    (requireTradePasswordSetting == SecureSettingManager.PW_SETTING_NEED || requireWithdrawalPasswordSetting == SecureSettingManager.PW_SETTING_NEED)
  }

  // 取引パスワードの入力要否
  def isNeedTradePw(): Boolean =
    // Only the setting is checked here, not the registration status, so this is true even when the
    // trade password is already registered.
    requireTradePasswordSetting == SecureSettingManager.PW_SETTING_NEED

  // 出金パスワードの入力要否
  def isNeedWithdrawalPw(): Boolean =
    requireWithdrawalPasswordSetting == SecureSettingManager.PW_SETTING_NEED

  // 出金パスワード多要素認証必要フラグ
  def isUseWithdrawalMfa(): Boolean =
    // Only the exact value 1 counts as enabled; any other parsed number, including an unknown
    // code, reads as false.
    useWithdrawalMfaFlag == SecureSettingManager.PW_MFA_USE

  // ログイン多要素認証必要フラグ
  def isUseLoginMfa(): Boolean =
    useLoginMfaFlag == SecureSettingManager.PW_MFA_USE

  // ログイン認証コード種別がアプリFlagかどうか
  def isLoginAuthCodeTypeApp(): Boolean =
    // The app and mail checks can't both be true, and with the NONE fallback both are false.
    authenticationCodeType == SecureSettingManager.LOGIN_AUTH_CODE_TYPE_APP

  // ログイン認証コード種別がメールFlagかどうか
  def isLoginAuthCodeTypeMail(): Boolean =
    authenticationCodeType == SecureSettingManager.LOGIN_AUTH_CODE_TYPE_MAIL

  // ログインパスワード変更要否
  def isNeedShowLoginPwChgDlg(): Boolean =
    // Only status 3 triggers the change dialog; for example, a locked status of 2 returns false.
    loginPasswordRegistStatus == SecureSettingManager.PW_STATUS_EXPIRED

}
