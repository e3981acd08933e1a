/*
 * Names four production operations: deploy, restart, backup and power off.
 */
package app.meltetra.service

enum class ProductionAction {
    DEPLOY,
    RESTART,
    BACKUP,
    POWER_OFF
}
