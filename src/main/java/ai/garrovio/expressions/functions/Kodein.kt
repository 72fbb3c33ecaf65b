package ai.garrovio.expressions.functions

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
import ai.garrovio.expressions.functions.primitive.CoalesceFunction
import ai.garrovio.expressions.functions.primitive.IfFunction
import ai.garrovio.expressions.functions.primitive.IsMissingFunction
import ai.garrovio.expressions.functions.primitive.IsNullFunction
import ai.garrovio.expressions.functions.primitive.RowNumFunction
import ai.garrovio.expressions.functions.string.ArrayToStringFunction
import ai.garrovio.expressions.functions.string.CompareStringFunction
import ai.garrovio.expressions.functions.string.ConcatFunction
import ai.garrovio.expressions.functions.string.ContainsFunction
import ai.garrovio.expressions.functions.string.ExtractFunction
import ai.garrovio.expressions.functions.string.FindMatchOfRegexpFunction
import ai.garrovio.expressions.functions.string.FindMatchOfStringFunction
import ai.garrovio.expressions.functions.string.FindMatchesOfRegexpFunction
import ai.garrovio.expressions.functions.string.LeftFunction
import ai.garrovio.expressions.functions.string.LengthOfStringFunction
import ai.garrovio.expressions.functions.string.LowerCaseFunction
import ai.garrovio.expressions.functions.string.MidFunction
import ai.garrovio.expressions.functions.string.ReplaceFunction
import ai.garrovio.expressions.functions.string.ReplaceRegexpFunction
import ai.garrovio.expressions.functions.string.RightFunction
import ai.garrovio.expressions.functions.string.SplitFunction
import ai.garrovio.expressions.functions.string.SubstringFunction
import ai.garrovio.expressions.functions.string.SubstringReplaceFunction
import ai.garrovio.expressions.functions.string.SubstringsFunction
import ai.garrovio.expressions.functions.string.TrimFunction
import ai.garrovio.expressions.functions.string.TrimLeftFunction
import ai.garrovio.expressions.functions.string.TrimRightFunction
import ai.garrovio.expressions.functions.string.UpperCaseFunction
import org.kodein.di.DI
import org.kodein.di.bindSet
import org.kodein.di.singleton

// Every function declaration is registered as a singleton in one set binding.
val functionDeclarationsModule = DI.Module("functionDeclarations") {
    // The function declarations are Kotlin objects, so each already has a single instance.
    // Wrapping them in singleton just supplies the provider that the set binding needs. Callers
    // get every entry by asking the container for Set<FunctionDeclaration>. A function that is
    // never added here is missing from that set, even if its object exists and is imported.
    bindSet<FunctionDeclaration> {
        // primitive
        add { singleton { CoalesceFunction } }
        add { singleton { IfFunction } }
        add { singleton { IsMissingFunction } }
        add { singleton { IsNullFunction } }
        add { singleton { RowNumFunction } }
        // math
        add { singleton { RoundFunction } }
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
        add { singleton { CompareStringFunction } }
        add { singleton { ConcatFunction } }
        add { singleton { ContainsFunction } }
        add { singleton { ExtractFunction } }
        add { singleton { FindMatchOfRegexpFunction } }
        add { singleton { FindMatchOfStringFunction } }
        add { singleton { FindMatchesOfRegexpFunction } }
        add { singleton { LeftFunction } }
        add { singleton { LengthOfStringFunction } }
        add { singleton { LowerCaseFunction } }
        add { singleton { MidFunction } }
        add { singleton { ReplaceFunction } }
        add { singleton { ReplaceRegexpFunction } }
        add { singleton { RightFunction } }
        add { singleton { SubstringFunction } }
        add { singleton { SubstringReplaceFunction } }
        add { singleton { SubstringsFunction } }
        add { singleton { SplitFunction } }
        add { singleton { TrimFunction } }
        add { singleton { TrimLeftFunction } }
        add { singleton { TrimRightFunction } }
        add { singleton { UpperCaseFunction } }
    }
}

/**
 * This module binds nothing itself. Its only effect is the optional example filling. That work
 * runs inside the module body, so it happens when a DI container imports the module, not when this
 * function is called. If the module is imported into several containers, the examples are filled
 * once per import.
 */
fun functionsModule(fillFunctionExamples: Boolean = false, checkExample: Boolean = false) = DI.Module("functions") {

    // With the default arguments, examples are skipped entirely. checkExample has no effect unless
    // fillFunctionExamples is true.
    if (fillFunctionExamples)
        fillExamples(checkExample)
}

/**
 * Every category filler receives the same checkExample flag, so checking is switched on or off for
 * all categories together. This also covers aggregation, conversion and datetime, which have no
 * declarations in the set above.
 */
private fun fillExamples(checkExample: Boolean) {
    fillAggregationExamples(checkExample)
    fillConvertExamples(checkExample)
    fillDatetimeExamples(checkExample)
    fillMathExamples(checkExample)
    fillPrimitiveExamples(checkExample)
    fillStringExamples(checkExample)
}
