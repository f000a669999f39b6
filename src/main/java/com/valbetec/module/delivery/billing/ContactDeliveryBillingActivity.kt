/*
 * Shows one delivery's header details and product lines, lets the user edit, add and delete lines,
 * and sends the result back through the presenter. onCreate reads the intent extras and asks the
 * presenter for the delivery. The presenter then calls back into the to* methods, which fill two
 * adapters: itemAdapter holds header rows addressed by fixed positions, and DeliveryBillingAdapter
 * holds editable BillingBean lines. Submitting builds one JSON object from the current lines plus
 * removeSet and calls deliveryForceUpdate. The success callbacks return the delivery id to the
 * caller with RESULT_OK.
 */
package com.valbetec.module.delivery.billing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valbetec.R
import com.valbetec.base.CommonActivity
import com.valbetec.bean.DeliveryOne
import com.valbetec.bean.LocationAddress
import com.valbetec.bean.Product
import com.valbetec.bean.ProductForDelivery
import com.valbetec.bean.RestaurantInfo
import com.valbetec.bean.User
import com.valbetec.common.DisplayUtils
import com.valbetec.common.adapter.Item
import com.valbetec.common.adapter.ItemAdapter
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.dialog.CustomImageDialog
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.delivery.billing.adapter.BillingBean
import com.valbetec.module.delivery.billing.adapter.DeliveryBillingAdapter
import com.valbetec.module.select.SelectGoodsActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ContactDeliveryBillingActivity : CommonActivity(), ContactDeliveryBillingContract.View {
    /**
     * Must be assigned before onCreate runs, because onCreate passes it to addPresenter; reading
     * it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: ContactDeliveryBillingContract.Presenter
    /**
     * Only toDeliveryRestaurant sets this to true, and each BillingBean built after that copies
     * the value.
     */
    var isAdd: Boolean = false
    private lateinit var itemAdapter: ItemAdapter
    /**
     * Starts from the "delId" extra, defaulting to 0, and is overwritten by onDeliveryDone with
     * the id the presenter reports.
     */
    private var delId: Int = 0
    private var loadId: Int = 0
    private var restId: Int = 0
    private var userInfo: User? = null
    private var restaurantInfo: RestaurantInfo? = null
    private var deliveryOne: DeliveryOne? = null
    private var products: List<ProductForDelivery>? = null
    /**
     * Running total over the loaded lines of delCount minus recyCount minus backCount; for
     * example, a line with 10, 2 and 1 contributes 7.
     */
    private var oldUpdateCount: Int? = null
    /**
     * Ids of lines the user deleted, sent as one comma-joined string such as "3,8"; iteration
     * order follows the HashSet, not the order of deletion.
     */
    val removeSet = HashSet<Int?>()
    private var selectedTabPosition: Int = 0
    private var locationAddress: LocationAddress? = null
    private var delivered = false
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    private lateinit var adapter: DeliveryBillingAdapter
    /**
     * Last flag received from the presenter, copied onto every line built afterwards, including
     * lines added from the selection screen.
     */
    private var canEditProdPriceEnabled: Int = 0

    /**
     * Shared by the three success callbacks: it shows the message, returns the id under
     * "updateDelId" with RESULT_OK, then closes the screen.
     */
    private fun onDeliveryDone(content: String, delId: Int) {
        this.delId = delId
        showToast(content)
        val intent = Intent()
        intent.putExtra("updateDelId", delId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onHideKeyboard() {
        // The bottom bar is restored 100 ms after the keyboard hides, not immediately.
        findViewById<FrameLayout>(R.id.layoutBottom)?.also { layout ->
            layout.postDelayed({
                findViewById<FrameLayout>(R.id.layoutBottom).visibility = View.VISIBLE
            }, 100)
        }
    }

    override fun onShowKeyboard() {
        // Hides the bottom bar while the keyboard is open so it does not sit above the input.
        val layout = findViewById<FrameLayout>(R.id.layoutBottom)
        layout.visibility = View.GONE
    }

    private fun request() {
        // Relies on delId already being read from the intent, so onCreate calls this last.
        presenter.deliveryFindOne(delId)
    }

    private fun submit() {
        // Takes one entry per current adapter line, so deleted lines are absent here and are
        // listed only through removeSet.
        val submitBean = JsonObject().apply {
            addProperty("delId", deliveryOne?.delId)
            val products = JsonArray()
            adapter.dataList.forEach {
                // Assumes every line's object is a ProductForDelivery; any other type throws
                // ClassCastException.
                val prod = it.`object` as ProductForDelivery
                val item = JsonObject().apply {
                    addProperty("delCount", it.delCount)
                    addProperty("recyCount", it.recyCount)
                    addProperty("backCount", it.backCount)
                    addProperty("backNumber", it.backNumber)
                    addProperty("giveCount", it.giveCount)
                    addProperty("prodId", prod.prodId)
                    // A price is sent only for lines marked as price-editable; other lines leave
                    // pricing to the server.
                    if (it.canEditProdPrice) {
                        addProperty("prodPrice", it.prodPrice)
                    }
                }
                products.add(item)
            }
            add("deliveryProductSaveBos", products)
            addProperty("removeDeliveryProducts", removeSet.joinToString(","))
        }
        presenter.deliveryForceUpdate(submitBean)
    }

    private fun updateNav() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    /**
     * Maps prodId to a remaining count. It is filled only by toDeliveryRestaurant, so until then
     * new lines get no remainCount.
     */
    private var productRemain: Map<Int, Int>? = null

    /**
     * Every request code is handled the same way. Each product returned by the selection screen
     * becomes a new line appended after the existing ones, without checking whether the product is
     * already listed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val selectedList = data?.getParcelableArrayListExtra<Product>("data")
            if (selectedList != null) {
                selectedList.forEach {
                    val prod = ProductForDelivery.toSelf(it)
                    val item = BillingBean()
                    // A product with no price becomes price-editable, starting from 0.0.
                    if (it.prodPrice == null) {
                        item.canEditProdPrice = true
                        item.prodPrice = 0.0

                    }
                    productRemain?.also { remain ->
                        remain[it.prodId]?.also { remainCount ->
                            item.remainCount = remainCount
                        }
                    }
                    item.canEditProdPriceEnabled = canEditProdPriceEnabled
                    item.isAdd = isAdd
                    item.`object` = prod
                    adapter.add(item)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Setup order matters: the adapters must exist before request() triggers callbacks that write
     * into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_billing)
        addPresenter(presenter)
        attachKeyboardListeners()
        itemAdapter = ItemAdapter()
        itemAdapter.dataList = ArrayList()
        // Header rows sit at positions 0 (date), 1 (restaurant) and 2 (store stock); the callbacks
        // below write to these fixed indexes.
        itemAdapter.dataList.add(Item("日期", delRight = true))
        itemAdapter.dataList.add(Item("餐厅", delRight = true))
        itemAdapter.dataList.add(Item("店存", delRight = true, canEdit = false))
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            addItemDecoration(
                LineItemDecoration(
                    1, resources.getColor(R.color.divider)
                )
            )
            adapter = itemAdapter
        }
        // Only rows with a non-empty image open the dialog; in this class, only the restaurant row
        // can be given one, from code2Url.
        itemAdapter.onItemClickListener = object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val item = itemAdapter.getData(position)
                val url = item.image
                if (url != null && url != "") {
                    val dialog = CustomImageDialog(this@ContactDeliveryBillingActivity, url, object : CustomImageDialog.ClickCallBack {
                        override fun onYesClick(dialog: CustomImageDialog) {

                        }

                    })
                    dialog.show()
                }
            }

        }

        adapter = DeliveryBillingAdapter().apply {
            setListener(object : DeliveryBillingAdapter.Listener {
                override fun onItemDelete(position: Int) {
                    // On confirmation, the line's id is recorded before the line is removed, so
                    // the submit can report it as deleted.
                    DialogUtils.showAlert(this@ContactDeliveryBillingActivity, message = "是否删除该产品?", onSubmitListener = object : DialogUtils.OnSubmitListener {
                        override fun onSubmit() {
                            removeSet.add(adapter.dataList[position].id)
                            adapter.dataList.removeAt(position)
                            adapter.notifyDataSetChanged()
                        }
                    })
                }

                override fun onItemTotal(position: Int) {

                }
            })
        }
        findViewById<RecyclerView>(R.id.goodsRecyclerView).apply {
            addItemDecoration(
                LineItemDecoration(DisplayUtils.dip2px(this@ContactDeliveryBillingActivity, 8f), resources.getColor(R.color.lightGrayB))
            )
            adapter = this@ContactDeliveryBillingActivity.adapter
        }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            submit()
        }

        findViewById<TextView>(R.id.btnAdd).setOnClickListener {
            // The current lines are converted back to Products and passed under
            // SelectGoodsActivity.TAG with request code 0; the results arrive in onActivityResult.
            adapter.dataList?.also { list ->
                val intent = Intent(this, SelectGoodsActivity::class.java).apply {
                    putExtra("restaurantId", restId)
                    val productList = ArrayList<Product>()
                    list.forEach {
                        productList.add((it.`object` as ProductForDelivery).toProduct())
                    }
                    putParcelableArrayListExtra(SelectGoodsActivity.TAG, productList)
                }
                startActivityForResult(intent, 0)
            }
        }

        try {
            // Selects which date the first header row shows, and whether toUserCurrent may make
            // the store row editable.
            delivered = intent.getBooleanExtra("delivered", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        loadId = intent.getIntExtra("loadId", 0)
        restId = intent.getIntExtra("restId", 0)
        delId = intent.getIntExtra("delId", 0)
        selectedTabPosition = intent.getIntExtra("selectedTabPosition", 0)
        locationAddress = intent.getParcelableExtra("navigation")

        findViewById<TextView>(R.id.tvToolbarTitle).text = "配送详情"
        updateNav()
        request()
    }

    override fun toLoadEndDelivery() {

    }

    override fun toDeliveryFindOne(data: DeliveryOne) {
        // Kept so that submit can read delId from it.
        deliveryOne = data
        // A value of 0 hides the add button but keeps its layout space, because it uses INVISIBLE
        // rather than GONE.
        if (data.addProductEnabled == 0) {
            findViewById<TextView>(R.id.btnAdd).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.btnAdd).visibility = View.VISIBLE
        }

        canEditProdPriceEnabled = data.canEditProdPriceEnabled

        products = data.products

        // A delivered order shows the server's delTime; otherwise the row shows the current local
        // time, formatted as yyyy-MM-dd HH:mm:ss.
        if (delivered) {
            itemAdapter.getData(0).content = data.delTime
        } else {
            itemAdapter.getData(0).content = simpleDateFormat.format(Date(System.currentTimeMillis()))
        }
        itemAdapter.getData(1).content = data.restName
        val code2Url = data.code2Url
        if (code2Url != null && code2Url != "") {
            itemAdapter.getData(1).image = code2Url
        }
        itemAdapter.getData(2).content = data.restCount.toString()

        itemAdapter.notifyDataSetChanged()

        val list = ArrayList<BillingBean>()
        // Reset on each load so repeated callbacks do not add to an earlier total.
        oldUpdateCount = 0
        data.products.forEach {
            val item = BillingBean()
            item.backNumber = it.backNumber
            item.backCount = it.backCount
            item.delCount = it.delCount
            item.recyCount = it.recyCount
            item.giveCount = it.giveCount
            item.prodPrice = it.prodPrice
            item.packageSize = it.packageSize

            item.canEditProdPrice = it.canEditProdPrice
            item.notUpdate = data.notUpdate
            item.canEditProdPriceEnabled = canEditProdPriceEnabled
            item.`object` = it
            // The server id is carried so that deleting this line can add it to removeSet.
            item.id = it.id
            oldUpdateCount = oldUpdateCount!! + it.delCount - it.recyCount - it.backCount
            list.add(item)
        }

        // Replaces the whole list, discarding any lines added or edited before this callback.
        adapter.dataList = list
        adapter.notifyDataSetChanged()
    }

    override fun toDeliverySubmit(id: Int) {
        onDeliveryDone("配送开单完成", id)
    }

    override fun toDeliveryTemporarySubmit(id: Int) {
        onDeliveryDone("临时配送开单完成", id)
    }

    override fun toDeliveryForceUpdate() {
        // Uses the current delId field, because this callback receives no id.
        onDeliveryDone("配送修改完成", delId)
    }

    override fun toDeliveryAddSubmit() {

    }

    /**
     * Fills the same views as toDeliveryFindOne, from restaurant data, and additionally sets
     * isAdd, productRemain and whether the store row is editable.
     */
    override fun toDeliveryRestaurant(data: RestaurantInfo) {

        if (data.addProductEnabled == 0) {
            findViewById<TextView>(R.id.btnAdd).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.btnAdd).visibility = View.VISIBLE
        }

        canEditProdPriceEnabled = data.canEditProdPriceEnabled

        productRemain = data.productRemain

        isAdd = true

        restaurantInfo = data

        // The store row becomes editable only when deliveryStoreEnabled is exactly 1.
        itemAdapter.getData(2).canEdit = restaurantInfo?.deliveryStoreEnabled == 1
        products = data.deliveryProdVos
        itemAdapter.getData(0).content = simpleDateFormat.format(Date(System.currentTimeMillis()))
        itemAdapter.getData(1).content = data.restName
        val code2Url = data.code2Url
        if (code2Url != null && code2Url != "") {
            itemAdapter.getData(1).image = code2Url
        }
        itemAdapter.getData(2).content = data.restCount.toString()
        val lowNumber = data.lowNumber
        val excessiveNumber = data.excessiveNumber
        // A low value takes precedence over an excessive value. A lowNumber of -3 appends a fourth
        // header row, at index 3, showing "-3". An excessiveNumber is shown only when lowNumber is
        // null or not negative.
        if (lowNumber != null && lowNumber < 0) {
            itemAdapter.dataList.add(Item("店存超低", delRight = true))
            itemAdapter.getData(3).content = lowNumber.toString()
        } else if (excessiveNumber != null && excessiveNumber > 0) {
            itemAdapter.dataList.add(Item("店存超标", delRight = true))
            itemAdapter.getData(3).content = excessiveNumber.toString()
        }

        itemAdapter.notifyDataSetChanged()

        val list = ArrayList<BillingBean>()

        // Lines built here get no id, so deleting one adds its null id to removeSet.
        data.deliveryProdVos.forEach {
            val item = BillingBean()
            item.`object` = it

            item.backNumber = it.backNumber
            item.backCount = it.backCount
            item.delCount = it.delCount
            item.recyCount = it.recyCount
            item.giveCount = it.giveCount
            item.prodPrice = it.prodPrice
            item.packageSize = it.packageSize
            item.notUpdate = data.notUpdate
            item.canEditProdPriceEnabled = canEditProdPriceEnabled
            item.isAdd = isAdd
            // A line gets a remainCount only when the map has an entry for its prodId.
            productRemain?.also { remain ->
                remain[it.prodId]?.also { remainCount ->
                    item.remainCount = remainCount
                }
            }
            list.add(item)
        }

        adapter.dataList = list
        adapter.notifyDataSetChanged()


    }

    override fun toRestaurantCoordinate() {

    }

    /**
     * When the order is already delivered, the store row's editability stays as the earlier
     * callbacks left it.
     */
    override fun toUserCurrent(user: User) {
        userInfo = user
        if (!delivered) {
            itemAdapter.getData(2).canEdit = userInfo?.deliveryStoreEnabled == 1
        }
    }
}
