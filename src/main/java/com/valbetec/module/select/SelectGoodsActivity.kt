/*
 * Screen that lets the user pick products and returns the picked ones as a result. It loads either
 * a restaurant's delivery products or the full product list through the presenter, leaves out
 * products already chosen by the caller, and keeps that full list in goodsList. Each search
 * keystroke filters goodsList by name and rebuilds the adapter rows, and submit returns only
 * checked rows currently shown. Pull-to-refresh reloads, and onEnd stops the spinner.
 */
package com.valbetec.module.select

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.Product
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.view.CleanEditText
import javax.inject.Inject

class SelectGoodsActivity : CommonActivity(),
    SelectGoodsContract.View {

    @Inject
    lateinit var presenter: SelectGoodsContract.Presenter
    private lateinit var adapter: SelectGoodsAdapter
    /**
     * Products loaded from the server minus those passed in by the caller; null until the first
     * load arrives.
     */
    private var goodsList: ArrayList<Product>? = null
    /**
     * Products the caller already chose, passed under TAG; they are removed from every loaded
     * list.
     */
    private var productSelectList: ArrayList<Product>? = null

    /**
     * A value above 0 selects the delivery-product request; 0, also the default when the extra is
     * missing, loads all products.
     */
    private var restaurantId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_goods)
        restaurantId = intent.getIntExtra("restaurantId", 0)
        productSelectList = intent.getParcelableArrayListExtra<Product>(TAG)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).setColorSchemeResources(R.color.blue1)
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener { request() }

        adapter = SelectGoodsAdapter()
        val rv = findViewById<RecyclerView>(R.id.recyclerView)
        rv.adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                adapter.select(position)
            }
        })
        findViewById<CleanEditText>(R.id.searchInput).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchFilter()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            submit()
        }
        // The first load starts as soon as the views are set up.
        request()
    }

    override fun onEnd() {
        super.onEnd()
        // onEnd follows each request, so the refresh spinner stops whether the load succeeded or
        // failed.
        findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
    }

    private fun request() {
        if (restaurantId > 0) {
            presenter.deliveryProduct(restaurantId)
        }else{
            presenter.productList()
        }
    }

    override fun toDeliveryProduct(list: List<Product>) {
        // Delivery products come with prodId and prodName, so they are copied into id and name,
        // which the search filter and row labels read.
        for (i in  list.indices){
            list[i].id = list[i].prodId
            list[i].name = list[i].prodName
        }

        goodsList = list as ArrayList<Product>?
        if (productSelectList != null && goodsList != null) {
            // removeAll matches with Product equality, so how Product defines equals decides which
            // items are dropped.
            goodsList!!.removeAll(productSelectList!!)
        }
        searchFilter()
    }

    override fun toProductList(list: List<Product>) {
        // Full-list products have only id, so it is copied into prodId to give both load paths the
        // same fields.
        for (i in  list.indices){
            list[i].prodId =list[i].id
        }
        goodsList = list as ArrayList<Product>?
        if (productSelectList != null && goodsList != null) {
            goodsList!!.removeAll(productSelectList!!)
        }
        searchFilter()
    }

    /**
     * Does nothing until a load has filled goodsList, so typing before then shows no rows.
     */
    private fun searchFilter() {
        if (goodsList == null) return
        val search = findViewById<CleanEditText>(R.id.searchInput).text.toString()
        val result: MutableList<Product> = ArrayList()
        for (product in goodsList!!) {
            // The match is a case-sensitive substring of the name; an empty search keeps every
            // product.
            if (search == "" || product.name.toString().contains(search)) {
                result.add(product)
            }
        }
        // updateList wraps each product in a new unchecked Select, so any change to the search
        // text clears the current checks.
        updateList(result)
    }

    private fun submit() {
        val result: MutableList<Product> = ArrayList()
        // Only rows in the current filtered list are read, so products hidden by the search are
        // never returned.
        for (i in 0 until adapter.getDataList().size) {
            val select = adapter.getData(i)
            if (select.select) {
                result.add(select.product)
            }
        }

        val intent = Intent()
        // The caller reads the chosen products under the "data" key; an empty list is returned if
        // nothing is checked.
        intent.putParcelableArrayListExtra("data", result as ArrayList<out Parcelable?>?)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun updateList(list: List<Product>) {
        val temp: MutableList<SelectGoodsAdapter.Select> = ArrayList()
        for (i in list.indices) {
            temp.add(SelectGoodsAdapter.Select(list[i]))
        }

        adapter.setDataList(temp)
        adapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "selectGoodsActivity"
    }
}
