/*
 * The project list: TopBarActions in the top bar (support, import of a JSON server config, sign
 * out), the state's messages, and the projects through ProjectListContent, or no_projects with its
 * hint, and the new_project button. It loads the projects when it first opens; a card's tap selects
 * its project and opens it.
 */
package app.meltetra.ui.projects

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.meltetra.R
import app.meltetra.ui.theme.SuccessGreen
import app.meltetra.viewmodel.ProjectsViewModel

/**
 * Unlike the sub-screens it builds its own Scaffold, with the top bar actions and the floating
 * new_project button; opening a project first selects it in the view model, then calls
 * onOpenProject with the id.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectsScreen(
    viewModel: ProjectsViewModel,
    onSupport: () -> Unit,
    onSignOut: () -> Unit,
    onNewProject: () -> Unit,
    onOpenProject: (String) -> Unit
) {
    val context = LocalContext.current
    // The State goes to ProjectListContent and its value drives this frame.
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    // OpenDocument returns null on cancel and openInputStream may give null; either way nothing is
    // imported, otherwise the whole file is read as text, use closes the reader, and the text goes
    // to importProjectConfig.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.bufferedReader()?.use { r -> viewModel.importProjectConfig(r.readText()) } }
    }
    // Saveable, so it stays true on rotation and when coming back from a pushed screen, and the
    // load runs at most once for this screen.
    var loaded by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Once a screen: a reload would drop the private keys of projects created here.
        if (!loaded) viewModel.loadProjects()
        loaded = true
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.projects_title)) },
                actions = { TopBarActions(onSupport, onSignOut, importLauncher)(this) }
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(onClick = onNewProject) { Text(stringResource(R.string.new_project)) }
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // One padding modifier shared by every message line.
            val message = Modifier.padding(horizontal = 16.dp)
            // error and successMessage can both show at once, each above the list.
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = message) }
            state.successMessage?.let { Text(it, color = SuccessGreen, modifier = message) }
            when {
                // The loading text only shows while the list is empty; a reload with projects
                // present keeps showing them.
                state.isLoading && state.projects.isEmpty() -> Text(stringResource(R.string.loading), modifier = message)
                state.projects.isEmpty() -> {
                    Text(stringResource(R.string.no_projects), style = MaterialTheme.typography.titleMedium, modifier = message)
                    Text(stringResource(R.string.no_projects_hint), modifier = message)
                }
                else -> LazyColumn(content = ProjectListContent(uiState) { id ->
                    state.projects.find { it.id == id }?.let(viewModel::selectProject)
                    onOpenProject(id)
                })
            }
        }
    }
}
