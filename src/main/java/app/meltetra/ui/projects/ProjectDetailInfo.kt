/*
 * Shows a project's details in a padded column: the creation time formatted with the caller's
 * formatter, the status, and a green key indicator that appears only when the project has a
 * non-blank SSH public key.
 */
package app.meltetra.ui.projects

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.meltetra.R
import app.meltetra.model.Project
import app.meltetra.ui.theme.SuccessGreen

import java.text.SimpleDateFormat
import java.util.Date

@Composable
internal fun ProjectDetailInfo(dateFormat: SimpleDateFormat, project: Project) {
    Column(modifier = Modifier.padding(16.dp)) {
        // Date(long) reads createdAt as milliseconds since the epoch, and the text is formatted
        // again on every recomposition.
        val createdText = dateFormat.format(Date(project.createdAt))
        InfoRow("Vytvořeno", createdText)
        Spacer(modifier = Modifier.height(8.dp))
        InfoRow("Status", project.status.name)
        // A key that is empty or only whitespace hides the whole indicator, and because the spacer
        // sits inside this branch, no extra gap is left below the status.
        if (project.sshPublicKey.isNotBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The null content description marks the icon as decorative, since the text beside
                // it gives the meaning.
                Icon(
                    Icons.Default.Key, null,
                    modifier = Modifier.size(16.dp),
                    tint = SuccessGreen,
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    stringResource(R.string.ssh_key_generated),
                    color = SuccessGreen,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
