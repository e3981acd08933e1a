/*
 * The sign-in screen: the app's title, the demo access code and Google sign-in. A wrong code shows
 * demo_code_invalid and a failed Google sign-in google_sign_in_unavailable, and both stay here;
 * a sign-in that works calls onSignedIn.
 */
package app.meltetra.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.meltetra.R
import app.meltetra.service.AuthService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two independent sign-in paths; both end in onSignedIn, and the caller decides where that leads.
 */
@Composable
fun LoginScreen(authService: AuthService, onSignedIn: () -> Unit) {
    // Saveable, so the typed code and its error survive rotation; googleState is only remembered
    // and resets then.
    var code by rememberSaveable { mutableStateOf("") }
    var invalid by rememberSaveable { mutableStateOf(false) }
    // Holds a string resource id for the Google status line; null hides the line.
    var googleState by remember { mutableStateOf<Int?>(null) }
    val scope = rememberCoroutineScope()

    Scaffold { padding ->
        Column(
            modifier = Modifier.padding(padding).padding(24.dp).fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(painterResource(R.drawable.meltetra_avatar_pruhledny), null, Modifier.size(96.dp))
            Text(stringResource(R.string.login_title), style = MaterialTheme.typography.headlineMedium)
            Text(stringResource(R.string.login_subtitle))
            Text(stringResource(R.string.demo_section_title), style = MaterialTheme.typography.titleMedium)
            OutlinedTextField(
                value = code,
                onValueChange = { code = it; invalid = false },
                label = { Text(stringResource(R.string.demo_code_hint)) },
                isError = invalid,
                singleLine = true
            )
            if (invalid) {
                Text(stringResource(R.string.demo_code_invalid), color = MaterialTheme.colorScheme.error)
            }
            // signInWithDemoCode checks the trimmed code synchronously, so the result is known
            // within the click handler.
            Button(onClick = { if (authService.signInWithDemoCode(code)) onSignedIn() else invalid = true }) {
                Text(stringResource(R.string.sign_in_demo))
            }
            // signing_in shows at once, before the suspend call starts.
            OutlinedButton(onClick = {
                googleState = R.string.signing_in
                // Main: onSignedIn navigates, which only the main thread may do.
                scope.launch(Dispatchers.Main) {
                    // runCatching turns any exception from signInWithGoogle into a plain failure,
                    // so no reason reaches the screen.
                    val signedIn = runCatching { authService.signInWithGoogle() }.isSuccess
                    // Success clears the status line before navigating; failure replaces
                    // signing_in with google_sign_in_unavailable.
                    googleState = if (signedIn) null else R.string.google_sign_in_unavailable
                    if (signedIn) onSignedIn()
                }
            }) {
                Text(stringResource(R.string.sign_in_google))
            }
            // stringResource resolves the id kept in googleState.
            googleState?.let { Text(stringResource(it)) }
        }
    }
}
