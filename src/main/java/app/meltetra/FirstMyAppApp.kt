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
                }
            )
        }
    }
}

// Opens route as the only screen on the back stack.
private fun NavHostController.restart(route: String) = navigate(route) {
    popUpTo(graph.id) { inclusive = true }
}
