/*
 * Common contract for token kinds; an enum meets it through its built-in constant name.
 */
package ai.garrovio.expressions.parser.common

interface Token {
	val name: String
}
