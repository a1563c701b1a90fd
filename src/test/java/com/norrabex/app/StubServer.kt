/*
 * Test support that runs a Python stub server as a child process for each test, calls it over
 * HTTPS with OkHttp to set up and check data, and drives the Compose UI through shared helpers.
 * StubServer is a JUnit rule: before() picks a free port and waits for the server's first output
 * line, and after() stops the process. call() signs in once per user and reuses that token. The
 * top-level helpers empty the app's DataStore, launch MainActivity inside use so it is always
 * closed, wait on semantics conditions, and reach view models held by navigation through
 * reflection.
 */
package com.norrabex.app

import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.norrabex.app.data.local.dataStore
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.rules.ExternalResource

/** Runs stubs/server.py on a free port for one test, with fresh seed state. */
class StubServer : ExternalResource() {
    private lateinit var process: Process
    var port = 0
    val domain get() = "localhost:$port"
    private val http = OkHttpClient()
    /**
     * Tokens by user name, filled lazily by call(). JUnit builds a new rule for each test, so a
     * cached token never outlives the server that issued it.
     */
    private val tokens = mutableMapOf<String, String>()

    override fun before() {
        // Binding port 0 lets the OS pick a free port. The socket is closed before the stub starts
        // so that the stub can bind the port.
        port = ServerSocket(0).use { it.localPort }
        process = ProcessBuilder("python3", "stubs/server.py", "--port", "$port", "--cert-dir", System.getProperty("stub.dir"))
            .redirectErrorStream(true).start()
        // This blocks until the stub prints its first line. stderr is merged into stdout, so a
        // Python error also arrives here and fails the check with its text.
        val line = process.inputStream.bufferedReader().readLine()
        check(line?.startsWith("stub server") == true) { "stub server did not start: $line" }
    }

    override fun after() {
        stop()
    }

    fun stop() {
        // waitFor holds the test until the process has ended, so the next request meets a closed
        // port and not a server that is still shutting down.
        process.destroy()
        process.waitFor()
    }

    /** A request of the test's own, as [user] (the seeded admin unless named). */
    fun call(method: String, path: String, body: String? = null, user: String = "admin", password: String = "${user}123"): JsonElement {
        val token = tokens.getOrPut(user) {
            // The sign-in is sent without a token. A response with no token field makes this
            // throw, so the failure appears at the first call for that user.
            request("POST", "auth_login.php", """{"username":"$user","password":"$password"}""", null).asJsonObject["token"].asString
        }
        return request(method, path, body, token)
    }

    private fun request(method: String, path: String, body: String?, token: String?): JsonElement {
        val builder = Request.Builder().url("https://$domain/api/$path")
            .method(method, body?.toRequestBody("application/json".toMediaType()))
        token?.let { builder.header("Authorization", "Bearer $it") }
        // execute does not throw on an error status, so any JSON body is returned. use releases
        // the connection.
        http.newCall(builder.build()).execute().use { return JsonParser.parseString(it.body!!.string()) }
    }

    fun canSignIn(user: String, password: String) =
        request("POST", "auth_login.php", """{"username":"$user","password":"$password"}""", null).asJsonObject["success"].asBoolean

    /** The rows of admin.php for [entity], by their first field (name, username, ...). */
    fun adminRows(entity: String) = call("GET", "admin.php?entity=$entity").asJsonObject["data"].asJsonArray.map { it.asJsonObject }

    fun mappen() = call("GET", "mappen.php").asJsonObject["data"].asJsonArray.map { it.asJsonObject }

    fun createMappe(json: String) = call("POST", "mappen.php", json).asJsonObject["data"].asJsonObject["id"].asInt
}

/** Empties the app's stored preferences (token, user, domain, language) before the app starts. */
fun clearPreferences() {
    runBlocking { ApplicationProvider.getApplicationContext<Context>().dataStore.edit { it.clear() } }
}

fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

/** Starts MainActivity, runs [block] on it and closes it. */
fun withApp(block: (ActivityScenario<MainActivity>) -> Unit) = launchApp().use { block(it) }

/** Waits for [condition], letting the app's main thread run between checks. */
fun ComposeTestRule.waitFor(condition: () -> Boolean) = waitUntil(10_000) { waitForIdle(); condition() }

fun ComposeTestRule.waitForText(text: String) = waitFor { onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

/** The node [offset] places from a text among its row's semantics siblings (a checkbox before it, a button after it). */
fun ComposeTestRule.besides(text: String, offset: Int, index: Int = 0): SemanticsNodeInteraction {
    // Nodes holding EditableText are excluded, so a text field containing the same text is never
    // taken as the label. parent!! requires the label to have a parent.
    val label = onAllNodes(hasText(text) and SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText))[index].fetchSemanticsNode()
    val siblings = label.parent!!.children
    // An offset that leaves the sibling list throws. The target is matched again by its id because
    // the fetched node is only a snapshot.
    val target = siblings[siblings.indexOfFirst { it.id == label.id } + offset]
    return onNode(SemanticsMatcher("node ${target.id}") { it.id == target.id }).performScrollTo()
}

/** Signs in through the sign-in screen, replacing what its fields hold, and waits for the main screen. */
fun ComposeTestRule.signIn(stub: StubServer, user: String = "admin", password: String = "${user}123") =
    signIn(stub.domain, user, password)

fun ComposeTestRule.signIn(domain: String, user: String, password: String) {
    onNodeWithText("Server-URL").apply { performTextClearance(); performTextInput(domain) }
    onNodeWithText("Benutzername").apply { performTextClearance(); performTextInput(user) }
    onNodeWithText("Passwort").apply { performTextClearance(); performTextInput(password) }
    onNodeWithText("Anmelden").performClick()
    waitForText("Baustellenmappen")
}

/**
 * The view model that the screens' hiltViewModel() returns: it lives in the store of the NavHost's
 * back-stack entry, which navigation keeps in its NavControllerViewModel in the activity's store.
 */
inline fun <reified T : ViewModel> ActivityScenario<MainActivity>.viewModel(): T {
    // onActivity runs its block on the main thread, so the result is carried out of the lambda
    // through this variable.
    lateinit var vm: T
    onActivity { activity ->
        val nav = activity.viewModelStore.let { s -> s.keys().map { s[it]!! } }.single { it.javaClass.simpleName == "NavControllerViewModel" }
        @Suppress("UNCHECKED_CAST")
        val stores = nav.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(nav) as Map<String, ViewModelStore>
        // If several back-stack entries hold a T, the last one found is returned. If none does,
        // last() throws NoSuchElementException.
        vm = stores.values.flatMap { s -> s.keys().map { s[it] } }.filterIsInstance<T>().last()
    }
    return vm
}
