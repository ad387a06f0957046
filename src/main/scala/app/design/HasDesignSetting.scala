package app.design

object HasDesignSetting {
  // imageMap の値: 単一のパス、または状態ごとのパスの Seq
  type V = Any
}
