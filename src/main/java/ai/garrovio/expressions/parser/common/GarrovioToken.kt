/*
 * Token kinds specific to Garrovio expressions, usable wherever a Token is expected.
 */
package ai.garrovio.expressions.parser.common

enum class GarrovioToken : Token {
	ConcatOperator,
	Enum,
	Flow,
	Target,
	FunctionName,
	MathOperator,
	UnresolvedName,
}
