/*
 * Builds article-backend URL strings from the backend.articles.url system property, or its fixed
 * default if that property is unset, plus each method's own path segments.
 */
package lanralio.dietducated.contracts

import android.net.Uri

object ApiDB{
    fun getArtikel(): String{
        return Uri.parse(System.getProperty("backend.articles.url", "https://articles.backend.example/")).buildUpon()
            .appendPath("getartikelwp")
            .build()
            .toString()
    }

    /**
     * appendPath encodes query, so a space or slash stays inside one path segment.
     */
    fun pencarianArtikel(query: String): String{
        return Uri.parse(System.getProperty("backend.articles.url", "https://articles.backend.example/")).buildUpon()
            .appendPath("pencarian")
            .appendPath("artikel")
            .appendPath(query)
            .build()
            .toString()
    }
}
