/*
 * Produces ranked autocompletion candidates for a caret position inside one parsed expression.
 * complete parses a prepared copy of the text when preparation changed it and types every
 * subexpression. It picks the name, constant or operator keyword under the caret and hands it to
 * completerResult, which gathers candidates once for each type expected by the surrounding binary
 * operation. Candidates come from context fields, fields of a qualifier's object type, enum
 * values, functions, the target reference, null and booleans; typedCompletions extends each one
 * with up to two levels of field access and grades it by how well its type fits.
 * buildCompleterResult then drops duplicates, sorts by grade and kind priority, and computes the
 * text range to replace. A CancellationException raised during collection is logged, and the
 * candidates gathered up to that point are still returned.
 */
package ai.garrovio.expressions.completer

import ai.garrovio.expressions.functions.aggregation.AggregationFunctionDeclaration
import ai.garrovio.expressions.functions.primitive.RowNumFunction
import ai.garrovio.expressions.graph.values.EnumValue
import ai.garrovio.expressions.graph.values.PrimitiveValue
import ai.garrovio.expressions.language.main.BinaryOperation
import ai.garrovio.expressions.language.main.BooleanConst
import ai.garrovio.expressions.language.main.ConstExpression
import ai.garrovio.expressions.language.main.Empty
import ai.garrovio.expressions.language.main.FloatConst
import ai.garrovio.expressions.language.main.FunctionInvocation
import ai.garrovio.expressions.language.main.IntConst
import ai.garrovio.expressions.language.main.Null
import ai.garrovio.expressions.language.main.QualifiedReferenceName
import ai.garrovio.expressions.language.main.ReferenceName
import ai.garrovio.expressions.language.main.RegexpConst
import ai.garrovio.expressions.language.main.GarrovioExpression
import ai.garrovio.expressions.language.main.UnaryOperation
import ai.garrovio.expressions.parser.common.GarrovioLexerUtils
import ai.garrovio.expressions.parser.domain.parsed.ExpressionParsed
import ai.garrovio.expressions.parser.domain.parsed.ParseInfo
import ai.garrovio.expressions.parser.domain.parsed.factory.ExpressionParsedFactory
import ai.garrovio.expressions.resolve.result.ResolveItem
import ai.garrovio.expressions.resolve.result.ResolveItemDisplayInfo
import ai.garrovio.expressions.resolve.result.ResolveItemKind
import ai.garrovio.expressions.resolve.result.toResolveItem
import ai.garrovio.expressions.type.utils.ExpressionTypeUtils
import ai.garrovio.expressions.type.utils.TypeDerivationUtils
import ai.garrovio.tools.collections.fixedInitialCapacity
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.ExpressionType
import ai.garrovio.types.graph.expression.NameInfo
import ai.garrovio.types.graph.expression.NullType
import ai.garrovio.types.graph.expression.ObjectType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.expression.QuotedFieldElement

import io.github.oshai.kotlinlogging.KotlinLogging

import java.util.concurrent.CancellationException
import kotlin.math.min

/**
 * Answers completion requests against one parsed expression; each complete call derives its spans,
 * types and candidates afresh, and the only lazily kept field is typeDerivationUtils.
 */
class GarrovioCompleter(private val expressionParsed: ExpressionParsed) : Completer() {
    private companion object {
        /**
         * Used in this class only to record a cancelled collection at debug level.
         */
        private val logger = KotlinLogging.logger("Completer")
    }

    override val lexerUtils: GarrovioLexerUtils = GarrovioLexerUtils

    /**
     * Sentinel target for the bare end-of-expression candidate from typedCompletions. Callers
     * compare a candidate's target with it to choose between the member's own resolve item and a
     * QuotedFieldElement chain describing an appended field path.
     */
    private object Leaf

    /**
     * Built on first use from the function provider and the resolver's type inferrer;
     * completerResult uses it to derive the types expected at the caret.
     */
    private val typeDerivationUtils by lazy {
        TypeDerivationUtils(
            expressionParsed.functionDeclarationProvider,
            expressionParsed.resolver.typeInferrer,
        )
    }

    /**
     * Maps each raw value to its inserted text. A makeQuotation of true always quotes, false never
     * quotes, and null leaves the choice to GarrovioLexerUtils.quote.
     */
    fun EnumType.quotedValues(): Map<String, String> = values.associateWith {
        when (makeQuotation) {
            true -> GarrovioLexerUtils.quoteUnconditionally(it)
            false -> it
            null -> GarrovioLexerUtils.quote(it)
        }
    }

    /**
     * Returns the suffixes that can follow a value of expressionType: one empty candidate graded
     * by type fit, plus field paths when the value is an object. The grade is depth on a null,
     * equal or AnyType match, depth - 1 when convertible, else depth - 2. Each field level lowers
     * depth by one and recursion stops at -1, so a start of 2 allows paths such as .a.b but not
     * .a.b.c, while a start of 0 yields only the bare candidate.
     */
    private fun typedCompletions(
        expressionType: ExpressionType,
        type: ExpressionType?,
        depth: Int = 2,
    ): List<Completion> {
        // Callers in this class start at 0 or 2 and each level subtracts exactly one, so -1 is the
        // only stopping value reached.
        if (depth == -1) return emptyList()

        val list = ArrayList<Completion>()

        // Example: an object with an Int field x, expected Int, depth 2, and the object not
        // convertible to Int: the bare candidate gets 0, while .x is graded at depth 1 and gets 1,
        // so the path ranks above the bare object.
        if (type == null || expressionType == type || expressionType == AnyType) {
            list.add(Completion(depth, "", "", ResolveItem("", ResolveItemKind.Field, Leaf))) // end of expression
        } else if (ExpressionTypeUtils.isConvertibleTo(expressionType, type))
            list.add(Completion(depth - 1, "", "", ResolveItem("", ResolveItemKind.Field, Leaf))) // end of expression
        else
            list.add(
                Completion(
                    depth - 2,
                    "",
                    "",
                    ResolveItem("", ResolveItemKind.Field, Leaf)
                )
            ) // end of expression. suggest less
        if (expressionType is ObjectType)
            list.addAll(objectCompletions(expressionType, type, depth))

        return list
    }

    /**
     * Prefixes every suffix of each field with .name for display and .quoted name for insertion. A
     * bare suffix keeps the field's own resolve item; a deeper one wraps its element in a
     * QuotedFieldElement, so the item describes the whole path from this field down.
     */
    private fun objectCompletions(
        objectType: ObjectType,
        type: ExpressionType?,
        depth: Int,
    ): List<Completion> = objectType.fields.flatMap { field ->
        typedCompletions(field.type, type, depth - 1).map { c ->
            Completion(
                c.grade,
                ".${field.name + c.display}",
                ".${quote(field.name) + c.insertion}",
                if (c.resolveItem.target != Leaf) ResolveItem(
                    displayName = ".${field.name + c.display}",
                    resolveTargetKind = ResolveItemKind.ObjectProperty,
                    target = QuotedFieldElement(
                        name = field.name,
                        type = field.type,
                        subElement = c.resolveItem.target as? QuotedFieldElement
                    ),
                )
                else
                    field.toResolveItem()
            )
        }
    }

    /**
     * Entry point: caret indexes the original text, and type, when given, is the type the whole
     * expression should have. Returns the empty result when the caret is past the end, the parse
     * is Empty, nothing spans the caret, the construct is of an unsupported kind, or a function
     * argument slot rejects completion.
     */
    fun complete(
        caret: Int,
        type: ExpressionType? = null,
    ): CompleterResult {
        val expression = expressionParsed.expression

        // A caret equal to the length is accepted and means the end of the text.
        if (caret > expression.length)
            return emptyCompleterResult

        val resolveContext = expressionParsed.resolveContext
        // Later span checks compare against prepared.caret, and the prepared text, not the
        // original, is what gets parsed and typed.
        val prepared = prepare(expression, caret, resolveContext)
        // A changed text is parsed afresh with the same resolve context, function provider and
        // expression type.
        val parseInfo = if (prepared.expression == expression)
            expressionParsed.parse() // no need to parse expression second time
        else
            ExpressionParsedFactory.parse(
                expression = prepared.expression,
                resolveContext = resolveContext,
                functionDeclarationProvider = expressionParsed.functionDeclarationProvider,
                exprType = expressionParsed.exprType,
            )

        if (parseInfo.result == Empty)
            return emptyCompleterResult

        val resolver = expressionParsed.resolver
        // Only the first component, a map from each subexpression to its type, is kept; its keys
        // double as the candidates searched for the construct under the caret.
        val (typeMap) = resolver.exprTypes(parseInfo.result)

        if (type != null) {
            resolver.typeInferrer.inferExprType(parseInfo.result, type)
        }

        // Falls back to the empty result when no subexpression spans the caret.
        val completeContext = completeContext(typeMap.keys, prepared) ?: return emptyCompleterResult

        var name: String
        var offset: Int
        var length: Int
        var wasQuoted: Boolean

        // Each branch sets the span to replace: name is the current text, offset its start, length
        // its extent and wasQuoted whether it was written in backticks.
        when (completeContext) {
            is UnaryOperation -> {
                val kind = completeContext.kind
                val kindStart = requireNotNull(kind.keywordStart) { "Keyword start position is null" }
                val kindEnd = requireNotNull(kind.keywordStop) { "Keyword stop position is null" }
                name = kind.toString().lowercase()
                offset = kindStart
                // Keyword positions are inclusive, so a keyword at 4..6 gives length 3; name is
                // the operator kind's name in lower case.
                length = kindEnd - kindStart + 1
                wasQuoted = false
            }

            is BinaryOperation -> {
                val kind = completeContext.kind
                val kindStart = requireNotNull(kind.keywordStart) { "Keyword start position is null" }
                val kindEnd = requireNotNull(kind.keywordStop) { "Keyword stop position is null" }
                name = kind.toString().lowercase()
                offset = kindStart
                length = kindEnd - kindStart + 1
                wasQuoted = false
            }

            is NameInfo -> {
                name = completeContext.name
                offset = completeContext.offset
                length = completeContext.length
                wasQuoted = completeContext.wasQuoted
            }

            is ConstExpression -> {
                val text = completeContext.value.toString()
                // Only these constant kinds are completed over; any other constant ends with the
                // empty result.
                when (completeContext) {
                    is IntConst,
                    is FloatConst,
                    is Null,
                    is BooleanConst,
                    is RegexpConst -> {
                        name = text
                        offset = completeContext.startIndex
                        // The stop index is inclusive, hence the + 1.
                        length = completeContext.stopIndex - completeContext.startIndex + 1
                        wasQuoted = false
                    }

                    else -> return emptyCompleterResult
                }
            }

            else -> return emptyCompleterResult
        }

        val parent = parseInfo.parentOf[completeContext]
        // When the wildcard was added inside a function call, completion continues only if the
        // declared argument at this position accepts an enum type.
        if (parent is FunctionInvocation && prepared.addedWildcard) {
            val f = expressionParsed.functionDeclarationProvider.getFunction(parent.functionName)
            val functionArgumentIndex = parent.argumentExpressions.indexOf(completeContext)
            // An unknown function, an expression not found among the call's arguments, or a
            // function with no declared arguments gives the empty result.
            if (f == null || functionArgumentIndex == -1 || f.arguments.isEmpty())
                return emptyCompleterResult
            // An index past the declared list reuses the last declared argument: a function with
            // two declared arguments, completing its fourth argument, checks arguments[1].
            val argument = f.arguments[min(functionArgumentIndex, f.arguments.lastIndex)]
            if (argument.typeSet.none { it is EnumType })
                return emptyCompleterResult
        }

        return completerResult(
            typeMap,
            completeContext,
            parseInfo,
            name,
            prepared,
            offset,
            wasQuoted,
            expression,
            length,
            parent,
        )
    }

    /**
     * Gathers candidates once per expected type into one list and passes it to
     * buildCompleterResult.
     */
    private fun completerResult(
        typeMap: Map<GarrovioExpression, ExpressionType>,
        completeContext: GarrovioExpression,
        parseInfo: ParseInfo,
        name: String,
        prepared: PreparedExpr,
        offset: Int,
        wasQuoted: Boolean,
        expression: String,
        length: Int,
        parent: GarrovioExpression?,
    ): CompleterResult {
        // A null list means no constraint was derived; listOf(null) then runs a single pass with
        // no expected type, which typedCompletions grades as an exact match.
        val expectedTypes = typeDerivationUtils
            .deriveBinopExpectedType(completeContext, typeMap, parseInfo.parentOf)
            ?: listOf(null)

        // Only the text left of the caret is matched: a name amount at offset 10 with the caret at
        // 13 gives amo.
        val nameToComplete = name.take(prepared.caret - offset)
        val nameToCompleteLength = nameToComplete.length

        val possibleCompletions: ArrayList<Completion> =
            ArrayList(fixedInitialCapacity(256))

        // One when the name began with a backtick, so new caret positions count that quote as
        // already typed.
        val skipQuote = if (wasQuoted) 1 else 0

        // A CancellationException in any pass stops collection; it is logged and whatever was
        // added so far still goes into the result.
        try {
            for (expectedType in expectedTypes) {
                checkForInterruption() // can be cancelled

                addCompletions(
                    completeContext,
                    typeMap,
                    prepared,
                    nameToComplete,
                    expectedType,
                    possibleCompletions,
                    nameToCompleteLength,
                    skipQuote,
                    wasQuoted,
                    offset
                )
            }
        } catch (e: CancellationException) {
            logger.debug { "Completion time out on expression: '$expression'" }
        }

        return buildCompleterResult(
            prepared,
            wasQuoted,
            nameToComplete,
            possibleCompletions,
            length,
            parent
        )
    }

    private fun buildCompleterResult(
        prepared: PreparedExpr,
        wasQuoted: Boolean,
        nameToComplete: String,
        possibleCompletions: List<Completion>,
        length: Int,
        parent: GarrovioExpression?,
    ): CompleterResult {
        // start is where the typed text begins: caret 14 on a backtick-quoted amo gives 14 - 1 - 3
        // = 10.
        var start = prepared.caret
        if (wasQuoted) start--
        start -= nameToComplete.length
        // Candidates sharing new caret position, insertion and kind collapse to the first seen,
        // which matters when several expected types yield the same suggestion; the rest are
        // ordered by grade, highest first, then by the kind's priority, lowest first.
        val completions = possibleCompletions
            .distinctBy { Pair(Pair(it.newCarriagePos, it.insertion), it.resolveItem.resolveTargetKind) }
            .sortedWith(
                compareByDescending<Completion> { it.grade }
                        then compareBy { resolveItemKindPriority[it.resolveItem.resolveTargetKind] }
            )
        // end uses the full length of the construct, not just the part left of the caret, so text
        // right of the caret is replaced too; both ends widen by any prefix or postfix that
        // prepare added.
        val completionLocation = CompletionLocation(
            input = prepared.expression,
            start = start - (if (prepared.addedPrefix) prepared.prefixLength else 0),
            end = start + length + (if (prepared.addedPostfix) prepared.postfixLength else 0)
        )
        // Inside a function call, the function's name, signature and description accompany the
        // list; an unknown function or any other parent gives the empty display info.
        val displayInfo = if (parent is FunctionInvocation) {
            expressionParsed.functionDeclarationProvider.getFunction(parent.functionName)
                ?.let { ResolveItemDisplayInfo(displayName = it.name, signature = it.signature, description = it.complexDescription) }
                ?: ResolveItemDisplayInfo.empty
        } else ResolveItemDisplayInfo.empty
        return CompleterResult(completions, completionLocation, displayInfo)
    }

    /**
     * A qualified name such as a.b only takes members of its qualifier's type; any other construct
     * draws from all remaining sources. For a quoted name only field and function candidates
     * appear, since the enum, target, null and boolean sources each require wasQuoted to be false.
     */
    private fun addCompletions(
        toComplete: GarrovioExpression,
        typeMap: Map<GarrovioExpression, ExpressionType>,
        prepared: PreparedExpr,
        nameToComplete: String,
        expectedType: ExpressionType?,
        possibleCompletions: MutableList<Completion>,
        nameToCompleteLength: Int,
        skipQuote: Int,
        wasQuoted: Boolean,
        offset: Int,
    ) {
        if (toComplete is QualifiedReferenceName) {
            qualifiedNameCompletion(
                toComplete,
                typeMap,
                prepared,
                nameToComplete,
                expectedType,
                possibleCompletions,
                nameToCompleteLength,
                skipQuote
            )
        } else {
            resolveContextCompletions(
                prepared,
                nameToComplete,
                expectedType,
                wasQuoted,
                possibleCompletions,
                nameToCompleteLength,
                skipQuote,
            )

            // Enum values are offered as TypeName.value, and only when the type name itself fits
            // the typed prefix.
            if (!wasQuoted && expectedType is EnumType && completionFits(expectedType.name(), prepared, nameToComplete))
                enumCompletions(expectedType, possibleCompletions, prepared, nameToCompleteLength)

            functionCompletions(
                offset,
                expectedType,
                prepared,
                nameToComplete,
                wasQuoted,
                possibleCompletions,
                nameToCompleteLength,
                skipQuote,
            )

            // The backslash stops string templating, so this holds the literal text $target.
            val targetRef = "\$target"
            if (!wasQuoted && expressionParsed.resolveContext.targetType != null && completionFits(
                    targetRef,
                    prepared,
                    nameToComplete
                )
            )
                targetCompletions(
                    possibleCompletions,
                    targetRef,
                    prepared,
                    nameToCompleteLength
                )

            if (!wasQuoted && completionFits("null", prepared, nameToComplete))
                nullCompletions(possibleCompletions, prepared, nameToCompleteLength)
            // Booleans appear when no type is expected or Boolean converts to the expected type.
            if (
                !wasQuoted
                && (expectedType == null || ExpressionTypeUtils.isConvertibleTo(PrimitiveType.Boolean, expectedType))
            )
                booleanCompletions(prepared, nameToComplete, possibleCompletions, nameToCompleteLength)
        }
    }

    /**
     * The new caret is the start of the typed text plus the inserted length: caret 9 with three
     * characters typed gives 9 + 7 - 3 = 13, the end of $target.
     */
    private fun targetCompletions(
        possibleCompletions: MutableList<Completion>,
        target: String,
        prepared: PreparedExpr,
        nameToCompleteLength: Int,
    ) {
        possibleCompletions.add(
            Completion(
                grade = bestGrade,
                display = target,
                insertion = target,
                resolveItem = ResolveItem(
                    target,
                    resolveTargetKind = ResolveItemKind.Target,
                    target = target
                ),
                newCarriagePos = prepared.caret + target.length - nameToCompleteLength
            )
        )
    }

    /**
     * Graded worstGrade; 4 is the length of null, so the new caret lands right after it.
     */
    private fun nullCompletions(
        possibleCompletions: MutableList<Completion>,
        prepared: PreparedExpr,
        nameToCompleteLength: Int,
    ) {
        possibleCompletions.add(
            Completion(
                worstGrade,
                "null",
                "null",
                ResolveItem("null", ResolveItemKind.Value, PrimitiveValue(NullType)),
                prepared.caret + 4 - nameToCompleteLength
            )
        )
    }

    /**
     * Each value gets the fixed grade 4 and the form TypeName.quotedValue; the values themselves
     * are not filtered by the typed prefix.
     */
    private fun enumCompletions(
        expectedType: EnumType,
        possibleCompletions: MutableList<Completion>,
        prepared: PreparedExpr,
        nameToCompleteLength: Int,
    ) {
        expectedType.quotedValues().forEach { (value, quoted) ->
            val insertion = "${expectedType.name()}.$quoted"
            possibleCompletions.add(
                Completion(
                    4,
                    insertion,
                    insertion,
                    ResolveItem(insertion, ResolveItemKind.Value, EnumValue(expectedType, value)),
                    prepared.caret + insertion.length - nameToCompleteLength
                )
            )
        }
    }

    /**
     * 4 and 5 are the lengths of true and false; each literal is offered only when it fits the
     * typed prefix.
     */
    private fun booleanCompletions(
        prepared: PreparedExpr,
        nameToComplete: String,
        possibleCompletions: MutableList<Completion>,
        nameToCompleteLength: Int,
    ) {
        if (completionFits("true", prepared, nameToComplete))
            possibleCompletions.add(
                Completion(
                    bestGrade, "true", "true", ResolveItem.trueResolveItem,
                    prepared.caret + 4 - nameToCompleteLength
                )
            )
        if (completionFits("false", prepared, nameToComplete))
            possibleCompletions.add(Completion(bestGrade, "false", "false", ResolveItem.falseResolveItem, prepared.caret + 5 - nameToCompleteLength))
    }

    /**
     * Offers each context field whose name fits, once per suffix from typedCompletions. A quoted
     * name gets depth 0 and so no field path; an unquoted one may gain paths up to two fields
     * deep.
     */
    private fun resolveContextCompletions(
        prepared: PreparedExpr,
        nameToComplete: String,
        expectedType: ExpressionType?,
        wasQuoted: Boolean,
        possibleCompletions: MutableList<Completion>,
        nameToCompleteLength: Int,
        skipQuote: Int,
    ) {
        expressionParsed.resolveContext.availableCompiledFields.forEach { compiledField ->
            checkForInterruption() // can be cancelled
            val fieldName = compiledField.name
            if (completionFits(fieldName, prepared, nameToComplete)) {
                // A name typed in backticks is rewrapped in backticks as is; otherwise quote
                // decides the written form.
                val quotedName = if (!wasQuoted) quote(fieldName) else "`$fieldName`"
                typedCompletions(
                    compiledField.type,
                    expectedType,
                    if (wasQuoted) 0 else 2
                ).forEach { c ->
                    val insertion = "$quotedName${c.insertion}"
                    val display = fieldName + c.display
                    // Example: caret 14 after a backtick and amo, insertion `amount` of length 8:
                    // 14 + 8 - 3 - 1 = 18, the end of the text inserted from 10.
                    possibleCompletions.add(
                        Completion(
                            grade = c.grade,
                            display = display,
                            insertion = insertion,
                            resolveItem = if (c.resolveItem.target != Leaf) ResolveItem(
                                displayName = display,
                                resolveTargetKind = ResolveItemKind.ObjectProperty,
                                target = QuotedFieldElement(
                                    name = fieldName,
                                    type = compiledField.type,
                                    subElement = c.resolveItem.target as? QuotedFieldElement,
                                ),
                            )
                            else
                                compiledField.toResolveItem(),
                            newCarriagePos = prepared.caret + insertion.length - nameToCompleteLength - skipQuote,
                        )
                    )
                }
            }
        }
    }

    /**
     * Nothing is offered when the qualifier has no entry in typeMap. Field candidates here always
     * carry an ObjectProperty item; for a bare suffix its subElement is null because Leaf is not a
     * QuotedFieldElement.
     */
    private fun qualifiedNameCompletion(
        toComplete: QualifiedReferenceName,
        typeMap: Map<GarrovioExpression, ExpressionType>,
        prepared: PreparedExpr,
        nameToComplete: String,
        expectedType: ExpressionType?,
        possibleCompletions: MutableList<Completion>,
        nameToCompleteLength: Int,
        skipQuote: Int,
    ) {
        val qualifier = toComplete.qualifier
        typeMap[qualifier]?.let { contextType ->

            if (contextType is ObjectType)
                contextType.fields.forEach { field ->
                    checkForInterruption() // can be cancelled
                    val fieldName = field.name
                    if (completionFits(fieldName, prepared, nameToComplete)) {
                        val quotedName = if (!toComplete.wasQuoted) quote(fieldName) else "`$fieldName`"
                        typedCompletions(
                            field.type,
                            expectedType,
                            if (toComplete.wasQuoted) 0 else 2
                        ).forEach { c ->
                            val insertion = "$quotedName${c.insertion}"
                            val display = fieldName + c.display
                            possibleCompletions.add(
                                Completion(
                                    grade = c.grade,
                                    display = display,
                                    insertion = insertion,
                                    resolveItem = ResolveItem(
                                        displayName = display,
                                        resolveTargetKind = ResolveItemKind.ObjectProperty,
                                        target = QuotedFieldElement(
                                            name = fieldName,
                                            type = field.type,
                                            subElement = c.resolveItem.target as? QuotedFieldElement
                                        ),
                                    ),
                                    newCarriagePos = prepared.caret + insertion.length - nameToCompleteLength - skipQuote,
                                )
                            )
                        }
                    }
                }

            // An unquoted simple qualifier is also tried as an enum type name, and valueOf
            // throwing any exception means it is not one.
            if (qualifier is ReferenceName && !qualifier.wasQuoted) {
                val enumType = try {
                    EnumType.valueOf(qualifier.name)
                } catch (_: Exception) {
                    null
                }
                enumType?.quotedValues()?.forEach { (value, quoted) ->
                    checkForInterruption() // can be cancelled
                    // Fit is tested on the raw value, while display and insertion use the quoted
                    // form; unlike field candidates, the new caret subtracts no quote.
                    if (completionFits(value, prepared, nameToComplete))
                        possibleCompletions.add(
                            Completion(
                                bestGrade,
                                quoted,
                                quoted,
                                ResolveItem(quoted, ResolveItemKind.Value, EnumValue(enumType, value)),
                                prepared.caret + quoted.length - nameToCompleteLength
                            )
                        )
                }
            }
        }
    }

    /**
     * Offers fitting functions, each followed by () and any field path reachable from its return
     * type.
     */
    private fun functionCompletions(
        offset: Int,
        expectedType: ExpressionType?,
        prepared: PreparedExpr,
        nameToComplete: String,
        wasQuoted: Boolean,
        possibleCompletions: MutableList<Completion>,
        nameToCompleteLength: Int,
        skipQuote: Int,
    ) {
        expressionParsed.functionDeclarationProvider.all()
            .let {
                // At offset 0 of an expression that requires aggregation only aggregation
                // functions are listed; elsewhere system functions are hidden. Row number
                // functions also need canHaveRowNum, and no function is offered when an enum is
                // expected.
                if (expressionParsed.resolveContext.shouldHaveAggregation && offset == 0)
                    it.filterIsInstance<AggregationFunctionDeclaration>()
                else
                    it.filterNot { function -> function.isSystemFunction }
            }
            .filter { it !is RowNumFunction || expressionParsed.resolveContext.canHaveRowNum }
            .filter { expectedType !is EnumType && completionFits(it.name, prepared, nameToComplete) }
            .forEach { f ->
                checkForInterruption() // can be cancelled

                typedCompletions(
                    f.retType,
                    expectedType,
                    if (wasQuoted) 0 else 2
                ).forEach { c ->
                    val insertion = if (!wasQuoted) quote(f.name) else "`${f.name}`"
                    // Display always uses the quote form with (), even when the insertion keeps
                    // backticks.
                    val display = quote(f.name) + "()" + c.display
                    val grade = if (expressionParsed.resolveContext.shouldHaveAggregation
                        && f is AggregationFunctionDeclaration
                        && offset == 0
                    )
                        // Lifts aggregation functions at the start of an aggregation context above
                        // the plain type-fit grades.
                        3 // higher grade for aggregation in aggregation context
                    else
                        c.grade

                    // The ObjectType cast holds because a non-Leaf target only comes from
                    // objectCompletions, which runs only for object return types. The new caret
                    // counts the name and parentheses but not c.insertion: typed su at caret 2,
                    // insertion sum, one argument gives 2 + 3 + 1 - 2 = 4, just after sum(; with
                    // no arguments it lands after ().
                    possibleCompletions.add(
                        Completion(
                            grade = grade,
                            display = display,
                            insertion = insertion + "()" + c.insertion,
                            resolveItem = if (c.resolveItem.target != Leaf) ResolveItem(
                                displayName = display,
                                resolveTargetKind = ResolveItemKind.ObjectProperty,
                                target = QuotedFieldElement(
                                    name = f.name,
                                    type = f.retType as ObjectType,
                                    subElement = c.resolveItem.target as? QuotedFieldElement,
                                ),
                            )
                            else
                                f.toResolveItem(),
                            prepared.caret + insertion.length + 1 - nameToCompleteLength - skipQuote + if (f.arguments.isEmpty()) 1 else 0
                        )
                    )
                }
            }
    }

    /**
     * Checks kinds in a fixed order: names, constants, unary and binary operator keywords, then
     * function names, returning the call's name rather than the call. Within one kind the first
     * match in the key set's iteration order wins, and spans include their end, so a caret right
     * after a name still selects it.
     */
    private fun completeContext(keys: Set<GarrovioExpression>, prepared: PreparedExpr) = keys.firstOrNull {
        it is NameInfo
                && it.offset + it.length >= prepared.caret
                && it.offset <= prepared.caret
    } ?: keys.firstOrNull {
        it is ConstExpression
                && it.stopIndex + 1 >= prepared.caret
                && it.startIndex <= prepared.caret
    } ?: keys.firstOrNull {
        // A missing keyword position becomes an extreme value that fails its comparison, so an
        // operator without positions never matches.
        it is UnaryOperation
                && (it.kind.keywordStop ?: Int.MIN_VALUE) + 1 >= prepared.caret
                && (it.kind.keywordStart ?: Int.MAX_VALUE) <= prepared.caret
    } ?: keys.firstOrNull {
        it is BinaryOperation
                && (it.kind.keywordStop ?: Int.MIN_VALUE) + 1 >= prepared.caret
                && (it.kind.keywordStart ?: Int.MAX_VALUE) <= prepared.caret
    } ?: (keys
        .firstOrNull {
            it is FunctionInvocation
                    && it.name.offset + it.name.length >= prepared.caret
                    && it.name.offset <= prepared.caret
        } as FunctionInvocation?)
        ?.name

    /**
     * With an added wildcard every candidate fits; otherwise this is a case-insensitive prefix
     * test, which an empty typed prefix always passes.
     */
    private fun completionFits(completion: String, prepared: PreparedExpr, nameToComplete: String) =
        prepared.addedWildcard || completion.startsWith(nameToComplete, ignoreCase = true)
}
