/*
 * The root composable: one NavHost over the routes of Routes, starting on Projects when a session
 * is kept and on Login otherwise. The project screens share the one ProjectsViewModel, whose state
 * gives PROJECT_DETAIL, CHAT and PRODUCTION the project of their route.
 */
package app.meltetra

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.meltetra.service.AuthService
import app.meltetra.ui.chat.ChatScreen
import app.meltetra.ui.login.LoginScreen
import app.meltetra.ui.navigation.Routes
import app.meltetra.ui.projects.NewProjectScreen
import app.meltetra.ui.projects.ProjectDetailScreen
import app.meltetra.ui.production.ProductionScreen
import app.meltetra.ui.projects.ProjectsScreen
import app.meltetra.ui.support.SupportScreen
import app.meltetra.viewmodel.ProjectsViewModel

/**
 * Builds the whole navigation graph; every screen callback moves through navController, and the
 * screens that need a project look it up in the shared view model's state by the route's
 * projectId.
 */
@Composable
fun FirstMyAppApp() {
    val context = LocalContext.current
    // Remembered, so getInstance runs once for this composition and not on each recomposition.
    val authService = remember { AuthService.getInstance(context) }
    val navController = rememberNavController()
    // Taken outside NavHost, so it belongs to the host's owner and not to a back stack entry;
    // every destination below gets this same instance and sees the same project list.
    val projectsViewModel: ProjectsViewModel = viewModel()
    // Decided once: signing in or out later never changes the start destination, so those moves go
    // through restart instead.
    val start = remember { if (authService.getCurrentUser() != null) Routes.PROJECTS else Routes.LOGIN }

    NavHost(navController = navController, startDestination = start) {
        composable(Routes.LOGIN) {
            // restart clears Login off the back stack, so Back from Projects does not return here.
            LoginScreen(authService, onSignedIn = { navController.restart(Routes.PROJECTS) })
        }
        composable(Routes.PROJECTS) {
            ProjectsScreen(
                viewModel = projectsViewModel,
                onSupport = { navController.navigate(Routes.SUPPORT) },
                onSignOut = {
                    authService.signOut()
                    navController.restart(Routes.LOGIN)
                },
                onNewProject = { navController.navigate(Routes.NEW_PROJECT) },
                onOpenProject = { navController.navigate(Routes.PROJECT_DETAIL.withId(it)) }
            )
        }
        composable(Routes.NEW_PROJECT) {
            NewProjectScreen(projectsViewModel, onDone = { navController.popBackStack() })
        }
        // The project is looked up again on each recomposition; while no project in the state has
        // the route's id, this destination draws nothing.
        composable(Routes.PROJECT_DETAIL) { entry ->
            projectsViewModel.project(entry)?.let { project ->
                ProjectDetailScreen(
                    viewModel = projectsViewModel,
                    project = project,
                    onChat = { navController.navigate(Routes.CHAT.withId(project.id)) },
                    onProduction = { navController.navigate(Routes.PRODUCTION.withId(project.id)) },
                    onBack = { navController.popBackStack() }
                )
            }
        }
        composable(Routes.CHAT) { entry ->
            projectsViewModel.project(entry)?.let { ChatScreen(it, onBack = { navController.popBackStack() }) }
        }
        composable(Routes.PRODUCTION) { entry ->
            projectsViewModel.project(entry)?.let { ProductionScreen(it, onBack = { navController.popBackStack() }) }
        }
        composable(Routes.SUPPORT) {
            SupportScreen(onBack = { navController.popBackStack() })
        }
    }
}

/**
 * Collects uiState and takes the first project whose id equals the route's projectId argument; a
 * missing argument gives null, which matches no project.
 */
@Composable
private fun ProjectsViewModel.project(entry: NavBackStackEntry) =
    uiState.collectAsState().value.projects.find { it.id == entry.arguments?.getString("projectId") }

/**
 * Every "{projectId}" in the pattern becomes the id, e.g. "a/{projectId}" with "42" gives "a/42";
 * a pattern without the placeholder comes back unchanged.
 */
private fun String.withId(projectId: String) = replace("{projectId}", projectId)

// Opens route as the only screen on the back stack.
private fun NavHostController.restart(route: String) = navigate(route) {
    // Popping up to the graph itself, inclusive, removes every entry including the start
    // destination, so nothing is left to go back to from the new route.
    popUpTo(graph.id) { inclusive = true }
}
