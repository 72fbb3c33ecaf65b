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
import ai.garrovio.expressions.functions.datetime.NowFunction
import ai.garrovio.expressions.functions.datetime.TodayFunction
import ai.garrovio.expressions.functions.string.CountMatchesRegexpFunction
import ai.garrovio.expressions.functions.string.CountMatchesStringFunction
import ai.garrovio.expressions.functions.string.EndsWithRegexpFunction
import ai.garrovio.expressions.functions.string.EndsWithStringFunction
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
import org.kodein.di.bindings.NoArgBindingDI

// Binding providers that return the string, date and aggregation function
// singletons for the function declarations module.

private fun provideFindMatchesOfStringFunction(singleton: NoArgBindingDI<Any>) : FindMatchesOfStringFunction = FindMatchesOfStringFunction
/**
 * Each provider returns a Kotlin object declaration rather than constructing anything, so every
 * call yields the same instance. Binding one as a Kodein singleton or as a provider resolves to
 * that one object either way. The parameter's type matches the receiver Kodein hands a no-argument
 * creator block. A reference to one of these functions can therefore stand where such a block is
 * expected.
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
 * Plain-string and regexp variants are distinct objects with distinct return types. Each needs its
 * own provider so that both stay resolvable by type.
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
/**
 * The three substring forms share no provider. Merging them behind one return type would leave
 * only one of them reachable through that type.
 */
private fun provideSubstringFunction(singleton: NoArgBindingDI<Any>) : SubstringFunction = SubstringFunction
private fun provideSubstringDelimiterFunction(singleton: NoArgBindingDI<Any>) : SubstringDelimiterFunction = SubstringDelimiterFunction
private fun provideSubstringRegexpDelimiterFunction(singleton: NoArgBindingDI<Any>) : SubstringRegexpDelimiterFunction = SubstringRegexpDelimiterFunction
private fun provideReplaceStringFunction(singleton: NoArgBindingDI<Any>) : ReplaceStringFunction = ReplaceStringFunction
private fun provideReplaceRegexpFunction(singleton: NoArgBindingDI<Any>) : ReplaceRegexpFunction = ReplaceRegexpFunction
/**
 * The JSON and non-JSON split variants are separate objects. Swapping the return types of a pair
 * would silently exchange which behaviour a lookup by type receives.
 */
private fun provideSplitByStringFunction(singleton: NoArgBindingDI<Any>) : SplitByStringFunction = SplitByStringFunction
private fun provideSplitByRegexpFunction(singleton: NoArgBindingDI<Any>) : SplitByRegexpFunction = SplitByRegexpFunction
private fun provideSplitByStringNonJsonFunction(singleton: NoArgBindingDI<Any>) : SplitByStringNonJsonFunction = SplitByStringNonJsonFunction
private fun provideSplitByRegexpNonJsonFunction(singleton: NoArgBindingDI<Any>) : SplitByRegexpNonJsonFunction = SplitByRegexpNonJsonFunction
private fun provideCountMatchesStringFunction(singleton: NoArgBindingDI<Any>) : CountMatchesStringFunction = CountMatchesStringFunction
private fun provideCountMatchesRegexpFunction(singleton: NoArgBindingDI<Any>) : CountMatchesRegexpFunction = CountMatchesRegexpFunction

/**
 * Only the function object is handed out here; these providers read no clock or date. Any
 * current-time value therefore comes from the object when it is evaluated, not from when the
 * binding is created.
 */
private fun provideTodayFunction(singleton: NoArgBindingDI<Any>) : TodayFunction = TodayFunction
private fun provideNowFunction(singleton: NoArgBindingDI<Any>) : NowFunction = NowFunction

/**
 * Each aggregation and its conditional If counterpart are separate objects with their own
 * providers. Neither is derived from the other here, so adding a new aggregation takes a provider
 * for each variant.
 */
private fun provideAnyFunction(singleton: NoArgBindingDI<Any>) : AnyFunction = AnyFunction
private fun provideAnyIfFunction(singleton: NoArgBindingDI<Any>) : AnyIfFunction = AnyIfFunction
private fun provideArrayFunction(singleton: NoArgBindingDI<Any>) : ArrayFunction = ArrayFunction
private fun provideArrayIfFunction(singleton: NoArgBindingDI<Any>) : ArrayIfFunction = ArrayIfFunction
private fun provideAvgFunction(singleton: NoArgBindingDI<Any>) : AvgFunction = AvgFunction
private fun provideAvgIfFunction(singleton: NoArgBindingDI<Any>) : AvgIfFunction = AvgIfFunction
/**
 * CountFunction, CountAFunction, CountIfFunction and CountUniqueFunction are four distinct return
 * types. Removing one provider leaves the others resolvable while lookups of the removed type
 * fail.
 */
private fun provideCountFunction(singleton: NoArgBindingDI<Any>) : CountFunction = CountFunction
private fun provideCountAFunction(singleton: NoArgBindingDI<Any>) : CountAFunction = CountAFunction
private fun provideCountIfFunction(singleton: NoArgBindingDI<Any>) : CountIfFunction = CountIfFunction
private fun provideCountUniqueFunction(singleton: NoArgBindingDI<Any>) : CountUniqueFunction = CountUniqueFunction
private fun provideMaxFunction(singleton: NoArgBindingDI<Any>) : MaxFunction = MaxFunction
private fun provideMaxIfFunction(singleton: NoArgBindingDI<Any>) : MaxIfFunction = MaxIfFunction
private fun provideMedianFunction(singleton: NoArgBindingDI<Any>) : MedianFunction = MedianFunction
private fun provideMedianIfFunction(singleton: NoArgBindingDI<Any>) : MedianIfFunction = MedianIfFunction
