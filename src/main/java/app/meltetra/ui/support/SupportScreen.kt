/*
 * SUPPORT: a subject and a message, sent through ApiService as a SupportRequest with the signed-in
 * user's uid and email; support_sending while it goes, then support_sent or support_error.
 */
package app.meltetra.ui.support

import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.meltetra.R
import app.meltetra.model.SupportRequest
import app.meltetra.service.ApiService
import app.meltetra.service.AuthService
import app.meltetra.ui.navigation.ScreenScaffold
import kotlinx.coroutines.launch

@Composable
fun SupportScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var subject by rememberSaveable { mutableStateOf("") }
    var message by rememberSaveable { mutableStateOf("") }
    var status by remember { mutableStateOf<Int?>(null) }

    ScreenScaffold(stringResource(R.string.support_title), onBack) {
        OutlinedTextField(
            value = subject,
            onValueChange = { subject = it },
            label = { Text(stringResource(R.string.support_subject)) },
            placeholder = { Text(stringResource(R.string.support_subject_hint)) }
        )
        OutlinedTextField(
            value = message,
            onValueChange = { message = it },
            label = { Text(stringResource(R.string.support_message)) },
            placeholder = { Text(stringResource(R.string.support_message_hint)) }
        )
        status?.let { Text(stringResource(it)) }
        Button(
            enabled = subject.isNotBlank() && message.isNotBlank() && status != R.string.support_sending,
            onClick = {
                status = R.string.support_sending
                scope.launch {
                    status = try {
                        val authService = AuthService.getInstance(context)
                        val apiService = ApiService.getInstance(context)
                        val user = authService.getCurrentUser() ?: error("Not signed in")
                        val request = SupportRequest(userUid = user.uid, userEmail = user.email, subject = subject.trim(), message = message.trim())
                        apiService.api.sendSupportRequest(apiService.getAuthToken(authService), request)
                        R.string.support_sent
                    } catch (e: Exception) {
                        R.string.support_error
                    }
                }
            }
        ) { Text(stringResource(R.string.support_send)) }
    }
}
