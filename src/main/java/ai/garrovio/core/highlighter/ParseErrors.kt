package ai.garrovio.core.highlighter

/**
 * Syntax errors from the ANTLR listener; line and column are 1-based.
 */
class ParseError(val message: String, val line: Int, val column: Int) :
    ErrorHighlighter("$message (line $line, column $column)")

/**
 * The message is the opening bracket that is never closed, e.g. '('.
 */
class MissingClosingParenthesisError(val message: String, val line: Int, val column: Int) :
    ErrorHighlighter("Missing closing bracket for $message (line $line, column $column)")

class MissingTokenError(val message: String, val line: Int, val column: Int) :
    ErrorHighlighter("Missing token: $message (line $line, column $column)")

/**
 * The message already names the token, e.g. "Redundant token ')'".
 */
class RedundantTokenError(val message: String, val line: Int, val column: Int) :
    ErrorHighlighter("$message (line $line, column $column)")

/**
 * A failure of the parser or of the visitor building the tree.
 */
class ParserError(val message: String) : ErrorHighlighter(message)

/**
 * Text left over after the whole expression was parsed.
 */
class UnparsedRemainderError(val remainder: String) : ErrorHighlighter("Unexpected text: '$remainder'")

class InvalidExpression(val message: String) : ErrorHighlighter(message)

/**
 * An empty text where an expression is required.
 */
object EmptyInvalidExpression : ErrorHighlighter("Expression is empty")
