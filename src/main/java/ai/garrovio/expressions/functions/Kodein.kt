/*
 * Registers the expression language's built-in functions with Kodein DI and builds the function
 * table from them. functionDeclarationsModule puts each function object into one
 * Set<FunctionDeclaration> binding, grouped by category. Some entries are added with direct lambda
 * creators; the rest go through the private provide functions at the end of the file, passed as
 * creator references. functionsModule imports that module and binds FunctionTable as a singleton.
 * When enabled, its creator first runs the example fillers for all six categories and only then
 * resolves the set and builds the table. Because Kodein singletons are created lazily, this work
 * happens the first time a FunctionTable is retrieved from a container, not when the module is
 * declared.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.expressions.functions.aggregation.AnyFunction
import ai.garrovio.expressions.functions.aggregation.AnyIfFunction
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
import ai.garrovio.expressions.functions.datetime.NowFunction
import ai.garrovio.expressions.functions.datetime.QuarterFunction
import ai.garrovio.expressions.functions.datetime.SecondFunction
import ai.garrovio.expressions.functions.datetime.TimeFromPartsFunction
import ai.garrovio.expressions.functions.datetime.TimeFunction
import ai.garrovio.expressions.functions.datetime.TodayFunction
import ai.garrovio.expressions.functions.datetime.WeekFunction
import ai.garrovio.expressions.functions.datetime.YearFunction
import ai.garrovio.expressions.functions.example.fillAggregationExamples
import ai.garrovio.expressions.functions.example.fillConvertExamples
import ai.garrovio.expressions.functions.example.fillDatetimeExamples
import ai.garrovio.expressions.functions.example.fillMathExamples
import ai.garrovio.expressions.functions.example.fillPrimitiveExamples
import ai.garrovio.expressions.functions.example.fillStringExamples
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
import ai.garrovio.expressions.functions.primitive.IsNullFunction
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
import ai.garrovio.expressions.functions.string.SplitByRegexpNonJsonFunction
import ai.garrovio.expressions.functions.string.SplitByStringFunction
import ai.garrovio.expressions.functions.string.SplitByStringNonJsonFunction
import ai.garrovio.expressions.functions.string.StartsWithRegexpFunction
import ai.garrovio.expressions.functions.string.StartsWithStringFunction
import ai.garrovio.expressions.functions.string.StuffFunction
import ai.garrovio.expressions.functions.string.SubstringDelimiterFunction
import ai.garrovio.expressions.functions.string.SubstringFunction
import ai.garrovio.expressions.functions.string.SubstringRegexpDelimiterFunction
import ai.garrovio.expressions.functions.string.TrimFunction
import ai.garrovio.expressions.functions.string.UpperFunction
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.bindSet
import org.kodein.di.bindings.NoArgBindingDI
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * Declaring the set binding lets instance<Set<FunctionDeclaration>>() resolve even when no
 * declarations are added.
 */
// Every function declaration is registered as a singleton in one set binding.
val functionDeclarationsModule = DI.Module("functionDeclarations") {
    // bindSet collects the result of every add block below into one Set<FunctionDeclaration>, and
    // the consumer shown here, functionsModule, asks for that whole set. Adding a function
    // therefore needs one more add line in the right group, plus a provider at the end of the file
    // if it uses a creator reference. Because the result is a Set, an object added twice would
    // appear in it only once.
    bindSet<FunctionDeclaration> {
        // primitive
        add { singleton { CoalesceFunction } }
        // Each entry names an object rather than constructing a class instance. The singleton
        // scope therefore only caches a reference: the creator runs at most once per container,
        // and every container ends up holding the very same object. The primitive group adds six
        // entries, counting CoalesceFunction on the line above.
        add { singleton { IfFunction } }
        add { singleton { IsMissingFunction } }
        add { singleton { IsNullFunction } }
        add { singleton { RowNumFunction } }
        // AtFunction is the only primitive registered through a creator reference. Its provide
        // function has the creator's shape: it takes the binding receiver as its first parameter,
        // which Kotlin accepts in place of a lambda with a receiver. Both forms yield the same
        // object, so moving an entry from one form to the other changes nothing at run time.
        add { singleton(creator = ::provideAtFunction) }
        // math
        add { singleton { RoundFunction } }
        // The math group adds 33 entries, from RoundFunction on the line above through
        // DegreesFunction. All of them use direct lambdas, so none of them has a provider function
        // at the end of the file.
        add { singleton { RoundUpFunction } }
        add { singleton { RoundDownFunction } }
        add { singleton { CeilingFunction } }
        add { singleton { FloorFunction } }
        add { singleton { TruncFunction } }
        add { singleton { AbsFunction } }
        add { singleton { ModuleFunction } }
        add { singleton { IsEvenFunction } }
        add { singleton { IsOddFunction } }
        add { singleton { SignFunction } }
        add { singleton { PowerFunction } }
        add { singleton { SqrtFunction } }
        add { singleton { LnFunction } }
        add { singleton { LogFunction } }
        add { singleton { Log10Function } }
        add { singleton { QuotientFunction } }
        add { singleton { RandomFunction } }
        add { singleton { ExpFunction } }
        add { singleton { AvgInRowFunction } }
        add { singleton { MaxInRowFunction } }
        add { singleton { MinInRowFunction } }
        add { singleton { PiFunction } }
        add { singleton { SinFunction } }
        add { singleton { CosFunction } }
        add { singleton { TanFunction } }
        add { singleton { CotFunction } }
        add { singleton { AsinFunction } }
        add { singleton { AcosFunction } }
        add { singleton { AtanFunction } }
        add { singleton { Atan2Function } }
        add { singleton { RadiansFunction } }
        add { singleton { DegreesFunction } }
        // string
        add { singleton { ArrayToStringFunction } }
        // The string group adds 40 entries. The first 20, from ArrayToStringFunction through
        // UpperFunction, use lambdas; the last 20 use creator references. Each referenced provider
        // must exist with a fitting return type, or this block fails to compile.
        add { singleton { CompareStringFunction } }
        add { singleton { ConcatFunction } }
        add { singleton { ContainsFunction } }
        add { singleton { ExtractFunction } }
        add { singleton { FindMatchOfRegexpFunction } }
        add { singleton { FindMatchOfStringFunction } }
        add { singleton { FindMatchesOfRegexpFunction } }
        add { singleton { LeftFunction } }
        add { singleton { LengthFunction } }
        add { singleton { LowerFunction } }
        add { singleton { ReplaceStringFunction } }
        add { singleton { ReplaceRegexpFunction } }
        add { singleton { RightFunction } }
        add { singleton { SubstringFunction } }
        add { singleton { StuffFunction } }
        add { singleton { SubstringDelimiterFunction } }
        add { singleton { SplitByStringFunction } }
        add { singleton { TrimFunction } }
        add { singleton { UpperFunction } }
        // FindMatchesOfStringFunction goes through a provider, while its regexp counterpart
        // earlier in this group uses a lambda. Both produce the object itself, so the difference
        // has no effect on what the set holds.
        add { singleton(creator = ::provideFindMatchesOfStringFunction) }
        add { singleton(creator = ::provideInFunction) }
        add { singleton(creator = ::provideMatchesFunction) }
        add { singleton(creator = ::provideProperFunction) }
        add { singleton(creator = ::provideStartsWithStringFunction) }
        add { singleton(creator = ::provideStartsWithRegexpFunction) }
        add { singleton(creator = ::provideEndsWithStringFunction) }
        add { singleton(creator = ::provideEndsWithRegexpFunction) }
        add { singleton(creator = ::provideRepeatFunction) }
        add { singleton(creator = ::provideReverseFunction) }
        add { singleton(creator = ::provideSpacesFunction) }
        add { singleton(creator = ::providePadFunction) }
        add { singleton(creator = ::provideRemoveSymbolsFunction) }
        add { singleton(creator = ::provideRemoveWhitespacesFunction) }
        add { singleton(creator = ::provideSubstringRegexpDelimiterFunction) }
        add { singleton(creator = ::provideSplitByRegexpFunction) }
        add { singleton(creator = ::provideSplitByStringNonJsonFunction) }
        add { singleton(creator = ::provideSplitByRegexpNonJsonFunction) }
        add { singleton(creator = ::provideCountMatchesStringFunction) }
        add { singleton(creator = ::provideCountMatchesRegexpFunction) }
        // aggregation
        add { singleton(creator = ::provideAnyFunction) }
        // The aggregation group, from AnyFunction on the line above through VarianceIfFunction,
        // adds 27 entries, each through a creator reference. A plain function and its If form are
        // separate objects with separate add lines, so each one must be registered on its own.
        add { singleton(creator = ::provideAnyIfFunction) }
        add { singleton(creator = ::provideArrayFunction) }
        add { singleton(creator = ::provideArrayIfFunction) }
        add { singleton(creator = ::provideAvgFunction) }
        add { singleton(creator = ::provideAvgIfFunction) }
        add { singleton(creator = ::provideCountFunction) }
        add { singleton(creator = ::provideCountAFunction) }
        add { singleton(creator = ::provideCountIfFunction) }
        add { singleton(creator = ::provideCountUniqueFunction) }
        add { singleton(creator = ::provideMaxFunction) }
        add { singleton(creator = ::provideMaxIfFunction) }
        add { singleton(creator = ::provideMedianFunction) }
        add { singleton(creator = ::provideMedianIfFunction) }
        add { singleton(creator = ::provideMinFunction) }
        add { singleton(creator = ::provideMinIfFunction) }
        add { singleton(creator = ::provideModeFunction) }
        add { singleton(creator = ::provideModeIfFunction) }
        add { singleton(creator = ::providePercentileFunction) }
        add { singleton(creator = ::provideQuartileFunction) }
        add { singleton(creator = ::provideStdDevFunction) }
        add { singleton(creator = ::provideStdDevIfFunction) }
        add { singleton(creator = ::provideSumFunction) }
        add { singleton(creator = ::provideSumIfFunction) }
        add { singleton(creator = ::provideSumProductFunction) }
        add { singleton(creator = ::provideVarianceFunction) }
        add { singleton(creator = ::provideVarianceIfFunction) }
        // convert
        add { singleton(creator = ::provideArrayToJsonFunction) }
        // The convert group adds 10 entries, all through creator references, starting with
        // ArrayToJsonFunction on the line above and ending with ToTimeFunction.
        add { singleton(creator = ::provideToArrayFunction) }
        add { singleton(creator = ::provideToBooleanFunction) }
        add { singleton(creator = ::provideToDateFunction) }
        add { singleton(creator = ::provideToDateTimeFunction) }
        add { singleton(creator = ::provideToDecimalFunction) }
        add { singleton(creator = ::provideToIntegerFunction) }
        add { singleton(creator = ::provideToObjectFunction) }
        add { singleton(creator = ::provideToStringFunction) }
        add { singleton(creator = ::provideToTimeFunction) }
        // datetime
        add { singleton(creator = ::provideTodayFunction) }
        // The datetime group adds 27 entries through creator references. TodayFunction and
        // NowFunction use providers from the first provider block, typed with NoArgBindingDI<Any>.
        // The other 25 use the star-projected providers in the second block.
        add { singleton(creator = ::provideNowFunction) }
        add { singleton(creator = ::provideDateAddFunction) }
        add { singleton(creator = ::provideDateDiffFunction) }
        add { singleton(creator = ::provideDateTruncFunction) }
        add { singleton(creator = ::provideDateAdd2Function) }
        add { singleton(creator = ::provideDateDiff2Function) }
        add { singleton(creator = ::provideDateFromPartsFunction) }
        add { singleton(creator = ::provideDateFunction) }
        add { singleton(creator = ::provideTimeFromPartsFunction) }
        add { singleton(creator = ::provideTimeFunction) }
        add { singleton(creator = ::provideDateTimeFromPartsFunction) }
        add { singleton(creator = ::provideDateTimeFunction) }
        add { singleton(creator = ::provideDayNameFunction) }
        add { singleton(creator = ::provideDayOfMonthFunction) }
        add { singleton(creator = ::provideDayOfWeekFunction) }
        add { singleton(creator = ::provideDayOfYearFunction) }
        add { singleton(creator = ::provideEpochFunction) }
        add { singleton(creator = ::provideFormatFunction) }
        add { singleton(creator = ::provideHourFunction) }
        add { singleton(creator = ::provideMinuteFunction) }
        add { singleton(creator = ::provideMonthFunction) }
        add { singleton(creator = ::provideMonthNameFunction) }
        add { singleton(creator = ::provideQuarterFunction) }
        add { singleton(creator = ::provideSecondFunction) }
        add { singleton(creator = ::provideWeekFunction) }
        // YearFunction closes the datetime group. The grouping and its comments never reach the
        // table, which receives one flat set with no category attached to the entries.
        add { singleton(creator = ::provideYearFunction) }
    }
}

// Binds the function table as a singleton, optionally filling function examples before it is built.
fun functionsModule(fillFunctionExamples: Boolean = true, checkExample: Boolean = true) = DI.Module("functions") {
    import(functionDeclarationsModule)
    // FunctionTable is bound as a lazy Kodein singleton. The block runs on the first retrieval of
    // FunctionTable from a container, and its result is reused after that, so each container
    // builds one table. The two flags passed to functionsModule are captured by this closure when
    // the module is created, not when the table is built.
    bind<FunctionTable>() with singleton {
        // checkExample is read only inside fillExamples, so when fillFunctionExamples is false it
        // has no effect. For example, functionsModule() fills the examples with checkExample =
        // true before building the table, while functionsModule(false) skips filling altogether.
        if (fillFunctionExamples) {
            // fillExamples is private to this file, so this call is the only way this module
            // reaches the six category fillers.
            fillExamples(checkExample)
        }
        // Within this block the set is resolved only after the fillers have returned. If a filler
        // throws, the exception leaves the block before the table is constructed. The resolve
        // context is built from FlowSettingsImpl.empty directly, not from a container binding, so
        // this module needs no flow settings bound in order to produce a table.
        FunctionTable(
            instance<Set<FunctionDeclaration>>(),
            EmptyResolveContext(FlowSettingsImpl.empty)
        )
    }
}

/**
 * Every category filler receives the same checkExample flag, so checking is switched on or off for
 * all categories together.
 */
private fun fillExamples(checkExample: Boolean) {
    // The fillers run one after another in this fixed order. If one throws, the ones after it do
    // not run, and the exception propagates out of the FunctionTable singleton block.
    fillAggregationExamples(checkExample)
    fillConvertExamples(checkExample)
    fillDatetimeExamples(checkExample)
    fillMathExamples(checkExample)
    fillPrimitiveExamples(checkExample)
    // Each filler is a top-level function called without a receiver, and any return value it has
    // is ignored. Whatever it fills is therefore held by the filler's own code, not by this module
    // or by the DI container.
    fillStringExamples(checkExample)
}

// Binding providers that return the string, date and aggregation function
// singletons for the function declarations module.

private fun provideFindMatchesOfStringFunction(singleton: NoArgBindingDI<Any>) : FindMatchesOfStringFunction = FindMatchesOfStringFunction
/**
 * Each provider ignores its parameter, which is the binding receiver that Kodein passes when the
 * creator runs, and returns the object itself. Because the result is an object, calling a provider
 * more than once would still give the same instance.
 */
private fun provideInFunction(singleton: NoArgBindingDI<Any>) : InFunction = InFunction
private fun provideMatchesFunction(singleton: NoArgBindingDI<Any>) : MatchesFunction = MatchesFunction
private fun provideLengthFunction(singleton: NoArgBindingDI<Any>) : LengthFunction = LengthFunction
private fun provideTrimFunction(singleton: NoArgBindingDI<Any>) : TrimFunction = TrimFunction
private fun provideUpperFunction(singleton: NoArgBindingDI<Any>) : UpperFunction = UpperFunction
private fun provideLowerFunction(singleton: NoArgBindingDI<Any>) : LowerFunction = LowerFunction
private fun provideProperFunction(singleton: NoArgBindingDI<Any>) : ProperFunction = ProperFunction
private fun provideLeftFunction(singleton: NoArgBindingDI<Any>) : LeftFunction = LeftFunction
private fun provideRightFunction(singleton: NoArgBindingDI<Any>) : RightFunction = RightFunction
/**
 * Each provider's return type is the object's own type rather than FunctionDeclaration. The set's
 * add block still accepts it, because the set binding only compiles when every entry's type is a
 * FunctionDeclaration subtype.
 */
private fun provideStartsWithStringFunction(singleton: NoArgBindingDI<Any>) : StartsWithStringFunction = StartsWithStringFunction
private fun provideStartsWithRegexpFunction(singleton: NoArgBindingDI<Any>) : StartsWithRegexpFunction = StartsWithRegexpFunction
private fun provideEndsWithStringFunction(singleton: NoArgBindingDI<Any>) : EndsWithStringFunction = EndsWithStringFunction
private fun provideEndsWithRegexpFunction(singleton: NoArgBindingDI<Any>) : EndsWithRegexpFunction = EndsWithRegexpFunction
private fun provideRepeatFunction(singleton: NoArgBindingDI<Any>) : RepeatFunction = RepeatFunction
private fun provideReverseFunction(singleton: NoArgBindingDI<Any>) : ReverseFunction = ReverseFunction
private fun provideSpacesFunction(singleton: NoArgBindingDI<Any>) : SpacesFunction = SpacesFunction
private fun provideStuffFunction(singleton: NoArgBindingDI<Any>) : StuffFunction = StuffFunction
private fun providePadFunction(singleton: NoArgBindingDI<Any>) : PadFunction = PadFunction
private fun provideRemoveSymbolsFunction(singleton: NoArgBindingDI<Any>) : RemoveSymbolsFunction = RemoveSymbolsFunction
private fun provideRemoveWhitespacesFunction(singleton: NoArgBindingDI<Any>) : RemoveWhitespacesFunction = RemoveWhitespacesFunction
private fun provideSubstringFunction(singleton: NoArgBindingDI<Any>) : SubstringFunction = SubstringFunction
private fun provideSubstringDelimiterFunction(singleton: NoArgBindingDI<Any>) : SubstringDelimiterFunction = SubstringDelimiterFunction
private fun provideSubstringRegexpDelimiterFunction(singleton: NoArgBindingDI<Any>) : SubstringRegexpDelimiterFunction = SubstringRegexpDelimiterFunction
private fun provideReplaceStringFunction(singleton: NoArgBindingDI<Any>) : ReplaceStringFunction = ReplaceStringFunction
private fun provideReplaceRegexpFunction(singleton: NoArgBindingDI<Any>) : ReplaceRegexpFunction = ReplaceRegexpFunction
private fun provideSplitByStringFunction(singleton: NoArgBindingDI<Any>) : SplitByStringFunction = SplitByStringFunction
private fun provideSplitByRegexpFunction(singleton: NoArgBindingDI<Any>) : SplitByRegexpFunction = SplitByRegexpFunction
private fun provideSplitByStringNonJsonFunction(singleton: NoArgBindingDI<Any>) : SplitByStringNonJsonFunction = SplitByStringNonJsonFunction
private fun provideSplitByRegexpNonJsonFunction(singleton: NoArgBindingDI<Any>) : SplitByRegexpNonJsonFunction = SplitByRegexpNonJsonFunction
private fun provideCountMatchesStringFunction(singleton: NoArgBindingDI<Any>) : CountMatchesStringFunction = CountMatchesStringFunction
private fun provideCountMatchesRegexpFunction(singleton: NoArgBindingDI<Any>) : CountMatchesRegexpFunction = CountMatchesRegexpFunction

/**
 * TodayFunction and NowFunction share this block's NoArgBindingDI<Any> parameter type, while their
 * datetime neighbours use the star-projected form further down. Both forms fit the creator slot of
 * these bindings, as the add lines that reference them show.
 */
private fun provideTodayFunction(singleton: NoArgBindingDI<Any>) : TodayFunction = TodayFunction
private fun provideNowFunction(singleton: NoArgBindingDI<Any>) : NowFunction = NowFunction

/**
 * This block covers the aggregation providers from AnyFunction through MedianIfFunction. The
 * providers from MinFunction onward continue in the star-projected block that follows.
 */
private fun provideAnyFunction(singleton: NoArgBindingDI<Any>) : AnyFunction = AnyFunction
private fun provideAnyIfFunction(singleton: NoArgBindingDI<Any>) : AnyIfFunction = AnyIfFunction
private fun provideArrayFunction(singleton: NoArgBindingDI<Any>) : ArrayFunction = ArrayFunction
private fun provideArrayIfFunction(singleton: NoArgBindingDI<Any>) : ArrayIfFunction = ArrayIfFunction
private fun provideAvgFunction(singleton: NoArgBindingDI<Any>) : AvgFunction = AvgFunction
private fun provideAvgIfFunction(singleton: NoArgBindingDI<Any>) : AvgIfFunction = AvgIfFunction
private fun provideCountFunction(singleton: NoArgBindingDI<Any>) : CountFunction = CountFunction
private fun provideCountAFunction(singleton: NoArgBindingDI<Any>) : CountAFunction = CountAFunction
private fun provideCountIfFunction(singleton: NoArgBindingDI<Any>) : CountIfFunction = CountIfFunction
private fun provideCountUniqueFunction(singleton: NoArgBindingDI<Any>) : CountUniqueFunction = CountUniqueFunction
private fun provideMaxFunction(singleton: NoArgBindingDI<Any>) : MaxFunction = MaxFunction
private fun provideMaxIfFunction(singleton: NoArgBindingDI<Any>) : MaxIfFunction = MaxIfFunction
private fun provideMedianFunction(singleton: NoArgBindingDI<Any>) : MedianFunction = MedianFunction
private fun provideMedianIfFunction(singleton: NoArgBindingDI<Any>) : MedianIfFunction = MedianIfFunction

// Singleton providers for the aggregation, date and time, conversion and primitive
// function bindings. Each provider returns the function object for its binding.
private fun provideMinFunction(singleton: NoArgBindingDI<*>): MinFunction = MinFunction
/**
 * The star projection in these parameters places no constraint on the binding's context type. As
 * with the providers above, the parameter goes unused, and the result is the object named in the
 * return type.
 */
private fun provideMinIfFunction(singleton: NoArgBindingDI<*>): MinIfFunction = MinIfFunction
private fun provideModeFunction(singleton: NoArgBindingDI<*>): ModeFunction = ModeFunction
private fun provideModeIfFunction(singleton: NoArgBindingDI<*>): ModeIfFunction = ModeIfFunction
private fun providePercentileFunction(singleton: NoArgBindingDI<*>): PercentileFunction = PercentileFunction
private fun provideQuartileFunction(singleton: NoArgBindingDI<*>): QuartileFunction = QuartileFunction
private fun provideStdDevFunction(singleton: NoArgBindingDI<*>): StdDevFunction = StdDevFunction
private fun provideStdDevIfFunction(singleton: NoArgBindingDI<*>): StdDevIfFunction = StdDevIfFunction
private fun provideSumFunction(singleton: NoArgBindingDI<*>): SumFunction = SumFunction
private fun provideSumIfFunction(singleton: NoArgBindingDI<*>): SumIfFunction = SumIfFunction
private fun provideSumProductFunction(singleton: NoArgBindingDI<*>): SumProductFunction = SumProductFunction
private fun provideVarianceFunction(singleton: NoArgBindingDI<*>): VarianceFunction = VarianceFunction
private fun provideVarianceIfFunction(singleton: NoArgBindingDI<*>): VarianceIfFunction = VarianceIfFunction
/**
 * These providers run only when the set binding builds its entries, not each time an expression is
 * evaluated. Any date arithmetic belongs to the returned objects, not to these bindings.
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
 * Conversion providers follow the same pattern. Registering a new conversion needs a provider here
 * together with an add line in the convert group, or else a direct lambda in that group.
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
 * The order of providers in this file has no effect. The set's contents follow the add blocks, and
 * each provider is reached only by name, through its creator reference.
 */
private fun provideAtFunction(singleton: NoArgBindingDI<*>): AtFunction = AtFunction
