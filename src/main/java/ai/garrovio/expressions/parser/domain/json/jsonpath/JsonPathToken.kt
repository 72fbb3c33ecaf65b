/*
 * Lists JsonPath's token kinds for the shared Token interface; Hidden is the only one.
 */
package ai.garrovio.expressions.parser.domain.json.jsonpath

import ai.garrovio.expressions.parser.common.Token

enum class JsonPathToken : Token {
	Hidden
}
