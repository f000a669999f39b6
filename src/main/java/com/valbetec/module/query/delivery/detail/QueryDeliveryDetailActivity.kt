/*
 * Screen that shows a delivery's detail. It inflates its layout and lets the toolbar's navigation
 * button close it. Dagger fills in the presenter field.
 */
package com.valbetec.module.query.delivery.detail

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.valbetec.R
import com.valbetec.base.CommonActivity
import javax.inject.Inject

class QueryDeliveryDetailActivity : CommonActivity(), QueryDeliveryDetailContract.View {
    @Inject
    lateinit var presenter: QueryDeliveryDetailContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_delivery_detail)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }
}
