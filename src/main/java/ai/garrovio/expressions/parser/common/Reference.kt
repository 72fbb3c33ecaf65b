/*
 * Holds a name with its start and end positions as an immutable value.
 */
package ai.garrovio.expressions.parser.common

data class Reference(val name: String, val start: Int, val end: Int);
