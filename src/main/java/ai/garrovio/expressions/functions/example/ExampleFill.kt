/*
 * Registers example expressions and their expected printed results on the expression language's
 * function objects, with one fill function per category: aggregation, convert, datetime, math,
 * primitive and string. Each fill function is a flat run of addExample calls. Every call passes on
 * the checkExample flag the fill function received, so one caller choice covers a whole category.
 * The fill functions do not call one another. A function object can receive more than one example,
 * as ArrayToString does, and both example and result are plain strings written with Kotlin escapes
 * for quotes and backslashes.
 */
package ai.garrovio.expressions.functions.example

import ai.garrovio.expressions.functions.aggregation.ArrayFunction
import ai.garrovio.expressions.functions.aggregation.ArrayIfFunction
import ai.garrovio.expressions.functions.aggregation.AvgFunction
import ai.garrovio.expressions.functions.aggregation.AvgIfFunction
import ai.garrovio.expressions.functions.aggregation.CountAFunction
import ai.garrovio.expressions.functions.aggregation.CountFunction
import ai.garrovio.expressions.functions.aggregation.CountIfFunction
import ai.garrovio.expressions.functions.aggregation.CountUniqueFunction
import ai.garrovio.expressions.functions.aggregation.MaxFunction
import ai.garrovio.expressions.functions.aggregation.MaxIfFunction
import ai.garrovio.expressions.functions.aggregation.MedianFunction
import ai.garrovio.expressions.functions.aggregation.MedianIfFunction
import ai.garrovio.expressions.functions.aggregation.MinFunction
import ai.garrovio.expressions.functions.aggregation.MinIfFunction
import ai.garrovio.expressions.functions.aggregation.ModeFunction
import ai.garrovio.expressions.functions.aggregation.ModeIfFunction
import ai.garrovio.expressions.functions.aggregation.PercentileFunction
import ai.garrovio.expressions.functions.aggregation.QuartileFunction
import ai.garrovio.expressions.functions.aggregation.StdDevFunction
import ai.garrovio.expressions.functions.aggregation.StdDevIfFunction
import ai.garrovio.expressions.functions.aggregation.SumFunction
import ai.garrovio.expressions.functions.aggregation.SumIfFunction
import ai.garrovio.expressions.functions.aggregation.SumProductFunction
import ai.garrovio.expressions.functions.aggregation.VarianceFunction
import ai.garrovio.expressions.functions.aggregation.VarianceIfFunction
import ai.garrovio.expressions.functions.convert.ToArrayFunction
import ai.garrovio.expressions.functions.convert.ToBooleanFunction
import ai.garrovio.expressions.functions.convert.ToDateFunction
import ai.garrovio.expressions.functions.convert.ToDateTimeFunction
import ai.garrovio.expressions.functions.convert.ToDecimalFunction
import ai.garrovio.expressions.functions.convert.ToIntegerFunction
import ai.garrovio.expressions.functions.convert.ToObjectFunction
import ai.garrovio.expressions.functions.convert.ToStringFunction
import ai.garrovio.expressions.functions.convert.ToTimeFunction
import ai.garrovio.expressions.functions.datetime.DateAdd2Function
import ai.garrovio.expressions.functions.datetime.DateAddFunction
import ai.garrovio.expressions.functions.datetime.DateDiff2Function
import ai.garrovio.expressions.functions.datetime.DateDiffFunction
import ai.garrovio.expressions.functions.datetime.DateFromPartsFunction
import ai.garrovio.expressions.functions.datetime.DateFunction
import ai.garrovio.expressions.functions.datetime.DateTimeFromPartsFunction
import ai.garrovio.expressions.functions.datetime.DateTimeFunction
import ai.garrovio.expressions.functions.datetime.DateTruncFunction
import ai.garrovio.expressions.functions.datetime.DayNameFunction
import ai.garrovio.expressions.functions.datetime.DayOfMonthFunction
import ai.garrovio.expressions.functions.datetime.DayOfWeekFunction
import ai.garrovio.expressions.functions.datetime.DayOfYearFunction
import ai.garrovio.expressions.functions.datetime.EpochFunction
import ai.garrovio.expressions.functions.datetime.FormatFunction
import ai.garrovio.expressions.functions.datetime.HourFunction
import ai.garrovio.expressions.functions.datetime.MinuteFunction
import ai.garrovio.expressions.functions.datetime.MonthFunction
import ai.garrovio.expressions.functions.datetime.MonthNameFunction
import ai.garrovio.expressions.functions.datetime.NowFunction
import ai.garrovio.expressions.functions.datetime.QuarterFunction
import ai.garrovio.expressions.functions.datetime.SecondFunction
import ai.garrovio.expressions.functions.datetime.TimeFromPartsFunction
import ai.garrovio.expressions.functions.datetime.TimeFunction
import ai.garrovio.expressions.functions.datetime.TodayFunction
import ai.garrovio.expressions.functions.datetime.WeekFunction
import ai.garrovio.expressions.functions.datetime.YearFunction
import ai.garrovio.expressions.functions.math.AbsFunction
import ai.garrovio.expressions.functions.math.AcosFunction
import ai.garrovio.expressions.functions.math.AsinFunction
import ai.garrovio.expressions.functions.math.Atan2Function
import ai.garrovio.expressions.functions.math.AtanFunction
import ai.garrovio.expressions.functions.math.AvgInRowFunction
import ai.garrovio.expressions.functions.math.CeilingFunction
import ai.garrovio.expressions.functions.math.CosFunction
import ai.garrovio.expressions.functions.math.CotFunction
import ai.garrovio.expressions.functions.math.DegreesFunction
import ai.garrovio.expressions.functions.math.ExpFunction
import ai.garrovio.expressions.functions.math.FloorFunction
import ai.garrovio.expressions.functions.math.IsEvenFunction
import ai.garrovio.expressions.functions.math.IsOddFunction
import ai.garrovio.expressions.functions.math.LnFunction
import ai.garrovio.expressions.functions.math.Log10Function
import ai.garrovio.expressions.functions.math.LogFunction
import ai.garrovio.expressions.functions.math.MaxInRowFunction
import ai.garrovio.expressions.functions.math.MinInRowFunction
import ai.garrovio.expressions.functions.math.ModuleFunction
import ai.garrovio.expressions.functions.math.PiFunction
import ai.garrovio.expressions.functions.math.PowerFunction
import ai.garrovio.expressions.functions.math.QuotientFunction
import ai.garrovio.expressions.functions.math.RadiansFunction
import ai.garrovio.expressions.functions.math.RandomFunction
import ai.garrovio.expressions.functions.math.RoundDownFunction
import ai.garrovio.expressions.functions.math.RoundFunction
import ai.garrovio.expressions.functions.math.RoundUpFunction
import ai.garrovio.expressions.functions.math.SignFunction
import ai.garrovio.expressions.functions.math.SinFunction
import ai.garrovio.expressions.functions.math.SqrtFunction
import ai.garrovio.expressions.functions.math.TanFunction
import ai.garrovio.expressions.functions.math.TruncFunction
import ai.garrovio.expressions.functions.primitive.AtFunction
import ai.garrovio.expressions.functions.primitive.CoalesceFunction
import ai.garrovio.expressions.functions.primitive.IfFunction
import ai.garrovio.expressions.functions.primitive.IsMissingFunction
import ai.garrovio.expressions.functions.primitive.RowNumFunction
import ai.garrovio.expressions.functions.string.ArrayToStringFunction
import ai.garrovio.expressions.functions.string.CompareStringFunction
import ai.garrovio.expressions.functions.string.ConcatFunction
import ai.garrovio.expressions.functions.string.ContainsFunction
import ai.garrovio.expressions.functions.string.CountMatchesRegexpFunction
import ai.garrovio.expressions.functions.string.CountMatchesStringFunction
import ai.garrovio.expressions.functions.string.EndsWithRegexpFunction
import ai.garrovio.expressions.functions.string.EndsWithStringFunction
import ai.garrovio.expressions.functions.string.ExtractFunction
import ai.garrovio.expressions.functions.string.FindMatchOfRegexpFunction
import ai.garrovio.expressions.functions.string.FindMatchOfStringFunction
import ai.garrovio.expressions.functions.string.FindMatchesOfRegexpFunction
import ai.garrovio.expressions.functions.string.FindMatchesOfStringFunction
import ai.garrovio.expressions.functions.string.InFunction
import ai.garrovio.expressions.functions.string.LeftFunction
import ai.garrovio.expressions.functions.string.LengthFunction
import ai.garrovio.expressions.functions.string.LowerFunction
import ai.garrovio.expressions.functions.string.MatchesFunction
import ai.garrovio.expressions.functions.string.PadFunction
import ai.garrovio.expressions.functions.string.ProperFunction
import ai.garrovio.expressions.functions.string.RemoveSymbolsFunction
import ai.garrovio.expressions.functions.string.RemoveWhitespacesFunction
import ai.garrovio.expressions.functions.string.RepeatFunction
import ai.garrovio.expressions.functions.string.ReplaceRegexpFunction
import ai.garrovio.expressions.functions.string.ReplaceStringFunction
import ai.garrovio.expressions.functions.string.ReverseFunction
import ai.garrovio.expressions.functions.string.RightFunction
import ai.garrovio.expressions.functions.string.SpacesFunction
import ai.garrovio.expressions.functions.string.SplitByRegexpFunction
import ai.garrovio.expressions.functions.string.SplitByStringFunction
import ai.garrovio.expressions.functions.string.StartsWithRegexpFunction
import ai.garrovio.expressions.functions.string.StartsWithStringFunction
import ai.garrovio.expressions.functions.string.StuffFunction
import ai.garrovio.expressions.functions.string.SubstringDelimiterFunction
import ai.garrovio.expressions.functions.string.SubstringFunction
import ai.garrovio.expressions.functions.string.SubstringRegexpDelimiterFunction
import ai.garrovio.expressions.functions.string.TrimFunction
import ai.garrovio.expressions.functions.string.UpperFunction

/**
 * Aggregation examples name columns such as column, column1 and column2 rather than literals, so
 * each expected result depends on table data that the expression text does not carry. These
 * numbers cannot be rechecked by hand from the strings alone, unlike the literal-only examples in
 * the other groups.
 */
fun fillAggregationExamples(checkExample: Boolean) {
    // The Kotlin escape \" puts a plain double quote into the expression, so it reads
    // Array("[Mon], [Fri]"). The expected result lists that same string twice, followed by ".."
    // for further items.
    ArrayFunction.addExample(example = "Array(\"[Mon], [Fri]\")", result = "[\"[Mon], [Fri]\",\"[Mon], [Fri]\",..]", checkExample = checkExample)
    // The *If variants here take the value column first and a condition second. In this case the
    // condition is itself an expression, StartsWith on column2, and "..." in the result marks a
    // list cut short.
    ArrayIfFunction.addExample(
        example = "ArrayIf(column2, StartsWith(column2, \"M\"))",
        result = "[\"Milk\", \"Macaroni\", ...]",
        checkExample = checkExample
    )
    AvgFunction.addExample(example = "Avg(column)", result = "26.7", checkExample = checkExample)
    AvgIfFunction.addExample(example = "AvgIf(column1, column2 > 10)", result = "31.14", checkExample = checkExample)
    CountAFunction.addExample(example = "CountA(column1)", result = "68", checkExample = checkExample)
    CountFunction.addExample(example = "Count(column)", result = "889", checkExample = checkExample)
    CountIfFunction.addExample(example = "CountIf(column1, column2 > 11480)", result = "843", checkExample = checkExample)
    CountUniqueFunction.addExample(example = "CountUnique(column)", result = "649", checkExample = checkExample)
    MaxFunction.addExample(example = "Max(column1)", result = "100", checkExample = checkExample)
    MaxIfFunction.addExample(example = "MaxIf(column1, column2 > \"20\")", result = "50", checkExample = checkExample)
    MedianFunction.addExample(example = "Median(column1)", result = "28", checkExample = checkExample)
    MedianIfFunction.addExample(example = "MedianIf(column1, column2 == \"20\")", result = "30", checkExample = checkExample)
    MinFunction.addExample(example = "Min(column1)", result = "2", checkExample = checkExample)
    MinIfFunction.addExample(example = "MinIf(column1, column2 == 29)", result = "451", checkExample = checkExample)
    ModeFunction.addExample(example = "Mode(column1)", result = "32", checkExample = checkExample)
    ModeIfFunction.addExample(example = "ModeIf(colum1, colum2 > colum1)", result = "5", checkExample = checkExample)
    // As written, Percentile's position argument is a fraction (0.5), while Quartile on the next
    // line takes a quartile number (3), so the two examples use different scales for their second
    // argument.
    PercentileFunction.addExample(example = "Percentile(column1, 0.5)", result = "625", checkExample = checkExample)
    QuartileFunction.addExample(example = "Quartile(column1, 3)", result = "37", checkExample = checkExample)
    StdDevFunction.addExample(example = "StdDev(column1)", result = "14.24", checkExample = checkExample)
    StdDevIfFunction.addExample(example = "StdDevIf(column1, column1 > 10)", result = "11.39", checkExample = checkExample)
    SumFunction.addExample(example = "Sum(column1)", result = "814", checkExample = checkExample)
    SumIfFunction.addExample(example = "SumIf(column1, column1 > 128)", result = "768", checkExample = checkExample)
    SumProductFunction.addExample(example = "SumProduct(column1, column2)", result = "978", checkExample = checkExample)
    VarianceFunction.addExample(example = "Variance(column1)", result = "202.78", checkExample = checkExample)
    VarianceIfFunction.addExample(example = "VarianceIf(column1, column2 == 22)", result = "2", checkExample = checkExample)
}

/**
 * Convert examples use only literals, so their results follow from the text. ToInteger("180.0")
 * shows that a string with a zero fraction gives 180, and ToBoolean(1) gives true.
 */
fun fillConvertExamples(checkExample: Boolean) {
    ToArrayFunction.addExample(example = "ToArray(\"[1, 2, 3]\")", result = "[1, 2, 3]", checkExample = checkExample)
    ToBooleanFunction.addExample(example = "ToBoolean(1)", result = "true", checkExample = checkExample)
    // The template options are backtick-quoted identifiers because their names contain *, spaces
    // and colons. Here the * slots hold spaces between "Jan", "20" and "23", while in the DateTime
    // example's `yyyy*MM*dd` they hold dashes. The two-digit year 23 comes out as 2023.
    ToDateFunction.addExample(
        example = "ToDate(\"Jan 20 23\",DateFormatTemplateOption.`shortMonth*dd*yy`)",
        result = "2023-01-20",
        checkExample = checkExample
    )
    // With `MM*dd*yyyy`, "01 05 2022" is read month first, so the result is January 5, not May 1.
    // The output also gains ":00.000" for seconds and milliseconds, which the input did not have.
    ToDateTimeFunction.addExample(
        example = "ToDateTime(\"01 05 2022 10:00\",DateTimeFormatTemplateOption.`MM*dd*yyyy HH:mm`)",
        result = "2022-01-05 10:00:00.000",
        checkExample = checkExample
    )
    ToDecimalFunction.addExample(example = "ToDecimal(\"22.34\")", result = "22.34", checkExample = checkExample)
    ToIntegerFunction.addExample(example = "ToInteger(\"180.0\")", result = "180", checkExample = checkExample)
    // The Kotlin text \\\" yields \" inside the expression, an escaped quote within the
    // expression's own string literal, so the parsed text is {"key": 1}. The expected output drops
    // the space after the colon.
    ToObjectFunction.addExample(example = "ToObject(\"{\\\"key\\\": 1}\")", result = "{\"key\":1}", checkExample = checkExample)
    ToStringFunction.addExample(example = "ToString(12)", result = "12", checkExample = checkExample)
    ToTimeFunction.addExample(
        example = "ToTime(\"12:45\",TimeFormatTemplateOption.`HH:mm`)",
        result = "12:45:00.000",
        checkExample = checkExample
    )
}

/**
 * DateAdd2 with -30 and YEAR moves 1985-10-26 back to 1955-10-26 and keeps the time of day. Its
 * result ends in a "+00" suffix, unlike the ".000" millisecond form used by DateTimeFromParts and
 * DateTrunc below.
 */
fun fillDatetimeExamples(checkExample: Boolean) {
    DateAdd2Function.addExample(example = "DateAdd2(\"1985-10-26 01:20:34\", -30, DateTimeValueOption.YEAR)", result = "1955-10-26 01:20:34+00", checkExample = checkExample)
    // Date_Col is a column, so the base date comes from table data. The shown result 2023-02-06 is
    // seven days after whatever that row held, 2023-01-30 if the example is consistent.
    DateAddFunction.addExample(example = "DateAdd(Date_Col, 7, DateValueOption.DAY)", result = "2023-02-06", checkExample = checkExample)
    // DateDiff2 here subtracts the first argument from the second: going from 1985 to 1955 gives
    // -30 years, the reverse of the DateAdd2 example above.
    DateDiff2Function.addExample(example = "DateDiff2(\"1985-10-26 01:20:34\", \"1955-10-26 01:20:34\", DateValueOption.YEAR)", result = "-30", checkExample = checkExample)
    // From 2021-01-01 22:00 to 2022-01-06 11:00 is just over twelve months, which is counted as 4
    // quarters.
    DateDiffFunction.addExample(example = "DateDiff(\"2021-01-01 22:00:00.000\", \"2022-01-06 11:00:00.000\", DateValueOption.QUARTER)", result = "4", checkExample = checkExample)
    // DateFromParts takes year, month and day in that order, so 2012, 11 and 8 give 2012-11-08,
    // with the day padded to two digits.
    DateFromPartsFunction.addExample(example = "DateFromParts(2012,11,8)", result = "2012-11-08", checkExample = checkExample)
    DateFunction.addExample(example = "Date(\"18 Jan 2023\", DateFormatTemplateOption.`dd*shortMonth*yyyy`)", result = "2023-01-18", checkExample = checkExample)
    DateTimeFromPartsFunction.addExample(
        example = "DateTimeFromParts(2023, 2, 8, 14, 20, 1)",
        result = "2023-02-08 14:20:01.000",
        checkExample = checkExample
    )
    // The input hour "9" has one digit even though the template says HH. The result pads it to 09
    // and adds ".000".
    DateTimeFunction.addExample(
        example = "DateTime(\"2023-01-01 9:56:01\", DateTimeFormatTemplateOption.`yyyy*MM*dd HH:mm:ss`)",
        result = "2023-01-01 09:56:01.000",
        checkExample = checkExample
    )
    // Truncating to YEAR resets the month, day and time, so 2022-10-28 20:00 becomes 2022-01-01
    // 00:00:00.000.
    DateTruncFunction.addExample(
        example = "DateTrunc(\"2022-10-28 20:00:00.000\", DateValueOption.YEAR)",
        result = "2022-01-01 00:00:00.000",
        checkExample = checkExample
    )
    DayNameFunction.addExample(example = "DayName(DateFromParts(2022,1,10))", result = "Monday", checkExample = checkExample)
    DayOfMonthFunction.addExample(example = "DayOfMonth(\"2019-09-22\")", result = "22", checkExample = checkExample)
    // 2022-07-08 fell on a Friday and the result is 5, which is consistent with Monday counting as
    // 1. The DayName example above likewise names 2022-01-10 a Monday.
    DayOfWeekFunction.addExample(example = "DayOfWeek(\"2022-07-08\")", result = "5", checkExample = checkExample)
    // January's 31 days plus 22 gives 53 for 2022-02-22.
    DayOfYearFunction.addExample(example = "DayOfYear(\"2022-02-22 20:00:00.000\")", result = "53", checkExample = checkExample)
    // 499137634 is the number of seconds from 1970-01-01 00:00 UTC. The year start 1985-01-01 is
    // 473385600, the 298 days before October 26 add 25747200, and 01:20:34 adds 4834.
    EpochFunction.addExample(example = "Epoch(\"1985-10-26 01:20:34.000\")", result = "499137634", checkExample = checkExample)
    // Each \\ in the Kotlin text is one backslash in the expression, so the pattern reads
    // MM\dd\yyyy and the result reads 10\26\1985 01:02Z. The seconds value 3 does not appear
    // because the option has no seconds field, and the result ends in Z where the option ends in
    // HTZ.
    FormatFunction.addExample(
        example = "Format(DateTimeFromParts(1985, 10, 26, 1, 2, 3), DateTimeFormatOption.`MM\\dd\\yyyy HH:mmHTZ`)",
        result = "10\\26\\1985 01:02Z",
        checkExample = checkExample
    )
    // Hour, Minute and Second take time-only strings with milliseconds and return the matching
    // field: 23, 55 and 40 here.
    HourFunction.addExample(example = "Hour(\"23:11:40.000\")", result = "23", checkExample = checkExample)
    MinuteFunction.addExample(example = "Minute(\"03:55:20.000\")", result = "55", checkExample = checkExample)
    MonthFunction.addExample(example = "Month(\"2018-01-29\")", result = "1", checkExample = checkExample)
    MonthNameFunction.addExample(example = "MonthName(\"2023-11-04 05:19:58.000\")", result = "November", checkExample = checkExample)
    // Now() and Today() take no arguments. Their results are fixed sample strings, in the same
    // layout as the other datetime and date results.
    NowFunction.addExample(example = "Now()", result = "2023-01-19 09:20:58.000", checkExample = checkExample)
    QuarterFunction.addExample(example = "Quarter(\"2023-11-04 05:19:58.000\")", result = "4", checkExample = checkExample)
    SecondFunction.addExample(example = "Second(\"23:11:40.000\")", result = "40", checkExample = checkExample)
    TimeFromPartsFunction.addExample(
        example = "TimeFromParts(10, 54, 13)",
        result = "10:54:13.000",
        checkExample = checkExample
    )
    TimeFunction.addExample(
        example = "Time(\"14:35:01\", TimeFormatTemplateOption.`HH:mm:ss`)",
        result = "14:35:01.000",
        checkExample = checkExample
    )
    TodayFunction.addExample(example = "Today()", result = "2023-01-19", checkExample = checkExample)
    // For 2023-11-04 the week number is 44, and the Quarter example above gives 4 because November
    // lies in the last three months.
    WeekFunction.addExample(example = "Week(\"2023-11-04 05:19:58.000\")", result = "44", checkExample = checkExample)
    YearFunction.addExample(example = "Year(\"2023-11-04 05:19:58.000\")", result = "2023", checkExample = checkExample)
}

/**
 * Many results in this group are cut, not rounded, to two decimal places. Atan(1) is about 0.7854
 * but is written 0.78, Exp(2) is about 7.389 but is written 7.38, and Ln(17) is about 2.833,
 * written 2.83.
 */
fun fillMathExamples(checkExample: Boolean) {
    AbsFunction.addExample(example = "Abs(-17)", result = "17", checkExample = checkExample)
    AcosFunction.addExample(example = "Acos(1)", result = "0", checkExample = checkExample)
    AsinFunction.addExample(example = "Asin(0.5)", result = "0.52", checkExample = checkExample)
    // The result 1.10 matches the angle whose tangent is 2/1, about 1.107, so it is the second
    // argument over the first, cut to two decimals.
    Atan2Function.addExample(example = "Atan2(1, 2)", result = "1.10", checkExample = checkExample)
    AtanFunction.addExample(example = "Atan(1)", result = "0.78", checkExample = checkExample)
    AvgInRowFunction.addExample(example = "AvgInRow(7, 2, 3)", result = "4", checkExample = checkExample)
    CeilingFunction.addExample(example = "Ceiling(3.14, 0.1)", result = "3.2", checkExample = checkExample)
    // The trigonometric examples use 3.14 rather than the exact constant. Cos(3.14) is about
    // -0.9999987, written -0.99, and Sin(3.14 / 2) is about 0.99999968, written 0.99.
    CosFunction.addExample(example = "Cos(3.14)", result = "-0.99", checkExample = checkExample)
    CotFunction.addExample(example = "Cot(3.14 / 4)", result = "1.00", checkExample = checkExample)
    // Because 3.14 / 2 is 1.57 rather than an exact right angle, the conversion gives about
    // 89.954, written 89.95, not 90.
    DegreesFunction.addExample(example = "Degrees(3.14 / 2)", result = "89.95", checkExample = checkExample)
    ExpFunction.addExample(example = "Exp(2)", result = "7.38", checkExample = checkExample)
    FloorFunction.addExample(example = "Floor(30.527, 0.01)", result = "30.52", checkExample = checkExample)
    IsEvenFunction.addExample(example = "IsEven(4)", result = "true", checkExample = checkExample)
    IsOddFunction.addExample(example = "IsOdd(4)", result = "false", checkExample = checkExample)
    LnFunction.addExample(example = "Ln(17)", result = "2.83", checkExample = checkExample)
    Log10Function.addExample(example = "Log10(100)", result = "2", checkExample = checkExample)
    LogFunction.addExample(example = "Log(25, 5)", result = "2", checkExample = checkExample)
    MaxInRowFunction.addExample(example = "MaxInRow(7, 2, 3)", result = "7", checkExample = checkExample)
    MinInRowFunction.addExample(example = "MinInRow(7, 2, 3)", result = "2", checkExample = checkExample)
    // The object is ModuleFunction but the expression calls it Mod. Expression names differ from
    // object names in several places (Truncate, ProperCase, Split, Replace, CountMatches,
    // Compare), and the example string always uses the expression name. 20 = 3 × 6 + 2, so the
    // result is 2.
    ModuleFunction.addExample(example = "Mod(20, 6)", result = "2", checkExample = checkExample)
    PiFunction.addExample(example = "Pi()", result = "3.14", checkExample = checkExample)
    PowerFunction.addExample(example = "Power(4, 2)", result = "16", checkExample = checkExample)
    QuotientFunction.addExample(example = "Quotient(50, 2)", result = "25", checkExample = checkExample)
    RadiansFunction.addExample(example = "Radians(180)", result = "3.14", checkExample = checkExample)
    RandomFunction.addExample(example = "Random()", result = "0.47", checkExample = checkExample)
    // RoundDown and RoundUp here take one argument and go to whole numbers: 98.57 gives 98, and
    // 28.2 on the RoundUp line gives 29.
    RoundDownFunction.addExample(example = "RoundDown(98.57)", result = "98", checkExample = checkExample)
    RoundFunction.addExample(example = "Round(99, 6)", result = "100", checkExample = checkExample)
    RoundUpFunction.addExample(example = "RoundUp(28.2)", result = "29", checkExample = checkExample)
    SignFunction.addExample(example = "Sign(5)", result = "1", checkExample = checkExample)
    SinFunction.addExample(example = "Sin(3.14 / 2)", result = "0.99", checkExample = checkExample)
    SqrtFunction.addExample(example = "Sqrt(9)", result = "3", checkExample = checkExample)
    TanFunction.addExample(example = "Tan(-3.14 / 4)", result = "-0.99", checkExample = checkExample)
    // Truncate keeps one decimal and drops the rest, so 1.59 becomes 1.5, not 1.6.
    TruncFunction.addExample(example = "Truncate(1.59, 1)", result = "1.5", checkExample = checkExample)
}

fun fillPrimitiveExamples(checkExample: Boolean) {
    // At counts from zero, so index 1 of [10,20,30] is 20.
    AtFunction.addExample(example = "At(ToArray(\"[10,20,30]\"), 1)", result = "20", checkExample = checkExample)
    // Coalesce skips the leading null and returns 2, the first non-null argument, without looking
    // at 3.
    CoalesceFunction.addExample(example = "Coalesce(null, 2, 3)", result = "2", checkExample = checkExample)
    IfFunction.addExample(example = "If(true, 1, 0)", result = "1", checkExample = checkExample)
    // The empty string counts as missing, so the result is true.
    IsMissingFunction.addExample(example = "IsMissing(\"\")", result = "true", checkExample = checkExample)
    RowNumFunction.addExample(example = "RowNum()", result = "101", checkExample = checkExample)
}

fun fillStringExamples(checkExample: Boolean) {
    ArrayToStringFunction.addExample(
        example = "ArrayToString(\"[1, 2, null, 3]\", \",\")",
        result = "1,2,null,3",
        checkExample = checkExample
    )
    // The two ArrayToString examples differ only in the separator argument and give the same
    // result, so the one-argument form joins with "," here. Null elements are printed as the word
    // null.
    ArrayToStringFunction.addExample(
        example = "ArrayToString(\"[1, 2, null, 3]\")",
        result = "1,2,null,3",
        checkExample = checkExample
    )
    // With true as the third argument, two strings that differ only in the case of their first
    // letter compare as false.
    CompareStringFunction.addExample(
        example = "Compare(\"text1\", \"Text1\", true)",
        result = "false",
        checkExample = checkExample
    )
    ConcatFunction.addExample(example = "Concat(\"Meeting on \", Today())", result = "Meeting on 2023-01-20", checkExample = checkExample)
    ContainsFunction.addExample(example = "Contains(\"WINDOWS\", \"OWS\")", result = "true", checkExample = checkExample)
    // M, A and C all fall in the range A–O, so the count is 3.
    CountMatchesRegexpFunction.addExample(example = "CountMatchesRegexp(\"MAC\", \"[A-O]\")", result = "3", checkExample = checkExample)
    CountMatchesStringFunction.addExample(example = "CountMatches(\"WINDOWS\", \"W\")", result = "2", checkExample = checkExample)
    // Only the end of the text decides the result: the last character "e" is not in [abc], so the
    // result is false.
    EndsWithRegexpFunction.addExample(example = "EndsWithRegexp(\"Financial performance\", \"[abc]\")", result = "false", checkExample = checkExample)
    EndsWithStringFunction.addExample(example = "EndsWith(\"Australia\", \"ia\")", result = "true", checkExample = checkExample)
    // The result 650 is the first run of three digits. The 33 after the dash has only two digits,
    // so [0-9]{3} cannot match it.
    ExtractFunction.addExample(example = "Extract(\"code: 650-33\", \"[0-9]{3}\", \"^\", \"$\")", result = "650", checkExample = checkExample)
    // Matches come back in the order they appear in the text: the o of Hello, then the w and the o
    // of world.
    FindMatchesOfRegexpFunction.addExample(
        example = "FindMatchesOfRegexp(\"Hello world\", \"[wo]\")",
        result = "[\"o\",\"w\",\"o\"]",
        checkExample = checkExample
    )
    FindMatchesOfStringFunction.addExample(
        example = "FindMatchesOfString(\"Hello World\",\"l\")",
        result = "[\"l\",\"l\",\"l\"]",
        checkExample = checkExample
    )
    // The first character in a–m is the e at position two, because t lies outside the range.
    FindMatchOfRegexpFunction.addExample(example = "FindMatchOfRegexp(\"text text\", \"[a-m]\")", result = "e", checkExample = checkExample)
    FindMatchOfStringFunction.addExample(example = "FindMatchOfString(\"text text\", \"ext\")", result = "ext", checkExample = checkExample)
    // In compares the first argument with the rest. "Germany" is the last of the three candidates,
    // which gives true.
    InFunction.addExample(
        example = "In(\"Germany\", \"USA\", \"Austria\", \"Germany\")",
        result = "true",
        checkExample = checkExample
    )
    // "New York" is eight characters including the space. The Right example below takes the last
    // four, "City".
    LeftFunction.addExample(example = "Left(\"New York City\", 8)", result = "New York", checkExample = checkExample)
    // The count is 6 + 1 + 3 + 1 + 5 + 1 + 7 = 24, with the spaces included.
    LengthFunction.addExample(example = "Length(\"Europe and North America\")", result = "24", checkExample = checkExample)
    LowerFunction.addExample(example = "Lower(\"WINDOWS\")", result = "windows", checkExample = checkExample)
    MatchesFunction.addExample(example = "Matches(\"Albania\", \"e\")", result = "false", checkExample = checkExample)
    // The text is padded on the right to a total length of 4, so two zeros are added after "24".
    PadFunction.addExample(example = "Pad(\"24\", \"0\", 4, SideOption.RIGHT)", result = "2400", checkExample = checkExample)
    ProperFunction.addExample(example = "ProperCase(\"hello world\")", result = "Hello World", checkExample = checkExample)
    // Every symbol argument is removed wherever it occurs, so @, 1 and 0 all disappear and
    // "McDonalds" is left.
    RemoveSymbolsFunction.addExample(
        example = "RemoveSymbols(\"M@cD0onal1ds\", \"@\", \"1\", \"0\")",
        result = "McDonalds",
        checkExample = checkExample
    )
    RemoveWhitespacesFunction.addExample(
        example = "RemoveWhitespaces(\"Butter fly\")",
        result = "Butterfly",
        checkExample = checkExample
    )
    // The trailing space of "Meow " is kept in each copy, so the result ends with a space.
    RepeatFunction.addExample(example = "Repeat(\"Meow \", 2)", result = "Meow Meow ", checkExample = checkExample)
    // Every match is replaced, not just the first, so all three 9s become 0.
    ReplaceRegexpFunction.addExample(example = "ReplaceRegexp(\"1999\", \"[9]\", \"0\")", result = "1000", checkExample = checkExample)
    ReplaceStringFunction.addExample(example = "Replace(\"Netherland\", \"Ne\", \"Mo\")", result = "Motherland", checkExample = checkExample)
    ReverseFunction.addExample(example = "Reverse(\"ylfrettuB\")", result = "Butterfly", checkExample = checkExample)
    RightFunction.addExample(example = "Right(\"New York City\", 4)", result = "City", checkExample = checkExample)
    SpacesFunction.addExample(example = "Spaces(2)", result = "  ", checkExample = checkExample)
    // Each of 1, 2 and 3 acts as a delimiter, so the three leading splits produce three empty
    // strings before "45678". Leading empty pieces are kept.
    SplitByRegexpFunction.addExample(
        example = "SplitRegexp(\"12345678\", \"[123]\")",
        result = "[\"\", \"\", \"\", \"45678\"]",
        checkExample = checkExample
    )
    // The delimiter "im" is removed, and the pieces on either side, "Del" and "iter", form the
    // result.
    SplitByStringFunction.addExample(example = "Split(\"Delimiter\", \"im\")", result = "[\"Del\", \"iter\"]", checkExample = checkExample)
    StartsWithRegexpFunction.addExample(example = "StartsWithRegexp(\"123456\", \"[1-3]\")", result = "true", checkExample = checkExample)
    StartsWithStringFunction.addExample(example = "StartsWith(\"Central market\", \"Central\")", result = "true", checkExample = checkExample)
    // Counting from 1, the six characters starting at position 4 are "eloper". Removing them
    // leaves "Dev", positions 1 to 3.
    StuffFunction.addExample(example = "Stuff(\"Developer\", 4, 6)", result = "Dev", checkExample = checkExample)
    // The result keeps both delimiters, running from "Tea" through "lemon", and the text after
    // "lemon" is dropped.
    SubstringDelimiterFunction.addExample(
        example = "SubstringDelimiter(\"Tea with lemon and sugar\", \"Tea\", \"lemon\")",
        result = "Tea with lemon",
        checkExample = checkExample
    )
    // Counting from 1, "Central and " fills positions 1 to 12, so position 13 is the S of
    // Southern, and 5 characters give "South".
    SubstringFunction.addExample(example = "Substring(\"Central and Southern Asia\", 13, 5)", result = "South", checkExample = checkExample)
    // The start is the first match of [tex]: y, o, u, r and the space do not match, so the slice
    // begins at "text". It runs through "here", with both ends included.
    SubstringRegexpDelimiterFunction.addExample(
        example = "SubstringRegexpDelimiter(\"your text is here now\", \"[tex]\", \"here\")",
        result = "text is here",
        checkExample = checkExample
    )
    // Trimming both sides removes the "0" at the start and the "0" at the end, and the inner text
    // is left unchanged.
    TrimFunction.addExample(
        example = "Trim(\"0I'm good at analytics0\", \"0\", SideOption.BOTH)",
        result = "I'm good at analytics",
        checkExample = checkExample
    )
    UpperFunction.addExample(
        example = "Upper(\"use uppercase\")",
        result = "USE UPPERCASE",
        checkExample = checkExample
    )
}
