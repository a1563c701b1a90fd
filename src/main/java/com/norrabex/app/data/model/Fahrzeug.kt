/*
 * Immutable record keyed by id, with a required kennzeichen and a bezeichnung that defaults to
 * null.
 */
package com.norrabex.app.data.model

data class Fahrzeug(val id: Int, val kennzeichen: String, val bezeichnung: String? = null)
