/*
 * Record whose id stays null unless supplied, while firma and beschreibung are mutable and start
 * empty.
 */
package com.norrabex.app.data.model

data class Fremdschaden(
    val id: Int? = null,
    var firma: String = "",
    var beschreibung: String = "",
)
