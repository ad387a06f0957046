package contents

import raptor.{CP, RDecimal, RSide}

/**
 * 新規注文画面を開く時の指定(レート画面などで押した通貨ペア・売買・レート)。
 * rate が null ならレートは指定しない。
 */
class OpenModel(val cp: CP, val side: RSide, val rate: RDecimal)
