/*
 * The root composable: one NavHost over the routes of Routes, starting on Projects when a session
 * is kept and on Login otherwise. The project screens share the one ProjectsViewModel.
 */
package app.meltetra

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.meltetra.service.AuthService
import app.meltetra.ui.login.LoginScreen
import app.meltetra.ui.navigation.Routes
import app.meltetra.ui.projects.NewProjectScreen
import app.meltetra.ui.projects.ProjectDetailScreen
import app.meltetra.ui.projects.ProjectsScreen
import app.meltetra.viewmodel.ProjectsViewModel

@Composable
fun FirstMyAppApp() {
    val context = LocalContext.current
    val authService = remember { AuthService.getInstance(context) }
    val navController = rememberNavController()
    val projectsViewModel: ProjectsViewModel = viewModel()
    val start = remember { if (authService.getCurrentUser() != null) Routes.PROJECTS else Routes.LOGIN }

    NavHost(navController = navController, startDestination = start) {
        composable(Routes.LOGIN) {
            LoginScreen(authService, onSignedIn = { navController.restart(Routes.PROJECTS) })
        }
        composable(Routes.PROJECTS) {
            ProjectsScreen(
                viewModel = projectsViewModel,
                onSupport = { },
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
        composable(Routes.PROJECT_DETAIL) { entry ->
            val projectId = entry.arguments?.getString("projectId").orEmpty()
            ProjectDetailScreen(
                viewModel = projectsViewModel,
                projectId = projectId,
                onChat = { navController.navigate(Routes.CHAT.withId(projectId)) },
                onProduction = { navController.navigate(Routes.PRODUCTION.withId(projectId)) },
                onBack = { navController.popBackStack() }
            )
        }
    }
}

private fun String.withId(projectId: String) = replace("{projectId}", projectId)

// Opens route as the only screen on the back stack.
private fun NavHostController.restart(route: String) = navigate(route) {
    popUpTo(graph.id) { inclusive = true }
}
