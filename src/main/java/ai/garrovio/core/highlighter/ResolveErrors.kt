package ai.garrovio.core.highlighter

import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType

// Start and stop indexes are character offsets of the node in the expression text.

class AggregationExpected(val expression: String) :
    ErrorHighlighter("An aggregation function is expected in '$expression'")

class ExpressionIsNotConvertibleToError(
    val expression: String,
    val actual: ExpressionType,
    val expected: ExpressionType,
    val startPos: Int,
    val endPos: Int,
) : ErrorHighlighter("'$expression' has type $actual, which is not convertible to $expected")

class FieldNotFoundError(val fieldName: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("Field '$fieldName' not found")

/**
 * The same as FieldNotFoundError, reported as a warning.
 */
class FieldNotFoundWarning(val fieldName: String) : Highlighter("Field '$fieldName' not found")

class FunctionNotFoundError(val functionName: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("Function '$functionName' not found")

class FunctionNotAvailableError(val functionName: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("Function '$functionName' is not available here")

class ForbiddenFunction(val functionName: String) :
    ErrorHighlighter("Function '$functionName' is forbidden here")

class TargetNotAllowedError(val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("A target reference is not allowed here")

class EnumValueExpected(val enumType: EnumType, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("A value of $enumType is expected")

/**
 * A hint, not an error: a string operand of + suggests the concatenation operator.
 */
object ConsiderUsingConcatenation : Highlighter("Consider using concatenation (&) to join strings")

class InvalidBinaryOperation(val operation: String, val left: ExpressionType, val right: ExpressionType) :
    ErrorHighlighter("Operation $operation cannot be applied to $left and $right")

class FunctionArgumentCountDoesntMatchError(val functionName: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("Wrong number of arguments for function '$functionName'")

/**
 * The argument index is 0-based; the message counts from 1.
 */
class FunctionArgumentTypeError(
    val functionName: String,
    val argIndex: Int,
    val expectedTypes: Set<ExpressionType>,
    val actualType: ExpressionType,
    val startIndex: Int,
    val stopIndex: Int,
) : ErrorHighlighter(
    "Argument ${argIndex + 1} of function '$functionName' has type $actualType, expected ${expectedTypes.joinToString(" or ")}"
)

class TooManyVarargParams(val argumentName: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("Too many values for argument '$argumentName'")

class TooLittleVarargParams(val argumentName: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("Too few values for argument '$argumentName'")

class InvalidEnum(val value: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter("'$value' is not a valid option")

class InvalidRegexp private constructor(message: String, val startIndex: Int, val stopIndex: Int) :
    ErrorHighlighter(message) {
    companion object {
        fun parseError(regexp: String, error: String, startIndex: Int, stopIndex: Int) =
            InvalidRegexp("Invalid regular expression '$regexp': $error", startIndex, stopIndex)

        fun invalidExpressionKind(kind: String, startIndex: Int, stopIndex: Int) =
            InvalidRegexp("A regular expression cannot be built with $kind", startIndex, stopIndex)

        fun invalidExpression(expressionKind: String, startIndex: Int, stopIndex: Int) =
            InvalidRegexp("A regular expression cannot be given as $expressionKind", startIndex, stopIndex)
    }
}
