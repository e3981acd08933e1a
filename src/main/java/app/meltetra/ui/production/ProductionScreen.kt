/*
 * PRODUCTION: one button a ProductionAction. Each asks confirm_action first, then connects to the
 * project through ProductionActionsViewModel's sshService and runs the action's command there,
 * showing action_in_progress and then action_success with the output or action_failed.
 */
package app.meltetra.ui.production

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.meltetra.R
import app.meltetra.model.Project
import app.meltetra.service.ProductionAction
import app.meltetra.ui.navigation.ScreenScaffold
import app.meltetra.viewmodel.ProductionActionsViewModel
import kotlinx.coroutines.launch

/**
 * Labels for the buttons and the dialog; getValue throws if an entry of ProductionAction has no
 * key here, so each entry must be listed.
 */
private val labels = mapOf(
    ProductionAction.DEPLOY to R.string.action_deploy,
    ProductionAction.RESTART to R.string.action_restart,
    ProductionAction.BACKUP to R.string.action_backup,
    ProductionAction.POWER_OFF to R.string.action_power_off
)

/**
 * Each action passes through two states: pending while the dialog asks, then status while it runs
 * and after it ends.
 */
@Composable
fun ProductionScreen(project: Project, onBack: () -> Unit, viewModel: ProductionActionsViewModel = viewModel()) {
    // The context formats strings inside the coroutine, where stringResource cannot be called.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Non-null shows the confirmation dialog for that action; dismissing or cancelling sets it
    // back to null.
    var pending by remember { mutableStateOf<ProductionAction?>(null) }
    var status by remember { mutableStateOf<String?>(null) }
    // Marks a running command: while status equals this text, every button is disabled, until the
    // result replaces it.
    val running = context.getString(R.string.action_in_progress)

    ScreenScaffold(stringResource(R.string.production_title), onBack) {
        // One button per ProductionAction entry, in declaration order.
        ProductionAction.entries.forEach { action ->
            Button(onClick = { pending = action }, enabled = status != running) { Text(stringResource(labels.getValue(action))) }
        }
        status?.let { Text(it) }
    }
    pending?.let { action ->
        AlertDialog(
            onDismissRequest = { pending = null },
            title = { Text(stringResource(R.string.confirm_action)) },
            text = { Text(stringResource(R.string.confirm_action_message, stringResource(labels.getValue(action)))) },
            confirmButton = {
                TextButton(onClick = {
                    pending = null
                    status = running
                    scope.launch {
                        // connect runs first; if it fails, mapCatching skips the command and the
                        // failure passes on unchanged.
                        val ssh = viewModel.sshService
                        // getOrThrow rethrows a failed command inside mapCatching, which catches
                        // it, so both kinds of failure reach the same branch.
                        val result = ssh.connect(project).mapCatching { ssh.executeProductionCommand(project.id, action).getOrThrow() }
                        // Success shows the output trimmed, e.g. "ok\n" as "ok"; failure shows the
                        // exception's message, or an empty one.
                        status = result.fold(
                            { context.getString(R.string.action_success, it.trim()) },
                            { context.getString(R.string.action_failed, it.localizedMessage.orEmpty()) }
                        )
                    }
                }) { Text(stringResource(R.string.confirm)) }
            },
            dismissButton = { TextButton(onClick = { pending = null }) { Text(stringResource(R.string.cancel)) } }
        )
    }
}
