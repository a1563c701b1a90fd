/*
 * Hosts the signed-in app: a bottom bar switches among the mappen, zeit, einbuchen and settings
 * screens and, for admins, an admin menu, all sharing one MainViewModel. Master data and the
 * Mappen list are requested when the screen enters composition, and the list again whenever its
 * form closes. Navigation is plain remembered state, not a nav graph, so tab, open form and admin
 * section each live only in this composition.
 */
package com.norrabex.app.ui.main

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norrabex.app.data.model.Baustellenmappe
import com.norrabex.app.ui.admin.AdminAbdichtungssystemeScreen
import com.norrabex.app.ui.admin.AdminBaustellenScreen
import com.norrabex.app.ui.admin.AdminFahrzeugeScreen
import com.norrabex.app.ui.admin.AdminMitarbeiterScreen
import com.norrabex.app.ui.admin.AdminViewModel
import com.norrabex.app.ui.auth.LoginViewModel
import com.norrabex.app.ui.einbuchen.EinbuchenScreen
import com.norrabex.app.ui.mappen.MappeFormScreen
import com.norrabex.app.ui.settings.SettingsScreen
import com.norrabex.app.ui.zeit.ZeiterfassungScreen

@Composable
fun MainScreen(loginViewModel: LoginViewModel) {
    // hiltViewModel ties the instance to the surrounding ViewModelStoreOwner, so every tab
    // receives the same MainViewModel and its loaded data survives tab switches.
    val mainViewModel: MainViewModel = hiltViewModel()
    val currentUser by mainViewModel.currentUser.collectAsState()
    // Plain remember, not rememberSaveable: the selected tab falls back to "mappen" when the
    // activity is recreated.
    var route by remember { mutableStateOf("mappen") }

    // Keyed on Unit, the effect runs once per entry into composition, not on recomposition or tab
    // changes.
    LaunchedEffect(Unit) {
        mainViewModel.loadStammdaten()
        mainViewModel.fetchMappen()
    }

    // listOfNotNull drops the admin entry when takeIf yields null. With no user loaded, or with a
    // non-admin, the bar has four tabs; once currentUser turns non-null for an admin, the
    // recomposition adds the fifth.
    val items = listOfNotNull(
        BottomNavItem("tab.mappen", Icons.Default.List, "mappen"),
        BottomNavItem("tab.zeit", Icons.Default.DateRange, "zeit"),
        BottomNavItem("tab.einbuchen", Icons.Default.Person, "einbuchen"),
        BottomNavItem("tab.settings", Icons.Default.Settings, "settings"),
        // isAdmin reads the loaded user, which currentUser above follows.
        BottomNavItem("tab.admin", Icons.Default.Build, "admin").takeIf { currentUser != null && mainViewModel.isAdmin }
    )

    Scaffold(
        bottomBar = {
            NavigationBar {
                items.forEach { item ->
                    NavigationBarItem(
                        selected = route == item.route,
                        onClick = { route = item.route },
                        icon = { Icon(item.icon, contentDescription = null) },
                        label = { Text(mainViewModel.t(item.labelKey)) }
                    )
                }
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Any route outside the four named ones, including the initial "mappen", shows the
            // Mappen list.
            when (route) {
                "zeit" -> ZeiterfassungScreen(mainViewModel)
                "einbuchen" -> EinbuchenScreen(mainViewModel)
                "settings" -> SettingsScreen(loginViewModel)
                "admin" -> AdminScreen(mainViewModel)
                else -> MappenScreen(mainViewModel)
            }
        }
    }
}

/**
 * Lists the Mappen and, while showForm is set, replaces the whole list screen with MappeFormScreen
 * for openMappe, where null means a new one.
 */
@Composable
fun MappenScreen(mainViewModel: MainViewModel) {
    val mappen by mainViewModel.mappen.collectAsState()
    val isLoading by mainViewModel.isLoading.collectAsState()
    val errorMessage by mainViewModel.errorMessage.collectAsState()
    var showForm by remember { mutableStateOf(false) }
    var openMappe by remember { mutableStateOf<Baustellenmappe?>(null) }

    // Returning early skips the Scaffold so the form takes the full area; its close callback hides
    // it and refetches so the list shows the saved changes.
    if (showForm) {
        MappeFormScreen(openMappe, mainViewModel) {
            showForm = false
            mainViewModel.fetchMappen()
        }
        return
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text(mainViewModel.t("mappen.title"), fontWeight = FontWeight.Bold) }) },
        floatingActionButton = {
            FloatingActionButton(onClick = { openMappe = null; showForm = true }) {
                Icon(Icons.Default.Add, contentDescription = mainViewModel.t("mappe.new"))
            }
        }
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The spinner shows only while loading with nothing to show yet; a reload with rows
            // present keeps the list visible.
            if (isLoading && mappen.isEmpty()) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (mappen.isEmpty()) {
                Text(mainViewModel.t("mappen.empty"), modifier = Modifier.align(Alignment.Center), color = Color.Gray)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // A Mappe without a baustelleName is titled by its id, e.g. id 42 shows "#42".
                    // The status label comes from the key "mappe.status." followed by the status
                    // value.
                    items(mappen) { mappe ->
                        ListItem(
                            headlineContent = { Text(mappe.baustelleName ?: "#${mappe.id}", fontWeight = FontWeight.Medium) },
                            supportingContent = { Text("${mappe.datum} · ${mainViewModel.t("mappe.status.${mappe.status}")}") },
                            modifier = Modifier.clickable { openMappe = mappe; showForm = true }
                        )
                        HorizontalDivider()
                    }
                }
            }
            // Drawn last inside the Box, so the error sits above the list at its bottom edge.
            errorMessage?.let { Text(it, color = Color.Red, modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) }
        }
    }
}

/**
 * Shows a menu of four admin sections; choosing one swaps the menu for that section's screen,
 * whose back callback clears section to return here. The keys serve both as translation keys for
 * the menu text and as the section ids matched in the when.
 */
@Composable
fun AdminScreen(mainViewModel: MainViewModel) {
    // Obtained once here, so all four sections work on the same AdminViewModel.
    val adminViewModel: AdminViewModel = hiltViewModel()
    var section by remember { mutableStateOf<String?>(null) }
    val onBack = { section = null }
    when (section) {
        "admin.baustellen" -> AdminBaustellenScreen(adminViewModel, onBack)
        "admin.mitarbeiter" -> AdminMitarbeiterScreen(adminViewModel, onBack)
        "admin.fahrzeuge" -> AdminFahrzeugeScreen(adminViewModel, onBack)
        "admin.abdichtungssysteme" -> AdminAbdichtungssystemeScreen(adminViewModel, onBack)
        else -> Scaffold(topBar = { TopAppBar(title = { Text(mainViewModel.t("admin.title"), fontWeight = FontWeight.Bold) }) }) { padding ->
            Column(modifier = Modifier.padding(padding)) {
                listOf("admin.baustellen", "admin.mitarbeiter", "admin.fahrzeuge", "admin.abdichtungssysteme").forEach { key ->
                    ListItem(headlineContent = { Text(mainViewModel.t(key)) }, modifier = Modifier.clickable { section = key })
                    HorizontalDivider()
                }
            }
        }
    }
}
