/*
 * Job 15: uploadFile puts a stream at remotePath/fileName on the host over SFTP, after connecting
 * with the key pair that generateKeyPair made for the stand-ins, and fails with "Not connected" before that.
 */
package app.meltetra

import app.meltetra.service.SSHService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.file.Files

class SSHServiceTest {
    @Test fun uploadFileWritesOverSftp() = runBlocking {
        val ssh = SSHService.instance
        ssh.disconnect()
        assertEquals("Not connected", ssh.uploadFile("/tmp", "x".byteInputStream(), "x.txt").exceptionOrNull()?.message)

        ssh.connect(hostProject()).getOrThrow()
        val dir = Files.createTempDirectory("upload")
        ssh.uploadFile(dir.toString(), "hello".byteInputStream(), "a.txt").getOrThrow()
        assertEquals("hello", dir.resolve("a.txt").toFile().readText())
        ssh.disconnect()
    }
}
