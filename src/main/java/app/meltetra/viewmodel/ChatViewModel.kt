/*
 * Runs a chat screen that sends typed text to a project's host through SSHService and shows the
 * replies. All screen data lives in one ChatUiState flow, and every update rebuilds it with copy
 * from the current value. The init block feeds the service's connection state and incoming
 * messages into that flow. connectToProject must run first, because sendMessage does nothing until
 * currentProject is set. Attachments staged with attachFile or removeAttachment go onto the next
 * sent message.
 */
package app.meltetra.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.meltetra.model.ChatMessage
import app.meltetra.model.MessageSender
import app.meltetra.model.MessageStatus
import app.meltetra.model.Project
import app.meltetra.service.SSHService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class ChatViewModel : ViewModel() {
    
    /**
     * Both collectors in init and every connect, send and disconnect call go through this one
     * service reference.
     */
    private val sshService = SSHService.instance
    
    private val _uiState = MutableStateFlow(ChatUiState())
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()
    
    init {
        // Collect connection state
        viewModelScope.launch {
            // This collector and the next one run until viewModelScope is cancelled, which happens
            // when onCleared runs.
            sshService.connectionState.collect { state ->
                _uiState.value = _uiState.value.copy(connectionState = state)
            }
        }
        
        // Collect incoming messages
        viewModelScope.launch {
            // Each incoming message is appended without checking its projectId, and it clears
            // isLoading, so any reply ends the loading state that sendMessage started.
            sshService.incomingMessages.collect { message ->
                _uiState.value = _uiState.value.copy(
                    messages = _uiState.value.messages + message,
                    isLoading = false
                )
            }
        }
    }
    
    fun connectToProject(project: Project) {
        // The project is stored before the connection attempt, so it stays set even if connect
        // fails.
        _uiState.value = _uiState.value.copy(
            currentProject = project,
            errorMessage = null
        )
        
        viewModelScope.launch {
            // On failure, the error shows localizedMessage, or "Connection failed" when that is
            // null.
            sshService.connect(project).fold(
                onSuccess = {
                    // Connected successfully
                },
                onFailure = { error ->
                    _uiState.value = _uiState.value.copy(
                        errorMessage = error.localizedMessage ?: "Connection failed"
                    )
                }
            )
        }
    }
    
    fun sendMessage(content: String) {
        // Nothing happens when no project is set or when the content is empty or only whitespace.
        val project = _uiState.value.currentProject ?: return
        if (content.isBlank()) return
        
        // Create user message
        val userMessage = ChatMessage(
            id = UUID.randomUUID().toString(),
            projectId = project.id,
            content = content,
            sender = MessageSender.USER,
            status = MessageStatus.SENT,
            attachmentName = _uiState.value.attachedFileName,
            attachmentUri = _uiState.value.attachedFileUri?.toString()
        )
        
        // The message is shown right away as SENT, and the staged attachment is cleared so it
        // belongs only to this message.
        _uiState.value = _uiState.value.copy(
            messages = _uiState.value.messages + userMessage,
            isLoading = true,
            attachedFileUri = null,
            attachedFileName = null
        )
        
        // Send command via SSH
        viewModelScope.launch {
            // Only the text is sent; the attachment name and URI are kept on the message alone.
            sshService.sendCommand(project.id, content).fold(
                onSuccess = {
                    // Command sent successfully
                },
                onFailure = { error ->
                    // Update message status to error
                    val updatedMessages = _uiState.value.messages.map { msg ->
                        if (msg.id == userMessage.id) {
                            // Matching on the random UUID means only this message is marked as
                            // ERROR.
                            msg.copy(status = MessageStatus.ERROR)
                        } else msg
                    }
                    _uiState.value = _uiState.value.copy(
                        messages = updatedMessages,
                        isLoading = false,
                        errorMessage = error.localizedMessage
                    )
                }
            )
        }
    }
    
    /**
     * Calling this again replaces any attachment already staged.
     */
    fun attachFile(uri: Uri, fileName: String) {
        _uiState.value = _uiState.value.copy(
            attachedFileUri = uri,
            attachedFileName = fileName
        )
    }
    
    fun removeAttachment() {
        _uiState.value = _uiState.value.copy(
            attachedFileUri = null,
            attachedFileName = null
        )
    }
    
    fun disconnect() {
        sshService.disconnect()
    }
    
    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
    
    override fun onCleared() {
        super.onCleared()
        sshService.disconnect()
    }
}
