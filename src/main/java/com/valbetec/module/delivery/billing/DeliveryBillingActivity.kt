/*
 * Drives a screen that builds or edits one restaurant's delivery bill from two lists: header rows
 * in itemAdapter and product rows (BillingBean) in adapter. onCreate reads the launch extras,
 * builds header rows 0 to 2 and calls request. The presenter answers through toDeliveryRestaurant
 * or toDeliveryFindOne, which fill both lists. The submit button turns the product rows into a
 * JSON body for one of three presenter submit calls, and each of their success callbacks goes
 * through onDeliveryDone. That sets the result and reloads the delivery, and because isDone is
 * then true the reply opens a signature screen when needed and finishes instead of refilling the
 * lists.
 */
package com.valbetec.module.delivery.billing

import android.app.Activity
import android.content.Intent
import android.location.Location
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
import com.valbetec.common.LocationUtils
import com.valbetec.common.MapUtil
import com.valbetec.common.adapter.Item
import com.valbetec.common.adapter.ItemAdapter
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.dialog.CustomImageDialog
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.common.dialog.NavDialogFragment
import com.valbetec.common.view.LineItemDecoration
import com.valbetec.module.delivery.billing.adapter.BillingBean
import com.valbetec.module.delivery.billing.adapter.DeliveryBillingAdapter
import com.valbetec.module.select.SelectGoodsActivity
import com.valbetec.module.signature.SignatureActivity
import com.valbetec.module.signature.delivery.DeliverySignatureActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

/**
 * Handles two modes chosen by the "delivered" extra. When false it creates a delivery: it loads
 * with deliveryRestaurant and submits with deliverySubmit or deliveryTemporarySubmit. When true it
 * edits an existing delivery: it loads with deliveryFindOne and submits with deliveryForceUpdate.
 * The header rows in itemAdapter are read by position: 0 is the print flag, 1 is the restaurant, 2
 * is the store count and 3 is an optional stock warning.
 */
class DeliveryBillingActivity : CommonActivity(), DeliveryBillingContract.View {

    /**
     * Being lateinit, this throws if read before injection, and onCreate reads it at once through
     * addPresenter; every load and submit goes through it.
     */
    @Inject
    lateinit var presenter: DeliveryBillingContract.Presenter
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Header list. It has three rows after onCreate and gets a fourth only when
     * toDeliveryRestaurant sees a stock warning, so getData(3) is valid only then.
     */
    private lateinit var itemAdapter: ItemAdapter
    /**
     * Product rows. The object of each row is a ProductForDelivery, and submit and the add button
     * cast it back without checking.
     */
    internal lateinit var adapter: DeliveryBillingAdapter

    /**
     * Read from the launch extra in onCreate and fixed after that; request, submit and
     * toUserCurrent branch on it.
     */
    private var delivered = false
    /**
     * loadId, restId and delId come from the extras and default to 0; onDeliveryDone later
     * overwrites delId with the id of the saved delivery.
     */
    private var loadId = 0
    private var delId = 0
    private var restId = 0
    /**
     * A value of 0 sends a new delivery through deliverySubmit, and any other value sends it
     * through deliveryTemporarySubmit.
     */
    private var selectedTabPosition: Int = 0
    /**
     * The print flag as loaded. Row 0 shows it as text, and submit sends printEnabled only when
     * row 0 no longer matches it; it is 0 until a load replaces it.
     */
    private var oldPrintEnabled = 0
    /**
     * Stays null in create mode, because only toDeliveryFindOne sets it. onDeliveryDone uses that
     * null to tell a new delivery from an edit.
     */
    private var oldUpdateCount: Int? = null
    /**
     * Copied onto every BillingBean built here, including rows added from the goods picker.
     */
    private var canEditProdPriceEnabled = 0

    /**
     * Maps prodId to a remaining count. Only toDeliveryRestaurant sets it, so edit mode never
     * fills remainCount.
     */
    private var productRemain: Map<Int, Int>? = null
    private var products: List<ProductForDelivery>? = null
    /**
     * Set on every toDeliveryFindOne reply; the edit branch of submit reads its delId.
     */
    private var deliveryOne: DeliveryOne? = null

    /**
     * Ids of rows deleted through the adapter listener. Being a set, an id is sent once however
     * often it is added, and it is sent only by the edit branch of submit.
     */
    val removeSet = hashSetOf<Int>()
    private var restaurantInfo: RestaurantInfo? = null
    /**
     * Set by onDeliveryDone just before the reload, so the next toDeliveryFindOne ends the screen
     * instead of refilling it.
     */
    private var isDone = false
    /**
     * Becomes true in toDeliveryRestaurant and is copied onto the beans built after that.
     */
    var isAdd = false

    /**
     * Comes from the "navigation" extra. The toolbar menu offers navigation only while this is
     * non-null.
     */
    internal var locationAddress: LocationAddress? = null

    /**
     * Totals over the submitted rows. submit rebuilds them and onDeliveryDone puts them in the
     * result intent.
     */
    private var allDelCount = 0
    private var allRecyCount = 0
    private var allBackCount = 0
    private var userInfo: User? = null

    /**
     * Shared end of all three successful submits. It builds the RESULT_OK intent from the totals
     * of the last submit and then asks for the saved delivery, whose reply in toDeliveryFindOne
     * finishes the screen.
     */
    private fun onDeliveryDone(content: String, delId: Int) {
        showToast(content)
        // Stored so that toDeliveryFindOne can pass the same id to the signature screens.
        this.delId = delId
        val intent = Intent()
        intent.putExtra("restId", restId)
        intent.putExtra("delCount", allDelCount)
        intent.putExtra("recyCount", allRecyCount)
        intent.putExtra("backCount", allBackCount)

        // oldUpdateCount is non-null only after toDeliveryFindOne has loaded an existing delivery,
        // so an edit reports the net change. Example: it stored 10 delivered, 2 recycled and 1
        // returned, so oldUpdateCount is 7. It now submits 12, 2 and 1, so netCount is 9 and
        // updateRestCount is 2. A new delivery reports its full net count.
        if (oldUpdateCount != null) {
            val netCount = allDelCount - allRecyCount - allBackCount
            intent.putExtra("updateRestCount", netCount - oldUpdateCount!!)

        } else {
            intent.putExtra("updateRestCount", allDelCount - allRecyCount - allBackCount)
        }
        setResult(Activity.RESULT_OK, intent)
        // This must be set before deliveryFindOne is called; otherwise the reply would refill the
        // lists and the screen would stay open.
        isDone = true
        presenter.deliveryFindOne(delId)
    }

    /**
     * Loads the existing delivery in edit mode, or the restaurant's data for this load in create
     * mode.
     */
    private fun request() {
        if (delivered) {
            presenter.deliveryFindOne(delId)
        } else {
            presenter.deliveryRestaurant(loadId, restId)
        }
    }

    /**
     * Builds the request body from the rows as they are now. Edit mode sends a force update with
     * every row, while create mode drops all-zero rows, adds restaurant and location fields and
     * picks a submit call from the tab.
     */
    private fun submit() {
        // Row 0 holds the print flag as text. printEnabled is null when that text is null, and toInt throws
        // if the text is not a number.
        val printEnabled = itemAdapter.getData(0).content?.toInt()
        // The totals are summed afresh on each submit, so a retry after a failed one counts once.
        allDelCount = 0
        allRecyCount = 0
        allBackCount = 0
        // The edit body keeps rows whose counts are all zero and adds no prodSize or sumAmount,
        // unlike the create body below.
        if (delivered) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("delId", deliveryOne?.delId)
            val jsonArray = JsonArray()
            adapter.dataList.forEach {
                val product = it.`object` as ProductForDelivery
                val json = JsonObject().apply {
                    addProperty("delCount", it.delCount)
                    allDelCount += it.delCount
                    addProperty("recyCount", it.recyCount)
                    allRecyCount += it.recyCount
                    addProperty("backCount", it.backCount)
                    allBackCount += it.backCount
                    addProperty("backNumber", it.backNumber)
                    addProperty("giveCount", it.giveCount)
                    addProperty("prodId", product.prodId)
                    if (it.canEditProdPrice) {
                        addProperty("prodPrice", it.prodPrice)
                    }
                }
                jsonArray.add(json)
            }
            jsonObject.add("deliveryProductSaveBos", jsonArray)
            // Example: deleted ids 4 and 9 give "4,9". With no deletions the property is still
            // sent, as an empty string.
            jsonObject.addProperty("removeDeliveryProducts", removeSet.joinToString(","))
            // Example: a load stored 0 and row 0 now reads "1", so printEnabled 1 is sent. If row
            // 0 is unchanged the property is left out.
            if (oldPrintEnabled != printEnabled) {
                jsonObject.addProperty("printEnabled", printEnabled)
            }
            presenter.deliveryForceUpdate(jsonObject)
            return
        }

        val jsonObject = JsonObject()

        jsonObject.addProperty("loadId", loadId)
        jsonObject.addProperty("restId", restId)
        // Row 2's text replaces the stored count only when the restaurant has deliveryStoreEnabled
        // set to 1. The !! and toInt then throw if that text is null or not a number.
        var restCount = restaurantInfo?.restCount
        if (restaurantInfo?.deliveryStoreEnabled == 1) {
            restCount = itemAdapter.getData(2).content!!.toInt()
        }
        jsonObject.addProperty("restCount", restCount)

        //子记录的id值
        val delIds = restaurantInfo?.delIds
        // The property is left out when the list is null or empty.
        if (!delIds.isNullOrEmpty()) {
            val jsonArray = JsonArray()
            delIds.forEach {
                jsonArray.add(it)
            }
            jsonObject.add("delIds", jsonArray)
        }

        //明细列表
        val jsonArray = JsonArray()

        adapter.dataList.forEach { it ->
            val product = it.`object` as ProductForDelivery
            // A row counts as empty when all five counts are zero; its price does not matter. Its
            // counts are then left out of the totals too.
            if (it.delCount == 0 && it.recyCount == 0 && it.backNumber == 0 && it.backCount == 0 && it.giveCount == 0) {
                return@forEach
            }
            val json = JsonObject().apply {
                addProperty("delCount", it.delCount)
                allDelCount += it.delCount
                addProperty("recyCount", it.recyCount)
                allRecyCount += it.recyCount
                addProperty("backCount", it.backCount)
                allBackCount += it.backCount
                addProperty("backNumber", it.backNumber)
                addProperty("giveCount", it.giveCount)
                addProperty("prodId", product.prodId)
                if (it.canEditProdPrice) {
                    addProperty("prodPrice", it.prodPrice)
                }
                addProperty("prodSize", product.packageSize)
                // Example: delCount 3, packageSize 6 and prodPrice 2 give a sumAmount of 36. The
                // price is the row's own where it is sent, else the product's.
                addProperty("sumAmount", it.delCount * product.packageSize *
                        (if (it.canEditProdPrice) it.prodPrice ?: 0.0 else product.prodPrice))
            }
            jsonArray.add(json)
        }

        jsonObject.addProperty("delStatus", 1)

        // This is reached when every row was skipped. An alert is shown, nothing is sent and the
        // totals stay at zero.
        if (jsonArray.size() == 0) {
            DialogUtils.showAlert(
                this,
                null,
                "送与收不能同时为0。",
                null,
                null,
                object : DialogUtils.OnSubmitListener {
                    override fun onSubmit() {
                    }
                },
                null,
                null
            )
            return
        }

        jsonObject.add("deliveryProductSaveBos", jsonArray)

        val longitude = restaurantInfo?.longitude
        val latitude = restaurantInfo?.latitude

        // A GPS fix is requested only when the restaurant record lacks either coordinate. The
        // listener writes the fix into this same jsonObject.
        if (longitude == null || latitude == null) {
            LocationUtils.getGPSLocation(this, object : LocationUtils.OnLocationListener {
                override fun onLocation(location: Location?, lat: Double, lng: Double) {
                    jsonObject.addProperty("longitude", lng)
                    jsonObject.addProperty("latitude", lat)
                }
            })
        }

        if (oldPrintEnabled != printEnabled) {
            jsonObject.addProperty("printEnabled", printEnabled)
        }

        // Every create path ends here, and each presenter call reports back through a callback
        // that leads to onDeliveryDone.
        if (selectedTabPosition == 0) {
            presenter.deliverySubmit(jsonObject)
        } else {
            presenter.deliveryTemporarySubmit(jsonObject)
        }
    }

    /**
     * The back arrow finishes the screen. Every item of the inflated menu opens the same map
     * chooser, and the listener returns true to consume the click.
     */
    private fun updateNav() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener {
            finish()
        }

        var lat = 0.0
        var lon = 0.0
        toolbar.inflateMenu(R.menu.delivery_billing)
        toolbar.setOnMenuItemClickListener { item ->
            if (locationAddress != null) {
                NavDialogFragment.newInstance()
                    .setListener(object : NavDialogFragment.Listener {
                        override fun selected(map: Int) {
                            // Choice 1 and choice 2 each start a different navigation app through
                            // MapUtil, after checking that the app is installed; other values do
                            // nothing.
                            when (map) {
                                1 -> {
                                    if (MapUtil.isBaiduMapInstalled()) {
                                        MapUtil.openBaiDuNavi(
                                            this@DeliveryBillingActivity,
                                            lat,
                                            lon,
                                            "我的位置",
                                            locationAddress?.latitude ?: 0.0,
                                            locationAddress?.longitude ?: 0.0,
                                            locationAddress!!.address
                                        )
                                    } else {
                                        showToast("请先安装该地图")
                                    }
                                }

                                2 -> {
                                    if (MapUtil.isGdMapInstalled()) {
                                        MapUtil.openGaoDeNavi(
                                            this@DeliveryBillingActivity,
                                            lat,
                                            lon,
                                            "我的位置",
                                            locationAddress!!.latitude,
                                            locationAddress!!.longitude,
                                            locationAddress!!.address
                                        )
                                    } else {
                                        showToast("请先安装该地图")
                                    }
                                }
                            }
                        }
                    })
                    .show(supportFragmentManager, "nav_map")
            } else {
                showToast("此餐厅需添加GPS定位信息")
            }
            true
        }

    }

    /**
     * requestCode is not checked, so any RESULT_OK that carries a "data" list appends its products
     * to the existing rows. The only caller here uses request code 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            data?.getParcelableArrayListExtra<Product>("data")?.also { products ->
                for (product in products) {
                    val productForDelivery = ProductForDelivery.toSelf(product)
                    val bean = BillingBean()

                    // A product with no price becomes a row whose price can be edited, starting at
                    // 0.0; submit then sends and uses that row price.
                    if (product.prodPrice == null) {
                        bean.canEditProdPrice = true
                        bean.prodPrice = 0.0
                    }

                    // Only set in create mode. A prodId with no entry leaves remainCount at the
                    // bean's default.
                    productRemain?.also {
                        val count = it[product.prodId]
                        if (count != null) {
                            bean.remainCount = count
                        }
                    }

                    bean.canEditProdPriceEnabled = canEditProdPriceEnabled
                    bean.isAdd = isAdd
                    bean.`object` = productForDelivery
                    adapter.add(bean)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The order matters: header rows and both adapters must exist before request, because the load
     * callbacks write into itemAdapter rows 0 to 2 and replace adapter.dataList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)
        addPresenter(presenter)

        attachKeyboardListeners()
        itemAdapter = ItemAdapter()
        itemAdapter.dataList = arrayListOf()
        // oldPrintEnabled is still 0 here, so row 0 starts as "0" until a load sets the real flag.
        itemAdapter.dataList.add(Item("签字、打印小票", "$oldPrintEnabled", null, true, false, null, true))
        itemAdapter.dataList.add(Item("餐厅", null, null, true))
        itemAdapter.dataList.add(Item("店存", null, null, true, false, false))
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            LineItemDecoration(
                1,
                resources.getColor(R.color.divider)
            )
        )
        findViewById<RecyclerView>(R.id.recyclerView).adapter = itemAdapter
        // Only rows with a non-empty image open the image dialog, and in the shown code only row 1
        // gets an image, from code2Url.
        itemAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                val image = itemAdapter.getData(position).image
                if (image != null && image != "") {
                    // 自定义的view
                    val customDialog = CustomImageDialog(
                        this@DeliveryBillingActivity,
                        image,
                        object : CustomImageDialog.ClickCallBack {
                            override fun onYesClick(dialog: CustomImageDialog) {

                            }
                        })
                    customDialog.show()
                }
            }
        })

        adapter = DeliveryBillingAdapter()
        adapter.setListener(object : DeliveryBillingAdapter.Listener {
            // After confirmation the row's id goes into removeSet before the row is removed, so a
            // later edit submit can report the deletion.
            override fun onItemDelete(position: Int) {
                DialogUtils.showAlert(this@DeliveryBillingActivity,
                    null,
                    "是否删除该产品?",
                    null,
                    null,
                    object : DialogUtils.OnSubmitListener {
                        override fun onSubmit() {
                            removeSet.add(adapter.dataList[position].id)
                            adapter.dataList.removeAt(position)
                            adapter.notifyDataSetChanged()
                        }
                    },
                    null, null)
            }

            override fun onItemTotal(position: Int) {
            }

        })

        findViewById<RecyclerView>(R.id.goodsRecyclerView).apply {
            addItemDecoration(
                LineItemDecoration(
                    DisplayUtils.dip2px(this@DeliveryBillingActivity, 8f),
                    resources.getColor(R.color.txtBlack)
                )
            )
            adapter = this@DeliveryBillingActivity.adapter
        }

        //提交
        findViewById<Button>(R.id.btnSubmit).setOnClickListener { submit() }
        // Passes the products already on the bill to the picker. The chosen ones come back through
        // onActivityResult with request code 0.
        findViewById<TextView>(R.id.btnAdd).setOnClickListener {
            val dataList = adapter.dataList
            if (dataList != null) {
                val intent = Intent(this, SelectGoodsActivity::class.java)
                intent.putExtra("restaurantId", restId)
                val list: ArrayList<Product> = arrayListOf()
                for (item in dataList) {
                    val product = item.`object` as ProductForDelivery
                    list.add(product.toProduct())
                }
                intent.putParcelableArrayListExtra(SelectGoodsActivity.TAG, list)
                startActivityForResult(intent, 0)
            }
        }



        try {
            delivered = intent.getBooleanExtra("delivered", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Missing extras give 0 for each id and for the tab, and null for locationAddress.
        loadId = intent.getIntExtra("loadId", 0)
        restId = intent.getIntExtra("restId", 0)
        delId = intent.getIntExtra("delId", 0)
        selectedTabPosition = intent.getIntExtra("selectedTabPosition", 0)
        locationAddress = intent.getParcelableExtra<LocationAddress>("navigation")

        if (delivered) {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "配送改单"
        } else {
            findViewById<TextView>(R.id.tvToolbarTitle).text = "配送开单"
        }

        //地图
        updateNav()

        // This comes last, after the extras are read and the toolbar is set up.
        request()
    }


    /**
     * The bottom bar is hidden while the keyboard shows and made visible again 100 ms after it
     * hides.
     */
    override fun onHideKeyboard() {
        findViewById<FrameLayout>(R.id.layoutBottom)?.postDelayed({
            findViewById<FrameLayout>(
                R.id.layoutBottom
            ).visibility = View.VISIBLE
        }, 100)

    }

    override fun onShowKeyboard() {
        findViewById<FrameLayout>(
            R.id.layoutBottom
        ).visibility = View.GONE
    }


    /**
     * Has two roles. After a successful submit (isDone) it hands off to a signature screen and
     * finishes; otherwise it fills edit mode's header rows and product rows from the saved
     * delivery.
     */
    override fun toDeliveryFindOne(data: DeliveryOne) {
        deliveryOne = data

        if (isDone) {
            //提交成功
            val printEnable = itemAdapter.getData(0).content == "1"
            // A settlementMethod of 5 always opens DeliverySignatureActivity with the print
            // choice. Otherwise SignatureActivity opens only when printing is on, and in both
            // cases this screen finishes.
            if (data.settlementMethod != null && data.settlementMethod == 5) {
                val intent = Intent(this@DeliveryBillingActivity, DeliverySignatureActivity::class.java)
                intent.putExtra("printEnable", printEnable)
                intent.putExtra("data", data)
                intent.putExtra("delId", delId)
                startActivity(intent)

            } else if (printEnable) {
                val intent = Intent(this@DeliveryBillingActivity, SignatureActivity::class.java)
                intent.putExtra("delId", delId)
                startActivity(intent)
            }
            finish()
            return
        }
        if (data.addProductEnabled == 0) {
            findViewById<TextView>(R.id.btnAdd).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.btnAdd).visibility = View.VISIBLE
        }
        canEditProdPriceEnabled = data.canEditProdPriceEnabled
        oldPrintEnabled = data.printEnabled
        itemAdapter.getData(0).content = oldPrintEnabled.toString()
        products = data.products
        itemAdapter.getData(1).content = data.restName

        val code2Url = data.code2Url
        if (code2Url != null && code2Url != "") {
            itemAdapter.getData(1).image = code2Url
        }
        itemAdapter.getData(2).content = data.restCount.toString()
        itemAdapter.notifyDataSetChanged()

        val list = arrayListOf<BillingBean>()
        // Reset before summing so that a second load does not add onto an earlier total; each
        // product adds its delCount minus recyCount minus backCount.
        oldUpdateCount = 0
        data.products.forEach {
            val bean = BillingBean()
            bean.backNumber = it.backNumber
            bean.backCount = it.backCount
            bean.delCount = it.delCount
            bean.recyCount = it.recyCount
            bean.giveCount = it.giveCount
            bean.prodPrice = it.prodPrice
            bean.packageSize = it.packageSize
            bean.canEditProdPrice = it.canEditProdPrice
            bean.notUpdate = data.notUpdate
            bean.canEditProdPriceEnabled = canEditProdPriceEnabled
            bean.`object` = it
            bean.id = it.id
            oldUpdateCount = oldUpdateCount!! + it.delCount - it.recyCount - it.backCount
            list.add(bean)
        }
        // Replaces the whole list, so rows added from the picker before this reply are dropped.
        adapter.dataList = list
        adapter.notifyDataSetChanged()

    }


    override fun toRestaurantCoordinate() {

    }


    /**
     * Fills create mode from the restaurant's data. It also keeps restaurantInfo, which submit
     * needs for restCount, delIds and coordinates.
     */
    override fun toDeliveryRestaurant(data: RestaurantInfo) {
        if (data.addProductEnabled == 0) {
            findViewById<TextView>(R.id.btnAdd).visibility = View.INVISIBLE
        } else {
            findViewById<TextView>(R.id.btnAdd).visibility = View.VISIBLE
        }
        canEditProdPriceEnabled = data.canEditProdPriceEnabled
        productRemain = data.productRemain

        oldPrintEnabled = data.printEnabled
        isAdd = true
        itemAdapter.getData(0).content = oldPrintEnabled.toString()
        this.restaurantInfo = data
        // Row 2 can be edited only when the restaurant has deliveryStoreEnabled set to 1.
        // toUserCurrent may later overwrite this in create mode.
        itemAdapter.getData(2).apply {
            canEdit = (restaurantInfo?.deliveryStoreEnabled == 1)
        }
        products = data.deliveryProdVos
        simpleDateFormat.format(Date(System.currentTimeMillis()))
        itemAdapter.getData(1).content = data.restName

        val code2Url = data.code2Url
        if (code2Url != null && code2Url != "") {
            itemAdapter.getData(1).image = code2Url
        }
        itemAdapter.getData(2).content = data.restCount.toString()

        val lowNumber = data.lowNumber
        val excessiveNumber = data.excessiveNumber
        // A negative lowNumber wins over excessiveNumber. Example: lowNumber -3 and
        // excessiveNumber 5 append the low-stock row with the text "-3".
        if (lowNumber != null && lowNumber < 0) {
            itemAdapter.dataList.add(Item("店存超低", null, null, true, false))
            itemAdapter.getData(3).content = lowNumber.toString()

        } else if (excessiveNumber != null && excessiveNumber > 0) {
            itemAdapter.dataList.add(Item("店存超标", null, null, true, false))
            itemAdapter.getData(3).content = excessiveNumber.toString()
        }
        itemAdapter.notifyDataSetChanged()

        val list = arrayListOf<BillingBean>()
        data.deliveryProdVos.forEach {
            val bean = BillingBean()
            bean.`object` = it
            bean.backNumber = it.backNumber
            bean.backCount = it.backCount
            bean.delCount = it.delCount
            bean.recyCount = it.recyCount
            bean.giveCount = it.giveCount
            bean.prodPrice = it.prodPrice
            bean.packageSize = it.packageSize
            bean.notUpdate = data.notUpdate
            bean.canEditProdPriceEnabled = canEditProdPriceEnabled
            // isAdd was set to true just above, so every row built here carries true.
            bean.isAdd = isAdd
            productRemain?.also { remain ->
                val count = remain[it.prodId]
                if (count != null) {
                    bean.remainCount = count
                }
            }
            list.add(bean)
        }
        adapter.dataList = list
        adapter.notifyDataSetChanged()

    }

    /**
     * This callback, the temporary-submit one and the force-update one all end in onDeliveryDone
     * with the message for their mode.
     */
    override fun toDeliverySubmit(delId: Int) {
        onDeliveryDone("配送开单完成", delId)
    }

    override fun toDeliveryAddSubmit() {

    }

    override fun toLoadEndDelivery() {
    }

    /**
     * The force update returns no id, so the one from the launch extra or from an earlier
     * onDeliveryDone is reused.
     */
    override fun toDeliveryForceUpdate() {
        onDeliveryDone("配送改单完成", this.delId)
    }

    override fun toDeliveryTemporarySubmit(delId: Int) {
        onDeliveryDone("临时配送开单完成", delId)
    }

    /**
     * In create mode the user's deliveryStoreEnabled sets whether row 2 can be edited. Whichever
     * of this and toDeliveryRestaurant runs last decides.
     */
    override fun toUserCurrent(user: User) {
        userInfo = user
        if (!delivered) {
            itemAdapter.getData(2).apply {
                canEdit = (userInfo?.deliveryStoreEnabled == 1)
            }
        }
    }
}
