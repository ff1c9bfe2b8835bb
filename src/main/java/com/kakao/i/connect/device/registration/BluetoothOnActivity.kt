/*
 * Leads the user to turn Bluetooth on, and finishes with RESULT_OK once it is on or with
 * RESULT_CANCELED if the system enable prompt is declined. When content is set, an adapter that is
 * already enabled finishes the activity at once; otherwise the button opens the system enable
 * request. Success can be reported on two paths: the prompt's result in onActivityResult, and a
 * state broadcast caught by the receiver, which is registered in onCreate and released in
 * onDestroy.
 */
package com.kakao.i.connect.device.registration

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.kakao.i.connect.R
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivitySpeakerAddStartBinding

class BluetoothOnActivity : BaseActivity() {
  private lateinit var binding: ActivitySpeakerAddStartBinding

  /**
   * Reacts only to a transition into STATE_ON, for example from TURNING_ON to ON. A broadcast
   * whose previous state is already ON is ignored, and missing extras default to OFF.
   */
  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
        val prevState = intent!!.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, BluetoothAdapter.STATE_OFF)
        val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)
        if (prevState != BluetoothAdapter.STATE_ON && state == BluetoothAdapter.STATE_ON) {
          setResult(Activity.RESULT_OK)
          finish()
        }
      }
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if(requestCode == REQUEST_CODE_ENABLE_BT) {
      // Any result other than RESULT_OK, including a dismissed prompt, ends as cancelled.
      if (resultCode == RESULT_OK) {
        setResult(Activity.RESULT_OK)
        finish()
      } else {
        setResult(Activity.RESULT_CANCELED)
        finish()
      }
    }else{
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * Runs from setContentView inside onCreate, after binding has been assigned there, so binding is
   * safe to use here.
   */
  override fun onContentChanged() {
    super.onContentChanged()
    showCloseButton()
    if(BluetoothAdapter.getDefaultAdapter().isEnabled){
      setResult(Activity.RESULT_OK)
      finish()
    }else {
      binding.titleView.setText(R.string.setup_bluetooth)
      binding.message.setText(R.string.setup_bluetooth_description)
      binding.image.setImageResource(R.drawable.img_phone_bt)
      binding.register.setText(R.string.turn_on_bluetooth)
      binding.register.setOnClickListener {
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_ENABLE_BT)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySpeakerAddStartBinding.inflate(layoutInflater)
    setContentView(binding.root)
    val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
    registerReceiver(receiver, intentFilter)
  }

  override fun onDestroy() {
    unregisterReceiver(receiver)
    super.onDestroy()
  }

  companion object {
    private const val REQUEST_CODE_ENABLE_BT = 1000

    @JvmStatic
    fun newIntent(context: Context): Intent {
      return Intent(context, BluetoothOnActivity::class.java)
    }
  }
}
