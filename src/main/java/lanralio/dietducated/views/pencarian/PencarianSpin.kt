/*
 * Activity that lets the user pick a search category from a spinner and type a query, sending a
 * search to PencarianPresenter on each edit once the text is at least two characters long. The
 * spinner listener sets kategori and clears the text box. The text watcher reads kategori at the
 * moment it sends a search. It implements showLoading, hideLoading and showResult from
 * BaseInterface.Pencarian. showResult refills the one list that the RecyclerView adapter was built
 * on.
 */
package lanralio.dietducated.views.pencarian

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import lanralio.dietducated.R
import lanralio.dietducated.contracts.ApiReq
import lanralio.dietducated.contracts.Prefs
import lanralio.dietducated.models.PencarianAdapter
import lanralio.dietducated.models.PencarianModel
import lanralio.dietducated.presenters.PencarianPresenter
import lanralio.dietducated.views.BaseInterface

class PencarianSpin : AppCompatActivity(), BaseInterface.Pencarian {

    /**
     * The adapter is built on this same list instance, so results must be copied into it in place;
     * assigning a new list would leave the adapter showing old rows.
     */
    private val pencarian: MutableList<PencarianModel> = mutableListOf()
    private lateinit var imgBack: ImageView
    private lateinit var edtCari: EditText
    private lateinit var progressbar: ProgressBar
    private lateinit var rvPencarian: RecyclerView
    private lateinit var presenter: PencarianPresenter
    private lateinit var pencarianAdapter: PencarianAdapter
    private lateinit var spinnerPencarian: Spinner
    private var prefs: Prefs? = null
    /**
     * Category key sent with every search; the default matches spinner position 0, which
     * setSelection(0) selects at start.
     */
    private var kategori = "pertanyaan"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pencarian_spin)

        imgBack = findViewById(R.id.img_back)
        progressbar = findViewById(R.id.progressbar)
        edtCari = findViewById(R.id.edt_cari)
        spinnerPencarian = findViewById(R.id.spinner_pencarian)
        rvPencarian = findViewById(R.id.rv_cari)

        imgBack.setOnClickListener {
            finish()
        }

        ArrayAdapter.createFromResource(
            this,
            R.array.pencarian_array,
            R.layout.item_spinner
        ).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            spinnerPencarian.apply {
                this.adapter = adapter
                setSelection(0)
            }
        }
        spinnerPencarian.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
               // Positions follow the order of entries in R.array.pencarian_array; for example
               // position 2 sends "artikel". Any position above 3 keeps the previous kategori.
               when(position) {
                   0 -> {kategori = "pertanyaan"}
                   1 -> {kategori = "nilaigizi"}
                   2 -> {kategori = "artikel"}
                   3 -> {kategori = "ahligizi"}
               }
                // Changing category empties the query, so the next typed text searches the new
                // category. The empty text has length 0, so it starts no search.
                edtCari.setText("")
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        rvPencarian.layoutManager = LinearLayoutManager(this)
        pencarianAdapter = PencarianAdapter(pencarian)
        rvPencarian.adapter = pencarianAdapter

        progressbar.visibility = View.INVISIBLE
        prefs = Prefs(applicationContext)
        // If jwt_token is null, Kotlin's toString on a null receiver passes the text "null" as the
        // token.
        presenter = PencarianPresenter(this, ApiReq(), Gson(), prefs?.jwt_token.toString())
        edtCari.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                progressbar.visibility = View.INVISIBLE
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                progressbar.visibility = View.INVISIBLE
            }

            override fun afterTextChanged(p0: Editable?) {
                // For example, "a" starts no search and "ab" does. Every later keystroke sends
                // another request with the full current text.
                if (p0!!.length > 1) {
                    presenter.pencarian(kategori, p0.toString())
                }
            }

        })
    }

    override fun showLoading() {
        progressbar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressbar.visibility = View.INVISIBLE
    }

    override fun showResult(data: List<PencarianModel>) {
        // Clears and refills the adapter's own list, then redraws every row, so only the latest
        // result set is shown.
        pencarian.clear()
        pencarian.addAll(data)
        pencarianAdapter.notifyDataSetChanged()
    }

}
