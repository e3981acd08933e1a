/*
 * Names four connection states: disconnected, connecting, connected, and error.
 */
package app.meltetra.service

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR
}
