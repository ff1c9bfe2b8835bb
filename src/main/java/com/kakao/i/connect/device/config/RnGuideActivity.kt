/*
 * Walks the user through linking a MiniLink-family device as a sequence of fragments swapped
 * inside R.id.container. The activity reads two intent extras, a screen Type and a
 * MiniLinkDevice.Type, and shows the matching first fragment. ConnectFragment either hands off to
 * AccessoryActivity or replaces itself with MiniGuideFragment. MiniGuideFragment's two-page pager
 * leads to DoneFragment, which finishes the activity. Each of these three fragments receives the
 * device type through its constructor, picks its strings and images from a per-type map, and logs
 * page views and clicks through the TiaraPage tracking hooks.
 */
package com.kakao.i.connect.device.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityRemoteGuideBinding
import com.kakao.i.connect.databinding.FragmentMinilinkKongsuniFindDeviceBinding
import com.kakao.i.connect.databinding.FragmentRemoteConnectBinding
import com.kakao.i.connect.databinding.FragmentRemoteFindDeviceBinding
import com.kakao.i.connect.databinding.FragmentRemoteMiniBinding
import com.kakao.i.connect.databinding.FragmentRemoteMiniGuide2Binding

class RnGuideActivity : BaseActivity() {
    /**
     * Set in onCreate before setContentView, so it must not be read before onCreate runs.
     */
    private lateinit var binding: ActivityRemoteGuideBinding

    /**
     * Runs whenever the content view changes, including the setContentView call in onCreate, so
     * the navigation button is shown once the layout is in place.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        showNavigationButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing or null extra falls back to MINILINK. For example, newIntent called without
        // miniLinkDeviceType stores null and yields MINILINK here.
        val miniLinkType = intent?.getSerializableExtra("com.kakao.i.connect.device.config.extra.MINILINK_TYPE") as MiniLinkDevice.Type? ?: MiniLinkDevice.Type.MINILINK
        // The guide fragments take the type in their constructor, so restored ones are rebuilt with it.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = when (className) {
                MiniGuideFragment::class.java.name -> MiniGuideFragment(miniLinkType)
                DoneFragment::class.java.name -> DoneFragment(miniLinkType)
                ConnectFragment::class.java.name -> ConnectFragment(miniLinkType)
                else -> super.instantiate(classLoader, className)
            }
        }
        // The factory is set before super.onCreate because that call recreates saved fragments,
        // and those need the factory to receive miniLinkType.
        super.onCreate(savedInstanceState)

        binding = ActivityRemoteGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs only on a fresh start. After recreation, the fragment manager has already restored
        // whichever fragment was in the container, so adding one here would stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().apply {
            // The safe cast also sends an extra that is present but not a Type to FIND_SERIAL.
            val screenType = intent?.getSerializableExtra(EXTRA_TYPE) as? Type ?: Type.FIND_SERIAL
            when (screenType) {
                Type.FIND_SERIAL -> add(R.id.container, FindSerialFragment())
                // SCAN_DEVICE is the only screen type that branches on the device type.
                // MINILINKSOM gets its own animation layout, and every other type gets the generic
                // one.
                Type.SCAN_DEVICE -> {
                    when (miniLinkType) {
                        MiniLinkDevice.Type.MINILINKSOM -> {
                            add(R.id.container, FindMiniLinkSomKongsuniDeviceFragment())
                        }
                        else -> {
                            add(R.id.container, FindMiniLinkDeviceFragment())
                        }
                    }

                }
                Type.CONNECT_MINI -> add(R.id.container, MiniGuideFragment(miniLinkType))
                Type.CONNECT -> add(R.id.container, ConnectFragment(miniLinkType))
            }
        }.commit()
    }

    class FindSerialFragment : Fragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? = inflater.inflate(R.layout.fragment_remote_serial, container, false)
    }

    class FindMiniLinkDeviceFragment : Fragment(), TiaraPage {
        /**
         * Both find-device fragments log the same page name and differ only in the meta type
         * string.
         */
        override val tiaraPage = Tiara.pageOf("미니링크 시리즈와 연결 가이드", "minilinkxguide", "MiniLinkX") {
            pageMeta { type = "minilink" }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Logged from onCreateView, so a page view is recorded each time this fragment's view
            // is created.
            trackPage()
            FragmentRemoteFindDeviceBinding.inflate(inflater, container, false).apply {
                remoteLottie.playAnimation()

                // This return exits onCreateView from inside apply, handing back the inflated root
                // with its animation already started.
                return this.root
            }
        }
    }

    class FindMiniLinkSomKongsuniDeviceFragment : Fragment(), TiaraPage {
        override val tiaraPage = Tiara.pageOf("미니링크 시리즈와 연결 가이드", "minilinkxguide", "MiniLinkX") {
            pageMeta { type = "kongsuni" }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            trackPage()
            FragmentMinilinkKongsuniFindDeviceBinding.inflate(inflater, container, false).apply {
                remoteLottie.playAnimation()

                return this.root
            }
        }
    }

    /**
     * Page 0 shows the find-device animation for the given type, and page 1 shows the first guide
     * text. The next button moves from page 0 to 1 and then hands over to DoneFragment.
     */
    class MiniGuideFragment(val type: MiniLinkDevice.Type) : Fragment(), TiaraPage {
        override val tiaraPage = Tiara.pageOf("미니링크 시리즈와 연결 가이드", "minilinkxguide", "MiniLinkX") {
            pageMeta { type = when (this@MiniGuideFragment.type) {
                MiniLinkDevice.Type.MINILINK -> "minilink"
                MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
            } }
        }
        private lateinit var binding: FragmentRemoteMiniBinding

        /**
         * Holds the title and description string resources shown on pager page 1.
         */
        data class MiniLinkTypeData(@StringRes val titleGuideRes: Int, @StringRes val descGuideRes: Int)

        val dataList = mapOf(
            MiniLinkDevice.Type.MINILINK to MiniLinkTypeData(R.string.remoten_connect_hexa_title1, R.string.remoten_connect_hexa_bubble1),
            MiniLinkDevice.Type.MINILINKSOM to MiniLinkTypeData(R.string.minilinksom_kongsuni_connect_hexa_title1, R.string.minilinksom_kongsuni_connect_hexa_bubble1)
        )
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = FragmentRemoteMiniBinding.inflate(inflater, container, false)
            return binding.root
        }

        @Suppress("DEPRECATION")
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // If the type has no entry, the MINILINK entry is used instead. The !! relies on that
            // entry always being in dataList.
            val data = dataList[type] ?: dataList[MiniLinkDevice.Type.MINILINK]!!

            binding.viewPager.adapter = object : PagerAdapter() {
                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    // Position 1 gets the text page. Every other position, which here means only
                    // 0, gets the animation page.
                    return when (position) {
                        1 -> LayoutInflater.from(requireContext()).inflate(R.layout.fragment_remote_mini_guide1, container, false)
                            .also {
                                it.findViewById<TextView>(R.id.title).text = getString(data.titleGuideRes)
                                it.findViewById<TextView>(R.id.description).text = getString(data.descGuideRes)
                                container.addView(it)
                            }
                        else -> when (type) {
                            MiniLinkDevice.Type.MINILINKSOM -> FragmentMinilinkKongsuniFindDeviceBinding.inflate(layoutInflater, container, false).apply {
                                remoteLottie.playAnimation()
                                // The spacer from the standalone find-device layout is hidden when
                                // that layout is reused as a pager page.
                                space.visibility = View.GONE
                                container.addView(this.root)
                            }
                            else -> FragmentRemoteFindDeviceBinding.inflate(layoutInflater, container, false).apply {
                                remoteLottie.playAnimation()
                                space.visibility = View.GONE
                                container.addView(this.root)
                            }
                        }.root
                    }
                }

                // Reference equality is enough because instantiateItem returns the same view it
                // added to the container.
                override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

                // This must match pageCount = 2 below and the page indices used by the next
                // button.
                override fun getCount(): Int = 2

                override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                    // Removes the view added in instantiateItem. The cast holds because every page
                    // key is a View.
                    container.removeView(`object` as View)
                }
            }
            binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    when (position) {
                        // The animation is started only once, when the page is built. Selecting
                        // page 0 again looks up remoteLottie among the pager's views and replays
                        // it.
                        0 -> binding.viewPager.findViewById<LottieAnimationView>(R.id.remoteLottie).playAnimation()
                    }
                }
            })
            binding.pageIndicator.also { pageIndicator ->
                pageIndicator.pageCount = 2
                // The indicator follows the pager's position but takes its page count from the
                // line above rather than from the adapter.
                pageIndicator.attachToFakeViewPager(binding.viewPager)
            }
            binding.next.setOnClickListener {
                trackClick {
                    click.copy = "다음"
                    click.layer("next")
                }
                // On page 0 the button only advances the pager. On any later page, which means
                // page 1, it moves on to DoneFragment.
                if (binding.viewPager.currentItem == 0) {
                    binding.viewPager.currentItem = 1
                } else {
                    // Uses the deprecated fragmentManager, hence the suppression above. If the
                    // fragment is detached, it is null and the tap does nothing. The replace is
                    // not added to the back stack, so Back does not return to this guide.
                    fragmentManager?.beginTransaction()
                        ?.setCustomAnimations(R.anim.slide_in, 0)
                        ?.replace(R.id.container, DoneFragment(type))
                        ?.commit()
                }
            }

            // Logged after the pager and listeners are set up, once per view creation.
            trackPage()
        }
    }

    /**
     * Shows the closing guide text for the device type. Its only action is to finish the whole
     * activity.
     */
    class DoneFragment(val type: MiniLinkDevice.Type) : Fragment(), TiaraPage {
        override val tiaraPage = Tiara.pageOf("미니링크 시리즈와 연결 가이드", "minilinkxguide", "MiniLinkX") {
            pageMeta { type = when (this@DoneFragment.type) {
                MiniLinkDevice.Type.MINILINK -> "minilink"
                MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
            } }
        }
        private lateinit var binding: FragmentRemoteMiniGuide2Binding

        /**
         * Uses the same shape as MiniGuideFragment's data class, but holds the second-step
         * strings.
         */
        data class MiniLinkTypeData(@StringRes val titleGuideRes: Int, @StringRes val descGuideRes: Int)

        val dataList = mapOf(
            MiniLinkDevice.Type.MINILINK to MiniLinkTypeData(R.string.remoten_connect_hexa_title2, R.string.remoten_connect_hexa_bubble2),
            MiniLinkDevice.Type.MINILINKSOM to MiniLinkTypeData(R.string.minilinksom_kongsuni_connect_hexa_title2, R.string.minilinksom_kongsuni_connect_hexa_bubble2)

        )

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = FragmentRemoteMiniGuide2Binding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // Same fallback as MiniGuideFragment: an unknown type uses the MINILINK strings, and
            // the !! assumes that entry exists.
            val data = dataList[type] ?: dataList[MiniLinkDevice.Type.MINILINK]!!
            binding.title.text = getString(data.titleGuideRes)
            binding.description.text = getString(data.descGuideRes)
            binding.done.setOnClickListener {
                trackClick {
                    click.copy = "완료"
                    click.layer("complete")
                }
                // activity is null if the fragment is detached, in which case the click only logs.
                activity?.finish()
            }

            trackPage()
        }
    }

    /**
     * Offers two paths for the device type. One starts AccessoryActivity and closes this guide.
     * The other stays in the guide and continues with MiniGuideFragment.
     */
    class ConnectFragment(val type: MiniLinkDevice.Type) : Fragment(), TiaraPage {
        override val tiaraPage = Tiara.pageOf("연결 대상 선택", "connectchoice", "MiniLinkX") {
            pageMeta { type = when (this@ConnectFragment.type) {
                MiniLinkDevice.Type.MINILINK -> "minilink"
                MiniLinkDevice.Type.MINILINKSOM -> "kongsuni"
            } }
        }
        private lateinit var binding: FragmentRemoteConnectBinding

        data class MiniLinkTypeData(
            @StringRes val titleRes: Int,
            @StringRes val desc1Res: Int,
            @StringRes val desc2Res: Int,
            @DrawableRes val imageRes1: Int,
            @DrawableRes val imageRes2: Int
        )
        /**
         * Pairs each device type with a title, two descriptions and two images, one description
         * and image for each connect option.
         */
        val dataList = mapOf(
                MiniLinkDevice.Type.MINILINK to MiniLinkTypeData(R.string.remoten_connect_title, R.string.remoten_connect_to_app_desc, R.string.remoten_connect_to_hexa_desc, R.drawable.img_remote_connect_app, R.drawable.img_remote_connect_hexa),
                MiniLinkDevice.Type.MINILINKSOM to MiniLinkTypeData(R.string.minilinksom_kongsuni_connect_title, R.string.minilinksom_kongsuni_connect_to_app_desc, R.string.minilinksom_kongsuni_connect_to_hexa_desc, R.drawable.img_remote_connect_kong_app, R.drawable.img_remote_connect_kong_hexa)
        )

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = FragmentRemoteConnectBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            val data = dataList[type] ?: dataList[MiniLinkDevice.Type.MINILINK]!!
            binding.title.text = getString(data.titleRes)
            binding.desc1.text = getString(data.desc1Res)
            binding.desc2.text = getString(data.desc2Res)


            binding.image1.setImageResource(data.imageRes1)
            binding.image2.setImageResource(data.imageRes2)

            binding.connectToApp.setOnClickListener {
                trackClick {
                    click.copy = "해이카카오앱에 연결"
                    click.layer("appconnect")
                }
                // The new activity is started before this one finishes, so the user lands on
                // AccessoryActivity rather than the previous screen.
                startActivity(AccessoryActivity.newIntent(view.context, true, type))
                activity?.finish()
            }

            binding.connectToMini.setOnClickListener {
                trackClick {
                    click.copy = "미니헥사에 연결 클릭"
                    click.layer("minihexaconnect")
                }
                // Replaces this fragment without adding it to the back stack, so Back from the
                // mini guide leaves the activity instead of returning here.
                fragmentManager?.beginTransaction()
                    ?.replace(R.id.container, MiniGuideFragment(type))
                    ?.commit()
            }

            trackPage()
        }
    }

    /**
     * Selects the first fragment shown in onCreate. Enums are Serializable, which lets newIntent
     * store the value as an extra.
     */
    enum class Type {
        FIND_SERIAL, SCAN_DEVICE, CONNECT_MINI, CONNECT
    }

    companion object {
        private const val EXTRA_TYPE = "com.kakao.i.connect.device.config.extra.EXTRA_TYPE"
        /**
         * The device type may be null. onCreate then treats it as MINILINK.
         */
        fun newIntent(context: Context, type: Type, miniLinkDeviceType: MiniLinkDevice.Type? = null): Intent = Intent(context, RnGuideActivity::class.java)
                .putExtra(EXTRA_TYPE, type)
                .putExtra("com.kakao.i.connect.device.config.extra.MINILINK_TYPE", miniLinkDeviceType)
    }
}
