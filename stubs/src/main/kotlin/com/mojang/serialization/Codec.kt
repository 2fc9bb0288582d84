// Stand-in for Mojang's DataFixerUpper serialization (Codec, DataResult, JsonOps), as far as the mod calls it.
package com.mojang.serialization

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive

interface DynamicOps<T> {
    fun getStringValue(input: T): DataResult<String>
    fun getNumberValue(input: T): DataResult<Number>
}

class JsonOps private constructor() : DynamicOps<JsonElement> {
    override fun getStringValue(input: JsonElement): DataResult<String> =
        if (input is JsonPrimitive && input.isString) DataResult.success(input.asString) else DataResult.error { "Not a string: $input" }

    override fun getNumberValue(input: JsonElement): DataResult<Number> =
        if (input is JsonPrimitive && input.isNumber) DataResult.success(input.asNumber) else DataResult.error { "Not a number: $input" }

    companion object {
        @JvmField val INSTANCE = JsonOps()
    }
}

class DataResult<R> private constructor(private val value: R?, private val message: String?) {
    val isSuccess: Boolean get() = message == null
    val orThrow: R get() = if (message == null) value as R else throw IllegalStateException(message)

    companion object {
        @JvmStatic fun <R> success(value: R) = DataResult(value, null)
        // The message supplier is called at once here, while Mojang's DataResult keeps the
        // supplier and calls it only when the message is read.
        @JvmStatic fun <R> error(message: () -> String) = DataResult<R>(null, message())
    }
}

interface Codec<A> {
    fun <T> parse(ops: DynamicOps<T>, input: T): DataResult<A>

    companion object {
        @JvmField val STRING: Codec<String> = object : Codec<String> {
            override fun <T> parse(ops: DynamicOps<T>, input: T) = ops.getStringValue(input)
        }
        @JvmField val INT: Codec<Int> = object : Codec<Int> {
            override fun <T> parse(ops: DynamicOps<T>, input: T): DataResult<Int> {
                val number = ops.getNumberValue(input)
                return if (number.isSuccess) DataResult.success(number.orThrow.toInt()) else DataResult.error { "Not a number: $input" }
            }
        }
    }
}
