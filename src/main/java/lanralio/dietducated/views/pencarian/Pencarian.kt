/*
 * Hosts the search screen: a text field above a tabbed ViewPager whose pages come from
 * SectionsPagerAdapter. Typed text is stored in queryCari and pushed to the fragment of the
 * selected tab through its cari method. Selecting another tab pushes the stored text to that tab's
 * fragment, so a tab searches only once it is shown. pos tracks the selected tab and decides which
 * fragment receives the text.
 */
package lanralio.dietducated.views.pencarian

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import lanralio.dietducated.R
import lanralio.dietducated.views.pencarian.ui.main.SectionsPagerAdapter
import lanralio.dietducated.views.pencarian.ui.main.cariAhliFr
import lanralio.dietducated.views.pencarian.ui.main.cariArtikelFr
import lanralio.dietducated.views.pencarian.ui.main.cariGiziFr
import lanralio.dietducated.views.pencarian.ui.main.cariKonsultasiFr

class Pencarian : AppCompatActivity() {
    var pos : Int = 0
    var queryCari :String = ""
    private lateinit var edtCari : EditText
    private lateinit var imgBack : ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pencarian)
        val sectionsPagerAdapter = SectionsPagerAdapter(this, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        tabs.setupWithViewPager(viewPager)

        viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions map as 0 to cariKonsultasiFr, 1 to cariGiziFr, 2 to cariArtikelFr and
                // 3 to cariAhliFr; any other position calls nothing. Each fragment's own check
                // skips the request when its last query already equals queryCari.
                pos = position
                if(pos == 0) {
                    cariKonsultasiFr.cari(queryCari)
                }
                if(pos == 1) {
                    cariGiziFr.cari(queryCari)
                }
                if(pos == 2) {
                    cariArtikelFr.cari(queryCari)
                }
                if(pos == 3) {
                    cariAhliFr.cari(queryCari)
                }
            }

        })

        edtCari = findViewById(R.id.edt_cari)
        imgBack = findViewById(R.id.imageView9)

        imgBack.setOnClickListener {
            overridePendingTransition(0, 0)
            finish()
        }

        edtCari.requestFocus()
        edtCari.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only text of two or more characters is searched: "n" is ignored while "na" is
                // sent. Shortening back to one character or clearing the field leaves queryCari
                // and the shown results as they were.
                if(s!!.length > 1) {
                    queryCari = s.toString()
                    if(pos == 0) {
                        cariKonsultasiFr.cari(s.toString())
                    }
                    if(pos == 1) {
                        cariGiziFr.cari(s.toString())
                    }
                    if(pos == 2) {
                        cariArtikelFr.cari(s.toString())
                    }
                    if(pos == 3) {
                        cariAhliFr.cari(s.toString())
                    }
                }

            }

        })
    }

    fun getPosFr(): Int {
        return pos
    }

    /**
     * Changes only which fragment receives later text; the visible page is not moved.
     */
    fun setPosFr(p: Int) {
        pos = p
    }
}
