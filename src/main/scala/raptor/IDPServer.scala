/*
 * Builds and sends the passkey requests to the IDP. They cover asking for login options, posting
 * the authenticator's login result, and the two steps of registering a passkey. Each request goes
 * to the IDP base URL plus a path. The options reply carries a challenge token in a header, and
 * the caller must send it back in the matching result request. The convert helpers move data
 * between the authenticator's format and the IDP's.
 */
package raptor

import util.{Config, Json, Looper, MFuture}

/**
 * パスキーの認証サーバー(IDP)への要求。パスキーは Windows の認証器(JniProxy)と組で使う。
 * チャレンジはヘッダー HeaderParam.challenge で届き、結果の送信で送り返す。
 */
object IDPServer {
  class OverWriteURL {
    var idpServer: String = null
    def isOverwriteIdp: Boolean = idpServer != null
    def nonOverwriteIdp: Boolean = !isOverwriteIdp
    /**
     * A URL set in idpServer takes precedence. Otherwise the configured idpServerURL is used, or
     * an empty string if that is not set.
     */
    def idpURL: String = if (isOverwriteIdp) idpServer else Config.asString('idpServerURL, "")
  }
  val overWriteURL = new OverWriteURL

  object HeaderParam {
    val challenge = "X-Challenge-Token"
  }

  /**
   * idpURL is read on every call, so setting idpServer affects every later request.
   */
  private def request(path: String, param: Map[String, Any]) = new Web.Request(overWriteURL.idpURL + path, param)

  /** (画面に出す文, ログに出す文) */
  def getErrorMessage(e: Web.PostError): (String, String) = e match {
    // A server error with a null message shows an empty string on screen, while the log keeps the
    // code and the raw message.
    case s: Web.PostServerError => (Option(s.message).getOrElse(""), s"${s.code} ${s.message}")
    case x: Web.PostExceptionError => (s"通信エラーが発生しました\n${x.infoText}", x.infoText)
  }

  /** ログインに使えるパスキーの問い合わせ。then に (チャレンジ, 認証器に渡す JSON) */
  def requestAssertionOptions(looper: Looper): MFuture =
    // The pattern expects a three-part result with a map reply and a map of headers. The reply map
    // is marshalled back to JSON for the authenticator.
    Web.post(looper, request("/assertion/options", Map())).then { case (_, res: Map[_, _], head: Map[_, _]) =>
      (challengeOf(head.asInstanceOf[Map[String, Any]]), Json.marshal(res))
    }

  /** 認証器の結果を送る。then に (要求, 応答(authorizationCode), ヘッダー) */
  def requestAssertionResult(looper: Looper)(challengeToken: String, param: Map[String, Any]): MFuture =
    // The challenge token is added to the result parameters under challengeToken.
    Web.post(looper, request("/assertion/result", param + ("challengeToken" -> challengeToken)))

  /** パスキー登録の問い合わせ。then に (要求, 応答, ヘッダー) */
  def requestAttestationOptions(looper: Looper, sessionId: String): MFuture =
    Web.post(looper, request("/attestation/options", Map("sessionId" -> sessionId)))

  def requestAttestationResult(looper: Looper, sessionId: String, challengeToken: String, param: Map[String, Any]): MFuture =
    // sessionId and challengeToken are merged last, so they replace keys of the same name in
    // param.
    Web.post(looper, request("/attestation/result", param ++ Map("sessionId" -> sessionId, "challengeToken" -> challengeToken)))

  private def challengeOf(head: Map[String, Any]): String =
    // Header values arrive as lists, and the first string in the list is the token. A missing
    // header, or a list with no strings, gives an empty string.
    head.get(HeaderParam.challenge).collect { case l: List[_] => l.collectFirst { case s: String => s }.getOrElse("") }.getOrElse("")

  /** IDP の登録オプションを認証器(JniProxy.RegistPasskey)に渡す JSON に */
  def convertIDPToJNIRegist(map: Map[String, Any]): String = Json.marshal(map)

  /** 認証器の認証結果を IDP に送る形に("result" などの認証器の項目を除く) */
  def convertJNIToIDPAuth(m: Map[String, Any]): Map[String, Any] = m -- Seq("result", "message", "code")

  /** 認証器の登録結果を IDP に送る形に */
  def convertJNIToIDPRegist(m: Map[String, String]): Map[String, Any] = m -- Seq("result", "message", "code")
}
