/*
 * Holds the constant access code and session token used for a local demo sign-in.
 */
package app.meltetra.model

object DemoAuth {
    /** Sdílený přístupový kód. */
    const val SECRET_CODE = "YOUR_SECRET_CODE"

    /** Token lokální DEMO relace. */
    const val SESSION_TOKEN = "meltetra_demo_bokovka_session_v1"
}
