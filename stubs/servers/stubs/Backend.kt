/*
 * Stand-in for the app's backend: the JDK's HTTP server answering exactly MeltetraApi's paths with
 * Gson. It keeps projects apart per Authorization value and support requests in memory, refuses a
 * call without an Authorization value, gives a new project the SSH host, port and user of its
 * settings, adds its public key to the host's authorized_keys file, and runs an action's command
 * with /bin/sh.
 */
package stubs

import app.meltetra.model.Project
import app.meltetra.model.SupportRequest
import app.meltetra.model.User
import app.meltetra.service.CommandRequest
import app.meltetra.service.CommandResponse
import app.meltetra.service.CreateProjectRequest
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class Backend(private val sshHost: String, private val sshPort: Int, private val sshUser: String, private val authorizedKeys: File, port: Int = 0) : AutoCloseable {
    private val gson = Gson()
    val projects = ConcurrentHashMap<String, MutableMap<String, Project>>()
    val supportRequests = CopyOnWriteArrayList<SupportRequest>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/") { exchange -> exchange.use { handle(it) } }
        start()
    }
    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    private fun handle(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")
        if (token.isNullOrBlank()) return reply(exchange, 401, mapOf("error" to "Authorization required"))
        val mine = projects.getOrPut(token) { ConcurrentHashMap() }
        val body = exchange.requestBody.reader().readText()
        val path = exchange.requestURI.path.trim('/').split('/')
        val project = path.getOrNull(1)?.let { mine[it] }
        when ("${exchange.requestMethod} ${path.mapIndexed { i, part -> if (i == 1 && path[0] == "projects") "{id}" else part }.joinToString("/")}") {
            "GET api/user/profile" -> reply(exchange, 200, profile(token))
            "GET projects" -> reply(exchange, 200, mine.values.sortedBy { it.createdAt })
            "POST projects" -> {
                val request = gson.fromJson(body, CreateProjectRequest::class.java)
                val created = Project(
                    id = UUID.randomUUID().toString(), name = request.name, description = request.description,
                    ownerUid = profile(token).uid, sshPublicKey = request.public_key,
                    sshHost = sshHost, sshPort = sshPort, sshUsername = sshUser
                )
                authorizedKeys.appendText(request.public_key + "\n")
                mine[created.id] = created
                reply(exchange, 200, created)
            }
            "GET projects/{id}" -> reply(exchange, project?.let { 200 } ?: 404, project)
            "DELETE projects/{id}" -> reply(exchange, mine.remove(path[1])?.let { 204 } ?: 404, null)
            "POST projects/{id}/actions" -> if (project == null) reply(exchange, 404, null) else {
                val process = ProcessBuilder("/bin/sh", "-c", gson.fromJson(body, CommandRequest::class.java).command)
                    .redirectErrorStream(true).start()
                val output = process.inputStream.reader().readText()
                reply(exchange, 200, CommandResponse(output, process.waitFor()))
            }
            "POST support" -> {
                val saved = gson.fromJson(body, SupportRequest::class.java).copy(id = UUID.randomUUID().toString())
                supportRequests += saved
                reply(exchange, 200, saved)
            }
            else -> reply(exchange, 404, null)
        }
    }

    // The sign-in stand-in's tokens carry the user in their middle part; other tokens get a stable uid.
    private fun profile(token: String): User {
        val claims = runCatching {
            gson.fromJson(String(Base64.getUrlDecoder().decode(token.removePrefix("Bearer ").split('.')[1])), Map::class.java)
        }.getOrNull()
        return User(claims?.get("user_id")?.toString() ?: UUID.nameUUIDFromBytes(token.toByteArray()).toString(), claims?.get("email")?.toString().orEmpty())
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any?) {
        val bytes = if (body == null) ByteArray(0) else gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
