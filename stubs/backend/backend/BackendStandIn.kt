/*
 * Stands in for the app's backend servers, which can't be had here: the api host (RetrofitApi,
 * base https://api.backend.example/) and the articles host (ApiDB, https://articles.backend.example/).
 * One local HTTP server answers both hosts' routes, so both base URLs can point at [BackendStandIn.url].
 * Every answer is computed from in-memory state loaded from the class path resource
 * /backend-seed.json; reset() reloads it.
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class BackendStandIn(private val port: Int = 0) {

    companion object {
        /** Items per page for notifications and broadcasts. */
        const val PAGE_SIZE = 10
        const val SEED_RESOURCE = "/backend-seed.json"

        /** Profile fields sent back by auth/user and api/user/check_auth. */
        private val PROFILE_FIELDS = listOf(
            "us_id", "us_nama", "us_email", "us_jkel", "us_tgllahir", "us_tb", "us_bb", "us_alamat",
            "us_foto", "us_aktifitas", "us_sedang_sakit", "us_bb_goal"
        )

        /** Fields api/edit/user may change. */
        private val EDITABLE_FIELDS = listOf(
            "us_jkel", "us_tgllahir", "us_aktifitas", "us_tb", "us_bb", "us_sedang_sakit", "us_bb_goal"
        )

        /** Fields every stored user has (a new user's unfilled ones as the app reads them: "", "0", "0000-00-00"). */
        private val USER_FIELDS = PROFILE_FIELDS + listOf("us_fcm_token", "us_oauth_uid", "us_oauth_provider")
    }

    private class Reply(val code: Int, val body: Any?)

    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val lock = Any()

    // ---- state (guarded by lock) ----
    private val users = LinkedHashMap<String, MutableMap<String, String?>>()
    private val tokens = LinkedHashMap<String, String>()              // token -> us_id it was issued to
    private val ahligizi = ArrayList<Map<String, String?>>()
    private val artikel = ArrayList<Map<String, String?>>()
    private val barang = ArrayList<Map<String, String?>>()
    private val pertanyaan = ArrayList<Map<String, String?>>()
    private val nilaigizi = ArrayList<Map<String, String?>>()
    private val broadcasts = ArrayList<Map<String, String?>>()
    private val broadcastRead = LinkedHashMap<String, String>()       // "us_id|bc_id" -> read time
    private val notifikasi = ArrayList<MutableMap<String, String?>>()
    private val tracking = ArrayList<Map<String, String?>>()
    private val requestLog = ArrayList<String>()
    private var nextUserId = 1
    private var nextTrackingId = 1

    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    init {
        reset()
    }

    /** "http://127.0.0.1:<port>/" once started. */
    val url: String
        get() {
            val s = server ?: throw IllegalStateException("BackendStandIn is not started")
            return "http://127.0.0.1:${s.address.port}/"
        }

    /** Method and raw path (no query string) of each request received, in order. */
    val requests: List<String>
        get() = synchronized(lock) { ArrayList(requestLog) }

    fun start(): BackendStandIn {
        synchronized(lock) {
            if (server != null) return this
            val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val ex = Executors.newCachedThreadPool { r -> Thread(r, "backend-stand-in").apply { isDaemon = true } }
            s.executor = ex
            s.createContext("/") { exchange -> handle(exchange) }
            s.start()
            server = s
            executor = ex
        }
        return this
    }

    fun stop() {
        val s: HttpServer?
        val ex: ExecutorService?
        synchronized(lock) {
            s = server
            ex = executor
            server = null
            executor = null
        }
        s?.stop(0)
        ex?.shutdownNow()
    }

    /** Reloads all state from the seed and clears the request log. */
    fun reset() {
        val seed = loadSeed()
        synchronized(lock) {
            users.clear(); tokens.clear(); ahligizi.clear(); artikel.clear(); barang.clear()
            pertanyaan.clear(); nilaigizi.clear(); broadcasts.clear(); broadcastRead.clear()
            notifikasi.clear(); tracking.clear(); requestLog.clear()

            for (u in records(seed, "users")) {
                val user = LinkedHashMap<String, String?>()
                for (f in USER_FIELDS) user[f] = u[f]
                val id = u["us_id"]!!
                users[id] = user
                u["token"]?.let { tokens[it] = id }
            }
            ahligizi.addAll(records(seed, "ahligizi"))
            artikel.addAll(records(seed, "artikel"))
            barang.addAll(records(seed, "barang"))
            pertanyaan.addAll(records(seed, "pertanyaan"))
            nilaigizi.addAll(records(seed, "nilaigizi"))
            broadcasts.addAll(records(seed, "broadcasts"))
            for (r in records(seed, "broadcast_read")) {
                broadcastRead[r["us_id"] + "|" + r["bc_id"]] = r["bc_read"] ?: now()
            }
            for (n in records(seed, "notifikasi")) notifikasi.add(LinkedHashMap(n))
            tracking.addAll(records(seed, "tracking"))
            nextUserId = (users.keys.mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0) + 1
            nextTrackingId = (tracking.mapNotNull { it["tr_id"]?.toIntOrNull() }.maxOrNull() ?: 0) + 1
        }
    }

    // ---- read-only inspection for tests ----

    /** The stored profile fields of a user (incl. us_fcm_token and us_bb_goal), or null if none. */
    fun user(usId: String): Map<String, String?>? = synchronized(lock) { users[usId]?.let { LinkedHashMap(it) } }

    fun isNotificationSeen(nId: String): Boolean =
        synchronized(lock) { notifikasi.firstOrNull { it["n_id"] == nId }?.get("n_dilihat") == "1" }

    fun isBroadcastRead(usId: String, bcId: String): Boolean =
        synchronized(lock) { broadcastRead.containsKey("$usId|$bcId") }

    /** The weights (tr_bb) recorded for a user, oldest first. */
    fun weights(usId: String): List<String> =
        synchronized(lock) { tracking.filter { it["us_id"] == usId }.mapNotNull { it["tr_bb"] } }

    // ---- HTTP ----

    private fun handle(exchange: HttpExchange) {
        try {
            val method = exchange.requestMethod.uppercase(Locale.ROOT)
            val rawPath = exchange.requestURI.rawPath ?: "/"
            synchronized(lock) { requestLog.add("$method $rawPath") }
            val body = exchange.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
            val form = if (method == "POST" || method == "PUT") parseForm(body) else emptyMap()
            val segments = rawPath.trim('/').split('/').filter { it.isNotEmpty() }.map { decodeSegment(it) }
            val reply = route(method, segments, rawPath.endsWith("/"), form, exchange.requestHeaders.getFirst("Authorization"))
            send(exchange, reply)
        } catch (e: Exception) {
            try {
                send(exchange, Reply(500, status("failed", "Internal error: ${e.message}")))
            } catch (ignored: Exception) {
            }
        } finally {
            exchange.close()
        }
    }

    private fun send(exchange: HttpExchange, reply: Reply) {
        val bytes = gson.toJson(reply.body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(reply.code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, p: List<String>, trailingSlash: Boolean, form: Map<String, String>, authorization: String?): Reply {
        val notFound = Reply(404, status("failed", "Not Found"))
        if (p.isEmpty()) return notFound

        // articles host (no token needed)
        if (p[0] != "api" && p[0] != "auth") {
            return when {
                method == "GET" && p == listOf("getartikelwp") -> ok(mapOf("artikel" to synchronized(lock) { artikel.map { LinkedHashMap(it) } }))
                method == "GET" && p.size == 2 && p[0] == "pencarian" && p[1] == "artikel" -> ok(mapOf("pencarian" to searchArtikel("")))
                method == "GET" && p.size == 3 && p[0] == "pencarian" && p[1] == "artikel" -> ok(mapOf("pencarian" to searchArtikel(p[2])))
                else -> notFound
            }
        }

        if (p[0] == "auth") {
            return if (method == "POST" && p == listOf("auth", "user")) authUser(form) else notFound
        }

        // api/... : Bearer token required
        val token = authorization?.trim()?.let { if (it.startsWith("Bearer ", ignoreCase = true)) it.substring(7).trim() else null }
        val authorized = token != null && synchronized(lock) { tokens.containsKey(token) }
        if (!authorized) return Reply(401, status("failed", "Unauthorized"))

        val r = p.drop(1)
        return when {
            method == "POST" && r == listOf("user", "check_auth") -> checkAuth(form)
            method == "POST" && r == listOf("savefcmtoken") -> saveFcmToken(form)
            method == "POST" && r == listOf("edit", "user") -> editUser(form)
            method == "POST" && r == listOf("edit", "user", "targetbb") -> editTargetBB(form)
            method == "POST" && r == listOf("user", "input", "tracking") -> inputTracking(form)
            method == "DELETE" && r.size == 3 && r[0] == "delete" && r[1] == "user" -> deleteUser(r[2])
            method == "GET" && r == listOf("getahligizi", "all") -> ok(mapOf("ahligizi" to synchronized(lock) { ahligizi.map { LinkedHashMap(it) } }))
            method == "GET" && r == listOf("getbarang") -> ok(mapOf("barang" to synchronized(lock) { barang.map { LinkedHashMap(it) } }))
            method == "GET" && r.size == 4 && r[0] == "getnotifikasi" && r[1] == "user" -> getNotifikasi(r[2], r[3])
            method == "POST" && r == listOf("notifikasi", "dilihat") -> notifDilihat(form)
            method == "GET" && r.size == 5 && r[0] == "broadcast" && r[1] == "user" && r[2] == "id" -> getBroadcast(r[3], r[4])
            method == "GET" && r.size == 4 && r[0] == "broadcast" && r[1] == "user" -> getBroadcasts(r[2], r[3])
            method == "POST" && r == listOf("broadcast", "user") -> updBroadcast(form)
            method == "GET" && r[0] == "pencarian" && (r.size == 3 || (r.size == 2 && trailingSlash)) ->
                ok(mapOf("pencarian" to search(r[1], r.getOrElse(2) { "" })))
            else -> notFound
        }
    }

    // ---- handlers ----

    private fun authUser(form: Map<String, String>): Reply = synchronized(lock) {
        val uid = form["us_oauth_uid"]
        val provider = form["us_oauth_provider"]
        if (uid.isNullOrBlank() || provider.isNullOrBlank()) {
            return@synchronized ok(status("failed", "Data login tidak lengkap"))
        }
        var user = users.values.firstOrNull { it["us_oauth_uid"] == uid && it["us_oauth_provider"] == provider }
        if (user == null) {
            val id = (nextUserId++).toString()
            user = LinkedHashMap<String, String?>().apply {
                for (f in USER_FIELDS) put(f, "")
                for (f in listOf("us_tb", "us_bb", "us_bb_goal")) put(f, "0")
                put("us_tgllahir", "0000-00-00")
                put("us_id", id)
                put("us_nama", form["us_nama"])
                put("us_email", form["us_email"])
                put("us_oauth_uid", uid)
                put("us_oauth_provider", provider)
            }
            users[id] = user
        }
        val token = "token-${user["us_id"]}-" + UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user["us_id"]!!
        val out = profile(user, "success", "Login berhasil")
        out["token"] = token
        ok(out)
    }

    private fun checkAuth(form: Map<String, String>): Reply = synchronized(lock) {
        val user = users[form["us_id"]] ?: return@synchronized ok(status("failed", "Akun tidak ditemukan"))
        ok(profile(user, "success", ""))
    }

    private fun saveFcmToken(form: Map<String, String>): Reply = synchronized(lock) {
        val user = users[form["us_id"]] ?: return@synchronized ok(status("failed", "Akun tidak ditemukan"))
        user["us_fcm_token"] = form["us_fcm_token"]
        ok(status("success", "Token FCM tersimpan"))
    }

    private fun editUser(form: Map<String, String>): Reply = synchronized(lock) {
        val user = users[form["us_id"]] ?: return@synchronized ok(status("failed", "Akun tidak ditemukan"))
        for (f in EDITABLE_FIELDS) form[f]?.let { user[f] = it }
        ok(status("success", "Profil berhasil diperbarui"))
    }

    private fun editTargetBB(form: Map<String, String>): Reply = synchronized(lock) {
        val user = users[form["us_id"]] ?: return@synchronized ok(status("failed", "Akun tidak ditemukan"))
        val goal = form["us_bb_goal"]
        if (goal.isNullOrBlank()) return@synchronized ok(status("failed", "Target berat badan kosong"))
        user["us_bb_goal"] = goal
        ok(status("success", "Target berat badan tersimpan"))
    }

    private fun inputTracking(form: Map<String, String>): Reply = synchronized(lock) {
        val usId = form["us_id"]
        if (usId == null || !users.containsKey(usId)) return@synchronized ok(status("failed", "Akun tidak ditemukan"))
        val bb = form["tr_bb"]
        if (bb.isNullOrBlank()) return@synchronized ok(status("failed", "Berat badan kosong"))
        tracking.add(linkedMapOf(
            "tr_id" to (nextTrackingId++).toString(),
            "us_id" to usId,
            "tr_bb" to bb,
            "tr_tgl" to SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date())
        ))
        ok(status("success", "Berat badan tersimpan"))
    }

    private fun deleteUser(usId: String): Reply = synchronized(lock) {
        users.remove(usId) ?: return@synchronized ok(status("failed", "Akun tidak ditemukan"))
        // Issued tokens stay valid; the user's own records go with it.
        notifikasi.removeAll { it["us_id"] == usId }
        tracking.removeAll { it["us_id"] == usId }
        broadcastRead.keys.removeAll { it.startsWith("$usId|") }
        ok(status("success", "Akun berhasil dihapus"))
    }

    private fun getNotifikasi(usId: String, position: String): Reply = synchronized(lock) {
        val pos = position.toIntOrNull()
        if (pos == null || pos < 0) return@synchronized Reply(400, status("failed", "Posisi tidak valid"))
        val mine = notifikasi.filter { it["us_id"] == usId }
            .sortedWith(compareByDescending<Map<String, String?>> { it["n_waktu"] ?: "" }
                .thenByDescending { it["n_id"]?.toIntOrNull() ?: 0 })
        val page = mine.drop(pos).take(PAGE_SIZE).map { LinkedHashMap(it) }
        val unread = mine.count { it["n_dilihat"] != "1" }
        ok(linkedMapOf("notifikasi" to page, "unread_count" to unread.toString()))
    }

    private fun notifDilihat(form: Map<String, String>): Reply = synchronized(lock) {
        val n = notifikasi.firstOrNull { it["n_id"] == form["n_id"] }
            ?: return@synchronized ok(status("failed", "Notifikasi tidak ditemukan"))
        n["n_dilihat"] = "1"
        ok(status("success", "Notifikasi dilihat"))
    }

    private fun getBroadcasts(usId: String, position: String): Reply = synchronized(lock) {
        val pos = position.toIntOrNull()
        if (pos == null || pos < 0) return@synchronized Reply(400, status("failed", "Posisi tidak valid"))
        val all = sortedBroadcasts()
        val page = all.drop(pos).take(PAGE_SIZE).map { broadcastFor(usId, it) }
        ok(linkedMapOf("broadcasts" to page, "unread_count" to unreadBroadcasts(usId).toString()))
    }

    private fun getBroadcast(usId: String, bcId: String): Reply = synchronized(lock) {
        val list = broadcasts.filter { it["bc_id"] == bcId }.map { broadcastFor(usId, it) }
        ok(linkedMapOf("broadcasts" to list, "unread_count" to unreadBroadcasts(usId).toString()))
    }

    private fun updBroadcast(form: Map<String, String>): Reply = synchronized(lock) {
        val usId = form["us_id"] ?: ""
        val bc = broadcasts.firstOrNull { it["bc_id"] == form["bc_id"] }
        if (bc != null && usId.isNotEmpty()) {
            broadcastRead.getOrPut("$usId|${bc["bc_id"]}") { now() }
        }
        val list = if (bc == null) emptyList() else listOf(broadcastFor(usId, bc))
        ok(linkedMapOf("broadcasts" to list, "unread_count" to unreadBroadcasts(usId).toString()))
    }

    // ---- search ----

    private fun search(kategori: String, query: String): List<Map<String, String?>> {
        val items: List<Map<String, String?>> = synchronized(lock) {
            when (kategori) {
                "pertanyaan" -> pertanyaan.map {
                    item(it["pr_id"], it["pr_judul"], it["pr_kategori"], it["pr_isi"], "pertanyaan", null)
                }
                "nilaigizi" -> nilaigizi.map {
                    item(it["prd_id"], it["prd_nama"], it["prd_kategori"], it["prd_keterangan"], "nilaigizi", null)
                }
                "ahligizi" -> ahligizi.map {
                    item(it["ag_id"], it["ag_nama"], it["ag_pekerjaan"], it["ag_keahlian"], "ahligizi", null)
                }
                else -> emptyList()
            }
        }
        return filter(items, query)
    }

    private fun searchArtikel(query: String): List<Map<String, String?>> =
        filter(synchronized(lock) { artikelItems() }, query)

    private fun artikelItems(): List<Map<String, String?>> = artikel.map {
        item(it["ID"], it["post_title"], it["post_date"], it["post_excerpt"], "artikel", it["guid"])
    }

    private fun filter(items: List<Map<String, String?>>, query: String): List<Map<String, String?>> {
        val q = query.trim().lowercase(Locale.ROOT)
        if (q.isEmpty()) return items
        return items.filter { m ->
            listOf("title", "subtitle", "description").any { (m[it] ?: "").lowercase(Locale.ROOT).contains(q) }
        }
    }

    private fun item(id: String?, title: String?, subtitle: String?, description: String?, kategori: String, link: String?) =
        linkedMapOf("id" to id, "title" to title, "subtitle" to subtitle, "description" to description, "kategori" to kategori, "link" to link)

    // ---- helpers (callers hold lock where state is read) ----

    private fun sortedBroadcasts() = broadcasts.sortedWith(
        compareByDescending<Map<String, String?>> { it["bc_create"] ?: "" }.thenByDescending { it["bc_id"]?.toIntOrNull() ?: 0 })

    private fun broadcastFor(usId: String, bc: Map<String, String?>): Map<String, String?> = linkedMapOf(
        "bc_id" to bc["bc_id"],
        "us_id" to usId,
        "bc_judul" to bc["bc_judul"],
        "bc_pesan" to bc["bc_pesan"],
        "bc_read" to broadcastRead["$usId|${bc["bc_id"]}"],
        "bc_create" to bc["bc_create"]
    )

    private fun unreadBroadcasts(usId: String) = broadcasts.count { !broadcastRead.containsKey("$usId|${it["bc_id"]}") }

    private fun profile(user: Map<String, String?>, status: String, message: String): MutableMap<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        out["status"] = status
        out["message"] = message
        for (f in PROFILE_FIELDS) out[f] = user[f]
        return out
    }

    private fun status(status: String, message: String) = linkedMapOf("status" to status, "message" to message)

    private fun ok(body: Any?) = Reply(200, body)

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(Date())

    /** Percent-decodes one path segment; '+' stays a plus sign, as it does in a path. */
    private fun decodeSegment(s: String): String = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

    private fun parseForm(body: String): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        if (body.isEmpty()) return out
        for (pair in body.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val k = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val v = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            out[k] = v
        }
        return out
    }

    private fun loadSeed(): JsonObject {
        val stream = BackendStandIn::class.java.getResourceAsStream(SEED_RESOURCE)
            ?: throw IllegalStateException("$SEED_RESOURCE not found on the class path")
        return InputStreamReader(stream, Charsets.UTF_8).use { Gson().fromJson(it, JsonObject::class.java) }
    }

    private fun records(seed: JsonObject, key: String): List<Map<String, String?>> {
        val arr = seed.getAsJsonArray(key) ?: return emptyList()
        return arr.map { el ->
            val m = LinkedHashMap<String, String?>()
            for ((k, v) in el.asJsonObject.entrySet()) m[k] = text(v)
            m
        }
    }

    private fun text(v: JsonElement?): String? = if (v == null || v.isJsonNull) null else v.asString
}

/** Runs the stand-in by hand: port from args[0] (default 8080), blocks until killed. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
    val backend = BackendStandIn(port).start()
    println("BackendStandIn listening on ${backend.url}")
    Thread.currentThread().join()
}
