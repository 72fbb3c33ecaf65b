package ai.garrovio.expressions.functions.example

import ai.garrovio.expressions.functions.FunctionDeclaration
import ai.garrovio.expressions.language.main.Empty

fun FunctionDeclaration.addExample(name: String? = null, example: String, result: String, checkExample: Boolean = false) {
    // Default names count existing examples before adding: with two present, this one becomes
    // "Example_3".
    val newExample = ExampleDeclarationImpl(name ?: ("Example_${exampleSize() + 1}"), example, result)

    // The example is added only after it passes the check, so a failed check leaves none behind.
    if (checkExample) {
        val (parsed, _, errors) = newExample.parsedExample.parse()
        if (errors.isNotEmpty()) {
            throw IllegalArgumentException("Example contains errors: $errors")
        }

        if (parsed is Empty) {
            throw IllegalArgumentException("Example is empty")
        }
    }
    addExample(newExample)
}
