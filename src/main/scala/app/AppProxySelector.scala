/*
 * Sets up HTTP proxying for the application at startup. applyProxySetting looks for a
 * proxy.setting JSON file in the app home directory. If the file exists, its string values become
 * JVM proxy system properties and, in dev mode, server URL overrides; any error is logged and
 * startup goes on. Without the file, and when Platform.isWindows32() is true, an AppProxySelector
 * becomes the JVM default. For each URI it asks the native helper for the auto-config script and
 * parses the proxy string it returns, falling back to a direct connection.
 */
package app

import raptor.Raptor
import util.Json.JSONSyntaxException
import util.{Json, Log, Platform}

import java.io.IOException
import java.net.Proxy.Type
import java.net.{InetSocketAddress, Proxy, ProxySelector, SocketAddress, URI}
import java.nio.file.{Files, Path}
import java.util
import scala.collection.mutable.ListBuffer
import scala.collection.JavaConverters._
import scala.util.{Failure, Success, Try}

class AppProxySelector extends ProxySelector {
  /**
   * Shared native helper whose fields are read after each call, so select synchronizes on it to
   * keep one lookup's results from mixing with another's.
   */
  val jniProxy = new javautil.JniProxy()
  /**
   * Single-entry list meaning a direct connection, returned by every fallback path in select.
   */
  val noProxy: java.util.List[Proxy] = util.Arrays.asList(Proxy.NO_PROXY)

  /**
   * Parses one "host:port" entry, for example "proxy.local:8080" into an HTTP proxy at port 8080.
   * A non-numeric port, a missing port or an empty host gives None, and any parts after the second
   * colon are ignored.
   */
  private def proxySettingToProxy(s: String): Option[Proxy] = {
    val hostPort = s.split(':')

    val host = hostPort(0)
    val port = Try(hostPort(1).toInt).getOrElse(-1)
    if (!host.isEmpty && port != -1) {
      Log.dev("proxy情報を反映 " + hostPort(0) + ":" + hostPort(1))
      Some(new Proxy(Type.HTTP, new InetSocketAddress(host, port)))
    } else None
  }

  /**
   * URLに対するProxy情報を取得します
   * @param uri URL
   * @return Proxy情報のリスト
   */
  override def select(uri: URI): java.util.List[Proxy] = jniProxy.synchronized {
    try {
      jniProxy.WinHttpGetIEProxyConfigForCurrentUser()
      jniProxy.lpszAutoConfigUrl match {
        case null =>
          Log.dev("自動構成スクリプトを使用しない")
          noProxy
        case "" =>
          Log.dev("自動構成スクリプトが空")
          noProxy
        case url =>
          // The auto-config URL and the target URI are passed to the native call, then lpszProxy
          // is read as its result.
          jniProxy.WinHttpGetProxyForUrl(jniProxy.lpszAutoConfigUrl, new String(uri.toString))
          jniProxy.lpszProxy match {
            case null =>
              Log.dev("proxy情報が取得不可")
              noProxy
            case proxy =>
              // A list such as "p1:80;p2:8080" gives two proxies in that order. Entries without a
              // colon or that fail to parse are dropped, and a direct connection is used if none
              // remain.
              if (proxy.contains(";")) {
                val proxyBuffer = ListBuffer[Proxy]()
                val proxySettings = proxy.split(';')
                proxySettings
                  .filter(_.contains(":"))
                  .foreach(c =>{ proxySettingToProxy(c).foreach(d => proxyBuffer += d) })

                if(proxyBuffer.isEmpty){
                  noProxy
                }else{
                  proxyBuffer.toList.asJava
                }
              } else if (proxy.contains(":")) {
                proxySettingToProxy(proxy) match{
                  case Some(b) => util.Arrays.asList(b)
                  case None => noProxy
                }
              } else {
                Log.dev("proxy情報が不正")
                noProxy
              }
          }
      }
    } catch {
      // Any failure, such as an error from the native calls, yields a
      // direct connection, so select never throws.
      case _: Throwable => noProxy
    }

  }

  /**
   * Proxy接続失敗のコールバック
   *
   * @param uri URL
   * @param sa Proxy情報
   * @param ioe 例外
   */
  override def connectFailed(uri: URI, sa: SocketAddress, ioe: IOException): Unit = {
    // Only logs the failure, with no change to later selections.
    Log.dev("自動構成スクリプトによるProxy接続失敗！！" + sa.toString)
  }
}

object AppProxySelector{
  def applyProxySetting(appHome: Path): Unit = {
    val path = appHome.resolve("proxy.setting")
    if(Files.exists(path)){
      Log.info("proxy.setting","found proxy.setting file")
      try{
        val src = new String(Files.readAllBytes(path),"UTF8")
        // Parse failures are rethrown as JSONSyntaxException so the catch below logs them as a
        // parse error.
        val jobj = Try(Json.unmarshal[Any](src)) match {
          case Success(a) => a
          case Failure(e) => throw new JSONSyntaxException(e.getMessage)
        }
        // A null document gives an empty map. A non-object document causes a MatchError, which is
        // caught by the general Exception handler.
        val prop = Option(jobj).map{
          case a: Map[String, Any] @unchecked => a
        }.getOrElse(Map.empty)

        // Only string values are used, so a numeric proxyPort such as 8080 is ignored and must be
        // written as "8080".
        prop.get("proxyHost")
          .collect{case a:String => a}
          .foreach{a =>
            System.setProperty("http.proxyHost", a)
            System.setProperty("https.proxyHost", a)
            Log.info("proxy.setting",s"proxyHost=$a")
          }
        prop.get("proxyPort")
          .collect{case a:String => a}
          .foreach{a =>
            System.setProperty("http.proxyPort", a)
            System.setProperty("https.proxyPort", a)
            Log.info("proxy.setting",s"proxyPort=$a")
          }

        // 開発環境のみURLを書き換えする
        if(Raptor.isDEV){
          // Each dev override is applied only while its nonOverwrite flag is true.
          if(Raptor.overWriteURL.nonOverwritePull){
            prop.get("pullurl")
              .collect{case a:String => a}
              .foreach{a =>
                Log.info("proxy.setting",s"pullurl=$a")
                Raptor.overWriteURL.pullServer = a
              }
          }

          if(Raptor.overWriteURL.nonOverwritePush){
            prop.get("pushurl")
              .collect{case a:String => a}
              .foreach{a =>
                Log.info("proxy.setting",s"pushurl=$a")
                Raptor.overWriteURL.pushServer = a
              }
          }

          if(Raptor.overWriteURL.nonOverwriteWSock){
            prop.get("wsockurl")
              .collect{case a:String => a}
              .foreach{a =>
                Log.info("proxy.setting",s"wsockurl=$a")
                Raptor.overWriteURL.wsockServer = a
              }
          }

          if(raptor.IDPServer.overWriteURL.nonOverwriteIdp){
            prop.get("idpurl")
              .collect{case a:String => a}
              .foreach{a =>
                Log.info("proxy.setting",s"idpurl=$a")
                raptor.IDPServer.overWriteURL.idpServer = a
              }
          }
        }
      }catch{
        // JSON構文エラー
        case e: JSONSyntaxException =>
          Log.err(s"proxy.setting : parse error : ${e.getMessage}")
        // JSON構文以外のエラーでもアプリを起動させる
        case e: Exception =>
          Log.err(s"proxy.setting : error : (${e.getClass.getName} : ${e.getMessage})")
      }

    }else{
      Log.info(Platform.getInfo())

      // proxy.settingファイルが無ければ自動プロキシ構成スクリプトを試みる
      if(Platform.isWindows32()){
        try{
          val appProxySelector = new AppProxySelector
          // Replaces the JVM-wide default selector, so every connection that consults it goes
          // through select.
          ProxySelector.setDefault(appProxySelector)
          Log.dev("ProxySelectorのセットアップ成功")
        }catch{
          case ex:Exception => Log.err(s"ProxySelectorのセットアップに失敗しました。",ex)
        }
      }
    }
  }
}
