//environment config
package app.data

object EnvConfig{
  /**
   * Settings are read by string key; reading an absent key with apply throws
   * NoSuchElementException, so callers need the exact key spelling shown here.
   */
  val config = Map(
   "env_text" -> "PRD"
  ,"apiKey"->"API_KEY_PLACEHOLDER"
  ,"pullServerURL"->"https://fx.trade.example"
  ,"pushServerURL"->"https://fx.trade.example"
  ,"wsServerURL"->"wss://fx.trade.example"
  ,"idpServerURL"->"https://idp.trade.example"

  ,"versionURL"->"https://fx.trade.example/richc2/tradeapp/verup"

  //ログインパスワード忘れリンク先
  ,"forgotIdPasswordUrl"->"https://www.trade.example/change_idpass/"
  ,"appHome"->"TRADEAPPC2"

  ,"_terminater"->""
  )
}
