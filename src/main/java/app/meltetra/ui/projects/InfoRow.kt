/*
 * One label and value pair of a detail list, the label muted.
 */
package app.meltetra.ui.projects

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Puts a colon after the label and an 8 dp gap before the value, e.g. "Host:" then the value, both
 * plain Text in one Row.
 */
@Composable
internal fun InfoRow(label: String, value: String) {
    Row {
        Text("$label:", color = MaterialTheme.colorScheme.onSurfaceVariant)
        Spacer(modifier = Modifier.width(8.dp))
        Text(value)
    }
}
