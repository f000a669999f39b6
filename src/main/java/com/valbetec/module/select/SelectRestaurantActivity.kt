/*
 * Activity that only sets its layout, with no logic or data loading of its own.
 */
package com.valbetec.module.select

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valbetec.R

class SelectRestaurantActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_restaurant)

    }
}
