/*
 * Gives production-action screens access to the SSH service.
 */
package app.meltetra.viewmodel

import androidx.lifecycle.ViewModel

import app.meltetra.service.SSHService

class ProductionActionsViewModel : ViewModel() {
    
    val sshService = SSHService.instance
}
