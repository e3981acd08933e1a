/*
 * NEW_PROJECT: a name and a description for ProjectsViewModel.createProject. create_project stays
 * off while the name is blank, creating_project shows while it saves, and once the project is
 * created the screen closes with onDone; an error stays here.
 */
package app.meltetra.ui.projects

import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.meltetra.R
import app.meltetra.ui.navigation.ScreenScaffold
import app.meltetra.viewmodel.ProjectsViewModel

/**
 * Reads the shared ProjectsViewModel state, so isSaving and error here are the same ones the
 * project list sees.
 */
@Composable
fun NewProjectScreen(viewModel: ProjectsViewModel, onDone: () -> Unit) {
    val state by viewModel.uiState.collectAsState()
    var name by rememberSaveable { mutableStateOf("") }
    var description by rememberSaveable { mutableStateOf("") }
    // Set only by this screen's button, so a save already running when the screen opens does not
    // close it; saveable, so it survives rotation.
    var submitted by rememberSaveable { mutableStateOf(false) }
    // Runs on entry and whenever isSaving changes: after a submit, isSaving going true then false
    // with no error closes the screen, while false with an error leaves it open.
    LaunchedEffect(state.isSaving) {
        if (submitted && !state.isSaving && state.error == null) onDone()
    }

    // Back, cancel and a successful save all leave through onDone.
    ScreenScaffold(stringResource(R.string.new_project), onBack = onDone) {
        OutlinedTextField(
            value = name,
            onValueChange = { name = it },
            label = { Text(stringResource(R.string.project_name)) },
            placeholder = { Text(stringResource(R.string.project_name_hint)) },
            singleLine = true
        )
        OutlinedTextField(
            value = description,
            onValueChange = { description = it },
            label = { Text(stringResource(R.string.project_description)) },
            placeholder = { Text(stringResource(R.string.project_description_hint)) }
        )
        state.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        if (state.isSaving) Text(stringResource(R.string.creating_project))
        // A blank or whitespace-only name, e.g. "  ", keeps the button off, as does a save in
        // progress, so one click sends at most one request.
        Button(
            enabled = name.isNotBlank() && !state.isSaving,
            onClick = {
                submitted = true
                viewModel.createProject(name.trim(), description.trim())
            }
        ) { Text(stringResource(R.string.create_project)) }
        TextButton(onClick = onDone) { Text(stringResource(R.string.cancel)) }
    }
}
