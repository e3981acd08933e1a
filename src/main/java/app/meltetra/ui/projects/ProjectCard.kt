/*
 * A tappable card showing a project's name, description and SSH target.
 */
package app.meltetra.ui.projects

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.meltetra.model.Project

/**
 * The whole card is the click target; onClick takes no argument, so the caller closes over the
 * project.
 */
@Composable
internal fun ProjectCard(project: Project, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable(onClick = onClick)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(project.name, style = MaterialTheme.typography.titleMedium)
            // A blank description adds no line at all.
            if (project.description.isNotBlank()) Text(project.description)
            // The target reads user, host and port, e.g. "u@h:22".
            Text(
                "${project.sshUsername}@${project.sshHost}:${project.sshPort}",
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
