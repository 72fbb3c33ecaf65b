/*
 * Serves as the base for function declarations in an expression language. Subclasses supply
 * `name`, `retType` and `arguments`, usually building the list with the `argument`/`vararg`
 * helpers and validating it through `argsListAndCheck`. The class derives documentation data from
 * that list: argument declarations, a signature and a description with argument spans. When a call
 * is checked, `checkParamTypes` compares parameter types by convertibility and returns the first
 * `Highlighter` error. `checkParams` inspects parameter expressions given for regexp and enum
 * arguments, and the math aggregation helpers keep numeric and date parameters from being mixed.
 */
package ai.garrovio.expressions.functions

import ai.garrovio.core.highlighter.FunctionArgumentCountDoesntMatchError
import ai.garrovio.core.highlighter.FunctionArgumentTypeError
import ai.garrovio.core.highlighter.Highlighter
import ai.garrovio.core.highlighter.InvalidEnum
import ai.garrovio.core.highlighter.InvalidRegexp
import ai.garrovio.core.highlighter.TooLittleVarargParams
import ai.garrovio.core.highlighter.TooManyVarargParams
import ai.garrovio.expressions.language.main.BinaryOperation
import ai.garrovio.expressions.language.main.ConstExpression
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.QualifiedReferenceName
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.RegexpConst
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.StringConst
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils.isConvertibleTo
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils.isStrictlyConvertibleTo
import ai.garrovio.tools.tools.RegexChecker
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.FieldType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.SemanticType
import ai.garrovio.types.graph.expression.toFieldType
import ai.garrovio.types.graph.expression.language.Concat

abstract class FunctionDeclaration: FunctionDeclarationExamples {
    open val description = "TBD"
    override val documentationUrl: String? = null

    /**
     * Grows only through `addExample`; `examples` turns it into a new array on every read, so
     * callers cannot change this list through that array.
     */
    private val _examples = mutableListOf<ExampleDeclaration>()

    open val isPure = true

    open val isSystemFunction = false

    override val examples: Array<ExampleDeclaration>
        get() = _examples.toTypedArray()

    /**
     * Lazy so that `arguments`, overridden in a subclass, is read only after construction. An
     * argument counts as required exactly when it has no default value, so a vararg without a
     * default is marked required.
     */
    override val argumentDeclarations by lazy {
        arguments.map {
            FunctionArgumentDeclaration(
                it.name,
                it.argumentDescription,
                it.defaultValue == null,
                it is VarargFunctionArgument,
                it.defaultValue?.toString()
            )
        }.toTypedArray()
    }

    /**
     * Built from the name, an opening parenthesis, each argument's name with "..." for a vararg
     * and " = default" when a default exists, then a closing parenthesis; the separators between
     * arguments come from `appendTo`.
     */
    val signature by lazy {
        Description.build {
            +"$name("
            arguments.appendTo {
                argument(it.name)
                if (it is VarargFunctionArgument) {
                    +"..."
                }
                if (it.defaultValue != null) {
                    +" = ${it.defaultValue}"
                }
            }
            +")"
        }
    }

    // Maps each argument name to the span of its quoted occurrence in the description
    val complexDescription: Description by lazy {
        Description(description, arguments.associate {
            // Example: for the description "Returns 'x'" and argument x, the index is 8 and the
            // span is (8, 11), covering the three characters of 'x'. If the quoted name is absent,
            // `indexOf` gives -1 and the span starts at -1.
            val index = description.indexOf("'${it.name}'")
            it.name to (index to index + it.name.length + 2)
        })
    }

    abstract val name: String

    abstract val retType: ExpressionType

    abstract val arguments: List<FunctionArgument>

    /**
     * Only `inferMathAggregationReturnType` uses this set, to find the first parameter that
     * decides the result type.
     */
    internal val typesForMathAggregations: Set<FieldType> = setOf(
        PrimitiveType.Integer,
        PrimitiveType.Float,
        PrimitiveType.Date,
        PrimitiveType.DateTime,
    )

    fun argumentDescription(index: Int): String  = arguments[index].argumentDescription

    /**
     * Each `require` throws `IllegalArgumentException` at declaration time. Names must be unique,
     * a default must convert to one of its argument's types, nothing may follow a vararg, and once
     * an argument has a default every later one needs one too. For example, (a, b = 1, c) fails at
     * c.
     */
    fun argsListAndCheck(vararg declaredArguments: FunctionArgument): List<FunctionArgument> {
        val args = if (declaredArguments.isNotEmpty()) declaredArguments.asList() else emptyList()
        require(args.distinctBy { it.name }.size == args.size)
        for ((i, arg) in args.withIndex()) {
            val defaultValue = arg.defaultValue
            if (defaultValue != null) {
                require(arg.typeSet.any {
                    defaultValue.type.isConvertibleTo(it)
                })
            }
            if (i > 0) {
                require(args[i - 1] !is VarargFunctionArgument)
                require(defaultValue != null || args[i - 1].defaultValue == null)
            }
        }
        return args
    }

    @JvmName("argsListAndCheckArray") fun argsListAndCheck(declaredArguments: Array<FunctionArgument>) = argsListAndCheck(*declaredArguments)

    protected fun argument(name: String, type: Set<ExpressionType>, description: String, default: DefaultArgumentTypedValue? = null) =
        FunctionArgument(name, type, description, default)

    protected fun argument(name: String, type: ExpressionType, description: String, default: DefaultArgumentTypedValue? = null) =
        FunctionArgument(name, setOf(type), description, default)

    /**
     * A `minAmount` or `maxAmount` of -1 leaves that bound unchecked in `checkParamTypesWith`.
     */
    protected fun vararg(name: String, typeSet: Set<ExpressionType>, argumentDescription: String, minAmount: Int = -1, maxAmount: Int = -1): FunctionArgument =
        VarargFunctionArgument(name, typeSet, argumentDescription, minAmount, maxAmount)

    protected fun vararg(name: String, type: ExpressionType, argumentDescription: String, minAmount: Int = -1, maxAmount: Int = -1): FunctionArgument =
        VarargFunctionArgument(name, setOf(type), argumentDescription, minAmount, maxAmount)

    /**
     * The default ignores the parameter types; subclasses override it when the result depends on
     * them, for example through `inferMathAggregationReturnType`.
     */
    open fun inferReturnType(params: List<ExpressionType>) = retType

    /**
     * The error is placed over the parameter's own expression range.
     */
    protected fun FunctionParam.argumentTypeError(argIndex: Int, expectedTypes: Set<ExpressionType>): Highlighter =
        FunctionArgumentTypeError(name, argIndex, expectedTypes, type, expr.startIndex, expr.stopIndex)

    @JvmName("argumentTypeErrorOf") protected fun argumentTypeError(param: FunctionParam, argIndex: Int, expectedTypes: Set<ExpressionType>) = param.argumentTypeError(argIndex, expectedTypes)

    protected inline fun checkParamTypesWith(
        params: List<FunctionParam>,
        comparator: (ExpressionType, ExpressionType) -> Boolean
    ): Highlighter? {
        // A function with no arguments accepts only an empty call; any parameter gives one count
        // error spanning from the first to the last parameter.
        if (arguments.isEmpty()) {
            return if (params.isEmpty()) null else FunctionArgumentCountDoesntMatchError(
                name, params.first().expr.startIndex, params.last().expr.stopIndex
            )
        }
        // With no parameters this is -1, so "missing parameter" errors cover the range (-1, 0).
        val afterLastParam = if (params.isEmpty()) -1 else params.last().expr.stopIndex
        val lastArg = arguments.last()
        if (lastArg !is VarargFunctionArgument) {
            // Example: three arguments, one with a default, accept two or three parameters. One
            // parameter gives an error just after it. Four parameters give an error from
            // `params[3]` to the end.
            val defaultCount = arguments.count { it.defaultValue != null }
            when {
                params.size < arguments.size - defaultCount -> return FunctionArgumentCountDoesntMatchError(
                    name,
                    afterLastParam,
                    afterLastParam + 1
                )

                params.size > arguments.size -> return FunctionArgumentCountDoesntMatchError(
                    name,
                    params[arguments.size].expr.startIndex,
                    params.last().expr.stopIndex
                )

                else -> for ((i, param) in params.withIndex()) {
                    // `comparator` receives (parameter type, declared type). Arguments left to
                    // their defaults are not checked, and only the first mismatch is reported.
                    if (!arguments[i].typeSet.any { comparator(param.type, it) }) {
                        return param.argumentTypeError(i, arguments[i].typeSet)
                    }
                }
            }

            return null
        }
        // In the vararg case defaults are not counted: every argument before the vararg must be
        // given, while the vararg itself may receive nothing.
        if (params.size < arguments.size - 1) {
            return FunctionArgumentCountDoesntMatchError(name, afterLastParam, afterLastParam + 1)
        }
        // The count check above guarantees that `params[i]` exists for every argument before the
        // vararg.
        for ((i, arg) in arguments.dropLast(1).withIndex()) {
            if (!arg.typeSet.any { comparator(params[i].type, it) }) {
                return params[i].argumentTypeError(i, arg.typeSet)
            }
        }
        var varargSize = 0
        // Every parameter from the vararg's position onward belongs to the vararg. Example: with
        // `maxAmount` 2 and three trailing parameters, the third raises `TooManyVarargParams`
        // covering it through the last parameter. The count check runs before the type check, so
        // it wins for the same parameter.
        for (i in (arguments.size - 1) until params.size) {
            varargSize++
            val (expr, type) = params[i]
            if (lastArg.maxAmount != -1 && varargSize > lastArg.maxAmount) {
                return TooManyVarargParams(lastArg.name, expr.startIndex, params.last().expr.stopIndex)
            }
            if (!lastArg.typeSet.any { comparator(type, it) }) {
                return params[i].argumentTypeError(i, lastArg.typeSet)
            }
        }
        val minAmount = lastArg.minAmount
        // A minAmount of -1 means no lower bound; the error is placed just after the last param,
        // also when the vararg received no values.
        if (minAmount != -1 && varargSize < minAmount) {
            // Example: `minAmount` 2 with one trailing parameter reports the error just after that
            // parameter.
            return TooLittleVarargParams(lastArg.name, afterLastParam, afterLastParam + 1)
        }
        return null
    }

    /**
     * For subclasses that need strict convertibility instead of the looser check `checkParamTypes`
     * uses.
     */
    protected fun checkParamTypesStrict(params: List<FunctionParam>) =
        checkParamTypesWith(params) { a, b -> a.isStrictlyConvertibleTo(b) }

    open fun checkParamTypes(params: List<FunctionParam>): Highlighter? {
        return checkParamTypesWith(params) { a, b -> a.isConvertibleTo(b) }
    }

    /**
     * Unlike the type checks, this inspects the parameter expressions themselves. It returns the
     * errors of the first parameter that has any and does not check counts.
     */
    fun checkParams(params: List<GarrovioExpression>): Set<Highlighter> {
        fun checkParam(index: Int, lastArg: FunctionArgument): Set<Highlighter> {
            val param = params[index]
            // Parameters past the declared arguments take the last argument's types, which covers
            // the tail of a vararg.
            val argTypes = if (index < arguments.size) arguments[index].typeSet else lastArg.typeSet
            val result = mutableSetOf<Highlighter>()
            for (argType in argTypes) {
                if (argType == SemanticType.Regexp) {
                    // A string or regexp literal is compiled and checked. A concatenation, a
                    // reference or a function call cannot be judged statically and passes. Any
                    // other expression is rejected.
                    when (param) {
                        is StringConst, is RegexpConst -> {
                            // The cast relies on both literal kinds holding a `String` value.
                            val regexValue = (param as ConstExpression).value as String
                            RegexChecker.getErrorOrNull(regexValue)?.let {
                                result += InvalidRegexp.parseError(regexValue, it, param.startIndex, param.stopIndex)
                            }
                        }

                        is BinaryOperation -> {
                            if (param.kind != Concat) {
                                result += InvalidRegexp.invalidExpressionKind(param.kind.toString(), param.startIndex, param.stopIndex)
                            }
                        }

                        is ReferenceName, is FunctionInvocation -> {}

                        else -> {
                            result += InvalidRegexp.invalidExpression(param.display(), param.startIndex, param.stopIndex)
                        }
                    }
                }
                if (argType is EnumType) {
                    // Only a string literal can be checked against the enum values; references
                    // pass, and any other expression is rejected.
                    when (param) {
                        is StringConst -> {
                            if (!argType.isEnum(param.value)) {
                                result += InvalidEnum(param.value, param.startIndex, param.stopIndex)
                            }
                        }

                        is QualifiedReferenceName, is ReferenceName -> {

                        }

                        else -> {
                            result += InvalidEnum(param.toString(), param.startIndex, param.stopIndex)
                        }
                    }
                }
            }
            // Errors are reported only when every accepted type rejected the parameter
            if (argTypes.size > result.size) {
                // Example: types {Regexp, String} with an invalid regexp literal give one error;
                // since 2 > 1, the set is cleared and the parameter is accepted as a String. Only
                // regexp and enum types ever add errors, so any other type in the set clears them.
                result.clear()
            }
            return result
        }
        // Count mismatches are left to `checkParamTypes`; here only the parameters that line up
        // with arguments are examined.
        if (arguments.isEmpty() || params.isEmpty()) {
            return emptySet()
        }
        val lastArg = arguments.last()
        var i = 0

        while (i < arguments.size && i < params.size) {
            val err = checkParam(i, lastArg)
            i++
            if (err.isNotEmpty()) {
                return err
            }
        }
        // For a non-vararg function, extra parameters are not examined here.
        if (lastArg !is VarargFunctionArgument) {
            return emptySet()
        }
        // The remaining parameters are checked against the vararg's types, since `index` is now at
        // least `arguments.size`.
        while (i < params.size) {
            val err = checkParam(i, lastArg)
            i++
            if (err.isNotEmpty()) {
                return err
            }
        }

        return emptySet()
    }


    /**
     * The first numeric or date parameter fixes the family. A later parameter from the other
     * family is rejected with the first family's types as the expected set. Example: (Integer,
     * Date) fails at index 1 expecting Float or Integer. Parameters of other types are ignored by
     * the `else` branch.
     */
    protected fun checkMathAggregationParamTypes(params: List<FunctionParam>): Highlighter? {
        var isDateTime: Boolean? = null
        for ((i, p) in params.withIndex()) {
            when (isDateTime to p.type) {
                null to PrimitiveType.Integer, null to PrimitiveType.Float -> {
                    isDateTime = false
                }

                null to PrimitiveType.Date, null to PrimitiveType.DateTime -> {
                    isDateTime = true
                }

                true to PrimitiveType.Integer, true to PrimitiveType.Float -> {
                    return p.argumentTypeError(i, setOf(PrimitiveType.Date, PrimitiveType.DateTime))
                }

                false to PrimitiveType.Date, false to PrimitiveType.DateTime -> {
                    return p.argumentTypeError(i, setOf(PrimitiveType.Float, PrimitiveType.Integer))
                }

                else -> {}
            }
        }
        return null
    }

    /**
     * The first parameter in `typesForMathAggregations` decides the result. [Integer, Float] gives
     * Float, [Date, DateTime] gives DateTime and [Float, Integer] stays Float. With no such
     * parameter, the first parameter's field type is used, and an empty list gives Float.
     */
    protected fun inferMathAggregationReturnType(params: List<ExpressionType>): ExpressionType {
        val firstParamType = params.firstOrNull { it in typesForMathAggregations }?.toFieldType()

        return when (firstParamType) {
            null -> params.firstOrNull()?.toFieldType() ?: PrimitiveType.Float

            PrimitiveType.Integer -> when {
                params.any { it == PrimitiveType.Float } -> PrimitiveType.Float
                else -> PrimitiveType.Integer
            }

            PrimitiveType.Date -> when {
                params.any { it == PrimitiveType.DateTime } -> PrimitiveType.DateTime
                else -> PrimitiveType.Date
            }

            else -> firstParamType
        }
    }

    /**
     * Examples are appended in call order, and `exampleSize` and `examples` reflect every
     * addition.
     */
    fun addExample(exampleDeclaration: ExampleDeclaration) {
        _examples.add(exampleDeclaration)
    }

    fun exampleSize() = _examples.size
}
