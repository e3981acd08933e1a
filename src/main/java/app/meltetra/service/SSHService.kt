package app.meltetra.service

import app.meltetra.model.ChatMessage
import app.meltetra.model.MessageSender
import app.meltetra.model.MessageStatus
import app.meltetra.model.Project
import com.jcraft.jsch.ChannelExec
import com.jcraft.jsch.ChannelSftp
import com.jcraft.jsch.JSch
import com.jcraft.jsch.Session
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.InputStream
import java.security.KeyPairGenerator
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import java.util.Properties
import java.util.UUID
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

// ============================================
// SSH Service
// ============================================
class SSHService {
    companion object {
        val instance: SSHService by lazy { SSHService() }
    }
    
    private val jsch = JSch()
    private var session: Session? = null
    
    private val _connectionState = MutableStateFlow(ConnectionState.DISCONNECTED)
    val connectionState: StateFlow<ConnectionState> = _connectionState.asStateFlow()
    
    private val _incomingMessages = MutableSharedFlow<ChatMessage>(extraBufferCapacity = 64)
    val incomingMessages: Flow<ChatMessage> = _incomingMessages.asSharedFlow()
    
    // Generate RSA key pair for SSH
    fun generateKeyPair(): Pair<String, String> {
        val keyGen = KeyPairGenerator.getInstance("RSA")
        keyGen.initialize(4096)
        val keyPair = keyGen.generateKeyPair()
        
        // SSH wire format: string "ssh-rsa", mpint e, mpint n
        val rsa = keyPair.public as RSAPublicKey
        val wire = ByteArrayOutputStream()
        DataOutputStream(wire).run {
            listOf("ssh-rsa".toByteArray(), rsa.publicExponent.toByteArray(), rsa.modulus.toByteArray())
                .forEach { writeInt(it.size); write(it) }
        }
        val publicKey = Base64.getEncoder().encodeToString(wire.toByteArray())
        val pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(keyPair.private.encoded) + "\n-----END PRIVATE KEY-----\n"
        val privateKey = Base64.getEncoder().encodeToString(pem.toByteArray())
        
        return "ssh-rsa $publicKey meltetra-android" to privateKey
    }
    
    // Connect to remote server
    suspend fun connect(project: Project): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            _connectionState.value = ConnectionState.CONNECTING
            
            disconnect()
            
            val keyBytes = Base64.getDecoder().decode(project.sshPrivateKey)
            jsch.addIdentity("meltetra-${project.id}", keyBytes, null, null)
            
            session = jsch.getSession(
                project.sshUsername,
                project.sshHost,
                project.sshPort
            ).apply {
                val properties = Properties().apply {
                    put("StrictHostKeyChecking", "no")
                }
                setConfig(properties)
                setTimeout(15000)
                connect()
            }
            
            _connectionState.value = ConnectionState.CONNECTED
            Result.success(Unit)
        } catch (e: Exception) {
            _connectionState.value = ConnectionState.ERROR
            Result.failure(e)
        }
    }
    
    // Execute command and get response
    suspend fun sendCommand(projectId: String, command: String): Result<String> = 
        withContext(Dispatchers.IO) {
            val currentSession = session
            if (currentSession == null) {
                return@withContext Result.failure(IllegalStateException("Not connected"))
            }
            
            try {
                val channel = currentSession.openChannel("exec") as ChannelExec
                channel.setCommand(command)
                channel.setInputStream(null)
                
                val output = ByteArrayOutputStream()
                val error = ByteArrayOutputStream()
                
                channel.setOutputStream(output)
                channel.setErrStream(error)
                
                channel.connect(10000)
                
                // Wait for completion, at most a minute
                val deadline = System.currentTimeMillis() + 60_000
                while (!channel.isClosed) {
                    if (System.currentTimeMillis() > deadline) {
                        channel.disconnect()
                        throw TimeoutException("Command timed out")
                    }
                    Thread.sleep(100)
                }
                
                val result = output.toString("UTF-8")
                val errorOutput = error.toString("UTF-8")
                
                channel.disconnect()
                
                // Combine output and errors
                val fullOutput = if (errorOutput.isNotBlank()) {
                    "$result\n$errorOutput"
                } else {
                    result
                }
                
                // Emit message event
                _incomingMessages.emit(
                    ChatMessage(
                        id = UUID.randomUUID().toString(),
                        projectId = projectId,
                        content = fullOutput.trimEnd(),
                        sender = MessageSender.AI_AGENT,
                        status = MessageStatus.DELIVERED
                    )
                )
                
                Result.success(fullOutput)
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    
    // Upload file via SFTP
    suspend fun uploadFile(
        remotePath: String, 
        inputStream: InputStream, 
        fileName: String
    ): Result<Unit> = withContext(Dispatchers.IO) {
        val currentSession = session
        if (currentSession == null) {
            return@withContext Result.failure(IllegalStateException("Not connected"))
        }
        
        try {
            val channel = currentSession.openChannel("sftp") as ChannelSftp
            channel.connect(10000)
            
            val fullPath = "$remotePath/$fileName"
            try {
                channel.put(inputStream, fullPath)
            } finally {
                channel.disconnect()
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
    
    // Run a predefined production command
    suspend fun executeProductionCommand(
        projectId: String, 
        action: ProductionAction
    ): Result<String> {
        val command = when (action) {
            ProductionAction.DEPLOY -> "meltetra deploy"
            ProductionAction.RESTART -> "meltetra restart"
            ProductionAction.BACKUP -> "meltetra backup"
            ProductionAction.POWER_OFF -> "meltetra power-off"
        }
        
        return sendCommand(projectId, command)
    }
    
    fun disconnect() {
        session?.disconnect()
        session = null
        _connectionState.value = ConnectionState.DISCONNECTED
    }
    
    fun isConnected(): Boolean = session?.isConnected == true
}
