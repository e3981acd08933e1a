/*
 * The app's dark material3 theme, built from the colours in res/values/colors.xml, and the two
 * accent colours that screens use directly.
 */
package app.meltetra.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import app.meltetra.R

val indigoPrimary: Color
    @Composable get() = colorResource(R.color.indigo_primary)

val SuccessGreen: Color
    @Composable get() = colorResource(R.color.success_green)

@Composable
fun FirstMyAppTheme(content: @Composable () -> Unit) {
    val surface = colorResource(R.color.surface_dark)
    val onSurface = colorResource(R.color.on_surface_dark)
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary = indigoPrimary,
            onPrimary = onSurface,
            primaryContainer = colorResource(R.color.indigo_dark),
            secondary = colorResource(R.color.indigo_light),
            tertiary = colorResource(R.color.warning_amber),
            error = colorResource(R.color.error_red),
            background = surface,
            surface = surface,
            surfaceContainerHighest = colorResource(R.color.surface_dark_elevated),
            onBackground = onSurface,
            onSurface = onSurface
        ),
        content = content
    )
}
