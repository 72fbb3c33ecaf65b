package ai.garrovio.tools.datetime

import korlibs.time.Date
import korlibs.time.DateFormat
import korlibs.time.DateTimeTz
import korlibs.time.Month
import korlibs.time.Time
import korlibs.time.TimeFormat
import korlibs.time.TimezoneOffset
import korlibs.time.minutes
import korlibs.time.plus

/**
 * How dates and times are shown: date-times and times with milliseconds.
 */
object Formats {
    val defaultDateFormat: DateFormat = DateFormat("yyyy-MM-dd")
    val defaultTimeFormat: TimeFormat = TimeFormat("HH:mm:ss.SSS")
    val defaultDateTimeFormat: DateFormat = DateFormat("yyyy-MM-dd HH:mm:ss.SSS")
}

private val datePattern = Regex("""(\d{4})-(\d{1,2})-(\d{1,2})""")
private val timePattern = Regex("""(\d{1,2}):(\d{2})(?::(\d{2})(?:\.(\d+))?)?""")
private val dateTimePattern = Regex("""(.+?)[T ](.+?)(Z|[+-]\d{2}(?::?\d{2})?)?""")

/**
 * Reads yyyy-MM-dd. Null for other text and for impossible dates such as 2023-02-30.
 */
fun parseDate(value: String): Date? {
    val (year, month, day) = datePattern.matchEntire(value.trim())?.destructured?.toList()?.map { it.toInt() }
        ?: return null
    if (month !in 1..12 || day !in 1..Month(month).days(year)) return null
    return Date(year, month, day)
}

/**
 * Reads HH:mm, HH:mm:ss or HH:mm:ss.SSS (the fraction is cut to milliseconds). Null for other
 * text and for out-of-range values such as 25:00.
 */
fun parseTime(value: String): Time? {
    val groups = timePattern.matchEntire(value.trim())?.groupValues ?: return null
    val hour = groups[1].toInt()
    val minute = groups[2].toInt()
    val second = groups[3].ifEmpty { "0" }.toInt()
    val millisecond = groups[4].take(3).padEnd(3, '0').toInt()
    if (hour !in 0..23 || minute !in 0..59 || second !in 0..59) return null
    return Time(hour, minute, second, millisecond)
}

/**
 * Reads a date and a time joined by a space or 'T', with an optional offset (Z, +hh, +hhmm or
 * +hh:mm) that the result keeps. Text without an offset is read as UTC. Null for anything else.
 */
fun parseDateTime(value: String): DateTimeTz? {
    val groups = dateTimePattern.matchEntire(value.trim())?.groupValues ?: return null
    val date = parseDate(groups[1]) ?: return null
    val time = parseTime(groups[2]) ?: return null
    val offset = groups[3].takeIf { it.isNotEmpty() && it != "Z" }?.let { text ->
        val digits = text.drop(1).replace(":", "")
        val minutes = digits.take(2).toInt() * 60 + digits.drop(2).ifEmpty { "0" }.toInt()
        if (text[0] == '-') -minutes else minutes
    } ?: 0
    return DateTimeTz.local(date + time, TimezoneOffset(offset.minutes))
}
