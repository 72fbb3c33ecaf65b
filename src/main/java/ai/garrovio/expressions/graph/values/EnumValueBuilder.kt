/*
 * Holds one pending change to an EnumValue and yields a new instance only when the value differs.
 */
package ai.garrovio.expressions.graph.values

class EnumValueBuilder(
    val baseElement: EnumValue
) {
    private var _value: String? = baseElement.value

    fun set(value: String?) {
        // Null is always accepted; any other string must pass the type's isEnum check or the call
        // throws.
        this._value = if (value == null) {
            null
        } else if (this.baseElement.type.isEnum(value)) {
            value
        } else {
            error("Value '$value' cannot be assigned to EnumValue of type ${this.baseElement.type}")
        }
    }

    fun build(): EnumValue {
        // Unchanged, even after a reset, returns the same instance.
        return if (this._value != this.baseElement.value) {
            EnumValue(baseElement.type, this._value)
        } else {
            this.baseElement
        }
    }
}
