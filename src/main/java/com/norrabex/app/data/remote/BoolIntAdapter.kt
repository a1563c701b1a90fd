/*
 * Lets Gson read a Boolean that arrives as a JSON boolean, number or string, for example 0 or 1.
 */
package com.norrabex.app.data.remote

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class BoolIntAdapter : JsonDeserializer<Boolean> {
    /**
     * For example, 2 gives true and 0 gives false, "1" or "TRUE" gives true, and "yes" gives
     * false. Null, objects and arrays give false.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Boolean {
        if (!json.isJsonPrimitive) return false
        val prim = json.asJsonPrimitive
        return when {
            prim.isBoolean -> prim.asBoolean
            prim.isNumber  -> prim.asInt != 0
            prim.isString  -> prim.asString == "1" || prim.asString.equals("true", true)
            else           -> false
        }
    }
}
