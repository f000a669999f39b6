/*
 * Application entry that installs MultiDex, keeps the font scale of its resources at 1, builds the
 * Dagger component and binds the printer service at startup.
 */
package com.valbetec

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.multidex.MultiDex
import com.eldevik.framework.BaseApplication
import com.valbetec.common.init.SunmiPrinterManager
import com.valbetec.di.AppComponent
import com.valbetec.di.DaggerAppComponent

class App : BaseApplication() {

    lateinit var appComponent: AppComponent;

   override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Must follow super.attachBaseContext, because MultiDex needs the base context, and runs
        // before onCreate so classes used later can load.
        MultiDex.install(this)
    }

    override fun getResources(): Resources {
        //防止应用内字体随系统字体大小变化
        val resources: Resources = super.getResources()
        // A new Configuration reset to defaults has fontScale 1. For example, with the system at
        // 1.3 the first call updates the resources, and later calls see 1 and skip the update.
        if (resources.configuration.fontScale != 1f) {
            val configuration: Configuration = Configuration()
            configuration.setToDefaults()
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }

        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        //防止应用内字体随系统字体大小变化
        if (newConfig.fontScale != 1f) {
            // Only reads the property, so the getResources override above runs; the value itself
            // is discarded.
            resources
        }

        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate() {
        super.onCreate()
        // appComponent is lateinit, so any read of it before this line throws.
        appComponent = DaggerAppComponent.builder().application(this).build()
        appComponent.inject(this)

        // 绑定服务
        SunmiPrinterManager.getInstance().bindService(this)
    }

}
