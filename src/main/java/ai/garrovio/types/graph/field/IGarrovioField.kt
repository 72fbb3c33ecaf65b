/*
 * Describes a named, typed field with an optional format that can render its JSON path by
 * appending its name, quoted by JsonPathLexerUtils, to a parent path.
 */
package ai.garrovio.types.graph.field

import ai.garrovio.expressions.parser.domain.json.jsonpath.JsonPathLexerUtils
import ai.garrovio.types.graph.expression.FieldType

/**
 * A named, typed field: an object property or a column.
 */
interface IGarrovioField {
    val name: String
    val type: FieldType
    val format: String?

    /**
     * The JSON path of this field under [path]: "$" gives "$.name", and a name that is not a plain
     * identifier is quoted, e.g. "$.'my field'".
     */
    fun toJsonPath(path: String): String = "$path.${JsonPathLexerUtils.quote(name)}"
}
