/*
 * Shows the settings screen: a fixed four-row list, the signed-in user's name and account, and a
 * logout button. The rows are created once in onCreate and clicks are dispatched by index, so the
 * order of the add calls and the when branches must stay in step. The version row and onResume go
 * through the injected presenter, which answers through toAppGetVersion and toUserCurrent.
 */
package com.valbetec.module.other

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.valbetec.R
import com.valbetec.base.CommonFragment
import com.valbetec.bean.User
import com.valbetec.bean.Version
import com.valbetec.common.UserUtils
import com.valbetec.common.VersionUtils
import com.valbetec.common.adapter.OnItemClickListener
import com.valbetec.common.dialog.DialogUtils
import com.valbetec.module.about.AboutActivity
import com.valbetec.module.password.PasswordUpdateActivity
import com.valbetec.module.user.login.LoginActivity
import com.valbetec.module.web.WebActivity
import javax.inject.Inject

class OtherFragment : CommonFragment(), OtherContract.View {
    private lateinit var adapter: OtherAdapter

    /**
     * Nullable so onDestroy can drop it, and a version reply that arrives afterwards is then
     * ignored by the safe call.
     */
    private var versionUtils: VersionUtils? = null

    @Inject
    lateinit var presenter: OtherContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built from the host activity, so the fragment must already be attached when onCreate
        // runs.
        versionUtils = VersionUtils(requireActivity())

        adapter = OtherAdapter()
        adapter.setDataList(arrayListOf())
        adapter.add(Other("密码设置"))
        adapter.add(Other("隐私协议"))
        // Only this row passes a content, so it is the only row with value text. Its index 2 is
        // also the row the adapter spaces out.
        adapter.add(Other("版本", "1.9.6"))
        adapter.add(Other("关于碗多多"))
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(v: View, position: Int) {
                // The indexes follow the add order above: 0 opens password update, 1 the privacy
                // page, 2 the version check and 3 the about screen.
                when (position) {
                    0 -> {
                        startActivity(
                            Intent(
                                requireActivity(),
                                PasswordUpdateActivity::class.java
                            )
                        )
                    }

                    1 -> {
                        startActivity(
                            Intent(requireActivity(), WebActivity::class.java)
                                .putExtra("title", "隐私协议")
                                .putExtra("url", "file:///android_asset/about/server.html")
                        )
                    }

                    2 -> {
                        // The loading indicator stays up until onEnd hides it.
                        showLoading()
                        presenter.appGetVersion()
                    }

                    3 -> startActivity(Intent(requireActivity(), AboutActivity::class.java))
                    else -> {}
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_other, container, false)
    }

    override fun onDestroy() {
        versionUtils = null
        // Detaching lets the presenter stop delivering callbacks, since it reaches the view only
        // through a null-checked reference.
        presenter.onDetachView()
        super.onDestroy()
    }

    override fun onEnd() {
        super.onEnd()
        hideLoading()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the name and account are fetched again after returning
        // from another screen such as password update.
        presenter.userCurrent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter already exists from onCreate, before any view, so here it only has to be
        // attached to the list.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter =
            adapter
        requireView().findViewById<AppCompatButton>(R.id.btnExit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    DialogUtils.showAlert(
                        requireContext(),
                        "",
                        "确认退出登录",
                        onSubmitListener = object : DialogUtils.OnSubmitListener {
                            override fun onSubmit() {
                                // The token is removed before the login screen opens, and
                                // finishing the host activity keeps back navigation from returning
                                // to this signed-out screen.
                                UserUtils.getInstance().removeToken()
                                startActivity(
                                    Intent(
                                        requireContext(),
                                        LoginActivity::class.java
                                    )
                                )
                                requireActivity().finish()
                            }
                        }
                    )
                }
            })
    }

    override fun toAppGetVersion(version: Version) {
        versionUtils?.showVersionAlertDialog(version)
    }

    /**
     * Fills the header labels from the user that the presenter returns.
     */
    override fun toUserCurrent(user: User) {
        requireView().findViewById<TextView>(R.id.tvName).text = user.name
        requireView().findViewById<TextView>(R.id.tvNameDesc).text = user.account
    }
}
