/*
 * Shows the logistics home screen: a banner carousel and six image buttons, each starting its own
 * activity. The injected presenter must be set before onViewCreated, which wires the banner and
 * buttons and then asks the presenter for banners. The presenter answers through toBannerFindList,
 * which swaps the image URLs into the carousel. onDestroy detaches the presenter before the base
 * teardown.
 */
package com.valbetec.module.logistics

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.common.CustomBannerAdapter
import com.valbetec.module.delivery.DeliveryActivity
import com.valbetec.module.inventory.InventoryListActivity
import com.valbetec.module.nav.NavigationActivity
import com.valbetec.module.put.PutActivity
import com.valbetec.module.query.QueryActivity
import com.valbetec.module.unload.UnloadListActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.indicator.CircleIndicator
import javax.inject.Inject

class LogisticsFragment : CommonFragment(), LogisticsContract.View {

    /**
     * Created empty in onViewCreated and later refilled through the banner's adapter in
     * toBannerFindList.
     */
    private lateinit var bannerAdapter: CustomBannerAdapter

    /**
     * Read in onViewCreated and onDestroy, so injection must happen before either, or lateinit
     * throws.
     */
    @Inject
    lateinit var presenter: LogisticsContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_logistics, container, false)
    }

    override fun onDestroy() {
        presenter.onDetachView()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        requireView().findViewById<Banner<Any, BannerImageAdapter<Any>>>(R.id.banner).addBannerLifecycleObserver(this) //添加生命周期观察者
        // An empty list lets the carousel exist before the network result arrives.
        bannerAdapter = CustomBannerAdapter(ArrayList())
        requireView().findViewById<Banner<Any, BannerImageAdapter<Any>>>(R.id.banner).setAdapter(bannerAdapter)
        requireView().findViewById<Banner<Any, BannerImageAdapter<Any>>>(R.id.banner).setIndicator(CircleIndicator(requireContext()))

        // Each button starts its screen with a plain intent that carries no extras.
        requireView().findViewById<ImageView>(R.id.ivQuery).setOnClickListener {
            startActivity(Intent(requireContext(), QueryActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ivLoading).setOnClickListener {
            startActivity(Intent(requireContext(), PutActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ivStock).setOnClickListener {
            startActivity(Intent(requireContext(), InventoryListActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ivSend).setOnClickListener {
            startActivity(Intent(requireContext(), DeliveryActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ivUnLoading).setOnClickListener {
            startActivity(Intent(requireContext(), UnloadListActivity::class.java))
        }

        requireView().findViewById<ImageView>(R.id.ivNav).setOnClickListener {
            startActivity(Intent(requireContext(), NavigationActivity::class.java))
        }

        // Requested last, after the adapter is set, because the response writes into that adapter.
        presenter.bannerFindList()
    }

    /**
     * Builds one URL per banner in list order and keeps null imageUrl values; three banners give
     * three entries. Must run while the view exists, since requireView throws otherwise. The data
     * goes through the banner's adapter, which holds the adapter set in onViewCreated.
     */
    override fun toBannerFindList(list: List<com.valbetec.bean.Banner>) {
        val urls = ArrayList<String?>()
        list.forEach {
            urls.add(it.imageUrl)
        }
        requireView().findViewById<Banner<Any, BannerImageAdapter<Any>>>(R.id.banner).adapter.setDatas(urls)
        bannerAdapter.notifyDataSetChanged()

    }


}
