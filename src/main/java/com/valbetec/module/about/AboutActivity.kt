/*
 * Shows an about screen whose toolbar back arrow closes it, with a fixed title and body text read
 * from the shared dictionary data.
 */
package com.valbetec.module.about

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.valbetec.R
import com.valbetec.bean.Dictionary
import com.valbetec.common.DictionaryUtils

class AboutActivity : AppCompatActivity() {

    /**
     * Read when the activity is constructed; the !! throws if DictionaryUtils holds no dictionary
     * yet, so it must be loaded before this screen opens.
     */
    private val dictionary: Dictionary = DictionaryUtils.instance.dictionary!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val map = DictionaryUtils.toMap(dictionary.app.wdd_about)

        findViewById<TextView>(R.id.tvToolbarTitle).setText("关于碗多多")
        findViewById<TextView>(R.id.tvContent).setText(map[1])
    }
}
