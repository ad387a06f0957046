package app

// minValue -- 最小可能的值
// maxValue -- 最大可能的值
// initValue -- 初始默认值
// value -- 最初显示的值
class PercentInput(minValue: Int, maxValue: Int, initValue: Int,
                   value: Int) extends NumberInput(minValue, maxValue, initValue, value, Some("%"))
