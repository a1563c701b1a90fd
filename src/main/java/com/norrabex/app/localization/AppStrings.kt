/*
 * Holds a fixed, in-memory table of user-interface texts. Each text is filed under a dotted key
 * whose prefix groups it by screen or area, such as login, mappe, foto, zeit, settings, common,
 * einbuchen, offline, tab, mappen and admin. Each key maps to one translation for each of the
 * language codes de, en, ro and it. The table has no lookup helper and no fallback, so callers
 * read the nested map directly with a key and a language code. The table is built once, when the
 * object is first accessed, and never changes after that.
 */
package com.norrabex.app.localization

/**
 * Mehrsprachige Strings für die App
 * Unterstützte Sprachen: Deutsch (de), Englisch (en), Rumänisch (ro), Italienisch (it)
 */
object AppStrings {
    
    /**
     * A lookup runs in two steps: first the key, then the language code. For example,
     * strings["login.button"]?.get("ro") gives "Conectare". An unknown key or an unknown code such
     * as "fr" gives null, so each caller must pick its own fallback. Every entry here lists all
     * four codes, and a new key should do the same so that no language falls through to null.
     * mapOf keeps insertion order, but if a key is repeated, the later entry silently replaces the
     * earlier one. Some keys repeat the same text under different prefixes, such as zeit.title and
     * tab.zeit, and each must be edited separately.
     */
    val strings: Map<String, Map<String, String>> = mapOf(
        // ==================== LOGIN ====================
        "login.title" to mapOf(
            "de" to "Anmeldung",
            "en" to "Login",
            "ro" to "Autentificare",
            "it" to "Accesso"
        ),
        "login.username" to mapOf(
            "de" to "Benutzername",
            "en" to "Username",
            "ro" to "Nume de utilizator",
            "it" to "Nome utente"
        ),
        "login.password" to mapOf(
            "de" to "Passwort",
            "en" to "Password",
            "ro" to "Parolă",
            "it" to "Password"
        ),
        "login.button" to mapOf(
            "de" to "Anmelden",
            "en" to "Login",
            "ro" to "Conectare",
            "it" to "Accedi"
        ),
        "login.server" to mapOf(
            "de" to "Server-URL",
            "en" to "Server URL",
            "ro" to "URL Server",
            "it" to "URL Server"
        ),
        "login.server_placeholder" to mapOf(
            "de" to "domain eingeben",
            "en" to "enter domain",
            "ro" to "introduceți domeniul",
            "it" to "inserisci dominio"
        ),
        "login.server_required" to mapOf(
            "de" to "Bitte Server-URL eingeben",
            "en" to "Please enter server URL",
            "ro" to "Vă rugăm să introduceți URL-ul serverului",
            "it" to "Inserire l'URL del server"
        ),
        
        // ==================== BAUSTELLENMAPPEN ====================
        "mappe.new" to mapOf(
            "de" to "Neue Baustellenmappe",
            "en" to "New Construction Folder",
            "ro" to "Dosar nou de șantier",
            "it" to "Nuova cartella cantiere"
        ),
        "mappe.edit" to mapOf(
            "de" to "Mappe bearbeiten",
            "en" to "Edit Folder",
            "ro" to "Editare dosar",
            "it" to "Modifica cartella"
        ),
        "mappe.baustelle" to mapOf(
            "de" to "Baustelle",
            "en" to "Construction Site",
            "ro" to "Șantier",
            "it" to "Cantiere"
        ),
        "mappe.datum" to mapOf(
            "de" to "Datum",
            "en" to "Date",
            "ro" to "Data",
            "it" to "Data"
        ),
        "mappe.fahrzeug" to mapOf(
            "de" to "Fahrzeug",
            "en" to "Vehicle",
            "ro" to "Vehicul",
            "it" to "Veicolo"
        ),
        "mappe.fahrer" to mapOf(
            "de" to "Fahrer",
            "en" to "Driver",
            "ro" to "Șofer",
            "it" to "Autista"
        ),
        "mappe.abdichtungssystem" to mapOf(
            "de" to "Abdichtungssystem",
            "en" to "Sealing System",
            "ro" to "Sistem de etanșare",
            "it" to "Sistema di impermeabilizzazione"
        ),
        "mappe.temperatur" to mapOf(
            "de" to "Temperatur (°C)",
            "en" to "Temperature (°C)",
            "ro" to "Temperatură (°C)",
            "it" to "Temperatura (°C)"
        ),
        "mappe.geschwindigkeit" to mapOf(
            "de" to "Geschwindigkeit",
            "en" to "Speed",
            "ro" to "Viteză",
            "it" to "Velocità"
        ),
        "mappe.mitarbeiter_anwesend" to mapOf(
            "de" to "Mitarbeiter anwesend",
            "en" to "Employees Present",
            "ro" to "Angajați prezenți",
            "it" to "Dipendenti presenti"
        ),
        "mappe.schweisser" to mapOf(
            "de" to "Wer schweißt?",
            "en" to "Who is welding?",
            "ro" to "Cine sudează?",
            "it" to "Chi salda?"
        ),
        "mappe.nahtkontrolle" to mapOf(
            "de" to "Nahtkontrolle",
            "en" to "Seam Inspection",
            "ro" to "Controlul cusăturii",
            "it" to "Controllo giuntura"
        ),
        "mappe.kontrollierter_bereich" to mapOf(
            "de" to "Kontrollierter Bereich",
            "en" to "Inspected Area",
            "ro" to "Zona controlată",
            "it" to "Area controllata"
        ),
        "mappe.pruefer" to mapOf(
            "de" to "Prüfer",
            "en" to "Inspector",
            "ro" to "Inspector",
            "it" to "Ispettore"
        ),
        "mappe.dachuebersicht" to mapOf(
            "de" to "Dachübersicht & Sauberkeit",
            "en" to "Roof Overview & Cleanliness",
            "ro" to "Vedere acoperiș și curățenie",
            "it" to "Panoramica tetto e pulizia"
        ),
        "mappe.sauberkeit" to mapOf(
            "de" to "Sauberkeit",
            "en" to "Cleanliness",
            "ro" to "Curățenie",
            "it" to "Pulizia"
        ),
        "mappe.fremdschaden" to mapOf(
            "de" to "Schäden durch Fremdgewerke",
            "en" to "Damage by Third Parties",
            "ro" to "Daune cauzate de terți",
            "it" to "Danni da terzi"
        ),
        "mappe.fremdschaden.firma" to mapOf(
            "de" to "Firma",
            "en" to "Company",
            "ro" to "Firmă",
            "it" to "Azienda"
        ),
        "mappe.fremdschaden.beschreibung" to mapOf(
            "de" to "Beschreibung",
            "en" to "Description",
            "ro" to "Descriere",
            "it" to "Descrizione"
        ),
        "mappe.aktionen" to mapOf(
            "de" to "Aktionen",
            "en" to "Actions",
            "ro" to "Acțiuni",
            "it" to "Azioni"
        ),
        "mappe.unterschrift" to mapOf(
            "de" to "Unterschrift & Bestätigung",
            "en" to "Signature & Confirmation",
            "ro" to "Semnătură și confirmare",
            "it" to "Firma e conferma"
        ),
        "mappe.save_draft" to mapOf(
            "de" to "Entwurf speichern",
            "en" to "Save Draft",
            "ro" to "Salvare ciornă",
            "it" to "Salva bozza"
        ),
        "mappe.finalize" to mapOf(
            "de" to "Abschließen",
            "en" to "Finalize",
            "ro" to "Finalizare",
            "it" to "Finalizza"
        ),
        "mappe.save_first" to mapOf(
            "de" to "Bitte zuerst als Entwurf speichern",
            "en" to "Please save as draft first",
            "ro" to "Vă rugăm salvați mai întâi ca ciornă",
            "it" to "Salvare prima come bozza"
        ),
        "mappe.sign_first" to mapOf(
            "de" to "Bitte zuerst unterschreiben",
            "en" to "Please sign first",
            "ro" to "Vă rugăm semnați mai întâi",
            "it" to "Firmare prima"
        ),
        "mappe.grunddaten" to mapOf(
            "de" to "Grunddaten",
            "en" to "Basic Data",
            "ro" to "Date de bază",
            "it" to "Dati di base"
        ),
        "mappe.select_baustelle" to mapOf(
            "de" to "Baustelle auswählen",
            "en" to "Select construction site",
            "ro" to "Selectați șantierul",
            "it" to "Seleziona cantiere"
        ),
        "mappe.select_fahrzeug" to mapOf(
            "de" to "Fahrzeug auswählen",
            "en" to "Select vehicle",
            "ro" to "Selectați vehiculul",
            "it" to "Seleziona veicolo"
        ),
        "mappe.select_fahrer" to mapOf(
            "de" to "Fahrer auswählen",
            "en" to "Select driver",
            "ro" to "Selectați șoferul",
            "it" to "Seleziona autista"
        ),
        "mappe.select_abdichtung" to mapOf(
            "de" to "System auswählen",
            "en" to "Select system",
            "ro" to "Selectați sistemul",
            "it" to "Seleziona sistema"
        ),
        "mappe.select_pruefer" to mapOf(
            "de" to "Prüfer auswählen",
            "en" to "Select inspector",
            "ro" to "Selectați inspectorul",
            "it" to "Seleziona ispettore"
        ),
        "mappe.status.entwurf" to mapOf(
            "de" to "Entwurf",
            "en" to "Draft",
            "ro" to "Ciornă",
            "it" to "Bozza"
        ),
        "mappe.status.abgeschlossen" to mapOf(
            "de" to "Abgeschlossen",
            "en" to "Completed",
            "ro" to "Finalizat",
            "it" to "Completato"
        ),
        "mappe.add_fremdschaden" to mapOf(
            "de" to "Schaden hinzufügen",
            "en" to "Add damage",
            "ro" to "Adăugare daună",
            "it" to "Aggiungi danno"
        ),
        "mappe.regel" to mapOf(
            "de" to "FESTE REGEL: Wer schweißt, kontrolliert NICHT. Wer kontrolliert, unterschreibt. Tägliche Schweißproben Pflicht (Datum & Name). Schweißmängel SOFORT beseitigen. Nachträgliche Reparaturen inkl. Kies-/Begrünungsbeseitigung werden NICHT vergütet.",
            "en" to "FIXED RULE: Whoever welds does NOT inspect. Whoever inspects, signs. Daily welding samples mandatory (date & name). Welding defects must be fixed IMMEDIATELY. Subsequent repairs including gravel/vegetation removal will NOT be compensated.",
            "ro" to "REGULĂ FIXĂ: Cine sudează NU verifică. Cine verifică, semnează. Probele zilnice obligatorii (dată & nume). Defectele se remediază IMEDIAT. Reparațiile ulterioare cu îndepărtarea pietrișului/vegetației NU sunt plătite.",
            "it" to "REGOLA FISSA: Chi salda NON controlla. Chi controlla, firma. Campioni di saldatura giornalieri obbligatori (data e nome). I difetti di saldatura devono essere risolti IMMEDIATAMENTE. Le riparazioni successive inclusa la rimozione di ghiaia/vegetazione NON saranno compensate."
        ),
        
        // ==================== FOTO ====================
        "foto.upload" to mapOf(
            "de" to "Foto hochladen",
            "en" to "Upload Photo",
            "ro" to "Încărcare foto",
            "it" to "Carica foto"
        ),
        "foto.uploading" to mapOf(
            "de" to "Wird hochgeladen...",
            "en" to "Uploading...",
            "ro" to "Se încarcă...",
            "it" to "Caricamento..."
        ),
        "foto.progress" to mapOf(
            "de" to "Fortschritt",
            "en" to "Progress",
            "ro" to "Progres",
            "it" to "Progresso"
        ),
        "foto.delete" to mapOf(
            "de" to "Foto löschen",
            "en" to "Delete Photo",
            "ro" to "Ștergere foto",
            "it" to "Elimina foto"
        ),
        "foto.camera" to mapOf(
            "de" to "Kamera",
            "en" to "Camera",
            "ro" to "Cameră",
            "it" to "Fotocamera"
        ),
        "foto.library" to mapOf(
            "de" to "Fotogalerie",
            "en" to "Photo Library",
            "ro" to "Galerie foto",
            "it" to "Libreria foto"
        ),
        "foto.select_source" to mapOf(
            "de" to "Foto hinzufügen",
            "en" to "Add Photo",
            "ro" to "Adaugă foto",
            "it" to "Aggiungi foto"
        ),
        
        // ==================== ZEITERFASSUNG ====================
        "zeit.title" to mapOf(
            "de" to "Zeiterfassung",
            "en" to "Time Tracking",
            "ro" to "Pontaj",
            "it" to "Rilevamento ore"
        ),
        "zeit.start" to mapOf(
            "de" to "Startzeit",
            "en" to "Start Time",
            "ro" to "Ora de începere",
            "it" to "Ora di inizio"
        ),
        "zeit.ende" to mapOf(
            "de" to "Endzeit",
            "en" to "End Time",
            "ro" to "Ora de sfârșit",
            "it" to "Ora di fine"
        ),
        "zeit.pause" to mapOf(
            "de" to "Pause (Min.)",
            "en" to "Break (Min.)",
            "ro" to "Pauză (min.)",
            "it" to "Pausa (min.)"
        ),
        "zeit.fahrer" to mapOf(
            "de" to "Fahrer",
            "en" to "Driver",
            "ro" to "Șofer",
            "it" to "Autista"
        ),
        "zeit.bemerkung" to mapOf(
            "de" to "Bemerkung",
            "en" to "Note",
            "ro" to "Observație",
            "it" to "Nota"
        ),
        "zeit.select_mappe" to mapOf(
            "de" to "Mappe auswählen",
            "en" to "Select folder",
            "ro" to "Selectați dosarul",
            "it" to "Seleziona cartella"
        ),
        "zeit.time_input" to mapOf(
            "de" to "Zeitangaben",
            "en" to "Time Entry",
            "ro" to "Introducere timp",
            "it" to "Inserimento orario"
        ),
        "zeit.select_employees" to mapOf(
            "de" to "Mitarbeiter auswählen",
            "en" to "Select Employees",
            "ro" to "Selectați angajații",
            "it" to "Seleziona dipendenti"
        ),
        "zeit.select_all" to mapOf(
            "de" to "Alle/Keine",
            "en" to "All/None",
            "ro" to "Toate/Niciuna",
            "it" to "Tutti/Nessuno"
        ),
        "zeit.employees" to mapOf(
            "de" to "Mitarbeiter",
            "en" to "employees",
            "ro" to "angajați",
            "it" to "dipendenti"
        ),
        "zeit.stop" to mapOf(
            "de" to "Beenden",
            "en" to "Stop",
            "ro" to "Oprește",
            "it" to "Termina"
        ),
        "all.empty" to mapOf(
            "de" to "Keine Einträge vorhanden",
            "en" to "No entries",
            "ro" to "Nicio înregistrare",
            "it" to "Nessuna voce"
        ),
        "zeit.existing_entries" to mapOf(
            "de" to "Vorhandene Einträge",
            "en" to "Existing Entries",
            "ro" to "Înregistrări existente",
            "it" to "Voci esistenti"
        ),
        
        // ==================== SETTINGS ====================
        "settings.title" to mapOf(
            "de" to "Einstellungen",
            "en" to "Settings",
            "ro" to "Setări",
            "it" to "Impostazioni"
        ),
        "settings.language" to mapOf(
            "de" to "Sprache",
            "en" to "Language",
            "ro" to "Limbă",
            "it" to "Lingua"
        ),
        "settings.user_info" to mapOf(
            "de" to "Benutzerinformation",
            "en" to "User Information",
            "ro" to "Informații utilizator",
            "it" to "Informazioni utente"
        ),
        "settings.logout" to mapOf(
            "de" to "Abmelden",
            "en" to "Logout",
            "ro" to "Deconectare",
            "it" to "Disconnetti"
        ),
        "settings.version" to mapOf(
            "de" to "App-Version",
            "en" to "App Version",
            "ro" to "Versiunea aplicației",
            "it" to "Versione app"
        ),
        
        // ==================== COMMON ====================
        "common.save" to mapOf(
            "de" to "Speichern",
            "en" to "Save",
            "ro" to "Salvare",
            "it" to "Salva"
        ),
        "common.cancel" to mapOf(
            "de" to "Abbrechen",
            "en" to "Cancel",
            "ro" to "Anulare",
            "it" to "Annulla"
        ),
        "common.delete" to mapOf(
            "de" to "Löschen",
            "en" to "Delete",
            "ro" to "Ștergere",
            "it" to "Elimina"
        ),
        "common.back" to mapOf(
            "de" to "Zurück",
            "en" to "Back",
            "ro" to "Înapoi",
            "it" to "Indietro"
        ),
        "common.error" to mapOf(
            "de" to "Fehler",
            "en" to "Error",
            "ro" to "Eroare",
            "it" to "Errore"
        ),
        "common.success" to mapOf(
            "de" to "Erfolg",
            "en" to "Success",
            "ro" to "Succes",
            "it" to "Successo"
        ),
        "common.loading" to mapOf(
            "de" to "Laden...",
            "en" to "Loading...",
            "ro" to "Se încarcă...",
            "it" to "Caricamento..."
        ),
        "common.ok" to mapOf(
            "de" to "OK",
            "en" to "OK",
            "ro" to "OK",
            "it" to "OK"
        ),
        "common.yes" to mapOf(
            "de" to "Ja",
            "en" to "Yes",
            "ro" to "Da",
            "it" to "Sì"
        ),
        "common.no" to mapOf(
            "de" to "Nein",
            "en" to "No",
            "ro" to "Nu",
            "it" to "No"
        ),
        "common.confirm_delete" to mapOf(
            "de" to "Möchten Sie diesen Eintrag wirklich löschen?",
            "en" to "Do you really want to delete this entry?",
            "ro" to "Doriți cu adevărat să ștergeți această intrare?",
            "it" to "Vuoi davvero eliminare questa voce?"
        ),
        "common.none" to mapOf(
            "de" to "Keine Auswahl",
            "en" to "None",
            "ro" to "Niciunul",
            "it" to "Nessuno"
        ),
        
        // ==================== EINBUCHEN ====================
        "einbuchen.title" to mapOf(
            "de" to "Einbuchen",
            "en" to "Check In",
            "ro" to "Înregistrare",
            "it" to "Registrazione"
        ),
        "einbuchen.select_baustelle" to mapOf(
            "de" to "Baustelle auswählen",
            "en" to "Select Construction Site",
            "ro" to "Selectați șantierul",
            "it" to "Seleziona cantiere"
        ),
        "einbuchen.select_team" to mapOf(
            "de" to "Team auswählen",
            "en" to "Select Team",
            "ro" to "Selectați echipa",
            "it" to "Seleziona squadra"
        ),
        "einbuchen.button" to mapOf(
            "de" to "Team Einbuchen",
            "en" to "Check In Team",
            "ro" to "Înregistrare echipă",
            "it" to "Registra squadra"
        ),
        "einbuchen.success" to mapOf(
            "de" to "Team erfolgreich eingebucht!",
            "en" to "Team successfully checked in!",
            "ro" to "Echipa înregistrată cu succes!",
            "it" to "Squadra registrata con successo!"
        ),
        "einbuchen.time_entry" to mapOf(
            "de" to "Zeiterfassung für eingebuchtes Team",
            "en" to "Time Entry for Checked-In Team",
            "ro" to "Pontaj pentru echipa înregistrată",
            "it" to "Rilevamento ore per squadra registrata"
        ),
        "einbuchen.save_time" to mapOf(
            "de" to "Zeit für alle speichern",
            "en" to "Save Time for All",
            "ro" to "Salvare timp pentru toți",
            "it" to "Salva orario per tutti"
        ),
        "einbuchen.time_saved" to mapOf(
            "de" to "Zeiteinträge gespeichert",
            "en" to "time entries saved",
            "ro" to "înregistrări de timp salvate",
            "it" to "voci orario salvate"
        ),
        
        // ==================== OFFLINE ====================
        "offline.pending" to mapOf(
            "de" to "Ausstehende Uploads",
            "en" to "Pending Uploads",
            "ro" to "Încărcări în așteptare",
            "it" to "Upload in sospeso"
        ),
        "offline.uploading" to mapOf(
            "de" to "Wird hochgeladen...",
            "en" to "Uploading...",
            "ro" to "Se încarcă...",
            "it" to "Caricamento..."
        ),
        "offline.retry" to mapOf(
            "de" to "Erneut versuchen",
            "en" to "Retry",
            "ro" to "Reîncercare",
            "it" to "Riprova"
        ),
        "offline.no_connection" to mapOf(
            "de" to "Keine Internetverbindung",
            "en" to "No internet connection",
            "ro" to "Fără conexiune la internet",
            "it" to "Nessuna connessione internet"
        ),
        
        // ==================== TABS ====================
        "tab.mappen" to mapOf(
            "de" to "Mappen",
            "en" to "Folders",
            "ro" to "Dosare",
            "it" to "Cartelle"
        ),
        "tab.zeit" to mapOf(
            "de" to "Zeiterfassung",
            "en" to "Time Tracking",
            "ro" to "Pontaj",
            "it" to "Rilevamento ore"
        ),
        "tab.einbuchen" to mapOf(
            "de" to "Einbuchen",
            "en" to "Check In",
            "ro" to "Înregistrare",
            "it" to "Registrazione"
        ),
        "tab.settings" to mapOf(
            "de" to "Einstellungen",
            "en" to "Settings",
            "ro" to "Setări",
            "it" to "Impostazioni"
        ),
        
        // ==================== BAUSTELLENMAPPEN-LISTE ====================
        "mappen.title" to mapOf(
            "de" to "Baustellenmappen",
            "en" to "Construction Folders",
            "ro" to "Dosare de șantier",
            "it" to "Cartelle cantiere"
        ),
        "mappen.empty" to mapOf(
            "de" to "Keine Mappen vorhanden",
            "en" to "No folders available",
            "ro" to "Nu există dosare",
            "it" to "Nessuna cartella disponibile"
        ),
        "mappen.search" to mapOf(
            "de" to "Suchen...",
            "en" to "Search...",
            "ro" to "Căutare...",
            "it" to "Cerca..."
        ),
        "mappen.filter.all" to mapOf(
            "de" to "Alle",
            "en" to "All",
            "ro" to "Toate",
            "it" to "Tutte"
        ),
        
        // ==================== ADMIN TAB ====================
        "tab.admin" to mapOf(
            "de" to "Admin",
            "en" to "Admin",
            "ro" to "Admin",
            "it" to "Admin"
        ),
        
        // ==================== ADMIN SCREEN ====================
        "admin.title" to mapOf(
            "de" to "Verwaltung",
            "en" to "Administration",
            "ro" to "Administrare",
            "it" to "Amministrazione"
        ),
        "admin.baustellen" to mapOf(
            "de" to "Baustellen",
            "en" to "Construction Sites",
            "ro" to "Șantiere",
            "it" to "Cantieri"
        ),
        "admin.mitarbeiter" to mapOf(
            "de" to "Mitarbeiter",
            "en" to "Employees",
            "ro" to "Angajați",
            "it" to "Dipendenti"
        ),
        "admin.fahrzeuge" to mapOf(
            "de" to "Fahrzeuge",
            "en" to "Vehicles",
            "ro" to "Vehicule",
            "it" to "Veicoli"
        ),
        "admin.abdichtungssysteme" to mapOf(
            "de" to "Abdichtungssysteme",
            "en" to "Sealing Systems",
            "ro" to "Sisteme de etanșare",
            "it" to "Sistemi di impermeabilizzazione"
        ),
        "admin.add" to mapOf(
            "de" to "Hinzufügen",
            "en" to "Add",
            "ro" to "Adăugare",
            "it" to "Aggiungi"
        ),
        "admin.edit" to mapOf(
            "de" to "Bearbeiten",
            "en" to "Edit",
            "ro" to "Editare",
            "it" to "Modifica"
        ),
        "admin.active" to mapOf(
            "de" to "Aktiv",
            "en" to "Active",
            "ro" to "Activ",
            "it" to "Attivo"
        ),
        "admin.inactive" to mapOf(
            "de" to "Inaktiv",
            "en" to "Inactive",
            "ro" to "Inactiv",
            "it" to "Inattivo"
        ),
        "admin.name" to mapOf(
            "de" to "Name",
            "en" to "Name",
            "ro" to "Nume",
            "it" to "Nome"
        ),
        "admin.adresse" to mapOf(
            "de" to "Adresse",
            "en" to "Address",
            "ro" to "Adresă",
            "it" to "Indirizzo"
        ),
        "admin.kennzeichen" to mapOf(
            "de" to "Kennzeichen",
            "en" to "License Plate",
            "ro" to "Număr înmatriculare",
            "it" to "Targa"
        ),
        "admin.bezeichnung" to mapOf(
            "de" to "Bezeichnung",
            "en" to "Description",
            "ro" to "Descriere",
            "it" to "Descrizione"
        ),
        "admin.name_de" to mapOf(
            "de" to "Name (Deutsch)",
            "en" to "Name (German)",
            "ro" to "Nume (Germană)",
            "it" to "Nome (Tedesco)"
        ),
        "admin.name_ro" to mapOf(
            "de" to "Name (Rumänisch)",
            "en" to "Name (Romanian)",
            "ro" to "Nume (Română)",
            "it" to "Nome (Romeno)"
        ),
        "admin.username" to mapOf(
            "de" to "Benutzername",
            "en" to "Username",
            "ro" to "Nume utilizator",
            "it" to "Nome utente"
        ),
        "admin.rolle" to mapOf(
            "de" to "Rolle",
            "en" to "Role",
            "ro" to "Rol",
            "it" to "Ruolo"
        ),
        "admin.rolle_mitarbeiter" to mapOf(
            "de" to "Mitarbeiter",
            "en" to "Employee",
            "ro" to "Angajat",
            "it" to "Dipendente"
        ),
        "admin.rolle_admin" to mapOf(
            "de" to "Administrator",
            "en" to "Administrator",
            "ro" to "Administrator",
            "it" to "Amministratore"
        ),
        "admin.login_data" to mapOf(
            "de" to "Anmeldedaten",
            "en" to "Login Data",
            "ro" to "Date autentificare",
            "it" to "Dati di accesso"
        ),
        "admin.personal_data" to mapOf(
            "de" to "Persönliche Daten",
            "en" to "Personal Data",
            "ro" to "Date personale",
            "it" to "Dati personali"
        ),
        "admin.new_password" to mapOf(
            "de" to "Neues Passwort (leer = unverändert)",
            "en" to "New Password (empty = unchanged)",
            "ro" to "Parolă nouă (gol = neschimbat)",
            "it" to "Nuova password (vuoto = invariato)"
        ),
        "admin.password_hint" to mapOf(
            "de" to "Leer lassen um Passwort nicht zu ändern",
            "en" to "Leave empty to keep current password",
            "ro" to "Lăsați gol pentru a păstra parola curentă",
            "it" to "Lascia vuoto per mantenere la password attuale"
        )
    )
}
