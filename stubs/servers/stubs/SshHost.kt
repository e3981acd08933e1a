/*
 * Stand-in for a project's host: an SSH server on this machine (Apache MINA SSHD) that accepts the
 * client keys listed in its authorized_keys file, runs exec commands with /bin/sh, stubs/bin (the meltetra tool) first on the
 * PATH, and serves SFTP on the local file system.
 */
package stubs

import org.apache.sshd.server.SshServer
import org.apache.sshd.server.command.CommandFactory
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.server.shell.ProcessShellFactory
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import java.io.File

class SshHost(port: Int = 0) : AutoCloseable {
    private val bin = File("stubs/bin").absolutePath
    val authorizedKeys: File = File.createTempFile("authorized_keys", "")
    private val server = SshServer.setUpDefaultServer().apply {
        host = "127.0.0.1"
        this.port = port
        keyPairProvider = SimpleGeneratorHostKeyProvider()
        publickeyAuthenticator = AuthorizedKeysAuthenticator(authorizedKeys.toPath())
        commandFactory = CommandFactory { channel, command ->
            val line = "PATH='$bin':\"\$PATH\"; $command"
            ProcessShellFactory(line, listOf("/bin/sh", "-c", line)).createShell(channel)
        }
        subsystemFactories = listOf(SftpSubsystemFactory())
        start()
    }
    val port: Int get() = server.port

    override fun close() = server.stop(true)
}
