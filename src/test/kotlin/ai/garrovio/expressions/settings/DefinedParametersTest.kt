/*
 * Tests defined flow parameters: a builder collects named values into settings, FlowSettingsImpl
 * exposes them as one object value, and expressions read them through $flow paths typed by the
 * stored values. Edits return new settings that chain; adding a present name, or setting or
 * removing an absent one, throws IllegalStateException both on settings and inside the builder.
 */
package ai.garrovio.expressions.settings

import ai.garrovio.core.highlighter.NodeHighlighters
import ai.garrovio.expressions.functions.FunctionTable
import ai.garrovio.expressions.functions.functionsModule
import ai.garrovio.expressions.graph.values.EnumValue
import ai.garrovio.expressions.graph.values.ObjectValue
import ai.garrovio.expressions.graph.values.boolValue
import ai.garrovio.expressions.graph.values.createArrayValue
import ai.garrovio.expressions.graph.values.createObjectValue
import ai.garrovio.expressions.graph.values.dateTimeValue
import ai.garrovio.expressions.graph.values.floatValue
import ai.garrovio.expressions.graph.values.intValue
import ai.garrovio.expressions.graph.values.stringValue
import ai.garrovio.expressions.resolve.EmptyResolveContext
import ai.garrovio.expressions.resolve.exprResolveContext
import ai.garrovio.types.graph.expression.AnyType
import ai.garrovio.types.graph.expression.ArrayType
import ai.garrovio.types.graph.expression.EnumType
import ai.garrovio.types.graph.expression.PrimitiveType
import ai.garrovio.types.graph.settings.DefinedParametersSettings
import ai.garrovio.types.graph.settings.flow.FlowSettingsImpl
import org.kodein.di.DI
import org.kodein.di.instance
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue

class DefinedParametersTest {
    private val tags = createArrayValue(PrimitiveType.String) { append(stringValue("a")); append(stringValue(null)) }
    private val nested = createObjectValue { setProperty("rate", floatValue(1.5f)) }
    /**
     * One scalar, array, enum and nested object each, matching the four $flow type checks; the
     * array's null element still types as an array of String.
     */
    private val settings = definedParametersSettings {
        addParameter("limit", intValue(5))
        addParameter("tags", tags)
        addParameter("side", EnumValue(EnumType.SideOption, "LEFT"))
        addParameter("nested", nested)
    }

    @Test
    fun `job 16 - defined parameters round trip and type flow references`() {
        val flowSettings = FlowSettingsImpl(settings)
        assertEquals(
            ObjectValue(mapOf("limit" to intValue(5), "tags" to tags, "side" to EnumValue(EnumType.SideOption, "LEFT"), "nested" to nested)),
            flowSettings.definedParameters(),
        )
        val table: FunctionTable by DI { import(functionsModule()) }.instance()
        // Each expression resolves against an empty context carrying only these flow settings, and
        // only its type is checked.
        fun typeOf(text: String) = EmptyResolveContext(flowSettings)
            .exprResolveContext(AnyType, functionDeclarationProvider = table)
            .compileExpression(text, NodeHighlighters()).type
        // Types follow the stored values: intValue times 2 is Integer, and $flow.nested.rate walks
        // into the nested object to its Float.
        assertEquals(PrimitiveType.Integer, typeOf("\$flow.limit * 2"))
        assertEquals(ArrayType(PrimitiveType.String), typeOf("\$flow.tags"))
        assertEquals(EnumType.SideOption, typeOf("\$flow.side"))
        assertEquals(PrimitiveType.Float, typeOf("\$flow.nested.rate"))
    }

    @Test
    fun `settings are edited by set, add and remove`() {
        // Each call edits the settings returned by the previous one; setParameters adds both new
        // names, and intValue(null) is still kept as a parameter.
        val edited = settings
            .setParameter("limit", intValue(7))
            .removeParameter("tags")
            .setParameters(mapOf("on" to boolValue(true), "at" to dateTimeValue(1L)))
            .addParameter("none", intValue(null))
        // Map equality ignores order: limit replaced, tags gone, on, at and none added.
        assertEquals(
            mapOf("limit" to intValue(7), "side" to EnumValue(EnumType.SideOption, "LEFT"), "nested" to nested,
                "on" to boolValue(true), "at" to dateTimeValue(1L), "none" to intValue(null)),
            FlowSettingsImpl(edited).definedParameters().value,
        )
        // The builder form can start from existing settings; an enum value with no constant
        // survives as a null enum.
        val rebuilt = definedParametersSettings(edited) { removeParameter("none"); setParameter("side", EnumValue(EnumType.SideOption, null)) }
        assertEquals(EnumValue(EnumType.SideOption, null), FlowSettingsImpl(rebuilt).definedParameters().get("side"))
        // Settings built from null yield an empty map rather than failing.
        assertEquals(emptyMap(), FlowSettingsImpl(DefinedParametersSettings(null)).definedParameters().value)
        // A built array keeps its elements while its builder goes on.
        val builder = tags.createBuilder().apply { append(stringValue("b")) }
        val built = builder.build()
        builder.append(stringValue("c"))
        assertEquals(listOf(stringValue("a"), stringValue(null), stringValue("b")), built.value)
    }

    @Test
    fun `adding an existing name, setting or removing an unknown one throws`() {
        val exists = "already has property"
        val unknown = "Property 'nope' not found"
        // setParameters rejects the whole call when any name already exists, even alongside a new
        // one.
        listOf(
            exists to { settings.addParameter("limit", intValue(1)) },
            exists to { settings.setParameters(mapOf("other" to intValue(1), "limit" to intValue(1))) },
            unknown to { settings.setParameter("nope", intValue(1)) },
            unknown to { settings.removeParameter("nope") },
            exists to { definedParametersSettings(settings) { addParameter("side", intValue(1)) } },
            unknown to { definedParametersSettings(settings) { setParameter("nope", intValue(1)) } },
            unknown to { definedParametersSettings { removeParameter("nope") } },
        ).forEach { (message, block) ->
            val error = assertFailsWith<IllegalStateException> { block() }
            // Only a fragment of the message is compared, and the full message is shown when it is
            // missing.
            assertTrue(message in error.message.orEmpty(), error.message)
        }
    }
}
