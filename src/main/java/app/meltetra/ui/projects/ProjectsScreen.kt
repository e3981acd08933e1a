/*
 * The project list: TopBarActions in the top bar (support, import of a JSON server config, sign
 * out), the state's messages, and the projects through ProjectListContent, or no_projects with its
 * hint. It loads the projects each time it opens.
 */
package app.meltetra.ui.projects

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.meltetra.R
import app.meltetra.ui.theme.SuccessGreen
import app.meltetra.viewmodel.ProjectsViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProjectsScreen(
    viewModel: ProjectsViewModel,
    onSupport: () -> Unit,
    onSignOut: () -> Unit
) {
    val context = LocalContext.current
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.bufferedReader()?.use { r -> viewModel.importProjectConfig(r.readText()) } }
    }
    LaunchedEffect(Unit) { viewModel.loadProjects() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.projects_title)) },
                actions = { TopBarActions(onSupport, onSignOut, importLauncher)(this) }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            val message = Modifier.padding(horizontal = 16.dp)
            state.error?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = message) }
            state.successMessage?.let { Text(it, color = SuccessGreen, modifier = message) }
            when {
                state.isLoading && state.projects.isEmpty() -> Text(stringResource(R.string.loading), modifier = message)
                state.projects.isEmpty() -> {
                    Text(stringResource(R.string.no_projects), style = MaterialTheme.typography.titleMedium, modifier = message)
                    Text(stringResource(R.string.no_projects_hint), modifier = message)
                }
                else -> LazyColumn(content = ProjectListContent(uiState) { })
            }
        }
    }
}
