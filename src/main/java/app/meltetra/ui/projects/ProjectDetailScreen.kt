/*
 * PROJECT_DETAIL: the project of the route, its id, ProjectDetailInfo, and the ways to its chat and production. delete_project asks
 * delete_project_confirm first; yes deletes it and goes back.
 */
package app.meltetra.ui.projects

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.meltetra.R
import app.meltetra.model.Project
import app.meltetra.ui.navigation.ScreenScaffold
import app.meltetra.viewmodel.ProjectsViewModel
import java.text.SimpleDateFormat

/**
 * Receives a project already found in the state; chat and production only get callbacks, while
 * deletion goes through the view model here.
 */
@Composable
fun ProjectDetailScreen(
    viewModel: ProjectsViewModel,
    project: Project,
    onChat: () -> Unit,
    onProduction: () -> Unit,
    onBack: () -> Unit
) {
    // Saveable, so an open delete dialog stays open across rotation.
    var confirmDelete by rememberSaveable { mutableStateOf(false) }
    // Remembered so the format is built once; the pattern gives day and month without leading
    // zeros, a four-digit year and 24-hour time, in the default locale and time zone.
    val dateFormat = remember { SimpleDateFormat("d. M. yyyy HH:mm") }

    ScreenScaffold(stringResource(R.string.project_detail), onBack) {
        Text(project.name, style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.project_id, project.id))
        // ProjectDetailInfo gets this one shared format.
        ProjectDetailInfo(dateFormat, project)
        Button(onClick = onChat) { Text(stringResource(R.string.chat_title, project.name)) }
        Button(onClick = onProduction) { Text(stringResource(R.string.production_title)) }
        OutlinedButton(onClick = { confirmDelete = true }) { Text(stringResource(R.string.delete_project)) }
    }
    if (confirmDelete) {
        // Yes closes the dialog, asks for the deletion and goes back at once, without waiting for
        // the result; No or dismissing only closes the dialog.
        AlertDialog(
            onDismissRequest = { confirmDelete = false },
            title = { Text(stringResource(R.string.delete_project)) },
            text = { Text(stringResource(R.string.delete_project_confirm)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmDelete = false
                    viewModel.deleteProject(project.id)
                    onBack()
                }) { Text(stringResource(R.string.yes)) }
            },
            dismissButton = { TextButton(onClick = { confirmDelete = false }) { Text(stringResource(R.string.no)) } }
        )
    }
}
