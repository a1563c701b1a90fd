/*
 * Renders the editing form of one Mappe from state the caller passes in, as a column of section
 * cards, with a spinner standing in while loading. Each field shows the current Mappe and writes
 * changes back through MappeFormViewModel, which then supplies a new mappe to redraw with. When
 * the Mappe is finalized, every field and row is disabled and the photo sections turn read-only.
 * Small composables below supply the form's title, back arrow, alert button, check rows and
 * dropdown pieces.
 */
package com.norrabex.app.ui.mappen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.norrabex.app.data.model.Abdichtungssystem
import com.norrabex.app.data.model.Baustelle
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.data.model.Fahrzeug
import com.norrabex.app.data.model.User
import com.norrabex.app.ui.photos.PhotoUploadSection
import com.norrabex.app.ui.theme.NorrabexGreen

internal fun translate(formVm: MappeFormViewModel, key: String): String = formVm.t(key)

/**
 * The scrolling form of a Mappe, read-only once it is finalized. Every edit goes through
 * formVm.updateMappe or the view model's helpers.
 */
@Composable
fun MappeFormScreenBody(
    paddingValues: PaddingValues,
    formVm: MappeFormViewModel,
    istAbgeschlossen: Boolean,
    mappe: Baustellenmappe,
    baustellen: List<Baustelle>,
    fahrzeugeList: List<Fahrzeug>,
    mitarbeiterList: List<User>,
    systemeList: List<Abdichtungssystem>,
    context: Context,
    onDismiss: () -> Unit,
    isSaving: Boolean,
    successMessage: String?,
    errorMessage: String?,
    signatureData: MutableState<ByteArray?>,
    errorText: MutableState<String>,
    showError: MutableState<Boolean>,
    isLoading: Boolean
) {
    // While loading, nothing below is composed, so temperaturText is first seeded from the loaded
    // Mappe rather than from an empty one.
    if (isLoading) {
        Box(modifier = Modifier.fillMaxSize().padding(paddingValues), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = NorrabexGreen)
        }
        return
    }
    val editable = !istAbgeschlossen
    // rememberUpdatedState wraps the latest parameters in State objects. The actions section can
    // read them through .value inside its callbacks, so a click sees the current Mappe and saving
    // flags rather than the values captured when the callback was created.
    val currentMappe = rememberUpdatedState(mappe)
    val isSavingState = rememberUpdatedState(isSaving)
    val successState = rememberUpdatedState(successMessage)
    val errorState = rememberUpdatedState(errorMessage)
    // Collected so that upload progress rows appear and go as uploads run.
    formVm.activeUploads.collectAsState().value
    // Typed as text; the Mappe holds the number (a comma counts as the decimal point).
    var temperaturText by remember(mappe.id) { mutableStateOf(mappe.temperatur?.toString() ?: "") }

    // The scaffold insets are applied before scrolling. The inner 16.dp padding comes after
    // verticalScroll, so it scrolls with the content.
    Column(
        modifier = Modifier.fillMaxSize().padding(paddingValues).verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        SectionCard(translate(formVm, "mappe.grunddaten"), Icons.Default.Info) {
            // Dropdowns take (value, label) pairs, and the picked value is copied into the Mappe
            // through updateMappe.
            DropdownField(translate(formVm, "mappe.baustelle"), mappe.baustelleId, baustellen.map { it.id to it.name },
                translate(formVm, "mappe.select_baustelle"), editable) { v -> formVm.updateMappe { it.copy(baustelleId = v) } }
            // The date is stored exactly as typed; the placeholder only shows the expected
            // year-month-day layout.
            OutlinedTextField(
                value = mappe.datum,
                onValueChange = { v -> formVm.updateMappe { it.copy(datum = v) } },
                label = { Text(translate(formVm, "mappe.datum")) },
                placeholder = { Text("2026-01-31") },
                modifier = Modifier.fillMaxWidth(), enabled = editable, singleLine = true
            )
            // The explicit Pair<Int?, String> makes the option type Int? for this dropdown and the
            // next two.
            DropdownField(translate(formVm, "mappe.fahrzeug"), mappe.fahrzeugId, fahrzeugeList.map { Pair<Int?, String>(it.id, it.kennzeichen) },
                translate(formVm, "mappe.select_fahrzeug"), editable) { v -> formVm.updateMappe { it.copy(fahrzeugId = v) } }
            DropdownField(translate(formVm, "mappe.fahrer"), mappe.fahrerId, mitarbeiterList.map { Pair<Int?, String>(it.id, it.nameDe) },
                translate(formVm, "mappe.select_fahrer"), editable) { v -> formVm.updateMappe { it.copy(fahrerId = v) } }
            DropdownField(translate(formVm, "mappe.abdichtungssystem"), mappe.abdichtungssystemId, systemeList.map { Pair<Int?, String>(it.id, it.nameDe) },
                translate(formVm, "mappe.select_abdichtung"), editable) { v -> formVm.updateMappe { it.copy(abdichtungssystemId = v) } }
            // Both the text and the number are updated. For "12,5" the Mappe gets 12.5, while a
            // partial entry such as "-" stores null yet stays on screen.
            OutlinedTextField(
                value = temperaturText,
                onValueChange = { v ->
                    temperaturText = v
                    formVm.updateMappe { it.copy(temperatur = v.replace(',', '.').toDoubleOrNull()) }
                },
                label = { Text(translate(formVm, "mappe.temperatur")) },
                modifier = Modifier.fillMaxWidth(), enabled = editable, singleLine = true
            )
            // Stored as plain text with no number parsing; a null value shows as an empty field.
            OutlinedTextField(
                value = mappe.geschwindigkeit ?: "",
                onValueChange = { v -> formVm.updateMappe { it.copy(geschwindigkeit = v) } },
                label = { Text(translate(formVm, "mappe.geschwindigkeit")) },
                modifier = Modifier.fillMaxWidth(), enabled = editable, singleLine = true
            )
        }

        SectionCard(translate(formVm, "mappe.mitarbeiter_anwesend"), Icons.Default.Person) {
            // A null presence list counts as unchecked, since contains then yields null and null
            // == true is false.
            mitarbeiterList.forEach { user ->
                CheckRow(user.nameDe, mappe.mitarbeiterAnwesend?.contains(user.id) == true, editable) {
                    formVm.toggleMitarbeiterAnwesend(user.id)
                }
            }
        }

        // Only present staff can weld.
        SectionCard(translate(formVm, "mappe.schweisser"), Icons.Default.Build) {
            // With a null presence list, no welder rows appear at all.
            mitarbeiterList.filter { mappe.mitarbeiterAnwesend?.contains(it.id) == true }.forEach { user ->
                CheckRow(user.nameDe, mappe.mitarbeiterSchweisst?.contains(user.id) == true, editable) {
                    formVm.toggleMitarbeiterSchweisst(user.id)
                }
            }
        }

        SectionCard(translate(formVm, "mappe.nahtkontrolle"), Icons.Default.Search) {
            OutlinedTextField(
                value = mappe.kontrollierterBereich ?: "",
                onValueChange = { v -> formVm.updateMappe { it.copy(kontrollierterBereich = v) } },
                label = { Text(translate(formVm, "mappe.kontrollierter_bereich")) },
                modifier = Modifier.fillMaxWidth(), enabled = editable
            )
            // The tester is stored by name, not id, so value and label are both nameDe. Two users
            // sharing a name both show the check mark when one is picked.
            DropdownField(translate(formVm, "mappe.pruefer"), mappe.prueferName, mitarbeiterList.map { Pair<String?, String>(it.nameDe, it.nameDe) },
                translate(formVm, "mappe.select_pruefer"), editable) { v -> formVm.updateMappe { it.copy(prueferName = v) } }
        }

        SectionCard(translate(formVm, "mappe.dachuebersicht"), Icons.Default.Home) {
            // The category string selects the existing photos and running uploads for this card
            // and tags new uploads.
            CategoryPhotos("dachuebersicht", !editable, formVm, context)
        }
        SectionCard(translate(formVm, "mappe.sauberkeit"), Icons.Default.Star) {
            CategoryPhotos("sauberkeit", !editable, formVm, context)
        }
        SectionCard(translate(formVm, "mappe.fremdschaden"), Icons.Default.Warning) {
            FremdschadenSection(!editable, currentMappe, formVm, context)
        }
        SectionCard(translate(formVm, "mappe.aktionen"), Icons.Default.Check) {
            // MappeFormSectionContent returns content that is then run with this card's receiver.
            // The alert flags go in as MutableState, so the section can set the message and show
            // the alert.
            MappeFormSectionContent(
                !editable, formVm, currentMappe, onDismiss, isSavingState, successState, errorState,
                signatureData = signatureData, alertMessage = errorText, showAlert = showError
            ).invoke(this)
        }
        Text(translate(formVm, "mappe.regel"), style = MaterialTheme.typography.bodySmall, color = Color.Gray)
    }
}

@Composable
private fun CheckRow(text: String, checked: Boolean, enabled: Boolean, onToggle: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onToggle),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With onCheckedChange null, the checkbox takes no clicks itself and the whole row is one
        // touch target; enabled turns both off.
        Checkbox(checked = checked, onCheckedChange = null, enabled = enabled)
        Text(text, modifier = Modifier.padding(start = 8.dp, top = 8.dp, bottom = 8.dp))
    }
}

// Photos belong to a saved Mappe only, as in FremdschadenSection.
@Composable
private fun CategoryPhotos(kategorie: String, isReadOnly: Boolean, formVm: MappeFormViewModel, context: Context) {
    // The check comes before PhotoUploadSection is composed, so a new Mappe shows no photo
    // controls.
    if (formVm.isNewMappe) return
    // A single uri and a list of uris both end in readAndUpload, one call per uri, tagged with
    // this category; deletion goes by photo id.
    PhotoUploadSection(
        kategorie,
        formVm.fotosForKategorie(kategorie),
        formVm.uploadsForKategorie(kategorie),
        isReadOnly,
        translate(formVm, "foto.camera"),
        translate(formVm, "foto.library"),
        { uri -> readAndUpload(context, uri, kategorie, formVm) },
        { uris -> uris.forEach { readAndUpload(context, it, kategorie, formVm) } },
        { id -> formVm.deleteFoto(id) }
    )
}

@Composable
fun MappeFormTopBarTitle(formVm: MappeFormViewModel) {
    // Follows the Mappe itself: it has an id once it is saved or loaded.
    val mappe by formVm.mappe.collectAsState()
    // A null id picks the "mappe.new" text, and any id picks "mappe.edit".
    Text(translate(formVm, if (mappe.id == null) "mappe.new" else "mappe.edit"))
}

@Composable
fun MappeFormNavigationIcon(onDismiss: () -> Unit, formVm: MappeFormViewModel) {
    IconButton(onClick = onDismiss) { Icon(Icons.Default.ArrowBack, contentDescription = translate(formVm, "common.back")) }
}

@Composable
fun MappeFormConfirmButton(showError: MutableState<Boolean>, formVm: MappeFormViewModel) {
    // Only clears showError; no other alert state is touched.
    TextButton(onClick = { showError.value = false }) { Text(translate(formVm, "common.ok")) }
}

@Composable
fun DropdownFieldLabel(label: String) {
    Text(label)
}

@Composable
fun DropdownFieldTrailingIcon(expanded: MutableState<Boolean>) {
    // The arrow follows expanded.value, so it flips whenever the menu opens or closes.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded.value)
}

// One item per option, the chosen one marked; picking closes the menu. No options: the placeholder.
@Composable
fun <T> ColumnScope.DropdownFieldItems(
    selectedValue: T,
    onSelect: (T) -> Unit,
    options: List<Pair<T, String>>,
    placeholder: String,
    expanded: MutableState<Boolean>
) {
    // The placeholder row is disabled with a no-op click, so an empty menu offers nothing to pick.
    if (options.isEmpty()) DropdownMenuItem(text = { Text(placeholder) }, onClick = {}, enabled = false)
    // The check mark compares with ==, so for a nullable T a null selection marks no option unless
    // some option's value is also null.
    options.forEach { (value, text) ->
        DropdownMenuItem(
            text = { Text(text) },
            onClick = { onSelect(value); expanded.value = false },
            leadingIcon = if (value == selectedValue) ({ Icon(Icons.Default.Check, contentDescription = null) }) else null
        )
    }
}
