package ai.garrovio.core.graph.introspection.datetime

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Plain decimal text with exactly `decimal` fraction digits, '.' as separator and half-up
 * rounding, e.g. format(2.25, 1) gives "2.3" and format(1e10, 1) gives "10000000000.0". NaN and
 * infinities print as Kotlin prints them.
 */
fun format(value: Double, decimal: Int): String =
    if (value.isFinite()) BigDecimal.valueOf(value).setScale(decimal, RoundingMode.HALF_UP).toPlainString()
    else value.toString()
