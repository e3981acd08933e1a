/*
 * Holds the project screen state in one StateFlow, combining projects fetched from the backend
 * with server configurations imported as JSON and kept in private shared preferences. Each public
 * action launches a coroutine in viewModelScope that sets a loading or saving flag, calls the API
 * with a fresh auth token, and then replaces the state with a copy. Imported projects get ids
 * prefixed with "imported-", and each import is added to the list kept in preferences.
 * createProject generates an SSH key pair on the device and sends only the public
 * half to the server.
 */
package app.meltetra.viewmodel

import android.app.Application
import android.content.Context
import android.util.Base64
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.meltetra.model.Project
import app.meltetra.model.ProjectStatus
import app.meltetra.service.ApiService
import app.meltetra.service.AuthService
import app.meltetra.service.CreateProjectRequest
import app.meltetra.service.SSHService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.UUID

class ProjectsViewModel(application: Application) : AndroidViewModel(application) {

    private val appContext = application.applicationContext
    private val apiService = ApiService.getInstance(application)
    private val authService = AuthService.getInstance(application)
    private val sshService = SSHService.instance
    /**
     * Only the JSON list of imported projects is stored here, under "imported_projects_json".
     */
    private val prefs = appContext.getSharedPreferences("meltetra_projects", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _uiState = MutableStateFlow(ProjectsUiState())
    val uiState: StateFlow<ProjectsUiState> = _uiState.asStateFlow()

    fun loadProjects() {
        viewModelScope.launch {
            // Clearing error at the start means an old message does not survive a successful
            // reload.
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val token = apiService.getAuthToken(authService)
                val remote = apiService.api.getProjects(token)
                // Imported projects are read again on every load, so projects added by
                // importProjectConfig reappear even though the list is rebuilt.
                val imported = loadImportedProjects()
                // The list is replaced rather than appended, so projects created in this session
                // remain only if the backend returns them.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    projects = mergeProjects(remote, imported)
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.localizedMessage ?: "Failed to load projects"
                )
            }
        }
    }

    fun createProject(name: String, description: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isSaving = true, error = null)
            try {
                // The key pair is generated before the request. If the API call throws, the keys
                // are lost with the coroutine and nothing is kept.
                val (publicKey, privateKey) = sshService.generateKeyPair()

                val token = apiService.getAuthToken(authService)
                val request = CreateProjectRequest(
                    name = name,
                    description = description,
                    public_key = publicKey
                )
                val created = apiService.api.createProject(token, request)
                // Both locally generated keys are copied onto the returned project, so it can be
                // used for SSH at once. The private key lives only in uiState here.
                val withPrivateKey = created.copy(sshPrivateKey = privateKey, sshPublicKey = publicKey)

                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    projects = _uiState.value.projects + withPrivateKey,
                    successMessage = "Project created"
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isSaving = false,
                    error = e.localizedMessage ?: "Failed to create project"
                )
            }
        }
    }

    fun deleteProject(projectId: String) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isLoading = true, error = null)
            try {
                val token = apiService.getAuthToken(authService)
                apiService.api.deleteProject(token, projectId)
                // selectedProject is cleared whichever project was deleted.
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    selectedProject = null,
                    projects = _uiState.value.projects.filter { it.id != projectId }
                )
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    error = e.localizedMessage ?: "Failed to delete project"
                )
            }
        }
    }

    fun selectProject(project: Project) {
        _uiState.value = _uiState.value.copy(selectedProject = project)
    }

    fun clearError() { _uiState.value = _uiState.value.copy(error = null) }
    fun clearSuccessMessage() { _uiState.value = _uiState.value.copy(successMessage = null) }

    fun importProjectConfig(json: String) {
        viewModelScope.launch {
            try {
                // Malformed JSON, or any other failure in this block, ends in the catch and
                // becomes the error text.
                val payload = gson.fromJson(json, ImportedProjectConfig::class.java)
                val normalizedPrivateKey = normalizePrivateKey(payload.privateKey)
                // Blank means empty or whitespace only, so a name of "  " is rejected.
                if (payload.name.isBlank() || payload.sshHost.isBlank() || payload.sshUsername.isBlank()) {
                    throw IllegalArgumentException("Chybí povinná pole: name/sshHost/sshUsername")
                }

                val project = Project(
                    id = "imported-${UUID.randomUUID()}",
                    name = payload.name.trim(),
                    description = payload.description?.trim().orEmpty(),
                    ownerUid = authService.getCurrentUser()?.uid ?: "imported-user",
                    sshPublicKey = payload.publicKey?.trim().orEmpty(),
                    sshPrivateKey = normalizedPrivateKey,
                    sshHost = payload.sshHost.trim(),
                    sshPort = payload.sshPort ?: 22,
                    sshUsername = payload.sshUsername.trim(),
                    status = ProjectStatus.ACTIVE
                )

                _uiState.value = _uiState.value.copy(projects = _uiState.value.projects + project, successMessage = "Konfigurace serveru importována")
                // The new project is added to the stored list, so earlier imports stay even when no
                // load has run. Remote projects never reach preferences.
                saveImportedProjects(loadImportedProjects() + project)
            } catch (e: Exception) {
                _uiState.value = _uiState.value.copy(
                    error = e.localizedMessage ?: "Import konfigurace selhal"
                )
            }
        }
    }

    // Keys that already look like Base64 only lose their line breaks; anything else is Base64-encoded.
    private fun normalizePrivateKey(raw: String?): String {
        val value = raw?.trim().orEmpty()
        if (value.isBlank()) return ""

        // For example, "QUJD\nREVG" matches and becomes "QUJDREVG". A key text with header dashes
        // or spaces fails the pattern and is encoded whole.
        val isLikelyBase64 = value.matches(Regex("^[A-Za-z0-9+/=\\r\\n]+$"))
        if (isLikelyBase64) {
            return value.replace("\n", "").replace("\r", "")
        }

        // NO_WRAP keeps the output on one line, matching the line-break-free result of the other
        // branch.
        return Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    private fun loadImportedProjects(): List<Project> {
        // A missing entry yields "[]", which parses to an empty list.
        val raw = prefs.getString("imported_projects_json", "[]") ?: "[]"
        return try {
            val type = object : TypeToken<List<Project>>() {}.type
            gson.fromJson<List<Project>>(raw, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun saveImportedProjects(imported: List<Project>) {
        prefs.edit()
            .putString("imported_projects_json", gson.toJson(imported))
            .apply()
    }

    private fun mergeProjects(remote: List<Project>, imported: List<Project>): List<Project> {
        // Remote entries win on an id clash. For example, remote [a, b] and imported [b,
        // imported-x] give [a, b, imported-x], with b taken from remote.
        val remoteIds = remote.map { it.id }.toSet()
        return remote + imported.filterNot { remoteIds.contains(it.id) }
    }
}
