package ai.garrovio.expressions.parser.domain.parsed

/**
 * The input of a parsed factory; each domain (expression, JSON path, columns) has its own.
 */
interface ParsedContext
