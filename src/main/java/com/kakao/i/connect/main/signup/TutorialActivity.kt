/*
 * Runs a step-by-step device tutorial inside one full-screen container whose fragment is swapped
 * by replaceContent. Without the tutorial-only flag, StartFragment shows first and its continue
 * button swaps in ContentFragment; with the flag, ContentFragment opens directly. ContentFragment
 * pages a RecyclerView of items built by tutorialItems and snaps one page at a time, keeping the
 * next button and the analytics page in step with the snapped page. The skip button, or the last
 * page's button, calls onDone, which either just finishes or first starts a follow-up activity
 * chosen by the "isHexa" intent extra, which both fragments also read from the host's intent.
 */
package com.kakao.i.connect.main.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.FragmentTutorialInstructionBinding
import com.kakao.i.connect.databinding.FragmentTutorialStartBinding
import com.kakao.i.connect.device.registration.TutorialKakaoTalkSettingActivity
import com.kakao.i.connect.device.registration.TutorialQuickButtonActivity
import com.trello.rxlifecycle3.components.support.RxFragment

 /**
  * Has no layout resource; the container is built in code, so every fragment swap goes through
  * CONTENT_ID.
  */
 class TutorialActivity : BaseActivity() {
    override val tiaraPage: Tiara.Event = Tiara.pageOf("", "", "tutorial")
    /**
     * Copied from the SHOW_ONLY_TUTORIAL extra in onCreate and read again by onDone, so it is
     * false until onCreate runs.
     */
    private var showOnlyTutorial = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = FrameLayout(this)
        // Must equal CONTENT_ID, because replaceContent and findFragmentById look the container up
        // by that id.
        contentView.id = CONTENT_ID
        contentView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentView.fitsSystemWindows = true
        setContentView(contentView)

        // Read on every creation, including recreation with saved state, so onDone still sees the
        // right mode.
        showOnlyTutorial = intent.getBooleanExtra(SHOW_ONLY_TUTORIAL, false)

        // Only on first creation; after recreation the fragment manager restores the shown
        // fragment, and replacing it here would jump back to the first step.
        if (savedInstanceState == null) {
            if (showOnlyTutorial) {
                // Skips the start screen; passing true makes ContentFragment show the close button
                // and the done label on its last page.
                replaceContent(supportFragmentManager, ContentFragment.newInstance(true))
            } else {
                replaceContent(supportFragmentManager, StartFragment())
                // The start screen counts as step1, so ContentFragment numbers its pages from
                // step2.
                updatePage(false) { common.name = "미니튜토리얼";common.page = "step1" }
            }
        }
    }


    /**
     * In tutorial-only mode this only finishes. Otherwise a missing aiid extra finishes with no
     * follow-up, and a missing name becomes an empty string.
     */
    fun onDone() {
        if (!showOnlyTutorial) {
            val aiid = intent?.getStringExtra(EXTRA_DEVICE_AIID) ?: run {
                finish()
                return
            }
            val name = intent?.getStringExtra(Companion.EXTRA_DEVICE_NAME).orEmpty()
            // True opens TutorialQuickButtonActivity; false opens
            // TutorialKakaoTalkSettingActivity, which is then always passed false.
            val isHexa = isHexa(this)
            if (isHexa) {
                startActivity(TutorialQuickButtonActivity.newIntent(this, aiid, name))
            } else {
                startActivity(
                    TutorialKakaoTalkSettingActivity.newIntent(
                        this,
                        aiid,
                        name,
                        isHexa
                    )
                )                
            }
        }
        // Finishing after the follow-up starts means back from that screen does not reopen the
        // tutorial.
        finish()
    }

    /**
     * First screen of the full flow: picture and title depend on isHexa, skip ends the tutorial
     * and continue moves to the instruction pages.
     */
    class StartFragment : RxFragment() {
        private lateinit var binding: FragmentTutorialStartBinding

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            binding = FragmentTutorialStartBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Reads the host activity's intent, so the variant is right only when the host was
            // started through one of the newIntent methods.
            val isHexa = isHexa(requireActivity())
            if (isHexa) {
                binding.image.setImageResource(R.drawable.img_hexa_done)
                binding.titleView.setText(R.string.tutorial_0_hexa_situation)
            } else {
                binding.image.setImageResource(R.drawable.img_mini_done)
                binding.titleView.setText(R.string.tutorial_0_situation)
            }
            binding.btnSkip.apply {
                setOnClickListener {
                    (activity as? TiaraPage)?.trackClick { click.copy = "건너뛰기"; click.layer("skip") }
                    (activity as? TutorialActivity)?.onDone()
                }
                // Uses the button's current label in the cd_button format.
                contentDescription = getString(R.string.cd_button, text)
            }
            binding.btnContinue.setOnClickListener {
                (activity as? TiaraPage)?.trackClick { click.copy = "계속"; click.layer("continue") }
                // Created without arguments, so showOnlyTutorial stays false there: no close
                // button, and the last page keeps its existing label.
                fragmentManager?.let { replaceContent(it, ContentFragment()) }
            }
        }
    }


    class ContentFragment : RxFragment() {
        private lateinit var binding: FragmentTutorialInstructionBinding
        /**
         * Taken from arguments in onCreateView; false when the fragment has no arguments, as when
         * StartFragment creates it.
         */
        private var showOnlyTutorial = false

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Set here so it is ready before onViewCreated and onPageSelected read it.
            showOnlyTutorial = arguments?.getBoolean(SHOW_ONLY_TUTORIAL, false) ?: false
            binding = FragmentTutorialInstructionBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            if (showOnlyTutorial) {
                (activity as? BaseActivity)?.showCloseButton()
            }

            binding.instructionRecyclerView.apply {
                // Five pages normally and four for Hexa, which leaves out the play page.
                adapter = ItemAdapter(tutorialItems(isHexa(requireActivity())))
                setHasFixedSize(true)
                val snapHelper = LinearSnapHelper()
                snapHelper.attachToRecyclerView(this)
                // Sharing the snap helper keeps the indicator on the same page that the scroll
                // listener reports.
                binding.pageIndicator.attachToRecyclerView(this, snapHelper)
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Fires on every state change, drag included; if no view is snapped nothing
                    // updates, and a missing layout manager gives index -1.
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        val snappedView = snapHelper.findSnapView(layoutManager) ?: return
                        val snappedIndex = layoutManager?.getPosition(snappedView) ?: -1
                        val itemCount = adapter?.itemCount ?: 0
                        onPageSelected(snappedIndex, itemCount)
                    }
                })
                // Sets up the button and analytics for the first page, since no scroll event
                // happens before the user interacts.
                onPageSelected(0, adapter?.itemCount ?: 0)
            }
        }

        /**
         * Page index maps to analytics page "step" plus index+2, so index 0 is step2 after the
         * start screen's step1; updatePage runs only when that name differs, so repeated callbacks
         * on one page don't track it again. The button listener is rebound on every call.
         */
        private fun onPageSelected(index: Int, itemCount: Int) {
            (activity as? BaseActivity)?.apply {
                "step${index + 2}".let { if (tiaraPage?.common?.page != it) updatePage(true) { common.page = it } }
            }
            binding.nextButton.apply {
                // With five items, indices 0 to 3 scroll forward and index 4 ends the tutorial.
                if (index < itemCount - 1) {
                    text = getString(R.string.next)
                    setOnClickListener {
                        (context as? TiaraPage)?.trackClick { click.copy = "다음"; click.layer("next") }
                        // The scroll that follows fires onScrollStateChanged, which calls this
                        // method again for the new page.
                        binding.instructionRecyclerView.smoothScrollToPosition(index + 1)
                    }
                } else {
                    // Outside tutorial-only mode the label is left as it already was.
                    if (showOnlyTutorial) {
                        text = getString(R.string.tutorial_done_button)
                    }
                    setOnClickListener {
                        (context as? TiaraPage)?.trackClick { click.copy = "다음"; click.layer("next") }
                        (activity as? TutorialActivity)?.onDone()
                    }
                }
                // Set after the label is chosen so the description matches the visible text.
                contentDescription = getString(R.string.cd_button, text)
            }
        }

        /**
         * Chooses a view holder and layout by the item's class.
         */
        class ItemAdapter(private val items: Array<Item>) : RecyclerView.Adapter<ItemViewHolder>() {
            companion object {
                private const val TYPE_INSTRUCTION = 0
                private const val TYPE_GUIDE = 1
            }

            /**
             * Only the two Item classes below are handled; any other Item throws here.
             */
            override fun getItemViewType(position: Int): Int = when(items[position]) {
                is InstructionItem -> TYPE_INSTRUCTION
                is GuideItem -> TYPE_GUIDE
                else -> throw IllegalArgumentException("Unknown type")
            }

            override fun getItemCount() = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder =
                when(viewType) {
                    TYPE_INSTRUCTION -> InstructionItemViewHolder(parent)
                    TYPE_GUIDE -> GuideItemViewHolder(parent)
                    else -> throw IllegalArgumentException("Unknown type")
                }


            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                // The holder casts the item itself; getItemViewType makes sure each holder gets
                // the class it expects.
                holder.bind(items[position])
            }
        }

        interface Item

        /**
         * Page with a title, a message and an image; tutorialItems always puts one last.
         */
        data class GuideItem(
            @StringRes val titleRes: Int,
            @StringRes val messageRes: Int,
            @DrawableRes val imageRes: Int
        ) : Item

        class GuideItemViewHolder(parent: ViewGroup) : ItemViewHolder(R.layout.tutorial_guide_item, parent) {
            private val titleView = itemView.findViewById<TextView>(R.id.title)
            private val messageView = itemView.findViewById<TextView>(R.id.message)
            private val imageView = itemView.findViewById<ImageView>(R.id.image)

            override fun bind(item: Item) {
                // Would throw ClassCastException on any other item; the adapter's view types
                // prevent that.
                item as GuideItem
                titleView.setText(item.titleRes)
                messageView.setText(item.messageRes)
                imageView.setImageResource(item.imageRes)
            }
        }

        /**
         * A null additionalContentDescriptionRes adds no extra spoken text; an instructionIconRes
         * of 0 shows no start icon.
         */
        data class InstructionItem(
            @StringRes val descriptionRes: Int,
            @StringRes val additionalContentDescriptionRes: Int? = null,
            @StringRes val instructionRes: Int,
            @DrawableRes val instructionIconRes: Int = 0,
            @DrawableRes val imageRes: Int
        ) : Item

        class InstructionItemViewHolder(parent: ViewGroup) : ItemViewHolder(R.layout.tutorial_instruction_item, parent) {
            private val descriptionView = itemView.findViewById<TextView>(R.id.description)
            private val instructionView = itemView.findViewById<TextView>(R.id.instruction)
            private val imageView = itemView.findViewById<ImageView>(R.id.image)

            override fun bind(item: Item) {
                item as InstructionItem
                descriptionView.setText(item.descriptionRes)
                // Holders are recycled, so this reset stops extra spoken text from a previous item
                // sticking to one that has none.
                descriptionView.contentDescription = null
                item.additionalContentDescriptionRes?.let {
                    // Spoken as the visible description, a line break, then the extra text.
                    descriptionView.contentDescription = itemView.context.getString(item.descriptionRes) + "\n" + itemView.context.getString(it) }
                instructionView.setText(item.instructionRes)
                // A resource id of 0 leaves that drawable slot empty, so items without an icon
                // clear any recycled one.
                instructionView.setCompoundDrawablesRelativeWithIntrinsicBounds(item.instructionIconRes, 0, 0, 0)
                imageView.setImageResource(item.imageRes)
            }
        }

        /**
         * Inflates without attaching to parent; RecyclerView attaches the view itself.
         */
        abstract class ItemViewHolder(@LayoutRes layoutRes: Int, parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)) {
            abstract fun bind(item: Item)
        }

        companion object {
            /**
             * Order is three instructions, the play instruction only when not Hexa, then the
             * guide, so the last page is always a GuideItem; images switch on isHexa.
             */
            private fun tutorialItems(isHexa: Boolean): Array<Item> = mutableListOf<ContentFragment.Item>(
                InstructionItem(R.string.tutorial_1_situation, null, R.string.tutorial_1_instruction, imageRes = if (isHexa) R.drawable.img_hexa_off else R.drawable.img_mini_off),
                InstructionItem(R.string.tutorial_2_situation, null, R.string.tutorial_2_instruction, R.drawable.img_tutor_weather, imageRes = if (isHexa) R.drawable.img_hexa_yellow else R.drawable.img_mini_yellow),
                InstructionItem(R.string.tutorial_3_situation, R.string.cd_tutorial_3_situation, R.string.tutorial_3_instruction, R.drawable.img_tutor_dust, imageRes = if (isHexa) R.drawable.img_hexa_yellow else R.drawable.img_mini_yellow)
            ).apply {
                if (!isHexa) {
                    add(InstructionItem(R.string.tutorial_4_situation, R.string.cd_tutorial_4_situation, R.string.tutorial_4_instruction, R.drawable.img_tutor_play, imageRes = R.drawable.img_mini_white))
                }
                add(
                    GuideItem(
                        R.string.tutorial_5_situation,
                        R.string.tutorial_5_instruction,
                        if (isHexa) R.drawable.img_hexa_noise else R.drawable.img_mini_noise
                    )
                )
            }.toTypedArray()

            /**
             * Keeping the flag in arguments lets it survive fragment recreation.
             */
            fun newInstance(showOnlyTutorial: Boolean): ContentFragment = ContentFragment().apply {
                arguments = Bundle(1).apply {
                    putBoolean(SHOW_ONLY_TUTORIAL, showOnlyTutorial)
                }
            }
        }
    }

    companion object {
        private const val EXTRA_DEVICE_AIID = "EXTRA_DEVICE_AIID"
        private const val EXTRA_DEVICE_NAME = "EXTRA_DEVICE_NAME"
        private const val SHOW_ONLY_TUTORIAL = "SHOW_ONLY_TUTORIAL"

        /**
         * One id shared by the container and every transaction.
         */
        private val CONTENT_ID: Int = R.id.content

        /**
         * False when the intent has no "isHexa" extra.
         */
        private fun isHexa(activity: Activity) = activity.intent.getBooleanExtra("isHexa", false)

        /**
         * Tutorial-only launch with no device extras; onDone checks the mode before it looks for
         * them.
         */
        fun newIntent(context: Context, showOnlyTutorial: Boolean, isHexa: Boolean): Intent =
            Intent(context, TutorialActivity::class.java)
                .putExtra(SHOW_ONLY_TUTORIAL, showOnlyTutorial)
                .putExtra("isHexa", isHexa)

        /**
         * Full-flow launch; SHOW_ONLY_TUTORIAL is absent, so the mode is false, and a null aiid
         * makes onDone finish without a follow-up.
         */
        fun newIntent(context: Context, aiid: String?, deviceName: String?, isHexa: Boolean): Intent =
            Intent(context, TutorialActivity::class.java)
                .putExtra(EXTRA_DEVICE_AIID, aiid)
                .putExtra(EXTRA_DEVICE_NAME, deviceName)
                .putExtra("isHexa", isHexa)

        /**
         * No back stack entry is added, so a replaced fragment is not restored on back, and commit
         * applies the change asynchronously.
         */
        private fun replaceContent(fragmentManager: FragmentManager, fragment: Fragment) {
            val replaceOnly = fragmentManager.findFragmentById(CONTENT_ID) == null
            fragmentManager.beginTransaction().apply {
                // Slide only when a fragment is already shown
                if (!replaceOnly) {
                    val slideIn = R.anim.tutorial_slide_in
                    val slideOut = R.anim.tutorial_slide_out
                    setCustomAnimations(slideIn, slideOut, slideIn, slideOut)
                }
            }.replace(CONTENT_ID, fragment).commit()
        }
    }
}
