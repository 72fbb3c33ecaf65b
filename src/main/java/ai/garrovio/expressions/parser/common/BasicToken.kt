/*
 * Defines a fixed set of Token values naming basic categories of expression tokens.
 */
package ai.garrovio.expressions.parser.common

enum class BasicToken : Token {
    Basic,
    BooleanConstant,
    Bracket,
    Column,
    ComparisonOperator,
    ObjectField,
    LogicalOperator,
    Number,
    Null,
    Parenthesis,
    Text
}
