/*
 * Computes property-name completions for a JSON path expression at a caret position. The
 * expression is first prepared, either by inserting a placeholder after a bare '$' or through the
 * inherited preparation. It is then reparsed against the root object type, and the resolver works
 * out which properties each path step can reach. Next the property access under the caret is
 * located, and each candidate is graded by how well its type fits the subscript that follows. The
 * result holds the sorted completions and the span of text they replace, and jsonPathParsed
 * supplies the expression, root type and resolve context throughout.
 */
package ai.garrovio.expressions.parser.domain.json

import ai.garrovio.expressions.completer.Completer
import ai.garrovio.expressions.completer.CompleterResult
import ai.garrovio.expressions.completer.Completion
import ai.garrovio.expressions.completer.CompletionLocation
import ai.garrovio.expressions.completer.emptyCompleterResult
import ai.garrovio.expressions.parser.common.LexerUtils
import ai.garrovio.expressions.parser.domain.json.jsonpath.JsonPathLexerUtils
import ai.garrovio.expressions.resolve.ResolveContext
import ai.garrovio.expressions.resolve.result.ResolveItemDisplayInfo
import ai.garrovio.expressions.resolve.result.toResolveItem
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.serialization.jsonpath.Access
import ai.garrovio.types.serialization.jsonpath.AllProperties
import ai.garrovio.types.serialization.jsonpath.ArrayElement
import ai.garrovio.types.serialization.jsonpath.ArrayFiltered
import ai.garrovio.types.serialization.jsonpath.ArraySlice
import ai.garrovio.types.serialization.jsonpath.ArraySubset
import ai.garrovio.types.serialization.jsonpath.ArrayWhole
import ai.garrovio.types.serialization.jsonpath.EmptyPath
import ai.garrovio.types.serialization.jsonpath.JsonPath
import ai.garrovio.types.serialization.jsonpath.OneProperty
import ai.garrovio.types.serialization.jsonpath.Recursive

/**
 * complete works on the expression held in jsonPathParsed rather than on a string passed in, so
 * each instance serves the expression it was built with.
 */
class JsonPathCompleter(private val jsonPathParsed: JsonPathParsed) : Completer() {

  override val lexerUtils: LexerUtils
    get() = JsonPathLexerUtils

  private val resolver = JsonPathResolver()

  /**
   * For "$" with caret 1 the result is "$._ " with caret 3, just behind the placeholder '_'. The
   * name being typed is then empty, so every property reachable from the root can be offered.
   */
  override fun prepare(expression: String, caret: Int, resolveContext: ResolveContext, forCompletion: Boolean): PreparedExpr {
    return if (caret > 0 && expression[caret - 1] == '$') {
      // after a bare '$' insert a placeholder property so the path can be parsed
      PreparedExpr(expression.take(caret) + "._ " + expression.drop(caret), caret + 2, true, false, false, true, 0, false)
    }
    else {
      prepareInternal(expression, caret, resolveContext, forCompletion)
    }
  }


  /**
   * caret is a position in jsonPathParsed.expression. type keeps only properties whose type after
   * the next subscript converts to it, and the default AnyType is passed to that check.
   */
  fun complete(caret: Int, type: ExpressionType = AnyType): CompleterResult {
    // parse the expression and resolve the properties that can be accessed at each path step
    val originalParseInfo = jsonPathParsed.parseJsonPath()
      val (originalPropertiesFound, matchResult) = resolver.resolveJsonPath(originalParseInfo.result, jsonPathParsed.rootObjectType)

      val completions: Map<JsonPath, List<PropertyFound>>
      val prepared: PreparedExpr

      // When the whole path already resolves to an object, completion proposes that object's
      // children. A '.' is appended and the caret moves one further, which lands it after the new
      // dot when the caret was at the end of the expression.
      if (matchResult.matchesStructure && matchResult.resultType is ObjectType) {
        // add dot and resolve it again
        val preparedNext = prepare(jsonPathParsed.expression + ".", caret + 1, jsonPathParsed.resolveContext)

        val parseInfo = JsonPathParsedFactory.parseJsonPathWithType(preparedNext.expression, jsonPathParsed.rootObjectType)
        if (parseInfo.result == EmptyPath) {
          return emptyCompleterResult
        }

        completions = resolver.resolveJsonPath(parseInfo.result, jsonPathParsed.rootObjectType).exprTypes
        prepared = preparedNext
      }
      else {
        val preparedOriginal = prepare(jsonPathParsed.expression, caret, jsonPathParsed.resolveContext)
        // If preparation left the text unchanged, the resolution computed at the start is reused.
        // Otherwise the prepared text is reparsed so the offsets in its accesses agree with
        // prepared.caret.
        if (preparedOriginal.expression == jsonPathParsed.expression) {
          // no change

          if (originalParseInfo.result == EmptyPath) {
            return emptyCompleterResult
          }

          completions = originalPropertiesFound
          prepared = preparedOriginal
        }
        else {
          val parseInfo = JsonPathParsedFactory.parseJsonPathWithType(preparedOriginal.expression, jsonPathParsed.rootObjectType)
          if (parseInfo.result == EmptyPath) {
            return emptyCompleterResult
          }

          completions = resolver.resolveJsonPath(parseInfo.result, jsonPathParsed.rootObjectType).exprTypes
          prepared = preparedOriginal
        }
      }

      // find the OneProperty access whose name contains the caret
      val toComplete = completions.keys.fold<JsonPath, Pair<Access?, String>>(null to "") { toComplete, expr ->
        if (expr is Access) {
          when (val op = expr.operation) {
            // a recursive access wraps the actual operation
            is Recursive -> {
              when(val operation = op.value) {
                is OneProperty -> {
                  // The range check is inclusive at both ends, so a caret directly before or after
                  // the name still selects it. For the name "address" at offset 2 with caret 5,
                  // the typed prefix is "add".
                  if (operation.offset + operation.length >= prepared.caret && operation.offset <= prepared.caret) {
                    // take the part of the name before the caret
                    expr to operation.name.take(prepared.caret - operation.offset)
                  }
                  else {
                    toComplete
                  }
                }
                else -> toComplete
              }
            }
            is OneProperty -> {
              if (op.offset + op.length >= prepared.caret && op.offset <= prepared.caret) {
                // take the part of the name before the caret
                expr to op.name.take(prepared.caret - op.offset)
              }
              else {
                toComplete
              }
            }
            else -> toComplete
          }
        }
        else {
          toComplete
        }
      }

      // The fold keeps the last matching key in the map's iteration order. If no OneProperty
      // covers the caret, there is nothing to complete.
      val (completingAccess, nameToComplete) = toComplete.first?.let { it to toComplete.second } ?: return emptyCompleterResult
      val nameLength = nameToComplete.length

      // The key was taken from completions.keys, so this lookup finds it; the exception message
      // carries the whole map.
      val completingProps = completions[completingAccess]
       ?: throw IllegalArgumentException("No key $completingAccess in completions: $completions")

      val possibleCompletions = completingProps.filter { ExpressionTypeUtils.isConvertibleTo(it.typeAfterNextSubscript, type) }
       .mapNotNull { propertyFound ->
        // grade the property by how well its type fits the next subscript of completingAccess:
        // - OneProperty('x') - the type should be an object having property x
        // - AllProperties - the type should be an object
        // - ArrayElement, ArrayFiltered, ArraySlice, ArraySubset, ArrayWhole - the type should be an array
        val nextSubscript = completingAccess.nextSubscript
        // Grade 2 marks a candidate whose type fits what follows and 0 one that does not. When no
        // Access follows, every candidate gets 2.
        val grade = if (nextSubscript is Access) {
          when (val operation = nextSubscript.operation) {
            is OneProperty -> {
              if (propertyFound.type is ObjectType &&
                propertyFound.type.fieldByName(operation.name) != null) 2 else 0
            }
            is AllProperties -> if (propertyFound.type is ObjectType) 2 else 0
            is ArrayElement, is ArrayFiltered, is ArraySlice, is ArraySubset, is ArrayWhole -> if (propertyFound.type is ArrayType) 2 else 0
            else -> 2
          }
        }
        else 2

        // the caret after completion is placed behind the quoted name
        val name = propertyFound.name
        val quoted = quote(name)
        // The caret after insertion is prepared.caret, minus the typed prefix length, plus the
        // quoted length. Typing "ad" at caret 5 and choosing a quoted form of length 7 gives 5 + 7
        // - 2 = 10.
        Completion(grade, name, quoted, propertyFound.asField().toResolveItem(), prepared.caret + quoted.length - nameLength)
      }

      // start is where the typed prefix begins. The location is widened left by prefixLength and
      // right by postfixLength when preparation added text there, so the replaced span also covers
      // those additions.
      val start = prepared.caret - nameToComplete.length

      // Higher grades come first, and ties are ordered by the priority of the resolve item's
      // target kind.
      return CompleterResult(
        possibleCompletions
          .sortedWith(compareByDescending<Completion> { it.grade }.thenBy { Completer.resolveItemKindPriority[it.resolveItem.resolveTargetKind] }),
        CompletionLocation(
          prepared.expression,
          start - (if (prepared.addedPrefix) prepared.prefixLength else 0),
          start + nameLength + (if (prepared.addedPostfix) prepared.postfixLength else 0)
        ),
        ResolveItemDisplayInfo.empty
      ).let {
        // without an added wildcard keep only completions starting with the typed name
        if (!prepared.addedWildcard) {
          it.startsWith(nameToComplete)
        } else it
      }
  }
}
