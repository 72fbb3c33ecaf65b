package ai.garrovio.expressions.functions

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
import ai.garrovio.expressions.functions.convert.ArrayToJsonFunction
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
import ai.garrovio.expressions.functions.datetime.QuarterFunction
import ai.garrovio.expressions.functions.datetime.SecondFunction
import ai.garrovio.expressions.functions.datetime.TimeFromPartsFunction
import ai.garrovio.expressions.functions.datetime.TimeFunction
import ai.garrovio.expressions.functions.datetime.WeekFunction
import ai.garrovio.expressions.functions.datetime.YearFunction
import ai.garrovio.expressions.functions.primitive.AtFunction
import org.kodein.di.bindings.NoArgBindingDI

// Singleton providers for the aggregation, date and time, conversion and primitive
// function bindings. Each provider returns the function object for its binding.
private fun provideMinFunction(singleton: NoArgBindingDI<*>): MinFunction = MinFunction
/**
 * Naming an object declaration as a value yields its single instance, so this and every provider
 * below construct nothing and always return the same shared object.
 */
private fun provideMinIfFunction(singleton: NoArgBindingDI<*>): MinIfFunction = MinIfFunction
private fun provideModeFunction(singleton: NoArgBindingDI<*>): ModeFunction = ModeFunction
private fun provideModeIfFunction(singleton: NoArgBindingDI<*>): ModeIfFunction = ModeIfFunction
private fun providePercentileFunction(singleton: NoArgBindingDI<*>): PercentileFunction = PercentileFunction
private fun provideQuartileFunction(singleton: NoArgBindingDI<*>): QuartileFunction = QuartileFunction
private fun provideStdDevFunction(singleton: NoArgBindingDI<*>): StdDevFunction = StdDevFunction
private fun provideStdDevIfFunction(singleton: NoArgBindingDI<*>): StdDevIfFunction = StdDevIfFunction
/**
 * Sum, SumIf and SumProduct are distinct object types, each with its own provider, because the
 * return type of one cannot stand for another.
 */
private fun provideSumFunction(singleton: NoArgBindingDI<*>): SumFunction = SumFunction
private fun provideSumIfFunction(singleton: NoArgBindingDI<*>): SumIfFunction = SumIfFunction
private fun provideSumProductFunction(singleton: NoArgBindingDI<*>): SumProductFunction = SumProductFunction
private fun provideVarianceFunction(singleton: NoArgBindingDI<*>): VarianceFunction = VarianceFunction
private fun provideVarianceIfFunction(singleton: NoArgBindingDI<*>): VarianceIfFunction = VarianceIfFunction
/**
 * DateAdd and DateDiff have separate "2" variants further down; they are different objects, so a
 * lookup by DateAddFunction never yields DateAdd2Function.
 */
private fun provideDateAddFunction(singleton: NoArgBindingDI<*>): DateAddFunction = DateAddFunction
private fun provideDateDiffFunction(singleton: NoArgBindingDI<*>): DateDiffFunction = DateDiffFunction
private fun provideDateTruncFunction(singleton: NoArgBindingDI<*>): DateTruncFunction = DateTruncFunction
private fun provideDateAdd2Function(singleton: NoArgBindingDI<*>): DateAdd2Function = DateAdd2Function
private fun provideDateDiff2Function(singleton: NoArgBindingDI<*>): DateDiff2Function = DateDiff2Function
private fun provideDateFromPartsFunction(singleton: NoArgBindingDI<*>): DateFromPartsFunction = DateFromPartsFunction
private fun provideDateFunction(singleton: NoArgBindingDI<*>): DateFunction = DateFunction
private fun provideTimeFromPartsFunction(singleton: NoArgBindingDI<*>): TimeFromPartsFunction = TimeFromPartsFunction
private fun provideTimeFunction(singleton: NoArgBindingDI<*>): TimeFunction = TimeFunction
private fun provideDateTimeFromPartsFunction(singleton: NoArgBindingDI<*>): DateTimeFromPartsFunction = DateTimeFromPartsFunction
private fun provideDateTimeFunction(singleton: NoArgBindingDI<*>): DateTimeFunction = DateTimeFunction
/**
 * Each name and part accessor from here to Year returns its own concrete type rather than a common
 * supertype, so a caller resolving by type must ask for that exact type.
 */
private fun provideDayNameFunction(singleton: NoArgBindingDI<*>): DayNameFunction = DayNameFunction
private fun provideDayOfMonthFunction(singleton: NoArgBindingDI<*>): DayOfMonthFunction = DayOfMonthFunction
private fun provideDayOfWeekFunction(singleton: NoArgBindingDI<*>): DayOfWeekFunction = DayOfWeekFunction
private fun provideDayOfYearFunction(singleton: NoArgBindingDI<*>): DayOfYearFunction = DayOfYearFunction
private fun provideEpochFunction(singleton: NoArgBindingDI<*>): EpochFunction = EpochFunction
private fun provideFormatFunction(singleton: NoArgBindingDI<*>): FormatFunction = FormatFunction
private fun provideHourFunction(singleton: NoArgBindingDI<*>): HourFunction = HourFunction
private fun provideMinuteFunction(singleton: NoArgBindingDI<*>): MinuteFunction = MinuteFunction
private fun provideMonthFunction(singleton: NoArgBindingDI<*>): MonthFunction = MonthFunction
private fun provideMonthNameFunction(singleton: NoArgBindingDI<*>): MonthNameFunction = MonthNameFunction
private fun provideQuarterFunction(singleton: NoArgBindingDI<*>): QuarterFunction = QuarterFunction
private fun provideSecondFunction(singleton: NoArgBindingDI<*>): SecondFunction = SecondFunction
private fun provideWeekFunction(singleton: NoArgBindingDI<*>): WeekFunction = WeekFunction
private fun provideYearFunction(singleton: NoArgBindingDI<*>): YearFunction = YearFunction
/**
 * The conversion providers follow the same rule: one object per target type, with ArrayToJson kept
 * apart from ToArray because they are distinct types.
 */
private fun provideArrayToJsonFunction(singleton: NoArgBindingDI<*>): ArrayToJsonFunction = ArrayToJsonFunction
private fun provideToArrayFunction(singleton: NoArgBindingDI<*>): ToArrayFunction = ToArrayFunction
private fun provideToBooleanFunction(singleton: NoArgBindingDI<*>): ToBooleanFunction = ToBooleanFunction
private fun provideToDateFunction(singleton: NoArgBindingDI<*>): ToDateFunction = ToDateFunction
private fun provideToDateTimeFunction(singleton: NoArgBindingDI<*>): ToDateTimeFunction = ToDateTimeFunction
private fun provideToDecimalFunction(singleton: NoArgBindingDI<*>): ToDecimalFunction = ToDecimalFunction
private fun provideToIntegerFunction(singleton: NoArgBindingDI<*>): ToIntegerFunction = ToIntegerFunction
private fun provideToObjectFunction(singleton: NoArgBindingDI<*>): ToObjectFunction = ToObjectFunction
private fun provideToStringFunction(singleton: NoArgBindingDI<*>): ToStringFunction = ToStringFunction
private fun provideToTimeFunction(singleton: NoArgBindingDI<*>): ToTimeFunction = ToTimeFunction
/**
 * AtFunction comes from the primitive package, but it is provided the same way as the other
 * functions here.
 */
private fun provideAtFunction(singleton: NoArgBindingDI<*>): AtFunction = AtFunction
