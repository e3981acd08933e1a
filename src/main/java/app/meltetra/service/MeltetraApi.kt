/*
 * Declares Retrofit suspend endpoints for the user profile, creating, listing, fetching and
 * deleting projects, running commands on a project, and sending support requests. Each call takes
 * the complete Authorization header value as token and sends it unchanged. Each path resolves
 * against the client's base URL, so only the profile path carries the api/ prefix.
 */
package app.meltetra.service

import app.meltetra.model.Project
import app.meltetra.model.SupportRequest
import app.meltetra.model.User
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface MeltetraApi {
    @GET("api/user/profile")
    suspend fun getUserProfile(@Header("Authorization") token: String): User

    @POST("projects")
    suspend fun createProject(
        @Header("Authorization") token: String,
        @Body request: CreateProjectRequest
    ): Project

    @GET("projects")
    suspend fun getProjects(@Header("Authorization") token: String): List<Project>

    /**
     * projectId replaces {id} in the path, URL-encoded.
     */
    @GET("projects/{id}")
    suspend fun getProject(
        @Header("Authorization") token: String,
        @Path("id") projectId: String
    ): Project

    /**
     * Returns nothing, so success means only that the call completes without throwing.
     */
    @DELETE("projects/{id}")
    suspend fun deleteProject(
        @Header("Authorization") token: String,
        @Path("id") projectId: String
    )

    // Command execution via HTTP
    @POST("projects/{id}/actions")
    suspend fun executeCommand(
        @Header("Authorization") token: String,
        @Path("id") projectId: String,
        @Body request: CommandRequest
    ): CommandResponse

    // Support request
    @POST("support")
    suspend fun sendSupportRequest(
        @Header("Authorization") token: String,
        @Body request: SupportRequest
    ): SupportRequest
}
